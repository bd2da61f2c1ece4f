/*
 * Shows the cameras found by a text search in a paged list and opens the player activity on a
 * tapped row. Each non-empty change in the search view calls fetchApiData, which asks the web
 * service for the first 50 results. Scrolling to the end calls fetchMoreApiData with the id of the
 * last loaded item. Neither network callback touches the list: a successful body is posted on the
 * app-wide RX bus. onReceiveEvent, subscribed in onCreateView, then replaces or extends itemList
 * according to loadingType. Error responses, failures and offline checks show a snackbar whose
 * retry repeats the last request.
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
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.galvino.livecams.mylivecamerastst.AppBase;
import com.galvino.livecams.mylivecamerastst.R;
import com.galvino.livecams.mylivecamerastst.RxEvents.ParsingFinishingEvent;
import com.galvino.livecams.mylivecamerastst.RxEvents.RXEventBusUtils;
import com.galvino.livecams.mylivecamerastst.RxEvents.ServerResponseEventSearch;
import com.galvino.livecams.mylivecamerastst.activities.FavouriteActivity;
import com.galvino.livecams.mylivecamerastst.activities.liveVideoPlayerActivity;
import com.galvino.livecams.mylivecamerastst.adapters.IpCameraAdapterS;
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

public class CamerasBySearchFrag extends Fragment {
    /**
     * Index into the country-name list that onReceiveEvent reads. It is public and static, so one
     * value is shared by every instance and can be set from outside the class.
     */
    public static int lastPos = 0;
    RecyclerView recyclerView;

    IpCameraAdapterS cameraAdapter;
    ProgressBar progressBar;
    SearchView searchView;
    WebView webView;
    Disposable disposable;
    List<Item> itemList;
    Spinner spinner;
    View view;
    /**
     * Set to true on the first query change and not reset in this class. While it is true,
     * readAllCameras does nothing.
     */
    boolean isSearchData = false;
    /**
     * Query used by next-page requests and by retries. It starts as "a", so readAllCameras
     * searches for "a" before anything is typed.
     */
    String lastQuery = "a";
    int paginationID = 0;
    /**
     * Tells onReceiveEvent how to merge a search response. None replaces itemList and LoadMore
     * appends to it. onCreateView and each query change set None; fetchMoreApiData sets LoadMore.
     */
    enum LoadingType {
        LoadMore,
        None
    }
    List<Item> filterItems = new ArrayList<>();
    /**
     * allItemsList is assigned from itemList only while this flag is true, and nothing in this
     * class sets it to true.
     */
    boolean isAllItemsLoad = false;
    List<Item> allItemsList;
    boolean isSendData = true;
    AdsManager adsManager;
    LoadingType loadingType;
    /**
     * Set in loadMoreItems and cleared on every exit of fetchMoreApiData's request: success, error
     * response, failure and offline. This keeps a single next-page request pending at a time.
     */
    boolean isLoadingMore = false;
    public void showProgress(){
        progressBar.setVisibility(View.VISIBLE);
    }
    public void hideProgress(){
        progressBar.setVisibility(View.GONE);
    }
    /**
     * Needs view to be inflated first. Sets up the banner in R.id.ad_view and an interstitial,
     * with empty callbacks, so loading or closing an ad has no effect on this fragment.
     */
    public void initAds(){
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
     * Starts a fresh search with start argument 0 and size 50, then stores the query in the field.
     * The parameter shadows the field, so the retry callbacks read the field through
     * CamerasBySearchFrag.this. The field is assigned right after the request is queued, before
     * any callback can run, so a retry repeats this query.
     */
    public void fetchApiData(String lastQuery){
        showProgress();
        if (Utils.isNetworkConnected(getContext())) {
            showProgress();
            cameraAdapter.isPaginationEnable = true;
            AppBase.getAppLication().getWebService().getAllCamsBySearch(0,50,lastQuery).enqueue(new Callback<CamsResponse>() {
                @Override
                public void onResponse(Call<CamsResponse> call, Response<CamsResponse> response) {
                    hideProgress();
                    if(response == null){
                        return;
                    }
                    if(response.isSuccessful()){
                        // The body is not applied here. It goes through the bus to onReceiveEvent,
                        // where loadingType decides whether it replaces or extends the list.
                        RXEventBusUtils.getInstance().postEvent(new ServerResponseEventSearch(response.body()));

                    }
                    else {
                        // An unsuccessful HTTP status is reported as a connectivity problem. The
                        // indefinite snackbar stays until the user taps retry, which searches
                        // again for the stored query.
                        ToastUtils.showSnackBarForServerError(view, "Connectivity problem ", ToastUtils.lengthIndifinite, new ToastUtils.RetryCallBack() {
                            @Override
                            public void retry() {
                                fetchApiData(CamerasBySearchFrag.this.lastQuery);
                            }
                        });
                    }
                }

                @Override
                public void onFailure(Call<CamsResponse> call, Throwable t) {
                hideProgress();
                    // On failure and when offline, the snackbar is attached to the spinner instead
                    // of the root view.
                    ToastUtils.showSnackBarForServerError(spinner, "Connectivity problem ", ToastUtils.lengthIndifinite, new ToastUtils.RetryCallBack() {
                        @Override
                        public void retry() {
                            fetchApiData(CamerasBySearchFrag.this.lastQuery);
                        }
                    });
                }
            });
        }else {
            ToastUtils.showSnackBarForServerError(spinner, "Connectivity problem ", ToastUtils.lengthIndifinite, new ToastUtils.RetryCallBack() {
                @Override
                public void retry() {
                    fetchApiData(CamerasBySearchFrag.this.lastQuery);
                }
            });

        }
        this.lastQuery = lastQuery;
    }
    /**
     * Requests the page that starts at pagiId for the current lastQuery. Setting LoadMore before
     * the request makes onReceiveEvent append the result. Example: if the last of 50 loaded items
     * has id 812, the scroll listener calls fetchMoreApiData(812), and a retry asks for 812 again.
     */
    public void fetchMoreApiData(int pagiId){

        cameraAdapter.isAnimate = false;
        cameraAdapter.isPaginationEnable = true;
        // paginationID keeps pagiId, so every retry in this method asks for the same page again.
        paginationID = pagiId;
        loadingType = LoadingType.LoadMore;
        if (Utils.isNetworkConnected(getContext())) {
            showProgress();
            AppBase.getAppLication().getWebService().getAllCamsBySearch(pagiId,50,lastQuery).enqueue(new Callback<CamsResponse>() {
                @Override
                public void onResponse(Call<CamsResponse> call, Response<CamsResponse> response) {
                    hideProgress();
                    // Clearing this flag lets the scroll listener ask for another page. The failure
                    // path and the offline path clear it too.
                    isLoadingMore = false;
                    if(response == null){
                        return;
                    }
                    if(response.isSuccessful()){
                        // Posted like the first page. Because loadingType is now LoadMore,
                        // onReceiveEvent appends these items to itemList.
                        RXEventBusUtils.getInstance().postEvent(new ServerResponseEventSearch(response.body()));

                    }
                    else {
                        ToastUtils.showSnackBarForServerError(view, "Connectivity problem ", ToastUtils.lengthIndifinite, new ToastUtils.RetryCallBack() {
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
        }else {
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
     * Does nothing once a query has been typed. Otherwise it empties an existing list and the
     * adapter. Only when itemList is null does it fetch, and then lastQuery is still "a".
     */
    public void readAllCameras(){
        if(!isSearchData){
            if(itemList!=null){
                itemList.clear();
                cameraAdapter.clearItems();
                cameraAdapter.notifyDataSetChanged();
            }else{
                fetchApiData(lastQuery);
            }
        }
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frag_search,null);
        // Replace mode from the start, so the first response fills the list instead of appending
        // to it.
        loadingType = LoadingType.None;
        initViews();
        // Subscribes to the app-wide bus, so this fragment receives every posted event and filters
        // by type in onReceiveEvent. The subscription ends in onDestroyView.
        disposable = RXEventBusUtils.getInstance().getSubject().subscribeOn(AndroidSchedulers.mainThread()).subscribe(o -> onReceiveEvent(o));
        // A failure while setting the drawable on the no-results label is printed, and the
        // inflated view is still returned.
        try{
            TextView tv= view.findViewById(R.id.nofound);
            Utils.setTextTopDrawable(tv,0,getContext());

        }catch (Exception e){
            e.printStackTrace();
        }
        return view;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this, the bus would keep calling onReceiveEvent and touching the adapter after
        // the view is gone.
        disposable.dispose();
    }
    /**
     * Runs after inflation. initRc creates itemList and cameraAdapter, which fetchApiData, the
     * scroll listener and onReceiveEvent all use.
     */
    public void initViews(){
        progressBar = view.findViewById(R.id.progressBar2);
        webView = view.findViewById(R.id.myWeb);
        spinner = view.findViewById(R.id.spinner);
        initSearchView();
        initRc();
        initAds();

    }

    public void initSearchView() {
        searchView = view.findViewById(R.id.search);
        searchView.setIconified(false);
        searchView.setIconifiedByDefault(true);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                try {
                    // Set even when the new text is empty, so clearing the field also stops
                    // readAllCameras from acting.
                    isSearchData = true;
                    // Both checks test for a non-empty string. Empty text sends no request, and
                    // the current results and lastQuery stay as they are.
                    if(!newText.equalsIgnoreCase("") || !newText.isEmpty()){
                        lastQuery = newText;
                        // Each non-empty keystroke sends its own request in replace mode, so the
                        // list restarts from that query's first page.
                        loadingType = LoadingType.None;
                        fetchApiData(newText);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }


                return false;
            }
        });
    }

    /**
     * Builds a vertical list with dividers and an adapter that starts with the same itemList
     * instance. It then adds the scroll listener that loads further pages and the tap handler that
     * opens the player.
     */
    public void initRc(){
        recyclerView = view.findViewById(R.id.rc);
        itemList = new ArrayList<>();
        LinearLayoutManager llm =new LinearLayoutManager(getActivity());
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        recyclerView.setLayoutManager(llm);
        cameraAdapter = new IpCameraAdapterS(itemList,getActivity());
        recyclerView.setAdapter(cameraAdapter);
        recyclerView.addOnScrollListener(new PaginationScrollListener(llm) {
            @Override
            protected void loadMoreItems() {
                // isLoading and isLastPage below both return false, so this flag is the only check
                // in this fragment that stops a second page request while one is pending.
                if (!isLoadingMore) {
                    isLoadingMore = true;
                    // the id of the last loaded item is the start of the next page
                    int id = itemList.get(itemList.size() - 1).getId();
                    Log.d("debug", "id " + id);
                    System.out.print(id);
                    // An id of 0 is only logged and shown in a toast. The request is still sent,
                    // and 0 is also the start that fetchApiData uses.
                    if(id==0){
                        Log.d("debug", "zerrrro id " + id);
                        Toast.makeText(getContext(), "id 0 ", Toast.LENGTH_SHORT).show();
                    }
                    fetchMoreApiData(id);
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
                    // Passes the fragment's current itemList, so the player receives every loaded
                    // result together with the tapped index.
                    startVideoActivityWithList(itemList,view,pos);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Receives every object posted on the shared bus and reacts to two types. A
     * ParsingFinishingEvent replaces the list and copies it into Constants.itemListTest. A
     * ServerResponseEventSearch replaces itemList (None) or appends to it (LoadMore). In each
     * branch the adapter is cleared and refilled from the whole itemList. Exceptions are printed,
     * and the progress bar is hidden afterwards either way.
     */
    private void onReceiveEvent(Object message ){
        if(message instanceof ParsingFinishingEvent) {
            try {
                itemList = new ArrayList<>();
                itemList =((ParsingFinishingEvent) message).getExampleitems().getItems();
                if(isAllItemsLoad){
                    allItemsList = itemList;
                }
                // Takes the country name at lastPos, stores it as the current country and passes
                // it to the adapter before the rows are replaced.
                Constants.currentCountry = CountiresNamesFlags.getCountriesNames(getActivity()).get(lastPos);
                cameraAdapter.clearItems();
                cameraAdapter.setUrl(CountiresNamesFlags.getCountriesNames(getActivity()).get(lastPos));
                cameraAdapter.addItems(itemList);
                itemPos = 0;
                if(Constants.itemListTest.size()>0)
                    Constants.itemListTest.clear();
                // itemListTest is a shared static list. It is emptied first, so it holds only this
                // parsed result.
                Constants.itemListTest.addAll(itemList);

            }catch (Exception e){
                e.printStackTrace();


            }
            if(progressBar!=null)
                progressBar.setVisibility(View.GONE);
        }else  if (message instanceof ServerResponseEventSearch) {
            try {

                // If the list was never created, an appended page goes into a new empty list.
                if (itemList== null) {
                    itemList = new ArrayList<>();
                }
                if(loadingType == LoadingType.None){
                    itemList = new ArrayList<>();
                    // For a fresh search, the response data becomes itemList itself, so a later
                    // LoadMore appends into this list.
                    itemList = ((ServerResponseEventSearch) message).getExampleitems().getData();
                    cameraAdapter.clearItems();
                }else{
                    // Example: with 50 items shown and 50 more received, itemList holds 100, and
                    // the adapter is refilled with all 100 below.
                    itemList.addAll(((ServerResponseEventSearch) message).getExampleitems().getData());
                }


                if (isAllItemsLoad) {
                    allItemsList = itemList;
                }
                Constants.currentCountry = CountiresNamesFlags.getCountriesNames(getActivity()).get(lastPos);
                cameraAdapter.setUrl(CountiresNamesFlags.getCountriesNames(getActivity()).get(lastPos));
                // Clearing before addItems keeps the old rows from appearing twice when the whole
                // list, old and new, is added back.
                cameraAdapter.clearItems();
                cameraAdapter.addItems(itemList);
                itemPos = 0;
                // Unlike the parsing branch, itemListTest is only emptied here and is not
                // refilled.
                if (Constants.itemListTest.size() > 0) {
                    Constants.itemListTest.clear();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        }




    }
    /**
     * Holds the orientation that fullScreen last requested. It starts true, so the first call
     * switches to landscape.
     */
    boolean isPortrate = true;
    int itemPos  = 0;
    int imageNum = 0;
    int count = 0;


    public void fullScreen(View view){
        if(isPortrate){
            isPortrate = false;
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }else{
            isPortrate = true;
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

    }
    /**
     * Saves an image of the web view only if write permission is held. Otherwise checkPermissions
     * asks for it, and onRequestPermissionsResult takes and saves the image once it is granted.
     */
    public void screenShot(View view){
        if(checkPermissions()) {

            try {
                Bitmap bitmap = takeBitmapFromView(webView);
                saveBitmap(bitmap);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Toast.makeText(getContext(), "Image not saved", Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Enabling the drawing cache makes getDrawingCache return the view's rendered bitmap.
     */
    public Bitmap takeBitmapFromView(View view){
        view.setDrawingCacheEnabled(true);
        return view.getDrawingCache();
    }
    /**
     * Writes the bitmap as a PNG into a screenShots folder on external storage, named from the
     * current time in yyyy-MM-dd_HH-mm-ss form. A FileNotFoundException from opening the file
     * reaches the caller, which shows a toast. Write errors are only printed.
     */
    public void saveBitmap(Bitmap bitmap) throws FileNotFoundException {
        String sdCardPath = Environment.getExternalStorageDirectory() + "/screenShots";
        File dir = new File(sdCardPath);
        if(!dir.exists()){
            dir.mkdir();
        }
        String date = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss").format(new Date());
        File imagePath = new File(dir, date + ".png");
        FileOutputStream fos = new FileOutputStream(imagePath);
        try {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closed even when compress throws.
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Below API 23, permissions are granted at install, so this returns true at once. Otherwise it
     * returns whether WRITE_EXTERNAL_STORAGE is held; if it is not, it starts a request with code
     * 100 and returns false.
     */
    public boolean checkPermissions(){
        if(Build.VERSION.SDK_INT<23){
            return true;
        }else{
            if(ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
                return true;
            }else{
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},100);
                return false;
            }
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Code 100 matches checkPermissions. Only one permission is requested, so grantResults[0]
        // is the storage permission.
        if (requestCode == 100) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                try {
                    Bitmap bitmap = takeBitmapFromView(webView);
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
        // Opens favourites for the fav item and still passes the item on to the superclass.
        if(item.getItemId()==R.id.fav){
            startFavActivity();
        }
        return super.onOptionsItemSelected(item);
    }
    public void startFavActivity(){
        startActivity(new Intent(getActivity(), FavouriteActivity.class));
    }

    /**
     * Sends the whole list and the tapped position to the player. The cast throws
     * ClassCastException if the list is not an ArrayList, and the click handler catches that. On
     * Lollipop and later, the tapped view is shared under the name "cameraPic" for the transition.
     */
    public void startVideoActivityWithList(List<Item> itemList, View view ,int position){
            Intent intent = new Intent(getContext(), liveVideoPlayerActivity.class);
            intent.putParcelableArrayListExtra("CAMSiTEMS", (ArrayList<? extends Parcelable>) itemList);
            intent.putExtra("CAMSiTEMS_POS",position);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), view, "cameraPic").toBundle());
            } else {
                startActivity(intent);
            }
        }
}
