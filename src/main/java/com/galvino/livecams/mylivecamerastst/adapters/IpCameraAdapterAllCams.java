/*
 * Shows camera rows in a RecyclerView built from the camera_row_all layout. Each row's image is
 * fetched by the row's position, not by any field of its item. The constructor copies the items
 * into the adapter's own list and fills each item's urldata through HtmlImageView. Each bind sets
 * the name and country, starts a Glide load, and sends clicks to the listener from setListener if
 * one is set.
 */
package com.galvino.livecams.mylivecamerastst.adapters;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.galvino.livecams.mylivecamerastst.R;
import com.galvino.livecams.mylivecamerastst.callbacks.ItemClickListner;
import com.galvino.livecams.mylivecamerastst.model.Item;
import com.galvino.livecams.mylivecamerastst.utils.HtmlImageView;

import java.util.ArrayList;
import java.util.List;

public class IpCameraAdapterAllCams extends RecyclerView.Adapter<IpCameraAdapterAllCams.MyVH> {
    /**
     * Static, so every instance shares one base. Row n loads this base followed by n and ".jpg",
     * so position 7 loads a file named Image-7.jpg.
     */
    public static String urlImageBase = "http://www.camfeeds.example/livecameras/all5/Image-";

    ItemClickListner itemClickListner;
    int pos = 0;
    String folder = "all";
    List<Item> items;
    Activity activity;
    HtmlImageView htmlImageView;

    public IpCameraAdapterAllCams(List<Item> items, Activity activity) {
        this.items = getUrlDataItems(items);
        this.activity = activity;
        htmlImageView = new HtmlImageView(activity);
    }

    /**
     * Returns a new list of the same Item objects in order, each given urldata derived from its
     * MJPEG URL. An empty input gives an empty list.
     */
    public List<Item> getUrlDataItems(List<Item> list) {
        List<Item> tempItems = new ArrayList<>();
        htmlImageView = new HtmlImageView(activity);
        for (Item item : list) {
            item.urldata = htmlImageView.getHtmlDataItemView(item.getUrlMjpeg());
            tempItems.add(item);
        }
        return tempItems;
    }

    @Override
    public MyVH onCreateViewHolder(ViewGroup viewGroup, int i) {

        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.camera_row_all, null);
        return new MyVH(v);
    }

    @Override
    public void onBindViewHolder(MyVH holder, int position) {
        pos = position;
        System.gc();
        holder.setIsRecyclable(true);

        holder.countryTv.setText(items.get(position).getCountry());
        holder.tvTitile.setText(items.get(position).getName());


        // The image index is the row position, so rows added by addItems continue the numbering.
        // The picture belongs to the row, not to the item placed in it.
        loadImage(holder, urlImageBase + position + ".jpg");
        // The listener reports the position captured at this bind; notifyDataSetChanged in
        // addItems and clearItems rebinds rows with their current positions.
        holder.itemHolder.setOnClickListener(view -> {
            if (itemClickListner != null)
                itemClickListner.onClick(position, holder.imageViewshot);
        });


    }


    /**
     * Hides the progress bar whether the load succeeds or fails. On success, returning false lets
     * Glide set the image itself.
     */
    public void loadImage(final MyVH holder, String url) {
        Glide.with(holder.imageViewshot.getContext())
                .load(url)
                .addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        holder.imageViewshot.setImageResource(R.drawable.fail);
                        holder.progressBar.setVisibility(View.GONE);
                        holder.imageViewshot.setImageResource(R.drawable.noimg);
                        // Returning true keeps Glide from applying its own (empty) error drawable
                        // over noimg.
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        holder.progressBar.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(holder.imageViewshot);


    }


    @Override
    public int getItemCount() {
        return items != null && items.size() > 0 ? items.size() : 0;
    }


    /**
     * Looks up the views of one camera_row_all row once, so that later binds reuse them.
     */
    public class MyVH extends RecyclerView.ViewHolder {

        public ImageView imageViewshot;
        ProgressBar progressBar;
        public TextView tvTitile, countryTv;
        LinearLayout itemHolder;

        public MyVH(View itemView) {
            super(itemView);
            imageViewshot = itemView.findViewById(R.id.imageView);
            progressBar = itemView.findViewById(R.id.progressBar);
            tvTitile = itemView.findViewById(R.id.cameraName);
            countryTv = itemView.findViewById(R.id.cameraCountry);
            itemHolder = itemView.findViewById(R.id.itemHolder);
        }


    }

    /**
     * Appended items do not get urldata filled in, unlike the items passed to the constructor.
     */
    public void addItems(List<Item> list) {
        items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Empties only the adapter's own list; the list given to the constructor keeps its items.
     */
    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    public void setListener(ItemClickListner itemClickListner) {
        this.itemClickListner = itemClickListner;
    }


}
