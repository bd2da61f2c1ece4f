/*
 * Shows a searchable list of live camera feeds for one continent at a time, picked with a spinner.
 * Choosing a continent empties the shared item list and starts one asynchronous read per country
 * file. Each read reports back through the RX event bus, and onReceiveEvent appends the parsed
 * items, renumbers their snapshot URLs and refreshes the adapter. The search box filters the
 * accumulated list by country or city, and a row click opens CameraActivity with that item. Helper
 * methods toggle orientation and save a PNG of the web view to external storage after a permission
 * check. Spinner choices load nothing until readAllCameras has set isDown.
 */
package com.galvino.livecams.mylivecamerastst.fragments;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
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
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.Spinner;

import com.galvino.livecams.mylivecamerastst.R;
import com.galvino.livecams.mylivecamerastst.RxEvents.ParsingFinishingEvent;
import com.galvino.livecams.mylivecamerastst.RxEvents.RXEventBusUtils;
import com.galvino.livecams.mylivecamerastst.activities.CameraActivity;
import com.galvino.livecams.mylivecamerastst.activities.FavouriteActivity;
import com.galvino.livecams.mylivecamerastst.adapters.IpCameraAdapterAllCams;
import com.galvino.livecams.mylivecamerastst.adapters.IpCameraAdapterContinent;
import com.galvino.livecams.mylivecamerastst.adapters.SpinnerAdapter2;
import com.galvino.livecams.mylivecamerastst.callbacks.ItemClickListner;
import com.galvino.livecams.mylivecamerastst.managers.AdsManager;
import com.galvino.livecams.mylivecamerastst.model.CountiresNamesFlags;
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

/**
 * State lives in plain fields shared between UI callbacks and bus events. initViews sets them up
 * inside onCreateView before the bus subscription is made.
 */
public class CamerasByCountinentFrag extends Fragment {

    /**
     * Accumulates the items from every file read for the current continent. It is created in
     * initRc, emptied by createItemList on each new selection, and grown one parse event at a
     * time.
     */
    List<Item> itemList;
    /**
     * Spinner position of the continent being shown; onReceiveEvent uses it to pick the continent
     * name passed to the adapter. It is static, so every instance of this fragment shares it.
     */
    public static int lastPos;
    RecyclerView recyclerView;
    Spinner spinner;
    View view;
    WebView webView;
    ProgressBar progressBar;
    AdsManager adsManager;
    /**
     * Gate for spinner-driven loading. It stays false until readAllCameras sets it, so selections
     * made before that only record lastPos.
     */
    boolean isDown = false;
    SearchView searchView;
    /**
     * Reused buffer for search results, cleared at the start of every doFilter call.
     */
    List<Item> filterItems = new ArrayList<>();
    /**
     * Search source. onReceiveEvent points it at itemList itself, so it is null until the first
     * parse event and afterwards sees every item appended.
     */
    List<Item> allItemsList;
    IpCameraAdapterContinent cameraAdapter;
    /**
     * Set true only while case 0 is chosen, and reset at the start of each load.
     */
    boolean isAllItemsLoad = false;
    /**
     * Tracks which orientation fullScreen last requested, starting from portrait.
     */
    boolean isPortrate = true;
    Disposable disposable;
    /**
     * Reader created by the most recent readFile call; each call replaces it.
     */
    ReadJsonFromFile readJsonFromFile;

    public CamerasByCountinentFrag() {
    }

