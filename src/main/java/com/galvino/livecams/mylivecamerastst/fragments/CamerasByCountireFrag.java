/*
 * Shows live cameras for the country picked in a spinner, fetched through a Retrofit web service,
 * and opens a player screen for a tapped camera. The network callbacks never touch the list. They
 * post the response body to an Rx event bus, and onReceiveEvent, subscribed in onCreateView,
 * either replaces or extends itemList depending on loadingType and then refills the adapter. For
 * the "All" choice the list grows as the user scrolls, and each further page is asked for with the
 * id of the last loaded camera. Spinner selections trigger loading only after readAllCameras has
 * been called. Screenshot, orientation and bulk-upload helpers share the same state.
 */
package com.galvino.livecams.mylivecamerastst.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.galvino.livecams.mylivecamerastst.AppBase;
import com.galvino.livecams.mylivecamerastst.R;
import com.galvino.livecams.mylivecamerastst.RxEvents.ParsingFinishingEvent;
import com.galvino.livecams.mylivecamerastst.RxEvents.RXEventBusUtils;
import com.galvino.livecams.mylivecamerastst.RxEvents.ServerResponseEventCountries;
import com.galvino.livecams.mylivecamerastst.activities.FavouriteActivity;
import com.galvino.livecams.mylivecamerastst.activities.liveVideoPlayerActivity;
import com.galvino.livecams.mylivecamerastst.adapters.IpCameraAdapter;
import com.galvino.livecams.mylivecamerastst.adapters.PaginationScrollListener;
import com.galvino.livecams.mylivecamerastst.adapters.SpinnerAdapter2;
import com.galvino.livecams.mylivecamerastst.callbacks.ItemClickListner;
import com.galvino.livecams.mylivecamerastst.managers.AdsManager;
import com.galvino.livecams.mylivecamerastst.model.CountiresNamesFlags;
import com.galvino.livecams.mylivecamerastst.model.Item;
import com.galvino.livecams.mylivecamerastst.model.LiveCams.CamsResponse;
import com.galvino.livecams.mylivecamerastst.utils.Constants;
import com.galvino.livecams.mylivecamerastst.utils.ToastUtils;
import com.galvino.livecams.mylivecamerastst.utils.Utils;
import com.google.android.gms.ads.AdView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CamerasByCountireFrag extends Fragment {

    Spinner spinner;
    RecyclerView recyclerView;
    List<Item> itemList;
    IpCameraAdapter cameraAdapter;
    AdsManager adsManager;
    WebView webView;
    View view;
    /**
     * Static, so the selected spinner index is shared by every instance and outlives a recreated
     * fragment; onReceiveEvent uses it to look up the country name again.
     */
    public static int lastPos = 0;
    Disposable disposable;
    ProgressBar progressBar;



    List<Item> allItemsList;
    /**
     * Offset of the most recent load-more request, kept so a retry from the snackbar asks for the
     * same page again.
     */
    int paginationID = 0;
    /**
     * None makes the next server response replace the list; LoadMore makes it append to the
     * current list.
     */
    enum LoadingType {
        LoadMore,
        None
    }
    LoadingType loadingType;
    List<Item> filterItems = new ArrayList<>();
    /**
     * While true, onReceiveEvent also keeps the applied list in allItemsList;
     * loadJsonBasedOnSpinner sets it back to false on every fresh load.
     */
    boolean isAllItemsLoad = false;
    boolean isSendData = true;

    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Builds the AdsManager, loads a banner into ad_view and prepares an interstitial; the
     * interstitial is only shown later, from the item click handler in initRc.
     */
    public void initAds()
    {
        adsManager=new AdsManager(getActivity());
        AdView mAdView = view.findViewById(R.id.ad_view);

        adsManager.initBannerAds(mAdView, new AdsManager.AdsCallback() {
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
     * Set by the scroll listener before a page request and cleared on every outcome of
     * fetchMoreApiData, so only one page request is in flight at a time.
     */
    boolean isLoadingMore=false;
    /**
     * Gates spinner-driven loading: until readAllCameras sets it, selecting a country only records
     * lastPos.
     */
    boolean isDownAllow = false;
    /**
     * Starts a fresh load for Constants.currentCountry. The result is not applied here; it is
     * posted to the event bus, so the caller must set loadingType first (loadJsonBasedOnSpinner
     * sets None, so the list is replaced).
     */
    public void fetchApiData()
    {
        if (Utils.isNetworkConnected(getContext()))
        {
            showProgress();
            Call<CamsResponse> camsResponseCall=null;
            // Case-insensitive, so "all" also selects the paged request. It asks getAllCams with 0
            // and 50, and later pages come from fetchMoreApiData.
            if (Constants.currentCountry.equalsIgnoreCase("All"))
            {
                cameraAdapter.isPaginationEnable = true;
                camsResponseCall = AppBase.getAppLication().getWebService().getAllCams(0,50);
            }
            else
            {
                cameraAdapter.isPaginationEnable = false;
                camsResponseCall = AppBase.getAppLication().getWebService().getCamsByCountry(Constants.currentCountry);
            }

                camsResponseCall.enqueue(new Callback<CamsResponse>() {
                    @Override
                    public void onResponse(Call<CamsResponse> call, Response<CamsResponse> response) {
                        hideProgress();
                        // A null response is ignored after the spinner is hidden, so no list
                        // change and no snackbar follow.
                        if (response == null)
                            return;
                        if (response.isSuccessful()) {
                            // onReceiveEvent picks this up and applies it according to
                            // loadingType.
                            RXEventBusUtils.getInstance().postEvent(new ServerResponseEventCountries(response.body()));
                        } else {
                            // The snackbar is anchored on the spinner view, and its retry repeats
                            // the whole fetch for whatever country is current at that moment.
                            ToastUtils.showSnackBarForServerError(spinner, "Connectivity problem ", ToastUtils.lengthIndifinite, new ToastUtils.RetryCallBack() {
                                @Override
                                public void retry() {
                                    fetchApiData();
                                }
                            });
                        }
                    }
                    @Override
                    public void onFailure(Call<CamsResponse> call, Throwable t) {
                        hideProgress();
                        ToastUtils.showSnackBarForServerError(spinner, "Connectivity problem ", ToastUtils.lengthIndifinite, new ToastUtils.RetryCallBack() {
                            @Override
                            public void retry() {
                                fetchApiData();
                            }
                        });
                    }
                });

        } else {
            ToastUtils.showSnackBarForServerError(spinner, "Connectivity problem ", ToastUtils.lengthIndifinite, new ToastUtils.RetryCallBack() {
                @Override
                public void retry() {
                    fetchApiData();
                }
            });
        }
    }


    /**
     * Loads the page after the given id for the "All" list and leaves loadingType at LoadMore, so
     * onReceiveEvent appends the result. For a single country it returns without a request.
     */
    public void fetchMoreApiData(int id)
    {
        cameraAdapter.isAnimate = false;
        cameraAdapter.isPaginationEnable= true;
        // The retry callbacks below pass paginationID, which has just been set to this id here.
        paginationID = id;
        loadingType = LoadingType.LoadMore;

        if (Utils.isNetworkConnected(getContext()))
        {
            showProgress();
            Call<CamsResponse> camsResponseCall = null;
            if (Constants.currentCountry.equalsIgnoreCase("All")) {

                camsResponseCall = AppBase.getAppLication().getWebService().getAllCams(id,50);
            }
            else
            {
                // Per-country lists arrive in one call, so there is no further page. The flags are
                // reset so the list stays unchanged and the scroll listener is free to call again.
                loadingType = LoadingType.None;
                cameraAdapter.isPaginationEnable = false;
                isLoadingMore = false;
                hideProgress();
                return;
            }

                camsResponseCall.enqueue(new Callback<CamsResponse>() {

                    @Override
                    public void onResponse(Call<CamsResponse> call, Response<CamsResponse> response) {
                        hideProgress();
                        // Clears the flag that loadMoreItems checks, so scrolling can ask for the
                        // next page again. The failure paths below clear it too.
                        isLoadingMore = false;
                        if (response == null)
                            return;
                        if (response.isSuccessful()) {
                            RXEventBusUtils.getInstance().postEvent(new ServerResponseEventCountries(response.body()));
                        } else {
                            ToastUtils.showSnackBarForServerError(spinner, "Connectivity problem ", ToastUtils.lengthIndifinite, new ToastUtils.RetryCallBack() {
                                @Override
                                public void retry() {
                                    fetchMoreApiData(paginationID);
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(Call<CamsResponse> call, Throwable t) {
                        hideProgress();
                        isLoadingMore = false;

                        ToastUtils.showSnackBarForServerError(spinner, "Connectivity problem ", ToastUtils.lengthIndifinite, new ToastUtils.RetryCallBack() {
                            @Override
                            public void retry() {
                                fetchMoreApiData(paginationID);
                            }
                        });
                    }
                });

        } else {
            // The offline path must clear the flag as well, or no later scroll could request a
            // page.
            isLoadingMore = false;
            ToastUtils.showSnackBarForServerError(spinner, "Connectivity problem ", ToastUtils.lengthIndifinite, new ToastUtils.RetryCallBack() {
                @Override
                public void retry() {
                    fetchMoreApiData(paginationID);
                }
            });
        }
    }

    /**
     * Enables spinner-driven loading and loads the country at lastPos right away.
     */
    public void readAllCameras()
    {
        isDownAllow = true;
        loadJsonBasedOnSpinner(lastPos);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.frag_continent,null);
        loadingType =LoadingType.None;
        initViews();
        // Subscribes for the view's lifetime (disposed in onDestroyView). The handler applies both
        // server pages and parsed results.
        disposable=RXEventBusUtils.getInstance().getSubject().subscribeOn(AndroidSchedulers.mainThread()).subscribe(o -> onReceiveEvent(o));
        view.findViewById(R.id.button).setOnClickListener(v->sendLiveCamsData());
        getResources().getStringArray(R.array.countries_name);

        // lastPos is always updated, but a request is sent only after readAllCameras. Setting the
        // adapter in initSpinnerAdapter can fire a first selection, which before then only stores
        // the position.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, final int i, long l) {
                lastPos=i;
                if (isDownAllow) {
                        loadJsonBasedOnSpinner(i);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // A failure while decorating the empty-state text view is only logged, so creating the
        // view still succeeds.
        try
        {
            Utils.setTextTopDrawable(view.findViewById(R.id.nofound),R.drawable.ic_box,getContext());
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return  view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops bus events from reaching this fragment's views once they are destroyed.
        disposable.dispose();
    }

    /**
     * initRc must run before any fetch, because fetchApiData and the event handler use
     * cameraAdapter; the spinner is found before initSpinnerAdapter attaches its adapter.
     */
    public  void initViews()
    {
        progressBar = view.findViewById(R.id.progressBar2);
        webView=view.findViewById(R.id.myWeb);
        spinner=view.findViewById(R.id.spinner);
        initRc();
        initAds();
        initSpinnerAdapter();
    }

    int count = 0;
    /**
     * Starts a fresh load for the given spinner position. The name at that position becomes the country
     * for the request, and loadingType is None on both branches, so the result replaces the list.
     */
    public void loadJsonBasedOnSpinner(int position)
    {
        isAllItemsLoad = false;
        // Index 0 of the names list feeds the "All" comparison in fetchApiData, which decides
        // between paging and a single per-country call.
        Constants.currentCountry = CountiresNamesFlags.getCountriesNames(getActivity()).get(position);
        lastPos=position;
        count = 0;
        if (position == 0) {
            loadingType = LoadingType.None;
        } else {
            loadingType = LoadingType.None;
        }

        fetchApiData();
    }

    /**
     * Creates itemList and the adapter over it, adds scroll paging and a click handler. The
     * handlers read the itemList field, so they see whatever list onReceiveEvent last assigned.
     */
    public void initRc()
    {
        recyclerView=view.findViewById(R.id.rc);
        itemList=new ArrayList<>();
        LinearLayoutManager layoutManager=new LinearLayoutManager(getActivity());
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(layoutManager);
        cameraAdapter=new IpCameraAdapter(itemList,getActivity());
        recyclerView.setAdapter(cameraAdapter);

        recyclerView.addOnScrollListener(new PaginationScrollListener(layoutManager) {
            @Override
            protected void loadMoreItems() {

                // The last item's id becomes the offset: if the last camera has id 120, the next
                // call is getAllCams(120, 50).
                if (!isLoadingMore) {
                    isLoadingMore = true;
                    // the id of the last loaded camera is the offset for the next page
                    int id=itemList.get(itemList.size() - 1).getId();
                    Log.d("debug","id "+id);
                    System.out.print(id);
                    // A zero id only shows a toast; the request is still sent with 0.
                    if (id==0) {
                        Log.d("debug","zerrrro id "+id);
                        Toast.makeText(getContext(), "id 0 ", Toast.LENGTH_SHORT).show();
                    }
                    fetchMoreApiData(id);
                }
            }

            // Both overrides always return false, so repeated calls are held back only by
            // isLoadingMore.
            @Override
            public boolean isLastPage() {
                return false;
            }

            @Override
            public boolean isLoading() {
                return false;
            }
        });

        cameraAdapter.setListener(new ItemClickListner() {
            @Override
            public void onClick(int i, View v) {
                try {
                    // The counter lives in Constants, so it is shared across screens. Taps one to
                    // three open the player directly, and the fourth resets it to 0 and shows the
                    // interstitial if one is loaded.
                    Constants.itemClickForAdsCount++;
                    if (Constants.itemClickForAdsCount > 3) {
                        Constants.itemClickForAdsCount = 0;
                        if (adsManager.isAdLoaded()) {
                            adsManager.showInterstitialWitCallBack(new AdsManager.AdsCallback() {
                                @Override
                                public void adLoaded() {

                                }

                                @Override
                                public void addClosed() {
                                    // The player opens only once the ad is closed, with the list
                                    // and position captured at tap time.
                                    startVideoActivityWithList(itemList,v,i);
                                }
                            },getContext());
                        }
                        else
                        {
                            startVideoActivityWithList(itemList,v,i);
                        }
                    } else {
                        startVideoActivityWithList(itemList,v,i);
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * Applies bus events to the list. A parsed result always replaces the list and copies it into
     * Constants.itemListTest. A server page replaces or appends by loadingType, and both branches
     * rebuild the adapter and reset itemPos.
     */
    private void onReceiveEvent(Object o) {
        if (o instanceof ParsingFinishingEvent) {
            try {
                itemList = new ArrayList<>();
                itemList = ((ParsingFinishingEvent) o).getExampleitems().getItems();
                if(isAllItemsLoad){
                    allItemsList = itemList;
                }

                // The country is derived again from lastPos, because the spinner may have moved
                // since the request was sent.
                Constants.currentCountry = CountiresNamesFlags.getCountriesNames(getActivity()).get(lastPos);
                cameraAdapter.clearItems();

                cameraAdapter.setUrl(CountiresNamesFlags.getCountriesNames(getActivity()).get(lastPos));
                cameraAdapter.addItems(itemList);
                itemPos = 0;
                // Constants.itemListTest is the list that sendLiveCamsData walks through, so it is
                // refilled with the newly applied items.
                if (Constants.itemListTest.size() > 0) {
                    Constants.itemListTest.clear();
                }
                Constants.itemListTest.addAll(itemList);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }

        } else if (o instanceof ServerResponseEventCountries) {
            try {
                if (itemList == null) {
                    itemList = new ArrayList<>();
                }
                // Example: with 50 cameras shown and loadingType LoadMore, a 50-item page makes
                // itemList 100 long. With None the same page replaces it with those 50.
                if (loadingType == LoadingType.None) {
                    itemList = new ArrayList<>();
                    itemList = ((ServerResponseEventCountries) o).getExampleitems().getData();
                    cameraAdapter.clearItems();
                } else {
                    itemList.addAll(((ServerResponseEventCountries) o).getExampleitems().getData());
                }


                if(isAllItemsLoad){
                    allItemsList = itemList;
                }

                Constants.currentCountry = CountiresNamesFlags.getCountriesNames(getActivity()).get(lastPos);


                cameraAdapter.setUrl(CountiresNamesFlags.getCountriesNames(getActivity()).get(lastPos));
                // The adapter is emptied and given the whole list, not just the new page, so
                // appending and replacing both end with the adapter matching itemList.
                cameraAdapter.clearItems();
                cameraAdapter.addItems(itemList);
                itemPos = 0;
                // Here Constants.itemListTest is only emptied. sendLiveCamsData reads that list,
                // so it has items only after a parsed result.
                if (Constants.itemListTest.size() > 0) {
                    Constants.itemListTest.clear();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    boolean isPortrate=true;
    /**
     * Toggles the activity between landscape and portrait. isPortrate starts true, so the first
     * call switches to landscape.
     */
    public void fullScreen(View view)
    {
        if (isPortrate) {
            isPortrate = false;
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        else
        {
            isPortrate=true;
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Saves the web view as an image if storage permission is held. Otherwise checkPermissions
     * asks for it and the capture is repeated in onRequestPermissionsResult.
     */
    public void screenShot(View view)
    {
        if (checkPermissions()) {
            try {
                Bitmap bitmap=takeBitmapFromView(webView);
                saveBitmap(bitmap);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Toast.makeText(getContext(), "Image not saved", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Turns on the view's drawing cache and returns the cached bitmap of its current content.
     */
    public Bitmap takeBitmapFromView(View view)
    {
        view.setDrawingCacheEnabled(true);
        return view.getDrawingCache();
    }

    /**
     * Writes the bitmap as a PNG into a screenShots folder on external storage, creating the
     * folder if needed. FileNotFoundException reaches the caller, which shows a toast; other write
     * errors are only logged.
     */
    public void saveBitmap(Bitmap bitmap) throws FileNotFoundException
    {
        String folderPath=Environment.getExternalStorageDirectory()+"/screenShots";
        File folder=new File(folderPath);
        if (!folder.exists())
            folder.mkdir();
        // Named from the current time with pattern yyyy-MM-dd_HH-mm-ss, so two captures in the
        // same second write to the same file name.
        @SuppressLint("SimpleDateFormat") String imageName=new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss").format(new Date());
        File file=new File(folderPath+"/"+imageName+".png");
        OutputStream fileOutputStream=new FileOutputStream(file);
        try {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG,100,fileOutputStream);
            fileOutputStream.flush();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            try {
                // Closing in finally releases the stream whether or not the write succeeded.
                fileOutputStream.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }


    /**
     * Below API 23 permissions are granted at install, so it returns true. Otherwise it returns
     * true only if write access is already granted, and if not it asks for it and returns false.
     */
    public boolean checkPermissions()
    {
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        int result= ContextCompat.checkSelfPermission(getActivity(),Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (result == PackageManager.PERMISSION_GRANTED)
            return true;
        else
        {
            // Request code 100 is the one onRequestPermissionsResult checks to repeat the capture.
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},100);
            return false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100)
        {
            // The capture is repeated only if the first result is granted; an empty result array,
            // which means the request was cancelled, does nothing.
            if (grantResults.length > 0 && grantResults[0]== PackageManager.PERMISSION_GRANTED)
            {
                try {
                    Bitmap bitmap=takeBitmapFromView(webView);
                    saveBitmap(bitmap);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    Toast.makeText(getContext(), "Image not saved", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The favourites screen opens for the fav item, and the superclass result is still
        // returned for every item.
        if (item.getItemId() == R.id.fav) {
            startFavActivity();
        }
        return super.onOptionsItemSelected(item);
    }

    public void startFavActivity() {
        startActivity(new Intent(getActivity(), FavouriteActivity.class));
    }

    public void initSpinnerAdapter()
    {
        SpinnerAdapter2 spinnerAdapter2=new SpinnerAdapter2(getActivity(), CountiresNamesFlags.getCountriesNames(getActivity()),CountiresNamesFlags.getCountriesFlags());
        spinner.setAdapter(spinnerAdapter2);
    }

    /**
     * Passes the full list and the tapped position to the player, with a shared element transition
     * on "cameraPic" where the API level allows it.
     */
    public void startVideoActivityWithList(List<Item> items,View v,int position) {
        Intent intent=new Intent(getContext(),liveVideoPlayerActivity.class);
        // The cast requires the list to be an ArrayList of Parcelable items; any other List type
        // throws ClassCastException here.
        intent.putParcelableArrayListExtra("CAMSiTEMS", (ArrayList<? extends Parcelable>) items);
        intent.putExtra("CAMSiTEMS_POS",position);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), v, "cameraPic").toBundle());
        else
            startActivity(intent);
    }

    /**
     * Index of the next camera that sendLiveCamsData will post. onReceiveEvent resets it to 0
     * whenever it applies a list.
     */
    int itemPos = 0;
    /**
     * Counts only successful posts, unlike itemPos, which also moves past failures.
     */
    int imageNum = 0;
    // posts the cameras one after another, each callback moving on to the next item
    public void sendLiveCamsData()
    {
        progressBar.setVisibility(View.VISIBLE);
        // The chain ends here: with three items it posts positions 0, 1 and 2, and the fourth call
        // finds itemPos equal to the size and hides the progress bar.
        if (itemPos >= Constants.itemListTest.size()) {
            progressBar.setVisibility(View.GONE);
            return;
        }
        Item item = Constants.itemListTest.get(itemPos);
        String MjpegUrl = item.getUrlMjpeg();
        // The image name comes from the list position, so the first item is sent as Image-0.
        String imageName = "Image-"+itemPos;
        String country = item.getCountry();
        String city = item.getCity();
        String latitude = String.valueOf(item.getLat());
        String longitude = String.valueOf(item.getLon());
        String location = item.getName();
        AppBase.getAppLication().getWebService().postLiveCamsData(MjpegUrl,imageName,country,city,latitude,longitude,location).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.d("debug","onresponse");
                Log.d("debug","item pos "+itemPos);
                // Advancing before the recursive call makes each response trigger exactly one post
                // of the next item.
                itemPos++;
                imageNum++;

                sendLiveCamsData();

                Toast.makeText(getContext(), "sussess "+itemPos, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d("debug","onresponseerr "+t.getMessage());
                Toast.makeText(getContext(), "fail "+itemPos+" "+t.getMessage(), Toast.LENGTH_SHORT).show();

                   // A failed item is skipped rather than retried, and the chain still continues
                   // with the next one.
                   itemPos++;

                sendLiveCamsData();


            }
        });
    }
}
