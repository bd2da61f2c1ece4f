/*
 * Shows a paged list of live cameras: fetchApiData asks the web service for the first 50 cameras,
 * and the scroll listener asks for each further page using the id of the last listed camera.
 * Responses are not applied where they arrive; they are posted as ServerResponseEvent on the
 * shared RX event bus, and the subscription made in onCreateView routes them to onReceiveEvent,
 * which refills the adapter from itemList. A ParsingFinishingEvent from the same bus replaces the
 * list outright. Tapping a camera opens the player with the whole list, every fourth tap possibly
 * after an interstitial ad. Side actions flip the screen orientation and save a WebView screenshot
 * as a PNG.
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
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.galvino.livecams.mylivecamerastst.AppBase;
import com.galvino.livecams.mylivecamerastst.R;
import com.galvino.livecams.mylivecamerastst.RxEvents.ParsingFinishingEvent;
import com.galvino.livecams.mylivecamerastst.RxEvents.RXEventBusUtils;
import com.galvino.livecams.mylivecamerastst.RxEvents.ServerResponseEvent;
import com.galvino.livecams.mylivecamerastst.activities.FavouriteActivity;
import com.galvino.livecams.mylivecamerastst.activities.liveVideoPlayerActivity;
import com.galvino.livecams.mylivecamerastst.adapters.IpCameraAdapter;
import com.galvino.livecams.mylivecamerastst.adapters.PaginationScrollListener;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CamerasByAllFrag extends Fragment {
    List<Item> itemList;
    RecyclerView recyclerView;
    IpCameraAdapter cameraAdapter;
    Spinner spinner;
    WebView webView;
    /**
     * Static, so the selected country index outlives this fragment instance and is shared with any
     * other instance; loadJsonBasedOnSpinner and onReceiveEvent use it to index the country-name
     * list.
     */
    public static int  lastPos;
    View view;
    Disposable disposable;
    ProgressBar progressBar;
    AdsManager adsManager;
    int paginationID=0;

    List<Item> filterItems= new ArrayList<>();
    /**
     * Receives the same list reference as itemList whenever an event arrives while isAllItemsLoad
     * is true; loadJsonBasedOnSpinner sets that flag to false.
     */
    List<Item> allItemsList;

    boolean isAllItemsLoad=false;
    boolean isSendData=true;
    /**
     * Guards loadMoreItems so only one page request runs at a time; the scroll listener sets it,
     * and it is cleared when that request answers, fails or finds no network.
     */
    boolean isLoadingMore=false;
    boolean isDownAllow=false;

    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);

    }

    public void hideProgress() {
        progressBar.setVisibility(View.GONE);

    }

    /**
     * Needs view to be inflated already, since it looks up the banner. Both sets of callbacks are
     * empty, so ad loading does not change the list. The interstitial prepared here is the one the
     * item click listener shows.
     */
    public void initAds() {
        adsManager = new AdsManager(getActivity());
        AdView adView;

        adView = view.findViewById(R.id.ad_view);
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
     * Loads the first page, offset 0 and 50 items. A successful body is posted on the event bus
     * rather than shown here, so the list only changes when onReceiveEvent handles the event.
     * Error replies and a missing network show an indefinite snackbar whose retry calls this
     * method again.
     */
    public void fetchApiData() {
        if (Utils.isNetworkConnected(getContext())) {
            showProgress();
            AppBase.getAppLication();
             Call<CamsResponse> responseCall = AppBase.getWebService().getAllCams(0,50);

            responseCall.enqueue(new Callback<CamsResponse>() {
                @Override
                public void onResponse(Call<CamsResponse> call, Response<CamsResponse> response) {
                    hideProgress();

                    if (response == null) return;
                    if (response.isSuccessful()) {
                        RXEventBusUtils.getInstance().postEvent(new ServerResponseEvent(response.body()));
                    } else {
                        ToastUtils.showSnackBarForServerError(view, "Connectivity problem ", ToastUtils.lengthIndifinite, new ToastUtils.RetryCallBack() {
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
                    // A failure while the root view is not focusable ends silently, with no
                    // snackbar and no retry.
                    if(!view.isFocusable()){
                        return;
                    }
                    ToastUtils.showSnackBarForServerError(spinner, "Connectivity problem ", ToastUtils.lengthIndifinite, new ToastUtils.RetryCallBack() {
                        @Override
                        public void retry() {
                            fetchApiData();
                        }
                    });
                }
            });
        }else {
            hideProgress();
            ToastUtils.showSnackBarForServerError(spinner, "Connectivity problem ", ToastUtils.lengthIndifinite, new ToastUtils.RetryCallBack() {
                @Override
                public void retry() {
                    fetchApiData();
                }
            });
        }
    }
    /**
     * Requests the 50 cameras after id: for example, a last shown id of 120 calls getAllCams(120,
     * 50). The result travels through the event bus like the first page, and loadingType LoadMore
     * makes onReceiveEvent append it instead of replacing the list.
     */
    public void fetchMoreApiData(int id) {
        cameraAdapter.isAnimate = false;
        cameraAdapter.isPaginationEnable = true;

        // paginationID keeps the id of this request, so every retry callback below asks for the
        // same page again.
        paginationID=id;
        loadingType = LoadingType.LoadMore;
        if (Utils.isNetworkConnected(getContext())) {
            showProgress();
            AppBase.getAppLication();
            Call<CamsResponse> responseCall = AppBase.getWebService().getAllCams(id,50);

            responseCall.enqueue(new Callback<CamsResponse>() {
                @Override
                public void onResponse(Call<CamsResponse> call, Response<CamsResponse> response) {
                    hideProgress();
                    // Clearing this flag here lets the scroll listener request another page.
                    // onFailure and the offline branch clear it too, so after a failure the next
                    // scroll, or a retry, can fetch more.
                    isLoadingMore=false;
                    if (response == null) return;
                    if (response.isSuccessful()) {
                        CamsResponse camsResponse = response.body();
                        // An empty page (scrolled past the last camera) has no first item to read.
                        String firstCountry=camsResponse.getData().isEmpty() ? "" : camsResponse.getData().get(0).getCountry() ;
                        firstCountry.equalsIgnoreCase("Australia");

                        RXEventBusUtils.getInstance().postEvent(new ServerResponseEvent(camsResponse));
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
                    isLoadingMore=false;
                    ToastUtils.showSnackBarForServerError(spinner, "Connectivity problem ", ToastUtils.lengthIndifinite, new ToastUtils.RetryCallBack() {
                        @Override
                        public void retry() {
                            fetchMoreApiData(paginationID);
                        }
                    });
                }
            });
        }else {
            isLoadingMore=false;
            ToastUtils.showSnackBarForServerError(spinner, "Connectivity problem ", ToastUtils.lengthIndifinite, new ToastUtils.RetryCallBack() {
                @Override
                public void retry() {
                    fetchMoreApiData(paginationID);
                }
            });
        }
    }
    /**
     * Empties itemList in place and restarts from offset 0 through loadJsonBasedOnSpinner, so the
     * page that gets appended next starts a fresh list.
     */
    public void readAllCameras(){

        isDownAllow=true;
        if(itemList!=null)
        itemList.clear();

        loadJsonBasedOnSpinner(lastPos);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.frag_all, null);
        loadingType = LoadingType.None;

        // Views, the recycler adapter and the ads must exist before loadJsonBasedOnSpinner runs,
        // because the request callbacks and onReceiveEvent use progressBar, spinner and
        // cameraAdapter.
        initViews();
        loadJsonBasedOnSpinner(lastPos);
        // The bus is shared, so this fragment also receives events posted by other screens. The
        // subscription is kept in disposable and ended in onDestroyView.
        disposable = RXEventBusUtils.getInstance().getSubject().subscribeOn(AndroidSchedulers.mainThread()).subscribe(o -> onReceiveEvent(o));
        getResources().getStringArray(R.array.countries_name);

    // Gives the empty-result view its top drawable; any failure here is printed and does not stop
    // the view from being returned.
    try {
        Utils.setTextTopDrawable(view.findViewById(R.id.nofound) , R.drawable.ic_box, getContext());
    }catch (Exception e){
        e.printStackTrace();
    }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ending the bus subscription here stops onReceiveEvent from touching the adapter after
        // the views are gone; onCreateView subscribes again when the view is recreated.
        disposable.dispose();
    }

    public void initViews() {
        progressBar=view.findViewById(R.id.progressBar2);
        webView=view.findViewById(R.id.myWeb);


        spinner = view.findViewById(R.id.spinner);

        initRc();
        initAds();
    }


    /**
     * Sets the shared current country from the name at lastPosition, remembers the index and
     * starts again from the first page. Both branches choose LoadMore, so the first page is
     * appended to itemList rather than replacing it; with the empty list from initRc the result is
     * the same. An index outside the country-name list makes get throw.
     */
    public void loadJsonBasedOnSpinner(int  lastPosition){
        isAllItemsLoad=false;
        Constants.currentCountry=CountiresNamesFlags.getCountriesNames(getActivity()).get(lastPosition);
        lastPos=  lastPosition;
        count = 0;

        if(lastPosition==0){
            loadingType= LoadingType.LoadMore;
        }else{
            loadingType = LoadingType.LoadMore;
        }
        fetchApiData();
    }

    /**
     * The adapter is built over the itemList object created here. onReceiveEvent may later assign
     * a new list to itemList, so it refreshes the adapter through clearItems and addItems instead
     * of relying on the shared object.
     */
    public void initRc() {
        recyclerView = view.findViewById(R.id.rc);
        itemList = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));

        recyclerView.setLayoutManager(layoutManager);
        cameraAdapter =new IpCameraAdapter(itemList,getActivity());
         recyclerView.setAdapter(cameraAdapter);

        // isLastPage and isLoading always return false, so the listener never holds back by
        // itself; isLoadingMore below is the only guard against overlapping page requests.
        recyclerView.addOnScrollListener(new PaginationScrollListener(layoutManager) {
            @Override
            protected void loadMoreItems() {

                if(isLoadingMore==false) {
                    isLoadingMore=true;
                    // The next page is keyed by the id of the last item in the list, not by a page
                    // number; an empty itemList would make this throw.
                    int lastItemId = itemList.get(itemList.size() -1).getId();
                    Log.d("debug", "id " + lastItemId);
                    System.out.print(lastItemId);
                    // With id 0 the debug toast shows and the request still goes out, asking for
                    // the same offset as the first page.
                    if (lastItemId == 0) {
                        Log.d("debug", "zerrrro id " + lastItemId);
                        Toast.makeText(getContext(), "id 0 " , Toast.LENGTH_SHORT).show();
                    }
                    fetchMoreApiData(lastItemId);
                }
             }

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
            public void onClick(int pos, View view) {
                try {
                    // The counter lives in Constants, so every screen that uses it adds to the
                    // same count. Taps 1 to 3 open the player at once. On the 4th tap the counter
                    // goes back to 0 and the interstitial is shown if it has loaded, and the
                    // player opens only when the ad is closed. If no ad has loaded, the tap opens
                    // the player directly.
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
                                    startVideoActivityWithList(itemList, view, pos);

                                }
                            }, getContext());

                        } else {
                            startVideoActivityWithList(itemList, view, pos);
                        }

                    } else {

                        startVideoActivityWithList(itemList, view, pos);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * onReceiveEvent reads this to decide whether a server page replaces itemList (None) or is
     * appended to it (LoadMore); fetchMoreApiData and loadJsonBasedOnSpinner set LoadMore.
     */
    LoadingType  loadingType;

    enum LoadingType{
        LoadMore,
        None
    }

    /**
     * Receives every object on the shared bus and ignores all types except these two. A
     * ParsingFinishingEvent replaces itemList with its items and copies them into
     * Constants.itemListTest. A ServerResponseEvent replaces or appends depending on loadingType.
     * In both cases the adapter is cleared and refilled with the whole itemList, so after three
     * pages of 50 it holds 150 items.
     */
    private void onReceiveEvent(Object o) {
        if (o instanceof ParsingFinishingEvent) {
            try {
                itemList = new ArrayList<>();
                itemList=(((ParsingFinishingEvent) o).getExampleitems().getItems());
                if(isAllItemsLoad){

                    allItemsList=itemList;

                }
                Constants.currentCountry=CountiresNamesFlags.getCountriesNames(getActivity()).get(lastPos);
                cameraAdapter.clearItems();
                cameraAdapter.setUrl(CountiresNamesFlags.getCountriesNames(getActivity()).get(lastPos));

                cameraAdapter.addItems(itemList);
                itemPos = 0;
                if(Constants.itemListTest.size()>0){
                    Constants.itemListTest.clear();
                }
                Constants.itemListTest.addAll(itemList);
            }catch (Exception e)
            {
                e.printStackTrace();
            }

        }
        else if(o instanceof ServerResponseEvent){
            try {
                if(itemList==null){
                    itemList = new ArrayList<>();
                }

                    if(loadingType==LoadingType.None) {
                        itemList = new ArrayList<>();
                        itemList=( ((ServerResponseEvent) o).getExampleitems().getData());
                        cameraAdapter.clearItems();



                        }else{
                        // Appending keeps the earlier pages, so the list grows by each page's
                        // size.
                        itemList.addAll(((ServerResponseEvent) o).getExampleitems().getData());
                        }
                if(isAllItemsLoad){
                    allItemsList=itemList;
                }
                Constants.currentCountry=CountiresNamesFlags.getCountriesNames(getActivity()).get(lastPos);
                cameraAdapter.setUrl(CountiresNamesFlags.getCountriesNames(getActivity()).get(lastPos));
                cameraAdapter.clearItems();
                cameraAdapter.addItems(itemList);
                itemPos = 0;
                if(Constants.itemListTest.size()>0){
                    Constants.itemListTest.clear();
                 }
              }catch (Exception e){
                      e.printStackTrace();
              }
            // Progress is hidden even when handling the event threw.
            hideProgress();
                }
    }

    int imageNum=0;

    /**
     * isPortrate holds the last requested orientation and starts true, so the first call asks for
     * landscape and each later call flips it. The view argument is not used.
     */
    public void fullScreen(View  view)
    {
        if(isPortrate==true){
            isPortrate=false;
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        else
            {
            isPortrate=true;
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        }
    }

    boolean isPortrate = true;

    int itemPos= 0;
    int  count = 0;
    /**
     * Saves at once when writing is already allowed; otherwise checkPermissions asks for the
     * permission, and the save happens in onRequestPermissionsResult once it is granted.
     */
    public void screenShot(View  view)
    {
        if (checkPermissions()){
            try {
                saveBitmap(takeBitmapFromView(webView));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Toast.makeText(getContext(), "Image not saved", Toast.LENGTH_SHORT).show();
            }
        }
    }
 /**
  * Captures the view through its drawing cache, which is switched on here and left on.
  */
 public Bitmap takeBitmapFromView(View view){

        view.setDrawingCacheEnabled(true);
        return view.getDrawingCache();

    }

    /**
     * Writes a full-quality PNG, named by the current time in the pattern
     * year-month-day_hour-minute-second, to a screenShots folder in external storage, creating the
     * folder if it is missing. Only opening the file throws to the caller; write and close errors
     * are printed, and the stream is closed in finally.
     */
    public void saveBitmap(Bitmap bitmap) throws FileNotFoundException {
        String path = Environment.getExternalStorageDirectory().toString()+"/screenShots";
        File dir = new File(path);
        if(!dir.exists()){
            dir.mkdir();
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
        String timeStamp = dateFormat.format(new Date());
        File imaeFile = new File(path + "/"+timeStamp+".png");
        FileOutputStream fileOutputStream =new FileOutputStream(imaeFile);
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
     * Below API 23 the install-time grant is enough, so true is returned without asking. From API
     * 23 a missing permission triggers a request with code 100 and a return of false, and the
     * answer arrives in onRequestPermissionsResult.
     */
    public boolean checkPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // WRITE_EXTERNAL_STORAGE is checked and requested, since the result is used to write a
            // file.
            int hasWriteStoragePermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (hasWriteStoragePermission == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
            return false;
        }
        return true;


    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a grant for request 100 leads to a save; a denial or an empty result does nothing.
        if (requestCode == 100 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
            try {
                        saveBitmap(takeBitmapFromView(webView));

            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Toast.makeText(getContext(), "Image not saved", Toast.LENGTH_SHORT).show();
            }

        }

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Opens favourites for the fav item and still passes every item to the superclass.
        if(item.getItemId()==R.id.fav)
      startFavActivity();

        return super.onOptionsItemSelected(item);
    }

    public void startFavActivity()
    {
        startActivity(new Intent(getActivity() ,FavouriteActivity.class));
    }
    /**
     * Sends the whole list and the tapped index to the player so it can move between cameras. The
     * cast needs itemList to be an ArrayList at runtime. From API 21 the tapped view becomes the
     * shared element named cameraPic in a scene transition.
     */
    public void startVideoActivityWithList(List<Item> itemList , View view , int position) {

        Intent  intent=new Intent(getContext() , liveVideoPlayerActivity.class);
        ArrayList<Item> itemArrayList=(ArrayList<Item>)itemList;
        intent.putParcelableArrayListExtra("CAMSiTEMS", itemArrayList);
        intent.putExtra("CAMSiTEMS_POS" ,position);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            startActivity(intent,  ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity()
                    ,view, "cameraPic").toBundle());
         }else {
            startActivity(intent );
        }

     }
 }
