/*
 * Shows live cameras for a country picked in a spinner, lets the user search them and open one in
 * the video player, and can send each camera's data to a web service. A spinner selection picks an
 * asset file and starts an asynchronous read. The parsed list comes back only as a
 * ParsingFinishingEvent on the shared event bus, which onReceiveEvent loads into the adapter and
 * copies into the static Constants.itemListTest. When isSendData is set, a chain of coordinate
 * lookups then runs one camera at a time and writes latitude and longitude into that static list;
 * the upload button walks the same list, posting one camera per request. The counters count and
 * itemPos track each chain's progress, and a new selection resets count before its list arrives.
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
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import com.galvino.livecams.mylivecamerastst.AppBase;
import com.galvino.livecams.mylivecamerastst.R;
import com.galvino.livecams.mylivecamerastst.RxEvents.ParsingFinishingEvent;
import com.galvino.livecams.mylivecamerastst.RxEvents.RXEventBusUtils;
import com.galvino.livecams.mylivecamerastst.activities.FavouriteActivity;
import com.galvino.livecams.mylivecamerastst.activities.liveVideoPlayerActivity;
import com.galvino.livecams.mylivecamerastst.adapters.IpCameraAdapter;
import com.galvino.livecams.mylivecamerastst.adapters.IpCameraAdapterAllCams;
import com.galvino.livecams.mylivecamerastst.adapters.SpinnerAdapter2;
import com.galvino.livecams.mylivecamerastst.callbacks.ItemClickListner;
import com.galvino.livecams.mylivecamerastst.managers.AdsManager;
import com.galvino.livecams.mylivecamerastst.model.ApiRequest.UrlForLanlon;
import com.galvino.livecams.mylivecamerastst.model.CountiresNamesFlags;
import com.galvino.livecams.mylivecamerastst.model.ExampleLatlon;
import com.galvino.livecams.mylivecamerastst.model.Item;
import com.galvino.livecams.mylivecamerastst.utils.Constants;
import com.galvino.livecams.mylivecamerastst.utils.ReadJsonFromFile;
import com.galvino.livecams.mylivecamerastst.ws.WebService;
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

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CamerasByCountireFragold extends Fragment {
    RecyclerView recyclerView;
    /**
     * itemList holds the list from the latest parse event; allItemsList points at the same list
     * and is what the search filters.
     */
    List<Item> itemList, allItemsList;
    /**
     * Reused buffer: doFilter clears and refills it on every query change before handing it to the
     * adapter.
     */
    List<Item> filterItems = new ArrayList<>();
    IpCameraAdapter cameraAdapter;
    AdsManager adsManager;
    ProgressBar progressBar;
    boolean isAllItemsLoad = false;
    View view;

    Spinner spinner;
    WebView webView;
    /**
     * Decides whether a newly parsed list starts the coordinate lookup chain; a spinner case that
     * doesn't set it keeps the previous selection's value.
     */
    boolean isSendData = true;
    boolean isDownAllow = false;
    /**
     * Starts true, so the first fullScreen call switches to landscape.
     */
    boolean isPortrate = true;
    Disposable disposable;
    SearchView searchView;
    /**
     * Static, so the last spinner position outlives this instance; onReceiveEvent uses it to name
     * the country of the loaded list.
     */
    public static int lastPos;
    /**
     * Index into Constants.itemListTest of the next camera sendLiveCamsData will post; reset to 0
     * whenever a new list loads.
     */
    int itemPos = 0;
    /**
     * Index of the camera whose coordinates the lookup chain is fetching; reset to 0 on every
     * spinner selection.
     */
    int count = 0;
    /**
     * The lookup currently in flight, kept so a new spinner selection can cancel it.
     */
    Call<ExampleLatlon> latlonCall;

    /**
     * Sets up a banner in the layout's ad view and an interstitial; both callbacks are empty, so
     * ad events change nothing on this screen. It reads view, so it needs the layout inflated
     * first.
     */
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


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated with no parent, so the root's XML layout params are not applied; the fragment
        // manager attaches the returned view.
        view = inflater.inflate(R.layout.frag_continent, null);
        // initViews reads every widget from view, so it must follow inflation.
        initViews();
        // The subscription is kept in disposable and disposed in onDestroyView; until then every
        // parse event reaches onReceiveEvent.
        disposable = RXEventBusUtils.getInstance().getSubject()
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe((Object pushEvent) -> onReceiveEvent(pushEvent));

        // The button starts the one-by-one upload of the loaded cameras, or resumes it from
        // itemPos.
        view.findViewById(R.id.button).setOnClickListener(view -> sendLiveCamsData());

        getResources().getStringArray(R.array.countries_name);

        // Each selection records its position, which onReceiveEvent later uses to name the
        // country, and loads that country's file.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                lastPos = position;
                loadJsonBasedOnSpinner(position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onReceiveEvent touches this view's adapter and progress bar, so events must stop
        // reaching it once the view is gone.
        disposable.dispose();
    }

    /**
     * Binds the widgets from view before the helpers that use them; initRc creates the adapter
     * that doFilter and onReceiveEvent later fill.
     */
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

        // Starts collapsed to its icon.
        searchView.setIconifiedByDefault(true);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves submit handling to the SearchView; filtering already
                // happens on each text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Filtering before any list has loaded fails on the null allItemsList, and the
                // exception is only printed here.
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
     * Rebuilds the adapter's contents from allItemsList: an empty query restores every camera,
     * otherwise a camera stays when its country or city contains the query. For example "Ber"
     * becomes "ber" and keeps a camera in "Berlin" but drops one in "Paris".
     */
    public void doFilter(String key) {

        filterItems.clear();


        key = key.toLowerCase(Locale.getDefault());


        // An empty query shows the full loaded list again.
        if (key == null || key.isEmpty() || key.length() == 0) {


            synchronized (allItemsList) {
                filterItems.addAll(allItemsList);

            }


        } else {

            synchronized (itemList) {
                for (Item item : allItemsList) {
                    // Both sides are lower-cased, so the match ignores case and may hit either
                    // field.
                    if (item.getCountry().toLowerCase().contains(key) || item.getCity().toLowerCase().contains(key)) {
                        filterItems.add(item);
                    }
                }
            }


        }
        // The adapter is cleared and refilled rather than replaced, so the RecyclerView keeps the
        // same adapter instance.
        cameraAdapter.clearItems();
        cameraAdapter.addItems(filterItems);
    }

    /**
     * Maps a spinner position to an asset file and starts reading it. For example position 2
     * becomes case 3, which reads "bangladesh.txt" with the lookup chain enabled. Positions past
     * the last case match nothing, so no file is read and the current list stays.
     */
    public void loadJsonBasedOnSpinner(int position) {
        isAllItemsLoad = false;
        lastPos = position;
        // count restarts so the next lookup chain begins at the first camera of the new list.
        count = 0;
        // Ends the previous country's coordinate lookup, so only one chain advances count.
        if (latlonCall != null) latlonCall.cancel();
        // The spinner position is shifted by one, so case 0 is never reached; position 0 reads
        // "AustraliaJson200.txt" and only that file turns the coordinate lookup off.
        switch (position + 1) {
            case 0:
                isAllItemsLoad = true;
                readFile("ipcamerasjson.txt");
                break;
            case 1: {
                // With isSendData off, this list is shown but no coordinate lookups start.
                isSendData = false;
                readFile("AustraliaJson200.txt");

            }
            break;
            case 2:
                isSendData = true;
                readFile("australia25.txt");
                break;
            case 3:
                isSendData = true;
                readFile("bangladesh.txt");
                break;
            case 4:
                isSendData = true;
                readFile("balgaria12.txt");
                break;
            case 5:
                // This case leaves isSendData as the previous selection set it.
                readFile("belgium13.txt");
                break;
            case 6:

                isSendData = true;
                readFile("brazil17.txt");
                break;
            case 7:
                isSendData = true;
                readFile("canadajson200.txt");
                break;
            case 8:
                isSendData = true;
                readFile("chile17.txt");
                break;
            case 9:
                isSendData = true;
                readFile("china9.txt");
                break;
            case 10:
                isSendData = true;
                readFile("columbia10.txt");
                break;
            case 11:
                isSendData = true;
                readFile("costaRica9.txt");
                break;
            case 12:
                isSendData = true;
                readFile("croatia2.txt");
                break;
            case 13:
                isSendData = true;
                readFile("curacao2.txt");
                break;
            case 14:
                isSendData = true;
                readFile("czech_republic125.txt");
                break;
            case 15:
                isSendData = true;
                readFile("denmark34.txt");
                break;
            case 16:
                isSendData = true;
                readFile("ecuador3.txt");
                break;
            case 17:
                isSendData = true;
                readFile("egypt6.txt");
                break;
            case 18:
                isSendData = true;
                readFile("el_salvador9.txt");
                break;
            case 19:
                isSendData = true;
                readFile("estonia9.txt");
                break;
            case 20:
                isSendData = true;
                readFile("faroe_island.txt");
                break;
            case 21:
                isSendData = true;
                readFile("finland49.txt");
                break;
            case 22:
                isSendData = true;
                readFile("francejson200.txt");
                break;
            case 23:
                isSendData = true;
                readFile("germany203.txt");
                break;
            case 24:
                isSendData = true;
                readFile("greenland.txt");
                break;
            case 25:
                isSendData = true;
                readFile("honduros3.txt");
                break;
            case 26:
                isSendData = true;
                readFile("hong_kong.txt");
                break;
            case 27:
                isSendData = true;
                readFile("hungary26.txt");
                break;
            case 28:
                isSendData = true;
                readFile("iceland29.txt");
                break;
            case 29:
                isSendData = true;
                readFile("india5.txt");
                break;
            case 30:
                isSendData = true;
                readFile("indonesia25.txt");
                break;
            case 31:
                isSendData = true;
                readFile("ireland18.txt");
                break;
            case 32:
                isSendData = true;
                readFile("itlyjson200.txt");
                break;
            case 33:
                isSendData = true;
                readFile("japan383.txt");
                break;
            case 34:
                isSendData = true;
                readFile("jersy3.txt");
                break;
            case 35:
                isSendData = true;
                readFile("kenya3.txt");
                break;
            case 36:
                isSendData = true;
                readFile("latvia6.txt");
                break;
            case 37:
                isSendData = true;
                readFile("liechtenstein2.txt");
                break;
            case 38:
                isSendData = true;
                readFile("luxemburg5.txt");
                break;
            case 39:
                isSendData = true;
                readFile("malta3.txt");
                break;

            case 40:
                isSendData = true;
                readFile("maxico30.txt");
                break;
            case 41:
                isSendData = true;
                readFile("moldova3.txt");
                break;
            case 42:
                isSendData = true;
                readFile("netherland105.txt");
                break;
            case 43:
                isSendData = true;
                readFile("newzealand3.txt");
                break;
            case 44:
                isSendData = true;
                readFile("nicaragua.txt");
                break;

            case 45:
                isSendData = true;
                readFile("norway107.txt");
                break;
            case 46:
                isSendData = true;
                readFile("panama3.txt");
                break;
            case 47:
                isSendData = true;
                readFile("paraguay1.txt");
                break;

            case 48:
                isSendData = true;
                readFile("poland31.txt");
                break;
            case 49:
                isSendData = true;
                readFile("purtagal3.txt");
                break;
            case 50:
                isSendData = true;
                readFile("romania16.txt");
                break;
            case 51:
                isSendData = true;
                readFile("russia125.txt");
                break;
            case 52:
                isSendData = true;
                readFile("serbia3.txt");
                break;
            case 53:
                isSendData = true;
                readFile("singapore.txt");
                break;
            case 54:
                isSendData = true;
                readFile("slovakia16.txt");
                break;
            case 55:
                isSendData = true;
                readFile("south_africa3.txt");
                break;
            case 56:
                isSendData = true;
                readFile("south_koria25.txt");
                break;
            case 57:
                isSendData = true;
                readFile("spain100.txt");
                break;
            case 58:
                isSendData = true;
                readFile("sweden97.txt");
                break;
            case 59:
                isSendData = true;
                readFile("swizertland113.txt");
                break;
            case 60:
                isSendData = true;
                readFile("taiwan28.txt");
                break;
            case 61:
                isSendData = true;
                readFile("thailand4.txt");
                break;
            case 62:
                isSendData = true;
                readFile("turkey16.txt");
                break;
            case 63:
                isSendData = true;
                readFile("uk123.txt");
                break;
            case 64:
                isSendData = true;
                readFile("ukraine.txt");
                break;
            case 65:
                isSendData = true;
                readFile("uruguay3.txt");
                break;
            case 66:
                isSendData = true;
                readFile("usa1500.txt");
                break;
            case 67:
                isSendData = true;
                readFile("vietnam13.txt");
                break;

            case 68:
                isSendData = true;
                readFile("columbia10.txt");
                break;

        }
    }


    /**
     * Creates the list and adapter once; later loads change the adapter's items through clearItems
     * and addItems, not this list.
     */
    public void initRc() {

        recyclerView = view.findViewById(R.id.rc);
        itemList = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        DividerItemDecoration decoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setLayoutManager(linearLayoutManager);

        cameraAdapter = new IpCameraAdapter(itemList, getActivity());
        recyclerView.setAdapter(cameraAdapter);
        // The lambda reads the itemList field at click time, so it passes the list from the latest
        // load together with the tapped adapter position.
        cameraAdapter.setListener((int pos, View v) -> {
            try {
                startVideoActivityWithList(itemList, v, pos);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Shows the progress bar and starts the asynchronous read; onReceiveEvent hides the bar when
     * the parsed list arrives.
     */
    public void readFile(String fileName) {

        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }

        new ReadJsonFromFile(getActivity()).readJsonFileAsyn(fileName);
    }

    /**
     * Receives every object on the shared bus but acts only on ParsingFinishingEvent. It replaces
     * the shown list, stamps snapshot URLs, mirrors the list into Constants.itemListTest for the
     * upload and lookup chains, and starts the lookup chain when isSendData is set.
     */
    private void onReceiveEvent(Object pushEvent) {
        if (pushEvent instanceof ParsingFinishingEvent) {
            try {

                itemList = new ArrayList<>();
                itemList = ((ParsingFinishingEvent) pushEvent).getExampleitems().getItems();
                // The search filters the list just loaded.
                allItemsList = itemList;
                // lastPos indexes the same name list the spinner adapter was built from, so the
                // name matches the selected row.
                Constants.currentCountry = (String) CountiresNamesFlags.getCountriesNames(getActivity()).get(lastPos);
                assignURL();
                cameraAdapter.clearItems();
                cameraAdapter.setUrl((String) CountiresNamesFlags.getCountriesNames(getActivity()).get(lastPos));
                cameraAdapter.addItems(itemList);
                // A new list restarts the upload from its first camera.
                itemPos = 0;
                if (Constants.itemListTest.size() > 0) {
                    Constants.itemListTest.clear();
                }

                // itemListTest gets its own references, so clearing it later leaves itemList
                // intact; the Item objects are shared, so coordinate updates show in both.
                Constants.itemListTest.addAll(itemList);

                if (isSendData) {
                    // The chain starts at 0 to match count, which loadJsonBasedOnSpinner reset.
                    callApiRecursiveforIp(0);
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs even after an exception. If the lookup chain has just started, this hides the
            // bar it showed, and the chain's next request shows it again.
            if (progressBar != null)
                progressBar.setVisibility(View.GONE);

        }
    }

    /**
     * Gives each camera a snapshot URL built from its index in the list rather than from its own
     * data: with base B, the camera at index 3 gets B + "3.jpg". Reordering the list would change
     * which image each camera shows.
     */
    public void assignURL() {
        for (int i = 0; i < itemList.size(); i++) {
            itemList.get(i).setLastSnapshot(IpCameraAdapterAllCams.urlImageBase + i + ".jpg");

        }
    }


    /**
     * Toggles the host activity between landscape and portrait, tracking the current request in
     * isPortrate; the View parameter lets it serve as a click handler.
     */
    public void fullScreen(View v) {
        if (isPortrate) {
            isPortrate = false;
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);


        } else {
            isPortrate = true;
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        }


    }


    /**
     * Captures the web view and saves it only when the write permission is already held; otherwise
     * checkPermissions asks for it and onRequestPermissionsResult finishes the save.
     */
    public void screenShot(View v) {
        if (checkPermissions()) {
            try {
                saveBitmap(takeBitmapFromView(webView));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    public Bitmap takeBitmapFromView(View v) {
        // Enabling the drawing cache makes getDrawingCache render the view into a bitmap.
        v.setDrawingCacheEnabled(true);
        return v.getDrawingCache();
    }

    /**
     * Writes the bitmap as a PNG into a screenShots folder at the root of external storage, named
     * by the current time to the second. Two saves within one second use the same name, so the
     * later one replaces the earlier.
     */
    public void saveBitmap(Bitmap bitmap) throws FileNotFoundException {

        String extStorageDirectory = Environment.getExternalStorageDirectory() +
                "/screenShots";
        File directory = new File(extStorageDirectory);
        if (!directory.exists()) {
            // mkdir creates only this one folder, not any missing parents.
            directory.mkdir();
        }
        String timeStamp = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss").format(new Date());

        File PNGImage = new File(extStorageDirectory + "/" + timeStamp + ".png");
        FileOutputStream foutputStream = new FileOutputStream(PNGImage);
        try {
            // PNG is lossless, so the quality value of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, foutputStream);
            foutputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the file even when compress or flush throws.
            try {
                foutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Returns true when the storage write permission is held, and below Android 6.0 at once, since
     * runtime permission requests start there. Otherwise it requests the permission with code 100
     * and returns false, leaving the save to onRequestPermissionsResult.
     */
    public boolean checkPermissions() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return true;
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            requestPermissions(
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions,
                                           final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 100 ties this result to the request in checkPermissions; only a grant of that
        // single permission retries the save.
        if (requestCode == 100 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            try {
                saveBitmap(takeBitmapFromView(webView));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.fav) {
            startFavActivity();
        }
        // The result comes from the superclass, so selecting fav is not reported as handled here.
        return super.onOptionsItemSelected(item);
    }

    public void startFavActivity() {
        startActivity(new Intent(getActivity(), FavouriteActivity.class));
    }

    public void initSpinnerAdapter() {
        SpinnerAdapter2 adapter = new SpinnerAdapter2(getActivity(), CountiresNamesFlags.getCountriesNames(getActivity()), CountiresNamesFlags.getCountriesFlags());
        spinner.setAdapter(adapter);
    }


    /**
     * Opens the player with the whole list and the tapped position, so it can start at that
     * camera. The cast needs an ArrayList of Parcelable items; any other List type throws, and the
     * click listener catches it. From Lollipop on, the tapped view is shared with the player under
     * the name cameraPic for a transition.
     */
    public void startVideoActivityWithList(List<Item> items, View v, int pos) {
        Intent intent = new Intent(getContext(), liveVideoPlayerActivity.class);
        intent.putParcelableArrayListExtra("CAMSiTEMS", (ArrayList<? extends Parcelable>) items);
        intent.putExtra("CAMSiTEMS_POS", pos);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
            startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), v, "cameraPic").toBundle());
        else
            startActivity(intent);

    }


    /**
     * Posts the camera at itemPos from Constants.itemListTest and, after a successful response,
     * calls itself for the next, so cameras go up strictly one at a time. An unsuccessful response
     * or a network failure stops the chain with itemPos unchanged and the bar still shown, so
     * pressing the button again retries that camera. With 3 cameras, successes post indexes 0, 1
     * and 2, then itemPos is 3 and the bar is hidden.
     */
    public void sendLiveCamsData() {
        progressBar.setVisibility(View.VISIBLE);
        if (itemPos < Constants.itemListTest.size()) {
            Item item = Constants.itemListTest.get(itemPos);

            final String source = item.getUrlMjpeg();
            // The title comes from the position, for example "Image-4" for the fifth camera.
            final String title = "Image-" + itemPos;

            final String country = item.getCountry();

            final String city = item.getCity();
            // String.valueOf sends the coordinates as text, for example 48.85 becomes "48.85".
            final String lat = String.valueOf(item.getLat());
            final String lon = String.valueOf(item.getLon());
            final String description = item.getName();


            AppBase.getAppLication().getWebService().postLiveCamsData(source, title, country, city, lat, lon, description).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    Log.d("debug", "onresponse");
                    if (response.isSuccessful()) {
                        Log.d("debug", "item pos " + itemPos);
                        // The toast below shows the position after this increment, so the first
                        // success reads 1.
                        itemPos++;
                        sendLiveCamsData();
                        if (getContext() != null) Toast.makeText(getContext(), "sussess " + itemPos, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Log.d("debug", "onresponseerr " + t.getMessage());
                    if (getContext() != null) Toast.makeText(getContext(), "fail " + itemPos + " " + t.getMessage(), Toast.LENGTH_SHORT).show();

                }
            });
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    // Looks up the coordinates for the camera at count, then moves on to the next one
    public void callApiForIp(UrlForLanlon url) {

        // Every outcome except a cancelled call advances count and asks callApiRecursiveforIp for
        // the next camera, so one bad camera does not stop the chain. A success also writes the
        // returned latitude and longitude into Constants.itemListTest at count.
        WebService webService = AppBase.getAppLication().getWebService();
        progressBar.setVisibility(View.VISIBLE);
        // Kept in latlonCall so loadJsonBasedOnSpinner can cancel it.
        latlonCall = webService.getLatlonFrmIp(url.getUrl());
        latlonCall.enqueue(new Callback<ExampleLatlon>() {
            @Override
            public void onResponse(Call<ExampleLatlon> call, Response<ExampleLatlon> response) {
                try {
                    if (response.isSuccessful()) {


                        ExampleLatlon exampleLatlon = response.body();
                        // count indexes Constants.itemListTest while the bound comes from
                        // itemList; after onReceiveEvent both hold the same cameras.
                        if (count < itemList.size()) {
                            double lat = exampleLatlon.getLat();
                            double lon = exampleLatlon.getLon();
                            Constants.itemListTest.get(count).setLat(lat);
                            Constants.itemListTest.get(count).setLon(lon);

                            count++;
                            Toast.makeText(getContext(), "sussess ip" + count, Toast.LENGTH_SHORT).show();
                            Log.d("debug", lat + " " + lon + " pos " + count);
                            // With 3 cameras, after the third lookup count is 3, and
                            // callApiRecursiveforIp(3) finds no camera and hides the bar.
                            callApiRecursiveforIp(count);
                        } else {
                            progressBar.setVisibility(View.GONE);
                        }
                    } else {
                        // A non-success reply skips this camera, leaving it without coordinates.
                        Toast.makeText(getContext(), "fail to load", Toast.LENGTH_SHORT).show();
                        if (count < itemList.size()) {

                            count++;
                            callApiRecursiveforIp(count);

                        } else {
                            progressBar.setVisibility(View.GONE);
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<ExampleLatlon> call, Throwable t) {
                // A cancel comes from a new spinner selection, which has already reset count for
                // its own list, so the old chain must not advance it.
                if (call.isCanceled()) return;
                if (getContext() != null) Toast.makeText(getContext(), "fail to load " + t.getMessage(), Toast.LENGTH_SHORT).show();

                try {
                    if (count < itemList.size()) {

                        count++;
                        callApiRecursiveforIp(count);

                    } else {
                        progressBar.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }


    /**
     * Starts the lookup for the camera at pos, building the request from its stream URL, or hides
     * the progress bar once pos passes the last camera, which is how a finished chain ends.
     */
    public void callApiRecursiveforIp(int pos) {
        try {
            if (pos < itemList.size()) {
                callApiForIp(new UrlForLanlon(itemList.get(pos).getUrlMjpeg()));
            } else {
                progressBar.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


}
