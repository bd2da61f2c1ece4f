/*
 * Shows camera rows in a RecyclerView, each with a name, a country and a thumbnail loaded by
 * Glide. The constructor copies the given items into the adapter's own list, fills each item's
 * urldata through HtmlImageView, then flags the banner-ad rows. Each bind compares the new
 * position with the last one to find the scroll direction, and then either runs AminUtils.Animate
 * or counts toward turning animation back on. Clicks go to the listener from setListener, which
 * may be unset, and addItems and clearItems change the list and redraw every row.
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
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.galvino.livecams.mylivecamerastst.R;
import com.galvino.livecams.mylivecamerastst.callbacks.ItemClickListner;
import com.galvino.livecams.mylivecamerastst.mjpeg.MjpegInputStreamDefault;
import com.galvino.livecams.mylivecamerastst.model.Item;
import com.galvino.livecams.mylivecamerastst.utils.AminUtils;
import com.galvino.livecams.mylivecamerastst.utils.HtmlImageView;

import java.net.CookieManager;
import java.util.ArrayList;
import java.util.List;

public class IpCameraAdapter extends RecyclerView.Adapter<IpCameraAdapter.MyVH> {

    /**
     * Direction of the latest bind compared with the one before it; lastPos holds that earlier
     * position.
     */
    boolean isDown = true;
    int lastPos = 0;
    public int viewTypeFooter = 1;
    /**
     * When false, binds skip animation and instead count toward enableAnimation switching it back
     * on.
     */
    public boolean isAnimate = true;
    public boolean isPaginationEnable = false;
    public String urlImageBase = "http://www.camfeeds.example/livecameras/australia/Image-";
    int countItems = 0;

    private static CookieManager msCookieManager = new CookieManager();
    private MjpegInputStreamDefault mIn = null;
    private boolean sendConnectionCloseHeader = false;


    ItemClickListner itemClickListner;
    int pos = 0;
    String folder = "all";
    /**
     * The adapter's own list, holding the same Item objects as the caller's list. Flags set on
     * those items are seen by the caller, but adding to or clearing this list is not.
     */
    List<Item> items;
    Activity activity;
    HtmlImageView htmlImageView;

    public IpCameraAdapter(List<Item> items, Activity activity) {
        this.items = getUrlDataItems(items);
        this.activity = activity;
        setAdsDisplay();
        htmlImageView = new HtmlImageView(activity);
    }

    /**
     * Returns a new list of the same Item objects in the same order, each given urldata derived
     * from its MJPEG URL. An empty input gives an empty list.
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
        // Indices 0, 6, 12 and so on get the flag and all others have it cleared, so a list of 8
        // marks items 0 and 6. An empty list is left as it is.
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
     * Replaces the folder part of urlImageBase, for example "europe" gives
     * ".../livecameras/europe/Image-".
     */
    public void setUrl(String url) {
        urlImageBase = "http://www.camfeeds.example/livecameras/" + url + "/Image-";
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
        // Names containing "??" are replaced by a generated title, so such an item at position 5
        // shows " Cam 5".
        holder.tvTitile.setText(items.get(position).getName().contains("??") ? " Cam " + position : items.get(position).getName());

        // Binding a higher position than the last one, for example 4 after 3, sets isDown false.
        // An equal or lower position sets it true.
        if (lastPos < position) {
            isDown = false;
        } else {
            isDown = true;
        }
        lastPos = position;
        // With animation off, this bind only advances the counter in enableAnimation.
        if (isAnimate) {
            AminUtils.Animate(holder, isDown);
        } else {
            enableAnimation(pos);
        }

        // A failure while starting the image request is printed, and the row keeps its text
        // without a new image.
        try {
            loadImage(holder, items.get(position).getThumbnail());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The listener reports the position captured at this bind. addItems and clearItems call
        // notifyDataSetChanged, which rebinds the rows with their current positions.
        holder.itemHolder.setOnClickListener(view -> {
            if(itemClickListner!=null)itemClickListner.onClick(position, holder.imageViewshot);
        });
    }

    /**
     * Counts binds made while animation is off. The first three leave isAnimate unchanged, and the
     * fourth sets it true and resets the count to 0.
     */
    public void enableAnimation(int position) {
        countItems++;
        if (countItems > 3) {
            isAnimate = true;
            countItems = 0;
        }
    }

    /**
     * Hides the progress bar whether the load succeeds or fails. Both callbacks return false, so
     * Glide still sets the loaded image, or its noimg error drawable, itself. noimg covers the
     * view while the image loads, and the image is decoded at 300 by 300 pixels.
     */
    public void loadImage(final MyVH holder, String url) {

        Glide.with(holder.imageViewshot.getContext())
                .load(url)
                .addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        holder.progressBar.setVisibility(View.GONE);
                        holder.imageViewshot.setImageResource(R.drawable.noimg);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        holder.progressBar.setVisibility(View.GONE);
                        return false;
                    }
                }).apply(new RequestOptions().placeholder(R.drawable.noimg).error(R.drawable.noimg).override(300,300))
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
            itemHolder= itemView.findViewById(R.id.itemHolder);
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
     * Empties only the adapter's own list; the list passed to the constructor keeps its items.
     */
    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    public void setListener(ItemClickListner itemClickListner){
        this.itemClickListner = itemClickListner;
    }


}
