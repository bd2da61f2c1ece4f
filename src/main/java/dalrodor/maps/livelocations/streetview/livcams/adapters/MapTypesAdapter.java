/*
 * Shows four map-type buttons in a RecyclerView. Tapping one posts a MyMapEvent with that button's
 * position on the default EventBus, so a subscriber elsewhere can pick the map type by its index,
 * 0 to 3.
 */
package dalrodor.maps.livelocations.streetview.livcams.adapters;

import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import dalrodor.maps.livelocations.streetview.livcams.R;
import dalrodor.maps.livelocations.streetview.livcams.event.MyMapEvent;

import org.greenrobot.eventbus.EventBus;

public class MapTypesAdapter extends RecyclerView.Adapter<MapTypesAdapter.ViewHolder> {
    /**
     * Labels are indexed by adapter position, so their order decides which index each event
     * carries.
     */
    String[] maps_name = {"Normal","Hybrid","Sattelite","Terrain"};
    public MapTypesAdapter() {

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_btn_recyclerview, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {
            holder.btn_map.setText(maps_name[position]);
            holder.btn_map.setTag(position);
            // The lambda captures the bound position, so a tap on "Terrain" posts a MyMapEvent
            // with position 3.
            holder.btn_map.setOnClickListener(view -> EventBus.getDefault().post(new MyMapEvent(position)));
        } catch (Exception e) {
        }

    }

    @Override
    public int getItemCount() {
        // The fixed count matches the four entries of maps_name, so changing one means changing
        // the other.
        return 4;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        AppCompatButton btn_map;

        public ViewHolder(View itemView) {
            super(itemView);
            // The root view of the inflated item layout must be an AppCompatButton, or this cast
            // throws.
            btn_map = (AppCompatButton) itemView;
        }
    }
}
