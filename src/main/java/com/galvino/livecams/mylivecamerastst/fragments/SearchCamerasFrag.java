/*
 * Shows IP cameras from ipcamerasjson.txt in a list that a search box filters by country or city.
 * onCreateView sets up the views, list, search box and ads, starts the background read, and
 * subscribes to an event bus. When a ParsingFinishingEvent arrives on that bus, onReceiveEvent
 * fills the list. itemList holds the parsed cameras and filterItems holds the rows produced by the
 * last search. The click listener picks from one of the two lists, so both must stay in step with
 * the adapter. Screenshot saving, orientation toggling and the favourites menu behave as in the
 * all-cameras fragment.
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
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Spinner;

import com.galvino.livecams.mylivecamerastst.R;
import com.galvino.livecams.mylivecamerastst.RxEvents.ParsingFinishingEvent;
import com.galvino.livecams.mylivecamerastst.RxEvents.RXEventBusUtils;
import com.galvino.livecams.mylivecamerastst.activities.CameraActivity;
import com.galvino.livecams.mylivecamerastst.activities.FavouriteActivity;
import com.galvino.livecams.mylivecamerastst.adapters.IpCameraAdapterAllCams;
import com.galvino.livecams.mylivecamerastst.callbacks.ItemClickListner;
import com.galvino.livecams.mylivecamerastst.managers.AdsManager;
import com.galvino.livecams.mylivecamerastst.model.Item;
import com.galvino.livecams.mylivecamerastst.utils.ReadJsonFromFile;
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
import java.util.Locale;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class SearchCamerasFrag extends Fragment {

    View view;
    RecyclerView recyclerView;
    IpCameraAdapterAllCams cameraAdapter;
    List<Item> itemList;
    ProgressBar progressBar;
    Spinner spinner;
    SearchView searchView;
    /**
     * Set to the parsed list only when isAllItemsLoad is true.
     */
    List<Item> allItemsList;
    /**
     * Subscription to the event bus, created in onCreateView and disposed in onDestroyView.
     */
    Disposable disposable;
    /**
     * Rows matching the current query. It is cleared whenever a new parse result arrives.
     */
    List<Item> filterItems = new ArrayList<>();
    WebView webView;
    boolean isAllItemsLoad = false;
    /**
     * Orientation last requested by fullScreen. It starts true, so the first toggle asks for
     * landscape.
     */
    boolean isPortrate = true;
    AdsManager adsManager;


    /**
     * Starts the same background read as onCreateView. Its results arrive through the event bus,
     * not as a return value.
     */
    public void readAllCameras() {

        readFile("ipcamerasjson.txt");

    }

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

        view = inflater.inflate(R.layout.frag_search, null);
        initViews();
        // The read may finish before the subscription below is made; only events emitted after
        // subscribing reach onReceiveEvent.
        readFile("ipcamerasjson.txt");

        // parsed items arrive through the event bus; the subscription is disposed in onDestroyView
        disposable = RXEventBusUtils.getInstance().getSubject()
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> onReceiveEvent(o));

        getResources().getStringArray(R.array.countries_name);

        return view;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing stops bus events from calling onReceiveEvent after the views have been torn
        // down.
        disposable.dispose();
    }


    /**
     * Runs after view is inflated. initSearchView, initRc and initAds all look up children of
     * view.
     */
    public void initViews() {
        progressBar = view.findViewById(R.id.progressBar2);
        webView = view.findViewById(R.id.myWeb);
        spinner = view.findViewById(R.id.spinner);
        initSearchView();
        initRc();
        initAds();


    }

    public void initSearchView() {
        searchView = view.findViewById(R.id.search);
        // Keeps the search field expanded instead of collapsed into an icon.
        searchView.setIconifiedByDefault(false);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves submit handling to the default action. Filtering already
                // happens on every keystroke.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                try {
                    // Filters again on every text change. Any failure, such as an item with no
                    // country, is printed and the list stays as it was.
                    doFilter(s);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return false;
            }
        });


    }

    /**
     * Rebuilds filterItems from itemList and puts it into the adapter. An empty query copies every
     * item, so row positions match itemList again.
     */
    public void doFilter(String query) {
        filterItems.clear();
        String lowerCaseQuery;

        // The query is lowercased with the default locale. Item fields are lowercased with
        // toLowerCase() as well, so matching ignores case.
        lowerCaseQuery = query.toLowerCase(Locale.getDefault());
        if (lowerCaseQuery == null || lowerCaseQuery.isEmpty() || lowerCaseQuery.length() == 0) {
            // Holds the monitor of the list object itemList refers to at this moment while
            // copying.
            synchronized (itemList) {
                filterItems.addAll(itemList);
            }

        } else {

            synchronized (itemList) {
                for (Item item : itemList) {
                    // A substring match on either field is enough. Example: the query "ber"
                    // matches city "Berlin" and also country "Nigeria", because "nigeria" contains
                    // "er"? No, it matches "Nigeria" only if "ber" appears in it, so it matches
                    // city "Berlin" but not country "Nigeria".
                    if (item.getCountry().toLowerCase().contains(lowerCaseQuery) || item.getCity().toLowerCase().contains(lowerCaseQuery)) {
                        filterItems.add(item);
                    }
                }
            }

        }

        // The adapter is emptied first so filtered rows replace, not add to, the rows shown.
        cameraAdapter.clearItems();
        cameraAdapter.addItems(filterItems);


    }


    /**
     * The adapter starts on an empty itemList. Parsed and filtered rows are loaded later through
     * clearItems and addItems.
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
                    // After a search the rows shown are filterItems, otherwise itemList.
                    startVideoActivity((filterItems.isEmpty() ? itemList : filterItems).get(i), view);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends the item as the "itemCamera" extra. From Lollipop on, the tapped view is animated into
     * CameraActivity under the transition name "cameraPic".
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
     * Unlike the all-cameras version, no callback is passed. The progress bar stays visible until
     * onReceiveEvent hides it, and progressBar must already be set by initViews.
     */
    public void readFile(String name) {

        progressBar.setVisibility(View.VISIBLE);

        new ReadJsonFromFile(getActivity()).readJsonFileAsyn(name);
    }


    /**
     * Objects of any other type on the bus are ignored.
     */
    private void onReceiveEvent(Object o) {
        if (o instanceof ParsingFinishingEvent) {

            try {
                itemList = new ArrayList<>();
                // The parsed list takes the place of itemList, which both the search filter and
                // the click listener read.
                itemList = ((ParsingFinishingEvent) o).getExampleitems().getItems();
                if (isAllItemsLoad) allItemsList = itemList;
                // Has to run after itemList is replaced, because URLs are assigned by position in
                // the new list.
                assignURL();
                // The full list is shown again, so no filtered rows remain.
                filterItems.clear();
                cameraAdapter.clearItems();
                cameraAdapter.addItems(itemList);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Placed outside the try, so the spinner is hidden even when the list update throws.
            progressBar.setVisibility(View.GONE);

        }

    }


    /**
     * Gives each item urlImageBase + index + ".jpg"; for example, index 0 gets urlImageBase +
     * "0.jpg". Failures inside the loop are swallowed, so items after the failing one keep their
     * old snapshot value.
     */
    public void assignURL() {
        String imageExt = ".jpg";

        try {
            for (int i = 0; i < itemList.size(); i++) {
                itemList.get(i).setLastSnapshot(IpCameraAdapterAllCams.urlImageBase + i + imageExt);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Each call flips the requested orientation; isPortrate records which one was asked for last.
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
     * Without permission, checkPermissions only starts a request. The capture is then retried in
     * onRequestPermissionsResult.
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
        // Enabling the drawing cache makes getDrawingCache return the view's rendered pixels.
        view.setDrawingCacheEnabled(true);
        return view.getDrawingCache();
    }

    /*
     * Is a method to save the bitmap as image
     * */
    public void saveBitmap(Bitmap bitmap) throws FileNotFoundException {
        // Only the final screenShots folder is created, under the external storage root.
        String path = Environment.getExternalStorageDirectory() + "/screenShots";

        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdir();
        }

        // One file per second: a second shot within the same second reuses the name and replaces
        // the earlier file.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat requiredDateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
        String currentDate = requiredDateFormat.format(new Date());
        File file = new File(path + "/" + currentDate + ".png");

        // A FileNotFoundException here propagates before the try block, so there is no stream left
        // to close.
        FileOutputStream fileOutputStream = new FileOutputStream(file);

        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                fileOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Before API 23 the permission comes with installation, so true is returned at once. Otherwise
     * false means request code 100 has just been issued.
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

        // Code 100 ties this result to the request in checkPermissions. Only a granted first entry
        // triggers the save.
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
        if (item.getItemId() == R.id.fav) {
            startFavActivity();
        }


        // Falls through to super even after handling the favourites item, and returns its result.
        return super.onOptionsItemSelected(item);
    }

    public void startFavActivity() {
        startActivity(new Intent(getActivity(), FavouriteActivity.class));
    }

}
