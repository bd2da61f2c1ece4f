/*
 * Plays a list of camera items passed in the Intent through WebViewManager, which receives this
 * activity as its VideoWebViewCalls and reports moves so currentCamPos and the next/previous
 * buttons stay in step. Full screen forces landscape and hides the system bars and controls, and
 * onConfigurationChanged applies the same hide or show on rotation. In full screen or landscape,
 * short taps on the stream alternately slide the bottom controls up and down. Back first leaves
 * full screen, then shows a loaded interstitial before finishing. A capture vibrates, runs a zoom
 * animation, checks storage permission and then asks WebViewManager to save the shot, retrying
 * after a permission grant.
 */
package com.galvino.livecams.mylivecamerastst.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galvino.livecams.mylivecamerastst.R;
import com.galvino.livecams.mylivecamerastst.interfacesWeb.WebInterfaceImplementer;
import com.galvino.livecams.mylivecamerastst.managers.AdsManager;
import com.galvino.livecams.mylivecamerastst.managers.WebViewManager;
import com.galvino.livecams.mylivecamerastst.model.Item;
import com.galvino.livecams.mylivecamerastst.room.RoomRepository;
import com.galvino.livecams.mylivecamerastst.utils.AminUtils;
import com.galvino.livecams.mylivecamerastst.weather.WeatherActivity;
import com.google.android.gms.ads.AdView;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Calendar;

public class liveVideoPlayerActivity extends AppCompatActivity implements View.OnTouchListener, WebViewManager.VideoWebViewCalls {


    /**
     * Request code passed with both storage permission requests and matched in
     * onRequestPermissionsResult to retry the capture.
     */
    public static int readStorageReqCaode=100;
    public static int writeStorageReqCaode=101;
    TextView addresTv;
    AdsManager adsManager;
    Button btnCapture,btnFullscreen;
    Button buttonFav;

    RoomRepository roomRepository;
    ImageView imageViewCamera;
    ArrayList<Item> itemArrayList;
    Button weatherBtn;
    WebViewManager webViewManager;
    WebView webView;
    WebView textWebview;
    Disposable disposable;

    int count = 0;
    String cams = "'http:\\/\\/203.0.113.10\\/axis-cgi\\/mjpg\\/video.cgi?resolution=320x240','http:\\/\\/203.0.113.11:91\\/videostream.cgi?user=admin&pwd=','http:\\/\\/203.0.113.12\\/mjpg\\/video.mjpg?camera=1','http:\\/\\/camera.example\\/mjpg\\/video.mjpg?camera=1','http:\\/\\/203.0.113.13:8000\\/mjpg\\/video.mjpg?camera=1','http:\\/\\/203.0.113.14:90\\/cgi-bin\\/faststream.jpg'";
    /**
     * Index into itemArrayList of the camera on screen; onNextVideo and onPreviousVideo move it,
     * and the weather and favourite actions read it.
     */
    int currentCamPos = 0;
    int counterImg = 1545224126;
    boolean isRestart = true;
    /**
     * Set by makeFullScreen and exitFullScreen; onBackPressed and onTouch read it to decide
     * between leaving full screen and toggling controls.
     */
    boolean isFullScreen = false;


    /**
     * Builds a new AdsManager on every call, so the call from makeFullScreen replaces the earlier
     * instance. The banner is set up only if the current layout has ad_view; the interstitial
     * prepared here is the one onBackPressed may show.
     */
    public void initAdsManager(){
        adsManager= new AdsManager(this);
        AdView adview=findViewById(R.id.ad_view);
        if(adview!=null)
        adsManager.initBannerAds(adview, new AdsManager.AdsCallback() {
            @Override
            public void adLoaded() {

            }

            @Override
            public void addClosed() {

            }
        });

        adsManager.initInterestial(new AdsManager.AdsCallback() {
            @Override
            public void adLoaded() {

            }

            @Override
            public void addClosed() {

            }
        });

    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_liv_video_player);
        getSupportActionBar().setTitle("Live Cams");
        if (getIntent() != null) {
            itemArrayList = getIntent().getParcelableArrayListExtra("CAMSiTEMS");
            // For example, position 7 with 5 items gives index 2; a negative position stays
            // negative, since Java's % keeps the sign of the left operand.
            currentCamPos = getIntent().getIntExtra("CAMSiTEMS_POS", 0) % itemArrayList.size();

        }
        webView = findViewById(R.id.mywebview);


        textWebview = findViewById(R.id.webview);


