/*
 * Supplies spinner rows that pair a country name with the flag drawable at the same index. Each
 * getView call inflates a new spinner_item view and ignores the recycled one.
 */
package com.galvino.livecams.mylivecamerastst.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvino.livecams.mylivecamerastst.R;

import java.util.List;

public class SpinnerAdapter2 extends BaseAdapter {

    /**
     * The size of countriesList sets the row count, and flagsList is read with the same index.
     */
    List<String> countriesList;
    int[] flagsList;
    Activity activity;

    public SpinnerAdapter2(Activity activity, List<String> countriesList, int[] flagsList) {
        this.countriesList = countriesList;
        this.flagsList = flagsList;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return countriesList.size();
    }

    @Override
    public Object getItem(int i) {
        // No item or id is exposed, so callers read countriesList by the selected position.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {

        LayoutInflater inflater = LayoutInflater.from( activity );
        View vSpinner = inflater.inflate(R.layout.spinner_item, null);

        ImageView imageView = vSpinner.findViewById(R.id.flag);
        TextView tvName = vSpinner.findViewById( R.id.countryName );

        // If flagsList is shorter than countriesList, the index throws; the error is printed and
        // the row shows only its name.
        try{

            imageView.setImageResource(flagsList[i] );

        }catch (Exception e){
            e.printStackTrace();
        }


        try {

            tvName.setText("" + countriesList.get(i));

        }catch ( Exception ex ){

            ex.printStackTrace();

        }

        return vSpinner;
    }
}
