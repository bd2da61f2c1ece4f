/*
 * Shows the cameras of one continent in a RecyclerView, loading each row's image from a folder
 * chosen by setUrl and named by the row's position. The constructor copies the items into the
 * adapter's own list, fills each item's urldata through HtmlImageView, and flags the banner-ad
 * rows. Each bind sets the name and country, clears the image to noimg, and starts a Glide load,
 * and clicks go to the listener from setListener if one is set. setUrl only changes the base for
 * later binds.
 */
package com.galvino.livecams.mylivecamerastst.adapters;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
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

public class IpCameraAdapterContinent extends RecyclerView.Adapter<IpCameraAdapterContinent.MyVH> {

    /**
     * Row n loads this base followed by n and ".jpg", so position 2 loads a file named Image-2.jpg
     * from the current folder.
     */
    public String urlImageBase = "http://www.camfeeds.example/livecameras/North America/Image-";
    ItemClickListner itemClickListner;
    int pos = 0;
    String folder = "all";
    /**
     * The adapter's own list, holding the caller's Item objects. It is public, so a caller that
     * changes it directly must trigger the redraw itself.
     */
    public List<Item> items;
    Activity activity;
    HtmlImageView htmlImageView;

    public IpCameraAdapterContinent(List<Item> items, Activity activity) {
        this.items = getUrlDataItems(items);
        this.activity = activity;
        setAdsDisplay();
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


    // Marks every sixth item as carrying a banner ad.
    public void setAdsDisplay() {
        // Indices 0, 6, 12 and so on get the flag and all others have it cleared, so 13 items mark
        // 0, 6 and 12. An empty list is left as it is.
        if (items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                if (i % 6 == 0) {
                    items.get(i).isShowBannerAd = true;
                } else {
                    items.get(i).isShowBannerAd = false;
                }
            }
        }
    }


    /**
     * Puts url in as a folder under continent2, so after setUrl("Asia") row 0 loads Image-0.jpg
     * from that folder. Rows already shown keep their image until they are bound again.
     */
    public void setUrl(String url) {

        urlImageBase = "http://www.camfeeds.example/livecameras/continent2/" + url + "/Image-";
    }

    @Override
    public MyVH onCreateViewHolder(ViewGroup viewGroup, int i) {

        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.camera_row, null);
        return new MyVH(v);
    }

    @Override
    public void onBindViewHolder(MyVH holder, int position) {
        pos = position;
        System.gc();
        holder.setIsRecyclable(true);


        holder.countryTv.setText(items.get(position).getCountry());
        holder.tvTitile.setText(items.get(position).getName());


        // A failure while starting the request is printed, and the row keeps its text with the
        // noimg image.
        try {
            loadImage(holder, urlImageBase + position + ".jpg");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The listener reports the position captured at this bind; notifyDataSetChanged in
        // addItems and clearItems rebinds rows with their current positions.
        holder.itemHolder.setOnClickListener(view -> {
            if (itemClickListner != null) itemClickListner.onClick(position, holder.imageViewshot);
        });
    }


    public void loadImage(final MyVH holder, String url) {

        // Shows noimg during the load, because no Glide placeholder is set for this request.
        holder.imageViewshot.setImageResource(R.drawable.noimg);
        Glide.with(holder.imageViewshot.getContext())
                .load(url)
                .addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                        holder.progressBar.setVisibility(View.GONE);
                        holder.imageViewshot.setImageResource(R.drawable.noimg);
                        // true keeps Glide from applying its own (empty) error drawable over noimg
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Hides the bar and returns false, so Glide sets the loaded image itself.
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
     * Looks up the views of one camera_row row once, so that later binds reuse them.
     */
    public class MyVH extends RecyclerView.ViewHolder {

        public ImageView imageViewshot;
        ProgressBar progressBar;
        public TextView tvTitile, countryTv;
        LinearLayout itemHolder;
        WebView webView;

        public MyVH(View itemView) {
            super(itemView);
            imageViewshot = itemView.findViewById(R.id.imageView);
            progressBar = itemView.findViewById(R.id.progressBar);
            tvTitile = itemView.findViewById(R.id.cameraName);
            countryTv = itemView.findViewById(R.id.cameraCountry);
            itemHolder = itemView.findViewById(R.id.itemHolder);
            webView = itemView.findViewById(R.id.myWeb);

        }


    }

    /**
     * Appended items skip getUrlDataItems and setAdsDisplay, so their urldata and banner flags
     * stay as they arrived.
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