        // onTouch returns false, so the WebView still receives every event after this listener
        // measures taps.
        webView.setOnTouchListener(this);
        initAdsManager();
        roomRepository= new RoomRepository((Application) getApplicationContext());



        // WebViewManager gets the list, the stream WebView, the progress bar and the start index.
        // hideProgress wraps the visibility change in runOnUiThread so it runs on the main thread,
        // whichever thread the call arrives on.
        webViewManager = new WebViewManager(this, itemArrayList, webView, findViewById(R.id.progressBar), currentCamPos, new WebInterfaceImplementer() {


            @Override
            public void hideProgress(final int pos) {
                super.hideProgress(pos);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        findViewById(R.id.progressBar).setVisibility(View.GONE);
                    }
                });
            }
        });
        imageViewCamera = findViewById(R.id.imCameraDummy);
        weatherBtn = findViewById(R.id.weather);
        addresTv = findViewById(R.id.addressTv);

        buttonFav = findViewById(R.id.favBtn);
        btnCapture = findViewById(R.id.screenShot);
        btnFullscreen = findViewById(R.id.fullScreen);

        // The Handler is created on the main thread here, so the top icons are set on the main
        // thread 300 ms after onCreate.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                addDrawableToptoBtn(weatherBtn,R.drawable.ic_wb_cloudy_black_24dp);
                addDrawableToptoBtn(buttonFav,R.drawable.ic_star_black_24dp);
                addDrawableToptoBtn(btnCapture,R.drawable.ic_photo_camera_black_24dp);
                addDrawableToptoBtn(btnFullscreen,R.drawable.ic_fullscreen_black_24dp);

            }
        },300);

        initListners();

        imageViewCamera = findViewById(R.id.imCameraDummy);
        // onCreate's modulo keeps the index inside the list even if the passed position is past the
        // end. An empty or missing list fails there, so the caller must always send at least one
        // item.
        setAddressetails(itemArrayList.get(currentCamPos).getName()+"  "+itemArrayList.get(currentCamPos).getCity()+" "+itemArrayList.get(currentCamPos).getCountry());


    }

    public void setAddressetails(String details){
        addresTv.setText(details);
    }

    /**
     * Puts the resource in the top slot only; 0 leaves the left, right and bottom slots empty.
     */
    public void addDrawableToptoBtn(Button btn,int drawable){
        btn.setCompoundDrawablesWithIntrinsicBounds(0, drawable, 0,0);
    }

    public void initListners(){
        // Passes this activity, which implements VideoWebViewCalls, along with the address view,
        // so WebViewManager can report the move back.
        findViewById(R.id.nextImg).setOnClickListener(view -> webViewManager.loadNextImg(this,addresTv));
        findViewById(R.id.previousImg).setOnClickListener(view -> webViewManager.loadPreviousImg(this,addresTv));
        weatherBtn.setOnClickListener(view -> startWeatherActivity());
    }

    public void showProgressBar() {
        findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
    }

    public void hideProgressBar(){
        findViewById(R.id.progressBar).setVisibility(View.GONE);
    }

    /**
     * Flips the full-screen state. makeFullScreen and exitFullScreen also set the flag, so the
     * assignments here only repeat it.
     */
    public void switchBtwFullscreen(View view){
            if(isFullScreen){
                isFullScreen=false;
                exitFullScreen();
            }else{
                isFullScreen=true;
                makeFullScreen(null);
            }
    }

    /**
     * Requesting landscape causes a rotation, and onConfigurationChanged hides the system UI again
     * when it receives that rotation. Calling hideSystemUI here as well makes the bars hide at
     * once.
     */
    public void makeFullScreen(View view) {
        isFullScreen = true;

        View decorView = getWindow().getDecorView();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        hideSystemUI();
        initAdsManager();
    }

    public void exitFullScreen() {
        // Resetting tapCount makes the first tap in the next full-screen session show the controls
        // rather than hide them.
        tapCount=0;
        isFullScreen = false;
        View decorView = getWindow().getDecorView();

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        showSystemUI();

    }

    private void hideSystemUI() {
        View decorView = getWindow().getDecorView();
        // The LAYOUT flags keep the content laid out behind the bars, so it does not jump when
        // they hide. IMMERSIVE_STICKY lets a swipe reveal the bars briefly, after which they hide
        // again without clearing these flags.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

        decorView.setSystemUiVisibility(flags);
        ActionBar actionbar = getSupportActionBar();
        if (actionbar != null) {
            actionbar.hide();
        }

        hideControls();

    }

    private void showSystemUI() {
        View decorView = getWindow().getDecorView();
        // Setting only the layout flag clears the hide flags, so the bars return while the content
        // stays laid out full screen.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;


        decorView.setSystemUiVisibility(flags);
        ActionBar actionbar = getSupportActionBar();
        if (actionbar != null) {
            actionbar.show();
        }
        showControls();
    }

    @Override
    public void onBackPressed() {

        // In full screen the first back press only restores the normal layout; the activity stays
        // open.
        if (isFullScreen) {
            isFullScreen = false;
            exitFullScreen();
        }else {
            // The activity finishes only after the interstitial closes; with no ad loaded it
            // finishes at once.
            if (adsManager.isAdLoaded()) {
                adsManager.showInterstitialWitCallBack(new AdsManager.AdsCallback() {
                    @Override
                    public void adLoaded() {

                    }

                    @Override
                    public void addClosed() {
                        goBack();
                    }
                },getApplicationContext());
            } else {
                goBack();
            }


        }



    }

    /**
     * Finishes after any shared-element transition back to the caller, then runs the default back
     * handling.
     */
    public void goBack() {
        supportFinishAfterTransition();
        super.onBackPressed();
    }


    /**
     * Hides the controls when entering full screen. The button keeps the enter-full-screen icon
     * and label until showControlsInfullScreen switches them on the first tap.
     */
    public void hideControls(){
        Button fullScreen= findViewById(R.id.fullScreen);
        fullScreen.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_fullscreen_black_24dp, 0,0);
        fullScreen.setText("Full Screen");
        findViewById(R.id.bottomContainer).setVisibility(View.GONE);
        findViewById(R.id.addressTv).setVisibility(View.GONE);

        findViewById(R.id.addressTv).setVisibility(View.GONE);
    }


    public void hideControlsInFulscreen(){
        findViewById(R.id.bottomContainer).setVisibility(View.GONE);
        findViewById(R.id.addressTv).setVisibility(View.GONE);
    }



    /**
     * Counts taps in full screen: 1 shows the controls and slides them up; 2 slides them down,
     * hides them when the animation ends, and resets the count to 0, so taps alternate show, hide,
     * show.
     */
    int tapCount=0;
    public void showOrHideControlInFullScreen(){
        tapCount++;

        if(tapCount==1){
            showControlsInfullScreen();
            AminUtils.up(getApplicationContext(),findViewById(R.id.bottomContainer),null);
        }else{
            AminUtils.down(getApplicationContext(),findViewById(R.id.bottomContainer), new AminUtils.AnimationCalllback() {
                @Override
                public void onAnimationEnds() {
                    hideControlsInFulscreen();
                }
            });
            tapCount=0;
        }
        // onTouch turns clickable off before the toggle, and this turns it back on.
        webView.setClickable(true);


    }

    /**
     * While the controls are visible in full screen, the button offers to exit, so its icon and
     * label change here.
     */
    public void showControlsInfullScreen(){
        Button fullScreen= findViewById(R.id.fullScreen);
        fullScreen.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_fullscreen_exit_black_24dp, 0,0);
        fullScreen.setText("Exit Full Screen");
        findViewById(R.id.bottomContainer).setVisibility(View.VISIBLE);
        findViewById(R.id.addressTv).setVisibility(View.VISIBLE);

    }


    public void showControls(){
        Button fullScreen= findViewById(R.id.fullScreen);

        fullScreen.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_fullscreen_black_24dp, 0,0);
        fullScreen.setText("Full Screen");
        findViewById(R.id.bottomContainer).setVisibility(View.VISIBLE);
        findViewById(R.id.addressTv).setVisibility(View.VISIBLE);
    }

    /**
     * The index is not checked against the list end here; the nav buttons are hidden only through
     * onNextVideofinish and onPrevioudVidoeFinish.
     */
    @Override
    public void onNextVideo() {
        currentCamPos++;
        findViewById(R.id.previousImg).setVisibility(View.VISIBLE);
        showProgressBar();
    }

    @Override
    public void onPreviousVideo() {
        currentCamPos--;
        findViewById(R.id.nextImg).setVisibility(View.VISIBLE);
        showProgressBar();

        // The previous move hides the progress bar after a fixed 3 seconds, while the next move
        // waits for the hideProgress callback.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideProgressBar();
            }
        },3000);


    }

    @Override
    public void onNextVideofinish() {
        findViewById(R.id.nextImg).setVisibility(View.INVISIBLE);
    }

    @Override
    public void onPrevioudVidoeFinish() {
        findViewById(R.id.previousImg).setVisibility(View.INVISIBLE);
    }


    public void startWeatherActivity() {

        Intent intent = new Intent(getApplicationContext(), WeatherActivity.class);
        // onCreate keeps currentCamPos inside the list, and next/previous move it in step with the
        // camera shown.
        intent.putExtra("cameraItem", itemArrayList.get(currentCamPos));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(this, weatherBtn, "weatherBtn").toBundle());
        } else {
            startActivity(intent);
        }
    }

    /**
     * Flips isfav on the current item and writes the item through roomRepository.insert in both
     * cases. The star turns black (1) when a favourite is removed and yellow (2) when one is
     * added.
     */
    public void favourite(View view) {

        if (itemArrayList.get(currentCamPos).isfav) {
            setFAvouriteBg(1);
            itemArrayList.get(currentCamPos).isfav = false;
            roomRepository.insert(itemArrayList.get(currentCamPos));
        } else {
            setFAvouriteBg(2);
            itemArrayList.get(currentCamPos).isfav = true;
            roomRepository.insert(itemArrayList.get(currentCamPos));
        }
    }








    /**
     * Type 1 shows the black star and type 2 the yellow one; any other value leaves the button as
     * it is.
     */
    public void setFAvouriteBg(int type) {

        switch (type) {
            case 1:
                Drawable blackStar = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_star_black_24dp, null);

                if (buttonFav != null)
                    buttonFav.setCompoundDrawablesWithIntrinsicBounds(null, blackStar, null, null);
                break;

            case 2:
                Drawable yellowStar = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_star_yellow_24dp, null);
                if (buttonFav != null)
                    buttonFav.setCompoundDrawablesWithIntrinsicBounds(null, yellowStar, null, null);
                break;
        }
    }




    public void screenShot(View view) {
        // API 26 and later use a 100 ms one-shot effect; older versions fall back to the 50 ms
        // duration call.
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O){
            vibrator.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(50);
        }



        animateZoomInOutOnce(webView);

    }
    public void animateZoomInOutOnce(View view) {
        // After a 10 ms delay the WebView zooms in and out once, and the capture runs only when
        // the animation ends and the permission check passes.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AminUtils.zoomInOutOnce(getApplicationContext(), view, new AminUtils.AnimationCalllback() {
                    @SuppressLint("MissingPermission")
                    @Override
                    public void onAnimationEnds() {
                        if (checkPermissions()) {

                            webViewManager.screenShot();
                        }
                    }
                });
            }
        }, 10);
    }

    /**
     * Below API 23 permissions are granted at install time, so the check passes. Otherwise, if
     * write access is missing, it requests write and read access with the same code and returns
     * false, leaving the capture to onRequestPermissionsResult.
     */
    public boolean checkPermissions(){
        if(Build.VERSION.SDK_INT<23){
            return true;
        }else{
            if(ContextCompat.checkSelfPermission(getApplicationContext(),Manifest.permission.WRITE_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED){
                return true;

            }else{
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},readStorageReqCaode);
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},readStorageReqCaode);

                return false;
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if(requestCode==readStorageReqCaode  ){
            // Only the first result is checked; a grant there retries the capture that
            // checkPermissions blocked.
            if(grantResults.length>0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                try {
                    webViewManager.screenShot();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            hideSystemUI();

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

            showSystemUI();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // disposable is disposed only when it has been set, so a null field is skipped.
        if(disposable!=null){
            disposable.dispose();
        }
    }

    /**
     * Time of the last ACTION_DOWN on the stream, used on ACTION_UP to measure the press.
     */
    private long startClickTime;
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startClickTime = Calendar.getInstance().getTimeInMillis();
                break;
            case MotionEvent.ACTION_UP: {
                // a short press counts as a tap that toggles the controls
                long clickDuration = Calendar.getInstance().getTimeInMillis() - startClickTime;
                // Anything under 200 ms counts as a tap; it toggles the controls only in full screen
                // or landscape, where hideSystemUI hid them. Clickable is turned off before
                // toggling and back on inside the toggle.
                if (clickDuration < 200 && (isFullScreen || getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)) {
                    webView.setClickable(false);
                    showOrHideControlInFullScreen();

                }
            }
        }





        // Returning false leaves the event unconsumed, so the WebView still scrolls and clicks as
        // usual.
        return false;
    }
}
