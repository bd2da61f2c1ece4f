/*
 * Shows a list of IP cameras read from the file ipcamerasjson.txt and opens a camera screen when a
 * row is tapped. onCreateView inflates the layout and sets up the views, list and ads through
 * initViews. It then starts an asynchronous read whose callback replaces itemList, gives each item
 * a snapshot URL and refills the adapter. itemList is shared between that callback and the row
 * click listener, which looks items up by row position. The fragment can also toggle screen
 * orientation, save a PNG of the web view after a storage-permission check, and open the
 * favourites screen from the options menu.
 */
package com.galvino.livecams.mylivecamerastst.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.Spinner;

import com.galvino.livecams.mylivecamerastst.R;
import com.galvino.livecams.mylivecamerastst.activities.CameraActivity;
import com.galvino.livecams.mylivecamerastst.activities.FavouriteActivity;
import com.galvino.livecams.mylivecamerastst.adapters.IpCameraAdapterAllCams;
import com.galvino.livecams.mylivecamerastst.callbacks.ItemClickListner;
import com.galvino.livecams.mylivecamerastst.managers.AdsManager;
import com.galvino.livecams.mylivecamerastst.model.Item;
import com.galvino.livecams.mylivecamerastst.model.ItemPack;
import com.galvino.livecams.mylivecamerastst.utils.ReadJsonFromFile;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class MainAllCamerasFrag extends Fragment {

    View view;
    RecyclerView recyclerView;
    IpCameraAdapterAllCams cameraAdapter;
    List<Item> itemList;
    ProgressBar progressBar;
    Spinner spinner;
    /**
     * Position last chosen in the spinner, written only by the selection listener set in
     * onCreateView.
     */
    int lastPos = 0;
    List<Item> filterItems = new ArrayList<>();

    WebView webView;

    boolean isAllItemsLoad = false;
    /**
     * Orientation last requested by fullScreen. It starts true, so the first call switches to
     * landscape.
     */
    boolean isPortrate = true;
    AdsManager adsManager;


    /**
     * Needs view to be inflated already, because the banner is looked up inside it. Both ad
     * callbacks are left empty, so ad loading and closing have no effect on this screen.
     */
    public void initAds() {
        adsManager = new AdsManager(getActivity());
        AdView bannerAds = view.findViewById(R.id.ad_view);
        adsManager.initBannerAds(bannerAds, new AdsManager.AdsCallback() {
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


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.frag_all, null);
        // Must run before readFile, because the read callback uses cameraAdapter and progressBar,
        // which are set up here.
        initViews();
        // Returns at once. Items reach the list later, in the callback inside readFile.
        readFile("ipcamerasjson.txt");
        getResources().getStringArray(R.array.countries_name);

        // Selecting a spinner entry only stores its position in lastPos. The list itself is not
        // filtered here.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                lastPos = i;

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        return view;

    }


    /**
     * The order matters: views are found first, then the list is built, then ads are set up. All
     * three read from the inflated view.
     */
    public void initViews() {
        progressBar = view.findViewById(R.id.progressBar2);
        webView = view.findViewById(R.id.myWeb);
        spinner = view.findViewById(R.id.spinner);
        initRc();
        initAds();


    }


    /**
     * Builds a vertical list with dividers. The adapter starts from an empty itemList, and the
     * parsed items are pushed in later through clearItems and addItems.
     */
    public void initRc() {
        recyclerView = view.findViewById(R.id.rc);
        itemList = new ArrayList<>();
        LinearLayoutManager layoutManager =
                new LinearLayoutManager(getActivity());

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(),
                DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setLayoutManager(layoutManager);
        cameraAdapter = new IpCameraAdapterAllCams(itemList, getActivity());
        recyclerView.setAdapter(cameraAdapter);
        cameraAdapter.setListener(new ItemClickListner() {
            @Override
            public void onClick(int i, View view) {
                try {
                    // The row index i is used directly on itemList, which readFile replaces with
                    // the parsed items. An out-of-range index or any other failure is printed and
                    // no screen opens.
                    startVideoActivity(itemList.get(i), view);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The item travels to CameraActivity as the extra "itemCamera". From Lollipop on, the tapped
     * view takes part in a shared-element transition under the name "cameraPic"; older versions
     * start the activity without the animation.
     */
    public void startVideoActivity(Item item, View view) {
        Intent intent = new Intent(getActivity(), CameraActivity.class);
        intent.putExtra("itemCamera", item);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(),
                    view, "cameraPic").toBundle());
        } else {
            startActivity(intent);
        }
    }


    /**
     * Shows the progress bar and reads the named file in the background. The progress bar is
     * null-checked because this can run before or after views exist.
     */
    public void readFile(String name) {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        new ReadJsonFromFile(getActivity(), new ReadJsonFromFile.FileReaded() {
            @Override
            public void onFileRead(ItemPack itemPack) {

                try {
                    itemList = new ArrayList<>();
                    // The parsed list takes the place of itemList, so the click listener and
                    // assignURL work on these items from here on.
                    itemList = itemPack.getItems();
                    assignURL();
                    cameraAdapter.clearItems();
                    cameraAdapter.addItems(itemList);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Placed outside the try, so the spinner is hidden even when parsing or the
                // adapter update throws.
                if (progressBar!=null) progressBar.setVisibility(View.GONE);

            }
        }).readJsonFileAsyn(name);
    }


    /**
     * Snapshot URLs depend on list position, so reordering itemList changes which image each item
     * gets. Example: the item at index 3 gets urlImageBase + "3.jpg".
     */
    public void assignURL() {
        String imageExt = ".jpg";
        for (int i = 0; i < itemList.size(); i++) {
            itemList.get(i).setLastSnapshot(IpCameraAdapterAllCams.urlImageBase + i + imageExt);
        }
    }

    /**
     * Flips between landscape and portrait on each call, using isPortrate to remember which was
     * requested last.
     */
    public void fullScreen(View view) {
        if (isPortrate) {
            isPortrate = false;
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            isPortrate = true;
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

    }


    /**
     * When permission is missing, checkPermissions starts a request and returns false. The capture
     * is then repeated in onRequestPermissionsResult once the user grants it.
     */
    public void screenShot(View view) {
        if (checkPermissions()) {
            try {
                saveBitmap(takeBitmapFromView(webView));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

        }


    }


    /*
     * Is a method to take screenshot as bitmap
     * */
    public Bitmap takeBitmapFromView(View view) {
        // Turning the drawing cache on lets getDrawingCache return the view's rendered content as
        // a Bitmap.
        view.setDrawingCacheEnabled(true);
        return view.getDrawingCache();
    }

    /*
     * Is a method to save the bitmap as image
     * */
    public void saveBitmap(Bitmap bitmap) throws FileNotFoundException {
        // mkdir creates only this last folder. It relies on the external storage root already
        // existing.
        String path = Environment.getExternalStorageDirectory() + "/screenShots";

        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdir();
        }

        // Names are timestamps down to the second. Two shots in the same second get the same name,
        // and the second one replaces the first file.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat requiredDateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
        String currentDate = requiredDateFormat.format(new Date());
        File file = new File(path + "/" + currentDate + ".png");

        // If the file cannot be opened, FileNotFoundException leaves the method before the try, so
        // no stream needs closing.
        FileOutputStream fileOutputStream = new FileOutputStream(file);

        try {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closes the stream even when compressing or flushing fails.
            try {
                fileOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Below API 23, storage permission is granted at install time, so true is returned without
     * asking. From 23 on, false means a request with code 100 has just been started.
     */
    public boolean checkPermissions() {
        if (Build.VERSION.SDK_INT >= 23) {

            if (ContextCompat.checkSelfPermission(getActivity(), WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {

                return true;

            } else {
                requestPermissions(new String[]{WRITE_EXTERNAL_STORAGE}, 100);
            }
        } else {
            return true;
        }

        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Code 100 matches the request made in checkPermissions. Only a granted first result
        // retries the screenshot.
        if (requestCode == 100) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                try {
                    saveBitmap(takeBitmapFromView(webView));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }


        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId()==R.id.fav){
            startFavActivity();
        }


        // The super result is returned even after the favourites screen has been started.
        return super.onOptionsItemSelected(item);
    }

    public void startFavActivity(){
        startActivity(new Intent(getActivity(),FavouriteActivity.class));
    }

}
