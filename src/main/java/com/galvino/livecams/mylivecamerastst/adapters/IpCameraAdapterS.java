/*
 * Binds a list of camera items to card rows in a RecyclerView, showing each item's name, country
 * and a Glide-loaded thumbnail, and passing row taps to a registered ItemClickListner. At
 * construction the items are copied, each gets urldata from HtmlImageView using its MJPEG URL, and
 * every sixth one is flagged for a banner ad. During binding, the previous bound position sets the
 * scroll direction used by the row animation. When animation is off, enableAnimation counts binds
 * until it is switched back on. addItems and clearItems change the adapter's list and refresh
 * every row.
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

public class IpCameraAdapterS extends RecyclerView.Adapter<IpCameraAdapterS.MyVH>  {


    /**
     * Set through setListener; while null, row taps do nothing.
     */
    ItemClickListner itemClickListner;
    /**
     * True when the current bind position is not above the previous one, and passed to
     * AminUtils.Animate as the direction.
     */
    boolean isDown=true;
    /**
     * Position of the previous bind, compared in onBindViewHolder to derive isDown.
     */
    int lastPos= 0;
    public int viewTypeFooter = 1;
    public boolean isAnimate = true;
    public boolean isPaginationEnable = false;
    public String urlImageBase = "http://www.camfeeds.example/livecameras/australia/Image-";
    /**
     * Binds counted by enableAnimation while animation is off; it is reset to 0 when it passes 3.
     */
    int countItems = 0;

    private MjpegInputStreamDefault mIn = null;
    private static CookieManager msCookieManager = new CookieManager();
    private boolean sendConnectionCloseHeader = false;
    int pos = 0;
    String folder = "all";
    List<Item> items;
    Activity activity;
    HtmlImageView htmlImageView;

    public IpCameraAdapterS(List<Item> items, Activity activity) {

        // Items go into a new list, so addItems and clearItems never touch the caller's list,
        // though the Item objects themselves are shared and changed.
        this.items = getUrlDataItems(items);
        this.activity = activity;
        // For example, with 13 items, indexes 0, 6 and 12 get isShowBannerAd true and the rest
        // false.
        setAdsDisplay();
        htmlImageView = new HtmlImageView(activity);

    }

    /**
     * Returns a new list with the same Item objects in the same order, each with urldata filled
     * from getHtmlDataItemView on its MJPEG URL; an empty input gives an empty list.
     */
    public List<Item> getUrlDataItems(List<Item> items){
        List<Item> tempItems = new ArrayList<>();
        htmlImageView = new HtmlImageView(activity);
        for( Item item : items ){

            item.urldata = htmlImageView.getHtmlDataItemView(item.getUrlMjpeg());
            tempItems.add( item );
        }


        return tempItems;
    }


    // Every sixth item is marked to show a banner ad.
    public void setAdsDisplay() {
        if(items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                if (i % 6 == 0) {
                    items.get(i).isShowBannerAd = true;
                }else{
                    items.get(i).isShowBannerAd = false;
                }
            }
        }
    }


    public void setUrl ( String folder){
        // Changes only urlImageBase; the folder field keeps its old value.
        urlImageBase = "http://www.camfeeds.example/livecameras/" + folder + "/Image-";
    }



    @Override
    public MyVH onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the row root's layout params are not derived from the
        // RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.camera_row, null);

        return new MyVH(view);
    }

    @Override
    public void onBindViewHolder(MyVH holder, final int position) {
        pos = position;
        System.gc();
        holder.setIsRecyclable(true);

        holder.countryTv.setText(items.get(position).getCountry());
        // Names containing "??" are replaced by a label built from the position, so position 5
        // shows " Cam 5".
        holder.tvTitile.setText(items.get(position).getName().contains("??") ? " Cam " + position : items.get(position).getName() );

        // A higher position than the last bind counts as scrolling down, so isDown becomes false;
        // an equal or lower one sets it true. For example, lastPos 3 and position 4 give false.
        if( lastPos < position ){
            isDown = false;
        }else{
            isDown = true;
        }

        lastPos = position;


        // While animation is off, each bind counts toward turning it back on instead of animating.
        if( isAnimate )
            AminUtils.Animate(holder, isDown);
        else
            enableAnimation( pos );

        // An exception while starting the image load is printed, and the row keeps the texts
        // already set.
        try{

            loadImage(holder, items.get(position).getThumbnail());



        }catch (Exception ex){
            ex.printStackTrace();
        }

        // The lambda captures this bind's position, so a recycled holder gets a new listener with
        // its current position on every bind.
        holder.itemHolder.setOnClickListener( (view)-> {
            if( itemClickListner != null ){

                itemClickListner.onClick( position, holder.imageViewshot );

            }
        });

    }



    /**
     * Counts binds: starting from 0, the fourth call makes countItems 4, which is greater than 3,
     * so isAnimate becomes true and the count resets.
     */
    public void enableAnimation (int pos){
        countItems++;
        if ( countItems > 3 ){
            isAnimate = true;
            countItems = 0;
        }
    }


    /**
     * Loads imgUrl at 300x300 and uses noimg as both placeholder and error image. Both callbacks
     * hide the progress bar and return false, so Glide still applies its own result to the target.
     */
    public void loadImage(final MyVH holder, String imgUrl){

        Glide.with(holder.imageViewshot.getContext())
                .load(imgUrl)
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
                })
                .apply(new RequestOptions()
                        .placeholder(R.drawable.noimg)
                        .error(R.drawable.noimg)
                        .override(300, 300))
                .into(holder.imageViewshot);

    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return items != null && items.size() > 0 ? items.size() : 0;
    }


    /**
     * New items skip getUrlDataItems and setAdsDisplay, so their urldata and isShowBannerAd stay
     * as the caller set them.
     */
    public void addItems(List<Item> items) {
        if (this.items == null) {

            this.items = new ArrayList<>();

            this.items.addAll(items);

        }

        this.items.addAll(items);

        notifyDataSetChanged();
    }

    /**
     * Clears the adapter's own copy, not the list passed to the constructor.
     */
    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }


    public void setListener(ItemClickListner listner) {
        this.itemClickListner = listner;
    }

    /**
     * Caches the views of one camera_row layout so that binding does not repeat findViewById.
     */
    public class MyVH extends RecyclerView.ViewHolder{

        public ImageView imageViewshot;
        public TextView tvTitile;
        public TextView countryTv;
        LinearLayout itemHolder;
        WebView webView;
        ProgressBar progressBar;

        public MyVH(View itemView) {
            super(itemView);

            imageViewshot = itemView.findViewById(R.id.imageView);
            progressBar =  itemView.findViewById(R.id.progressBar);
            tvTitile = itemView.findViewById(R.id.cameraName);
            countryTv = itemView.findViewById(R.id.cameraCountry);
            itemHolder = itemView.findViewById(R.id.itemHolder);
            webView = itemView.findViewById(R.id.myWeb);

        }
    }







}
