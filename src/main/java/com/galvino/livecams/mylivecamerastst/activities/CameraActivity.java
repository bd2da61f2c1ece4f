/*
 * Shows one camera received in the intent: its MJPEG URL is wrapped in HTML from HtmlImageView and
 * loaded into a WebView, and its thumbnail is loaded with Glide. The favourite state is kept in
 * itemCamera, written through RoomRepository, and refreshed from DataInserted and
 * FetchDataFromDbEvent messages on the shared RX bus. The static Constants.isFullScreen flag is
 * shared by onResume, onBackPressed, fullScreen and initWebView, and it decides the requested
 * orientation, the visibility of the controls and which HTML variant is loaded. An interstitial ad
 * can come before opening the weather screen and before leaving. In that case clickType records
 * what the user tapped, so the ad's close callback can resume it. Screenshots take the WebView's
 * drawing cache, save it as a PNG on external storage and register it with MediaStore, after a
 * storage permission check.
 */
package com.galvino.livecams.mylivecamerastst.activities;

import android.Manifest;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.galvino.livecams.mylivecamerastst.R;
import com.galvino.livecams.mylivecamerastst.RxEvents.DataInserted;
import com.galvino.livecams.mylivecamerastst.RxEvents.FetchDataFromDbEvent;
import com.galvino.livecams.mylivecamerastst.RxEvents.RXEventBusUtils;
import com.galvino.livecams.mylivecamerastst.managers.AdsManager;
import com.galvino.livecams.mylivecamerastst.model.Item;
import com.galvino.livecams.mylivecamerastst.room.RoomRepository;
import com.galvino.livecams.mylivecamerastst.utils.Constants;
import com.galvino.livecams.mylivecamerastst.utils.HtmlImageView;
import com.galvino.livecams.mylivecamerastst.weather.WeatherActivity;
import com.google.android.gms.ads.AdView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CameraActivity extends AppCompatActivity {
    /**
     * readStorageReqCaode is the request code sent with both storage permission requests and
     * matched again in onRequestPermissionsResult.
     */
    public static int readStorageReqCaode = 100, writeStorageReqCaode = 101;
    ProgressBar progressBar;
    WebView webView;
    ImageView imageViewCamera;
    /**
     * The camera being shown. It is replaced by the stored copy when a FetchDataFromDbEvent
     * arrives, and its isfav flag picks the star drawable.
     */
    Item itemCamera;
    Button weatherBtn;
    Disposable disposable;
    RoomRepository roomRepository;
    Button buttonFav;
    /**
     * Set before an interstitial is shown so that the close callback knows which action to resume.
     */
    ClickType clickType;
    AdsManager adsManager;

    enum ClickType {
        WEATEHRCLICK, SCREENSHOT, NONE
    }

    /**
     * Creates the AdsManager. A banner is set up only when the layout contains ad_view, while the
     * interstitial is always set up, with a close callback that opens the weather screen.
     */
    public void initAdsManager() {
        adsManager = new AdsManager(this);
        AdView adView = findViewById(R.id.ad_view);
        if (adView != null) {
            adsManager.initBannerAds(adView, new AdsManager.AdsCallback() {
                @Override
                public void adLoaded() {

                }

                @Override
                public void addClosed() {

                }
            });
        }
        adsManager.initInterestial(new AdsManager.AdsCallback() {
            @Override
            public void adLoaded() {

            }

            @Override
            public void addClosed() {

                // Only a weather click continues after the ad closes; SCREENSHOT and NONE do
                // nothing here.
                switch (clickType) {
                    case WEATEHRCLICK:
                        startWeatherActivity();
                        break;
                    default:
                        break;
                }

            }
        });
    }

    /**
     * Everything after the view lookups runs only when the intent carries extras. In that case
     * itemCamera, read from "itemCamera", is dereferenced right away, so the caller must supply
     * it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.camera_activity);
        initAdsManager();
        progressBar = findViewById(R.id.progressBar3);
        webView = findViewById(R.id.myWeb);
        imageViewCamera = findViewById(R.id.imCameraDummy);
        weatherBtn = findViewById(R.id.weather);
        buttonFav = findViewById(R.id.favBtn);

        if (getIntent().getExtras() != null) {
            itemCamera = getIntent().getParcelableExtra("itemCamera");
            // The repository must exist before favourite() can write, and initWebView needs
            // itemCamera, so both come after the extra is read.
            initRoomREpositories();

            initWebView();
            getSupportActionBar().setTitle(itemCamera.getCity() + " " + itemCamera.getCountry());
            initRx();
            loadPic(itemCamera.getThumbnail(), imageViewCamera);
            try {
                // State 2 draws the yellow star for a favourite and state 1 draws the black star.
                setFAvouriteBg(itemCamera.isfav ? 2 : 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (weatherBtn != null) {
                // When an interstitial is loaded it is shown, and its close callback opens the
                // weather screen; otherwise the weather screen opens at once.
                weatherBtn.setOnClickListener(v -> {
                    clickType = ClickType.WEATEHRCLICK;
                    if (adsManager.isAdLoaded()) {
                        adsManager.showInterstitial(getApplicationContext());
                    } else {
                        startWeatherActivity();
                    }
                });
            }
        }
    }


    /**
     * Passes itemCamera as "cameraItem". On API 21 and later, weatherBtn is a shared element named
     * "weatherBtn", and the target screen's view must use the same transition name.
     */
    public void startWeatherActivity() {
        Intent intent = new Intent(getApplicationContext(), WeatherActivity.class);
        intent.putExtra("cameraItem", itemCamera);
        if (Build.VERSION.SDK_INT >= 21) {
            Bundle bundle = ActivityOptionsCompat.makeSceneTransitionAnimation(CameraActivity.this, weatherBtn, "weatherBtn").toBundle();
            startActivity(intent, bundle);
        } else {
            startActivity(intent);
        }
    }

    /**
     * Returns without loading when the ImageView is null. Both listener callbacks return false, so
     * Glide still sets the image or error state on the view itself.
     */
    public void loadPic(String url, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        Glide.with(this).load(url).addListener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        }).into(imageView);
    }

    /**
     * Subscribes to the shared bus and keeps the Disposable so that onDestroy can end the
     * subscription.
     */
    public void initRx() {
        disposable = RXEventBusUtils.getInstance().getSubject().
                subscribeOn(AndroidSchedulers.mainThread()).subscribe(o -> onEventReceived(o));
    }


    /**
     * A DataInserted event redraws the star from the current flag. A FetchDataFromDbEvent first
     * swaps itemCamera for the stored instance, then redraws the star.
     */
    private void onEventReceived(Object o) {
        if (o instanceof DataInserted) {
            try {
                setFAvouriteBg(itemCamera.isfav ? 2 : 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (o instanceof FetchDataFromDbEvent) {
            List<Item> items = ((FetchDataFromDbEvent) o).items;
            // The lookup first uses Item.equals, then matches by id. When several stored items
            // share an id, the last one wins: for [A id 5 not fav, B id 5 fav], itemCamera ends as
            // B and the yellow star is drawn.
            if (items.contains(itemCamera)) {
                itemCamera = items.get(items.indexOf(itemCamera));
            }
            for (Item item : items) {
                if (item.getId().equals(itemCamera.getId())) {
                    itemCamera = item;
                }
            }

            setFAvouriteBg(itemCamera.isfav ? 2 : 1);
        }
    }

    /**
     * The drawable is placed at the top of the button. Any state other than 1 or 2 leaves the
     * button unchanged, and a missing favBtn view is skipped.
     */
    public void setFAvouriteBg(int state) {
        switch (state) {
            case 1:
                Drawable blackStar = ResourcesCompat.getDrawable(
                        getResources(), R.drawable.ic_star_black_24dp, null);
                if (buttonFav != null) {
                    buttonFav.setCompoundDrawablesWithIntrinsicBounds(null, blackStar, null, null);
                }
                break;
            case 2:
                Drawable yellowStar = ResourcesCompat.getDrawable(
                        getResources(), R.drawable.ic_star_yellow_24dp, null);
                if (buttonFav != null) {
                    buttonFav.setCompoundDrawablesWithIntrinsicBounds(null, yellowStar, null, null);
                }
                break;
        }

    }

    /**
     * Disposing stops the bus from calling onEventReceived on a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (disposable != null) {
            disposable.dispose();
        }
    }

    /**
     * Wires the exitFull button only for the 90 and 270 degree rotations. findViewById is
     * dereferenced without a check, so the layout used in those rotations must contain exitFull.
     */
    public void checkOrientation() {
        // Checks the orientation of the screen

        int rotation = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
            findViewById(R.id.exitFull).setOnClickListener((v) -> exitFullScreen(v));
        }
    }

    /**
     * setRequestedOrientation can recreate the activity, so the fullscreen state is reapplied here
     * from the static flag rather than from instance state.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (Constants.isFullScreen) {
            hideControls();
        } else {
            showControls();
        }
        checkOrientation();
    }

    /**
     * In fullscreen, back only returns to portrait with the controls shown. Otherwise a loaded
     * interstitial is shown first and goBack runs when it closes, or goBack runs at once.
     */
    @Override
    public void onBackPressed() {
        if (Constants.isFullScreen) {
            exitFullScreen(null);
        } else {
            if (adsManager.isAdLoaded()) {
                adsManager.showInterstitialWitCallBack(new AdsManager.AdsCallback() {
                    @Override
                    public void adLoaded() {

                    }

                    @Override
                    public void addClosed() {
                        goBack();
                    }
                }, getApplicationContext());
            } else {
                goBack();
            }
        }
        // The flag is cleared on every back press so that the next camera screen starts out of
        // fullscreen.
        Constants.isFullScreen = false;
    }


    /**
     * supportFinishAfterTransition plays the reverse shared-element transition before the default
     * back handling finishes the activity.
     */
    public void goBack() {
        supportFinishAfterTransition();
        super.onBackPressed();
    }

    /**
     * Toggles fullscreen: the flag is flipped, orientation is locked to landscape or portrait to
     * match, and the action bar and status bar are hidden or shown. The View parameter gives it
     * the click-handler signature.
     */
    public void fullScreen(View v) {
        if (Constants.isFullScreen) {
            Constants.isFullScreen = false;
            CameraActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            showControls();
        } else {
            Constants.isFullScreen = true;
            CameraActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            hideControls();
        }
    }

    public void hideControls() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // Below API 16 the window FLAG_FULLSCREEN hides the status bar. From API 16 on,
        // SYSTEM_UI_FLAG_FULLSCREEN on the decor view does the same.
        if (Build.VERSION.SDK_INT < 16) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            View decorView = getWindow().getDecorView();
            // Hide the status bar.
            int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    public void showControls() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().show();
        }
        // Shows the system bars by clearing all system UI visibility flags.
        if (Build.VERSION.SDK_INT < 16) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            View decorView = getWindow().getDecorView();
            int uiOptions = 0;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * Clears form data, cache and history before each load. The progress bar shows when a page
     * starts and hides when it finishes, and the landscape HTML is chosen when the fullscreen flag
     * is set.
     */
    public void initWebView() {

        final WebView myWebView = findViewById(R.id.myWeb);
        myWebView.clearFormData();
        myWebView.clearCache(true);
        myWebView.clearHistory();
        myWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                myWebView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                myWebView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
            }
        });
        // Pinch zoom stays enabled while the on-screen zoom buttons are hidden.
        myWebView.getSettings().setBuiltInZoomControls(true);
        myWebView.getSettings().setDisplayZoomControls(false);
        HtmlImageView htmlImageView = new HtmlImageView(getApplicationContext());


        String data = "";
        if (Constants.isFullScreen) {
            data = htmlImageView.getHtmlDataLanscape(itemCamera.getUrlMjpeg());
        } else {
            data = htmlImageView.getHtmlData(itemCamera.getUrlMjpeg());
        }
        // The HTML string is loaded directly with a null encoding, not from a URL.
        myWebView.loadData(data,
                "text/html", null);
    }

    public void exitFullScreen(View v) {
        Constants.isFullScreen = false;
        CameraActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        showControls();
    }

    /**
     * The return value of getAllList is not used; this activity reads stored items only from
     * FetchDataFromDbEvent on the bus.
     */
    public void initRoomREpositories() {
        roomRepository = new RoomRepository((Application) getApplicationContext());
        roomRepository.getAllList();
    }

    /**
     * Flips isfav and redraws the star before writing, so the screen does not wait on storage. The
     * whole item is then passed to insert in both branches.
     */
    public void favourite(View view) {
        if (itemCamera.isfav) {
            setFAvouriteBg(1);
            itemCamera.isfav = false;
            roomRepository.insert(itemCamera);
        } else {
            setFAvouriteBg(2);
            itemCamera.isfav = true;
            roomRepository.insert(itemCamera);
        }
    }

    /**
     * Captures only when the permission is already held. Otherwise checkPermissions asks for it,
     * and onRequestPermissionsResult retries the capture once it is granted.
     */
    public void screenShot(View view) {
        if (checkPermissions()) {
            try {
                saveBitmap(takeBitmapFromView(webView));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "Image not saved", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Turns on the drawing cache and returns the cached bitmap of the view as it is currently
     * drawn.
     */
    public Bitmap takeBitmapFromView(View v) {
        v.setDrawingCacheEnabled(true);
        return v.getDrawingCache();
    }

    public void saveBitmap(Bitmap b) throws FileNotFoundException {
        // Saves into a screenShots folder at the root of external storage; mkdir creates only that
        // last folder level.
        String pathAppExt = Environment.getExternalStorageDirectory() + "/screenShots/";

        File dir = new File(pathAppExt);
        if (!dir.exists()) {
            dir.mkdir();
        }
        String timeStamp = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss").format(new Date());
        File file = new File(pathAppExt, timeStamp + ".png");
        // When the stream cannot be opened, FileNotFoundException propagates, and both callers
        // catch it to show "Image not saved".
        FileOutputStream out = new FileOutputStream(file);
        ContentResolver contentResolver = getContentResolver();
        try {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (RuntimeException e) {
            // A missing drawing cache or a failed compress leaves no open stream and no empty file.
            try { out.close(); } catch (IOException ignored) { }
            file.delete();
            throw e;
        }
        // Flush and close failures are only logged, and the file is still registered below.
        try {
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // DATE_ADDED is stored in seconds and DATE_TAKEN in milliseconds; for nowMillis 1,500,123
        // they become 1,500 and 1,500,123.
        ContentValues values = new ContentValues(8);
        values.put(MediaStore.Images.Media.DESCRIPTION, "");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.ImageColumns.DESCRIPTION, "");
        long nowMillis = System.currentTimeMillis();
        values.put(MediaStore.Images.ImageColumns.DATE_ADDED, nowMillis / 1000);
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, nowMillis);
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        // Asks the media scanner to index the new PNG so it appears in galleries; the completion
        // callback does nothing.
        MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file.getPath()}, new String[]{"image/png"}, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {

            }
        });
        // The toast names the folder, not the file.
        Toast.makeText(getApplicationContext(), "Image saved " + pathAppExt, Toast.LENGTH_SHORT).show();
    }


    /**
     * Below Marshmallow, storage permission is granted at install, so this returns true. Otherwise
     * it returns true only when write access is held; if not, it requests write and then read with
     * the same code and returns false.
     */
    public boolean checkPermissions() {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else {
            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, readStorageReqCaode);
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, readStorageReqCaode);

            }
            return false;
        }
    }

    /**
     * On readStorageReqCaode, retries the capture only when the first result in grantResults is a
     * grant.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == readStorageReqCaode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                try {
                    saveBitmap(takeBitmapFromView(webView));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Image not saved", Toast.LENGTH_SHORT).show();
                }
            }
        }

    }

    /**
     * Nothing extra is saved, so a recreated activity rebuilds itemCamera from its intent.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
