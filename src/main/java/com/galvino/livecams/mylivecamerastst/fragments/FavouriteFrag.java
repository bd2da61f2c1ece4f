/*
 * Lists the user's favourite cameras from RoomRepository and opens the player on a tapped row.
 * onCreateView builds the list, subscribes to the app-wide RX bus and asks the repository for all
 * items. onEventReceive copies each FetchDataFromDbEvent's items into both items and the adapter,
 * or shows an empty-state view. Taps are counted in a counter shared through Constants; once it
 * passes three, an interstitial is shown if loaded, and the player starts when it closes.
 */
package com.galvino.livecams.mylivecamerastst.fragments;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.galvino.livecams.mylivecamerastst.R;
import com.galvino.livecams.mylivecamerastst.RxEvents.FetchDataFromDbEvent;
import com.galvino.livecams.mylivecamerastst.RxEvents.RXEventBusUtils;
import com.galvino.livecams.mylivecamerastst.activities.liveVideoPlayerActivity;
import com.galvino.livecams.mylivecamerastst.adapters.IpCameraAdapterFav;
import com.galvino.livecams.mylivecamerastst.callbacks.ItemClickListner;
import com.galvino.livecams.mylivecamerastst.managers.AdsManager;
import com.galvino.livecams.mylivecamerastst.model.Item;
import com.galvino.livecams.mylivecamerastst.room.RoomRepository;
import com.galvino.livecams.mylivecamerastst.utils.Constants;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class FavouriteFrag extends Fragment {
    View view;
    RecyclerView rc;
    RoomRepository roomRepository;
    List<Item> items;
    IpCameraAdapterFav ipCameraAdapter;
    Disposable disposable;
    RelativeLayout noitemFoundHolder;
    AdsManager adsManager;


    /**
     * Reloads favourites and creates the repository first if needed. The result is not read here:
     * onEventReceive updates the list when a FetchDataFromDbEvent arrives.
     */
    public void fetchDatadb() {
        if (roomRepository != null) {
            roomRepository.getAllList();
        } else {
            roomRepository = new RoomRepository(getActivity().getApplication());
            roomRepository.getAllList();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frag_favourite, null);
        initAds();
        rc = view.findViewById(R.id.rc);
        noitemFoundHolder = view.findViewById(R.id.noItem);
        initRc();
        // A new repository is created each time the view is created, and the list is requested
        // right away.
        roomRepository = new RoomRepository(getActivity().getApplication());
        roomRepository.getAllList();

        // The subscription is made after initRc, so onEventReceive finds items and the adapter
        // already built.
        disposable = RXEventBusUtils.getInstance().getSubject().subscribeOn(AndroidSchedulers.mainThread()).subscribe(o -> onEventReceive(o));
        return view;
    }

    /**
     * An empty or null result empties the list and shows the empty-state view.
     */
    private void onEventReceive(Object message) {
        if (message instanceof FetchDataFromDbEvent) {
            List<Item> favItems = ((FetchDataFromDbEvent) message).getFavItems();
            if (favItems == null || favItems.size() == 0) {
                items.clear();
                ipCameraAdapter.clearItems();
                noitemFoundHolder.setVisibility(View.VISIBLE);
                return;
            } else {
                // items is replaced on every event, like the adapter, so the indices passed from
                // the adapter to the player refer to the rows shown.
                items.clear();
                items.addAll(favItems);
                noitemFoundHolder.setVisibility(View.GONE);
                ipCameraAdapter.clearItems();
                ipCameraAdapter.addItems(favItems);
            }
        }
    }

    /**
     * Only an interstitial is prepared. The click handler checks isAdLoaded before showing it.
     */
    public void initAds() {
        adsManager = new AdsManager(getActivity());
        adsManager.initInterestial(new AdsManager.AdsCallback() {
            @Override
            public void adLoaded() {

            }

            @Override
            public void addClosed() {

            }
        });
    }

    public void initRc() {
        items = new ArrayList<>();
        ipCameraAdapter = new IpCameraAdapterFav(items, getActivity());
        LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rc.setLayoutManager(llm);
        rc.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        rc.setAdapter(ipCameraAdapter);
        ipCameraAdapter.setListener(new ItemClickListner() {
            @Override
            public void onClick(int pos, View view) {
                try {
                    // The counter lives in Constants, so taps counted elsewhere count here too.
                    // Example: with the counter at 3, this tap makes it 4, resets it to 0 and
                    // tries the ad.
                    Constants.itemClickForAdsCount++;
                    if (Constants.itemClickForAdsCount > 3) {
                        Constants.itemClickForAdsCount = 0;
                        if (adsManager.isAdLoaded()) {
                            // With an ad loaded, the player starts only after the ad is closed.
                            // Without one, it starts at once.
                            adsManager.showInterstitialWitCallBack(new AdsManager.AdsCallback() {
                                @Override
                                public void addClosed() {
                                    startVideoActivity(items, pos, view);

                                }

                                @Override
                                public void adLoaded() {

                                }
                            }, getContext());
                        } else {
                            startVideoActivity(items, pos, view);

                        }
                    } else {
                        startVideoActivity(items, pos, view);
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        });
    }

    /**
     * Sends the field items, not the itemList argument, along with the position. Every call here
     * passes items, so both are the same list. The cast requires an ArrayList, which initRc
     * creates.
     */
    public void startVideoActivity(List<Item> itemList, int position, View view) {
        Intent intent = new Intent(getContext(), liveVideoPlayerActivity.class);
        intent.putParcelableArrayListExtra("CAMSiTEMS", (ArrayList<? extends Parcelable>) items);
        intent.putExtra("CAMSiTEMS_POS", position);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), view, "cameraPic").toBundle());
        } else {
            startActivity(intent);
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the bus subscription made in onCreateView, so that events are no longer delivered
        // to a destroyed view.
        disposable.dispose();
    }
}
