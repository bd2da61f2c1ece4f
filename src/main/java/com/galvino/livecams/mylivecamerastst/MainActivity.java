/*
 * Runs the main screen. It sets up a toolbar, banner and interstitial ads, and a tabbed pager of
 * fragments, then listens on the shared Rx event bus for parsing results. onCreate fixes the
 * order: toolbar, ads, progress bar lookup, bus subscription, then tabs. Selecting or reselecting
 * a tab asks the matching fragment to reload, chosen by the tab's text. When a
 * ParsingFinishingEvent arrives, the item list is replaced and the progress bar is hidden.
 * Screenshots of the pager are saved as PNG files to external storage after a storage permission
 * check, which may defer the capture to the permission callback.
 */
package com.galvino.livecams.mylivecamerastst;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.galvino.livecams.mylivecamerastst.RxEvents.ParsingFinishingEvent;
import com.galvino.livecams.mylivecamerastst.RxEvents.RXEventBusUtils;
import com.galvino.livecams.mylivecamerastst.activities.FavouriteActivity;
import com.galvino.livecams.mylivecamerastst.adapters.FragmentPageAdapter;
import com.galvino.livecams.mylivecamerastst.fragments.CamerasByAllFrag;
import com.galvino.livecams.mylivecamerastst.fragments.CamerasByCountinentFrag;
import com.galvino.livecams.mylivecamerastst.fragments.CamerasByCountireFrag;
import com.galvino.livecams.mylivecamerastst.fragments.CamerasBySearchFrag;
import com.galvino.livecams.mylivecamerastst.fragments.FavouriteFrag;
import com.galvino.livecams.mylivecamerastst.managers.AdsManager;
import com.galvino.livecams.mylivecamerastst.model.Item;
import com.google.android.gms.ads.AdView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    TabLayout tabLayout;
    ViewPager viewPager;
    FragmentPagerAdapter fragmentPagerAdapter;
    /**
     * Set by getFragemntsList and passed to the pager adapter as well. The tab listener reaches
     * fragments by index into it, so its order must match the tab order.
     */
    List<Fragment> fragments;
    /**
     * itemList holds the items of the latest parse event. allItemsList is pointed at that same
     * list only while isAllItemsLoad is true.
     */
    List<Item> itemList, allItemsList;
    ProgressBar progressBar;
    /**
     * Bus subscription created in onCreate and disposed in onDestroy.
     */
    Disposable disposable;
    WebView webView;
    Context context;
    AdsManager adsManager;
    boolean isAdShown = false;
    List<Item> filterItems = new ArrayList<>();
    boolean isAllItemsLoad = false;
    /**
     * Holds the orientation fullScreen last requested. It starts true, so the first call asks for
     * landscape.
     */
    boolean isPortrate = true;
    int countBack = 0;
    int pos = 0;
    String folder = "all";
    Activity activity;
    int count = 0;

    /**
     * Static launcher that starts this activity from the given context.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }


    public void initViews(View v) {


    }

    /**
     * The banner is requested only when the layout has ad_view, and its holder becomes visible
     * only after a successful load, so a failed load leaves it hidden. The interstitial is set up
     * in every case, with callbacks that do nothing.
     */
    public void initAds() {
        adsManager = new AdsManager(this);
        AdView mAdView = findViewById(R.id.ad_view);
        if (mAdView != null) {
            adsManager.initBannerAds(mAdView, new AdsManager.AdsCallback() {
                @Override
                public void adLoaded() {
                    try {
                        // If adholder is absent, findViewById yields null and the resulting
                        // exception is caught and printed.
                        findViewById(R.id.adholder).setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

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

            }
        });

    }


    /**
     * Builds the adapter from a fresh fragment list, binds the tabs to the pager and gives the
     * first four tabs icons. getTabAt returns null when the adapter supplies fewer than four
     * pages, so at least four are required.
     */
    public void initTabs() {
        tabLayout = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.viewpager);
        fragmentPagerAdapter = new FragmentPageAdapter(getSupportFragmentManager(), getFragemntsList());
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setAdapter(fragmentPagerAdapter);

        tabLayout.getTabAt(0).setIcon(R.drawable.ic_all_inclusive_black_24dp);
        tabLayout.getTabAt(1).setIcon(R.drawable.ic_grain_black_24dp);

        tabLayout.getTabAt(2).setIcon(R.drawable.ic_search_black_24dp);
        tabLayout.getTabAt(3).setIcon(R.drawable.ic_favorite_black_24dp);


        tabLayout.setupWithViewPager(viewPager);

        // Six is more than the four pages, so no page is torn down when swiping away.
        viewPager.setOffscreenPageLimit(6);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tabs are told apart by their text, compared case-insensitively, so these strings
                // must match the page titles the adapter supplies. Text that matches no branch
                // does nothing.
                if (tab.getText().toString().equalsIgnoreCase("ALL CAMERAS")) {

                    ((CamerasByAllFrag) fragments.get(0)).readAllCameras();
                } else if (tab.getText().toString().equalsIgnoreCase("Countries")) {

                    ((CamerasByCountireFrag) fragments.get(1)).readAllCameras();
                } else if (tab.getText().toString().equalsIgnoreCase("Continent")) {

                    ((CamerasByCountinentFrag) fragments.get(2)).readAllCameras();
                } else if (tab.getText().toString().equalsIgnoreCase("Search")) {

                    ((CamerasBySearchFrag) fragments.get(2)).readAllCameras();
                } else if (tab.getText().toString().equalsIgnoreCase("Favourite")) {

                    ((FavouriteFrag) fragments.get(3)).fetchDatadb();
                } else if (tab.getText().toString().equalsIgnoreCase("Map")) {

                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // This path catches and prints any exception thrown by the casts or the reload
                // calls.
                try {
                    if (tab.getText().toString().equalsIgnoreCase("ALL CAMERAS")) {

                        ((CamerasByAllFrag) fragments.get(0)).readAllCameras();
                    } else if (tab.getText().toString().equalsIgnoreCase("Countries")) {

                        ((CamerasByCountireFrag) fragments.get(1)).readAllCameras();
                    } else if (tab.getText().toString().equalsIgnoreCase("Continents")) {

                        ((CamerasByCountinentFrag) fragments.get(2)).readAllCameras();
                    } else if (tab.getText().toString().equalsIgnoreCase("Search")) {

                        ((CamerasBySearchFrag) fragments.get(2)).readAllCameras();
                    } else if (tab.getText().toString().equalsIgnoreCase("Favourite")) {

                        ((FavouriteFrag) fragments.get(3)).fetchDatadb();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Creates new fragment instances and a new list on every call. The list order is the pager's
     * page order: index 0 CamerasByAllFrag, 1 CamerasByCountireFrag, 2 CamerasBySearchFrag, 3
     * FavouriteFrag.
     */
    public List<Fragment> getFragemntsList() {
        fragments = new ArrayList<Fragment>();
        fragments.add(new CamerasByAllFrag());


        fragments.add(new CamerasByCountireFrag());


        fragments.add(new CamerasBySearchFrag());


        fragments.add(new FavouriteFrag());

        return fragments;

    }


    @Override
    protected void onStart() {
        super.onStart();


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2_activitydmy);
        context = this;
        activity = this;
        initToolbarAndNav();
        initAds();
        // Looked up before the bus subscription because onReceiveEvent hides this bar.
        progressBar = findViewById(R.id.progressBar2);


        // Every value posted on the shared subject goes to onReceiveEvent. subscribeOn only picks
        // the thread on which subscribing happens, so delivery runs on whichever thread posts.
        disposable = RXEventBusUtils.getInstance().getSubject()
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(o ->
                        onReceiveEvent(o));


        initTabs();

        String[] countries = getResources().getStringArray(R.array.countries_name);


    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Ignores every event type except ParsingFinishingEvent. If reading the items throws, the
     * exception is printed and the progress bar stays visible, because hiding it comes after the
     * read.
     */
    private void onReceiveEvent(Object o) {
        if (o instanceof ParsingFinishingEvent) {
            try {
                itemList = new ArrayList();
                itemList = ((ParsingFinishingEvent) o).getExampleitems().getItems();

                if (isAllItemsLoad) {
                    // Shares the same list object as itemList rather than copying it.
                    allItemsList = itemList;
                }
                progressBar.setVisibility(View.GONE);

            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }


    /**
     * Each call flips the requested orientation between landscape and portrait, tracked by
     * isPortrate.
     */
    public void fullScreen(View view) {

        if (isPortrate) {
            isPortrate = false;
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            isPortrate = true;
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

    }

    /**
     * If the permission is missing, it is requested and no screenshot is taken now. The capture
     * then happens in onRequestPermissionsResult once the permission is granted. The capture is of
     * the pager, the pages this screen shows.
     */
    public void screenShot(View view) {
        if (checkPermissions()) {
            try {
                saveBitmap((takeBitmapFromView(viewPager)));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "Image not saved", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Enables the view's drawing cache and returns it. The result can be null, for example for a
     * view with zero size, and saveBitmap then fails inside compress.
     */
    public Bitmap takeBitmapFromView(View v) {

        v.setDrawingCacheEnabled(true);

        return v.getDrawingCache();

    }

    public void saveBitmap(Bitmap bitmap) throws FileNotFoundException {
        // Files go in a screenShots folder at the external storage root.
        String extStorageDirectory = Environment.getExternalStorageDirectory().toString() + "/screenShots";
        // This local variable hides the String field of the same name.
        File folder = new File(extStorageDirectory);
        // mkdir creates only this last level. If the folder is still missing, the FileOutputStream
        // below throws FileNotFoundException, which both callers report with a toast.
        if (!folder.exists()) {
            folder.mkdir();
        }
        // Names use local time down to the second, so two captures within the same second get the
        // same name and the later one overwrites the earlier file.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
        String stringDate = dateFormat.format(new Date());

        File file = new File(extStorageDirectory + "/" + stringDate + ".png");
        FileOutputStream outStream = new FileOutputStream(file);

        try {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
        } catch (RuntimeException e) {
            // A missing drawing cache or a failed compress leaves no open stream and no empty file.
            try { outStream.close(); } catch (IOException ignored) { }
            file.delete();
            throw e;
        }
        // A failure to flush or close is only printed, and the written file stays on disk.
        try {
            outStream.flush();
            outStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Below API 23, storage permission is granted at install, so true is returned at once. From
     * API 23 on, a missing permission starts a request with code 100 and returns false, so the
     * caller skips the capture for now.
     */
    public boolean checkPermissions() {
        int currentAPIVersion = Build.VERSION.SDK_INT;
        if (currentAPIVersion >= android.os.Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                    PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                requestPermissions(
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        100);
                return false;
            }
        } else {
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 100 matches the request in checkPermissions. Only the first result is checked
        // because one permission was asked for. An empty grantResults, which arrives when the
        // request is cancelled, skips the capture.
        if (requestCode == 100 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            try {
                saveBitmap(takeBitmapFromView(viewPager));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "Image not saved", Toast.LENGTH_SHORT).show();
            }
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.fav) {
            startFavActivity();
        }

        // The home or up icon acts as back by calling the framework's back handling directly.
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    public void startFavActivity() {

        startActivity(new Intent(getApplicationContext(), FavouriteActivity.class));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.mainmenu, menu);
        // Returning false tells Android not to show this menu, even though it was inflated.
        return false;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Neither listed id triggers an action. The drawer is closed for every item, and true
        // marks the item as handled.
        if (id == R.id.nav_share) {


        } else if (id == R.id.nav_send) {

        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    public void initToolbarAndNav() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Live Cams");

        // home icon acts as a back button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The toolbar's navigation icon goes to onBackPressed, which this class passes straight to
        // the framework.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the bus subscription so no further events reach this activity after it is
        // destroyed.
        disposable.dispose();
    }
}