    public void initAds() {
        adsManager = new AdsManager(getActivity());
        AdView adView = view.findViewById(R.id.ad_view);
        adsManager.initBannerAds(adView, new AdsManager.AdsCallback() {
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

    /**
     * Enables spinner loading and empties the list. It starts no read itself, so the next spinner
     * selection does the loading.
     */
    public void readAllCameras() {
        isDown = true;
        createItemList();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating without a parent means the root's XML layout parameters are not resolved
        // against container.
        view = inflater.inflate(R.layout.frag_continent,null);
        // Views, adapter and listeners must exist before the bus subscription below, because
        // onReceiveEvent touches the adapter and the progress bar.
        initViews();
        // Each parsed file arrives as a separate event on the shared bus, so one continent can
        // deliver many events. The subscription is disposed in onDestroyView.
        disposable = RXEventBusUtils.getInstance().getSubject().subscribeOn(AndroidSchedulers.mainThread()).subscribe(event -> {
            onReceiveEvent(event);
        });
        getResources().getStringArray(R.array.continent);
        // The spinner may report its initial selection when first laid out; with isDown still
        // false, that only stores lastPos.
        spinner.setOnItemSelectedListener( new android.widget.AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(android.widget.AdapterView<?> parent, View view, int position, long id) {

                lastPos = position;
                if (isDown) {
                    loadJsonBasedOnSpinner(lastPos);
                }
            }

            @Override
            public void onNothingSelected(android.widget.AdapterView<?> parent) {
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops bus events reaching this fragment once its views are gone, so onReceiveEvent no
        // longer touches the released progress bar or adapter.
        disposable.dispose();
    }

    public void initViews() {
        progressBar = view.findViewById(R.id.progressBar2);
        webView = view.findViewById(R.id.myWeb);
        spinner = view.findViewById(R.id.spinner);
        initSearchView();
        initRc();
        initAds();
        initSpinnerAdapter();
    }

    public void initSearchView() {
        searchView = view.findViewById(R.id.search);
        // Starts collapsed to an icon.
        searchView.setIconifiedByDefault(true);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                // Returning false leaves submit handling to the default behaviour, since filtering
                // already happens on every text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Filtering runs on each keystroke. Any exception from doFilter is printed and
                // that keystroke leaves the list as it was, for example when allItemsList is still
                // null because no parse event has arrived.
                try {
                    doFilter(newText);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });
    }

    /**
     * Rebuilds filterItems from allItemsList and hands it to the adapter. A row matches when its
     * lowercased country or city contains the query: with Paris, France and Lyon, France, the
     * query "fr" keeps both and "ly" keeps only Lyon. An empty query restores every item.
     */
    public void doFilter(String inputCahr) {
        filterItems.clear();
        String charText = inputCahr.toLowerCase(Locale.getDefault());
        if (charText != null && !charText.isEmpty() && charText.length() != 0) {
            // Locks itemList while reading allItemsList; after the first parse event both names
            // refer to the same list.
            synchronized (itemList) {
                for (int i = 0; i < allItemsList.size(); i++) {
                    if (allItemsList.get(i).getCountry().toLowerCase().contains(charText) ||
                            allItemsList.get(i).getCity().toLowerCase().contains(charText)) {
                        filterItems.add(allItemsList.get(i));
                    }
                }

            }
        } else {
            synchronized (allItemsList) {
                filterItems.addAll(allItemsList);
            }
        }
        cameraAdapter.clearItems();
        cameraAdapter.addItems(filterItems);
    }

    /**
     * Empties itemList in place when it exists, so allItemsList, which shares the reference,
     * empties too. Otherwise it creates a new list.
     */
    public void createItemList() {
        if (itemList != null) {
            itemList.clear();
        } else {
            itemList = new ArrayList<>();
        }
    }

    /**
     * Maps a spinner position to a group of country files, empties the list and starts one
     * asynchronous read per file. Each read later fires its own parse event, so the list fills in
     * several steps. Position 6 starts no reads and only pushes the emptied list to the adapter.
     * Positions outside 0 to 6 only reset isAllItemsLoad and record lastPos.
     */
    public void loadJsonBasedOnSpinner(int position) {
        isAllItemsLoad = false;
        lastPos = position;
        switch (position) {
            case 0:
                isAllItemsLoad = true;
                createItemList();
                calcelAsyn();
                readFile("usa1500.txt");
                readFile("maxico30.txt");
                readFile("canadajson200.txt");
                readFile("panama3.txt");
                readFile("honduros3.txt");
                readFile("greenland.txt");
                break;
            case 1:
                createItemList();
                calcelAsyn();
                ///south america
                readFile("ecuador3.txt");
                readFile("paraguay1.txt");
                readFile("columbia10.txt");
                readFile("brazil17.txt");
                readFile("uruguay3.txt");
                readFile("chile17.txt");
                break;
            case 2:
                createItemList();
                calcelAsyn();
                /////asia
                readFile("bangladesh.txt");
                readFile("china9.txt");
                readFile("egypt6.txt");
                readFile("hong_kong.txt");
                readFile("indonesia25.txt");
                readFile("india5.txt");
                readFile("japan383.txt");
                readFile("singapore.txt");
                readFile("russia125.txt");
                readFile("south_koria25.txt");
                readFile("taiwan28.txt");
                readFile("thailand4.txt");
                readFile("vietnam13.txt");
                readFile("turkey16.txt");
                break;
            case 3:
                createItemList();
                calcelAsyn();
                ///australia
                readFile("AustraliaJson200.txt");
                readFile("australia25.txt");
                readFile("newzealand3.txt");
                break;
            case 4:
                createItemList();
                calcelAsyn();
                //////europe
                readFile("balgaria12.txt");
                readFile("belgium13.txt");
                readFile("costaRica9.txt");
                readFile("croatia2.txt");
                readFile("curacao2.txt");
                readFile("czech_republic125.txt");
                readFile("denmark34.txt");
                readFile("el_salvador9.txt");
                readFile("estonia9.txt");
                readFile("faroe_island.txt");
                readFile("finland49.txt");
                readFile("francejson200.txt");
                readFile("germany203.txt");
                readFile("hungary26.txt");
                readFile("itlyjson200.txt");
                readFile("ireland18.txt");
                readFile("jersy3.txt");
                readFile("latvia6.txt");
                readFile("liechtenstein2.txt");
                readFile("luxemburg5.txt");
                readFile("moldova3.txt");
                readFile("netherland105.txt");
                readFile("norway107.txt");
                readFile("poland31.txt");
                readFile("purtagal3.txt");
                readFile("romania16.txt");
                readFile("spain100.txt");
                readFile("uk123.txt");
                readFile("sweden97.txt");
                readFile("swizertland113.txt");
                readFile("slovakia16.txt");
                readFile("columbia10.txt");
                readFile("ukraine.txt");
                break;
            case 5:
                createItemList();
                calcelAsyn();
                /////africa
                readFile("serbia3.txt");
                readFile("south_africa3.txt");
                readFile("kenya3.txt");

                break;
            case 6:
                createItemList();
                calcelAsyn();
                cameraAdapter.clearItems();
                cameraAdapter.addItems(itemList);
                break;
            default:
                break;

        }
    }

    public void calcelAsyn() {

        if (readJsonFromFile != null) {

        }
    }

    /**
     * Creates itemList and passes it to the adapter at construction. Clicks are resolved against
     * the adapter's own items.
     */
    public void initRc() {
        recyclerView = view.findViewById(R.id.rc);
        itemList = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setLayoutManager(manager);
        cameraAdapter = new IpCameraAdapterContinent(itemList, getActivity());
        recyclerView.setAdapter(cameraAdapter);
        cameraAdapter.setListener(new ItemClickListner() {
            @Override
            public void onClick(int position, View view) {
                try {
                    // Positions index into the adapter's own list, which holds the rows shown,
                    // filtered or not. Any exception, such as an out-of-range position, is
                    // printed and the click is dropped.
                    startVideoActivity(cameraAdapter.items.get(position), view);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Passes the item under the key itemCamera. On Lollipop and later, the clicked row view is the
     * shared element for a transition named cameraPic; older versions start the activity without
     * that animation.
     */
    public void startVideoActivity(Item item, View view) {
        Intent intent = new Intent(getActivity(), CameraActivity.class);
        intent.putExtra("itemCamera", item);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), view, "cameraPic").toBundle());
        } else {
            startActivity(intent);
        }
    }


    /**
     * Shows the progress bar and starts a read with a fresh reader. onReceiveEvent hides the bar
     * on every parse event, so with several files per continent it can disappear before the
     * remaining files are parsed.
     */
    public void readFile(String fileName) {
        progressBar.setVisibility(View.VISIBLE);
        readJsonFromFile = new ReadJsonFromFile(getActivity());
        readJsonFromFile.readJsonFileAsyn(fileName);
    }

    /**
     * Handles each ParsingFinishingEvent: it appends the event's items, renumbers snapshot URLs,
     * reloads the adapter with the whole list and tags the adapter with the continent name at
     * lastPos. Other event types are ignored. Any exception, such as lastPos past the end of the
     * continent names, is printed, and the progress bar is still hidden.
     */
    private void onReceiveEvent(Object event) {
        if (event instanceof ParsingFinishingEvent) {
            try {
                if (itemList == null) {
                    itemList = new ArrayList<>();
                }
                itemList.addAll(((ParsingFinishingEvent) event).getExampleitems().getItems());
                // Shares the list rather than copying it, so search also sees items from later
                // events.
                allItemsList = itemList;
                assignURL();
                cameraAdapter.clearItems();
                cameraAdapter.addItems(itemList);
                cameraAdapter.setUrl(CountiresNamesFlags.getContinentNames(getActivity()).get(lastPos));
                if (isDown) {

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            progressBar.setVisibility(View.GONE);

        }
    }

    /**
     * Numbers snapshots by list position: with three items they become base + "0.jpg", base +
     * "1.jpg" and base + "2.jpg". Items are only appended, so earlier items keep their number when
     * later events renumber the list. Exceptions are ignored.
     */
    public void assignURL() {
        try {
            for (int i = 0; i < itemList.size(); i++) {
                itemList.get(i).setLastSnapshot(IpCameraAdapterAllCams.urlImageBase + i + ".jpg");
            }
        } catch (Exception e) {

        }
    }


    /**
     * Flips the requested orientation on each call, going to landscape first because isPortrate
     * begins true.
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
     * Saves a PNG of the web view when storage permission is already held. Otherwise
     * checkPermissions asks for it, and onRequestPermissionsResult finishes the capture.
     */
    public void screenShot(View view) {
        if (checkPermissions()) {
            Bitmap bitmap = null;
            try {
                bitmap = takeBitmapFromView(webView);
                saveBitmap(bitmap);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    public Bitmap takeBitmapFromView(View view) {
        // Enables the view's drawing cache and returns its bitmap; the cache stays enabled
        // afterwards.
        view.setDrawingCacheEnabled(true);
        return view.getDrawingCache();
    }

    /**
     * Writes to a screenShots folder under external storage, creating it if missing. The file name
     * is the current time to the second, so two saves in the same second use the same name. A
     * FileNotFoundException from opening the stream goes to the caller; compress and flush errors
     * are printed, and the stream is closed in finally.
     */
    public void saveBitmap(Bitmap bitmap) throws FileNotFoundException {
        String path = Environment.getExternalStorageDirectory() + "/screenShots";
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdir();
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
        String date = simpleDateFormat.format(new Date());
        File f = new File(path + "/" + date + ".png");
        FileOutputStream fileOutputStream = new FileOutputStream(f);
        try {
            // PNG is lossless, so the quality value 100 does not change the output.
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
     * Below API 23, storage permission is granted at install, so the check passes. From 23 on, it
     * returns true only if permission is already granted; otherwise it requests it with code 100
     * and returns false.
     */
    public boolean checkPermissions() {
        int currentSdk = Build.VERSION.SDK_INT;
        if (currentSdk < 23) {
            return true;
        }
        int write = ContextCompat.checkSelfPermission(getActivity(), (Manifest.permission.WRITE_EXTERNAL_STORAGE));
        if (write == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
            return false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Matches request code 100 from checkPermissions and repeats the capture only when the
        // first result is a grant; a denial does nothing.
        if (requestCode == 100 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Bitmap bitmap = null;
            try {
                bitmap = takeBitmapFromView(webView);
                saveBitmap(bitmap);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // After opening favourites, the call still falls through to the superclass, whose result
        // is returned.
        if (item.getItemId() == R.id.fav) {
            startFavActivity();
        }
        return super.onOptionsItemSelected(item);
    }

    public void startFavActivity() {
        Intent intent = new Intent(getActivity(), FavouriteActivity.class);
        startActivity(intent);
    }

    /**
     * Spinner positions follow the order of getContinentNames, the same list onReceiveEvent
     * indexes with lastPos.
     */
    public void initSpinnerAdapter() {
        spinner.setAdapter(new SpinnerAdapter2(getActivity(),
                CountiresNamesFlags.getContinentNames(getActivity()),
                CountiresNamesFlags.getContinentFlags()));
    }

}
