/*
 * Renders a mixed list in a RecyclerView. Each PlaceItem element becomes a menu row bound by
 * NearByPlaceItemHolder, and any other element is treated as a String and shown as a search row by
 * SearchViewHolder. getItemViewType picks the row kind from the element's class, and both view
 * creation and binding branch on that result. The list comes in through setData, which must run
 * before the adapter is used.
 */
package dalrodor.maps.livelocations.streetview.livcams.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import dalrodor.maps.livelocations.streetview.livcams.R;
import dalrodor.maps.livelocations.streetview.livcams.adapters.holder.NearByPlaceItemHolder;
import dalrodor.maps.livelocations.streetview.livcams.adapters.holder.SearchViewHolder;
import dalrodor.maps.livelocations.streetview.livcams.models.PlaceItem;

public class MyNearByAdapter extends RecyclerView.Adapter {

    /**
     * Raw list holding PlaceItem and String elements; it stays null until setData runs, so
     * getItemCount would fail before then.
     */
    private ArrayList mList;
    public static final int MENU_ITEM_VIEW_TYPE = 0;
    public static final int SEARCH_VIEW_TYPE = 1;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != SEARCH_VIEW_TYPE) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.li_menu, parent, false);
            return new NearByPlaceItemHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.li_search_btn, parent, false);
            return new SearchViewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any type other than SEARCH_VIEW_TYPE is treated as a place row, which matches the choice
        // made in onCreateViewHolder.
        if(getItemViewType(position)!= SEARCH_VIEW_TYPE){
            NearByPlaceItemHolder viewHolder =(NearByPlaceItemHolder) holder;
            // Holders get the position and the list size, for example position 2 of 5.
            viewHolder.bindData((PlaceItem) mList.get(position) , position , mList.size());
        }else{
            SearchViewHolder viewHolder =(SearchViewHolder) holder;
            // A non-PlaceItem element must be a String here, or the cast throws
            // ClassCastException.
            viewHolder.bindData((String)mList.get(position),position ,mList.size());
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // For example, the list [PlaceItem, PlaceItem, "search"] gives the types 0, 0, 1.
        return mList.get(position) instanceof PlaceItem ?
                MENU_ITEM_VIEW_TYPE :
                SEARCH_VIEW_TYPE;
    }

    public void setData(ArrayList menuList){
        // The list is kept by reference, not copied, so later changes the caller makes to it show
        // only after another notify call.
        mList = menuList;
        notifyDataSetChanged();
    }

}
