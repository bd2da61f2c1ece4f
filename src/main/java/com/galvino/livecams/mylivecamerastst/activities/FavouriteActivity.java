/*
 * Lists favourite cameras. onCreate sets up a RecyclerView backed by IpCameraAdapterFav and the
 * items field, then asks RoomRepository for all rows and subscribes to the RX bus. Each
 * FetchDataFromDbEvent is filtered to favourites, which are appended to items and replace the
 * adapter's rows; an empty result shows the noItem placeholder instead. Tapping a row opens
 * liveVideoPlayerActivity with the items list and the position, and the delete menu entry clears
 * the list on screen and deletes items through the repository.
 */
package com.galvino.livecams.mylivecamerastst.activities;

import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import com.galvino.livecams.mylivecamerastst.R;
import com.galvino.livecams.mylivecamerastst.RxEvents.FetchDataFromDbEvent;
import com.galvino.livecams.mylivecamerastst.RxEvents.RXEventBusUtils;
import com.galvino.livecams.mylivecamerastst.adapters.IpCameraAdapterFav;
import com.galvino.livecams.mylivecamerastst.callbacks.ItemClickListner;
import com.galvino.livecams.mylivecamerastst.model.Item;
import com.galvino.livecams.mylivecamerastst.room.RoomRepository;
import com.galvino.livecams.mylivecamerastst.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class FavouriteActivity extends AppCompatActivity {

    RecyclerView rc;
    IpCameraAdapterFav ipCameraAdapter;
    /**
     * The list created in initRc and handed to the adapter. It collects each event's favourites
     * and is what both delete and the video launch use.
     */
    List<Item> items;
    RelativeLayout noitemFoundHolder;
    Disposable disposable;
    RoomRepository roomRepository;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourite);
        rc = findViewById(R.id.rc);
        noitemFoundHolder = findViewById(R.id.noItem);
        getSupportActionBar().setTitle("Favourite cameras");
        initRc();
        roomRepository = new RoomRepository((Application) getApplicationContext());
        roomRepository.getAllList();
        // Subscribes after requesting all rows, and keeps the Disposable for onDestroy.
        disposable = RXEventBusUtils.getInstance().getSubject().subscribeOn(AndroidSchedulers.mainThread()).subscribe(o -> onEventReceive(o));
    }

    private void onEventReceive(Object o) {
        if (o instanceof FetchDataFromDbEvent) {
            List<Item> items = ((FetchDataFromDbEvent) o).getFavItems();
            // With no favourites, only the placeholder is shown, and the adapter and items are
            // left as they were.
            if (items == null || items.size() == 0) {
                noitemFoundHolder.setVisibility(View.VISIBLE);
                return;
            }
            this.items.addAll(items);
            noitemFoundHolder.setVisibility(View.GONE);
            // The adapter's rows are replaced with this event's favourites.
            ipCameraAdapter.clearItems();
            ipCameraAdapter.addItems(items);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.mainfav, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Asks for confirmation first. On Delete, the adapter is cleared, the placeholder is shown
        // and every entry in items is passed to deleteItems. The super result is returned either
        // way.
        if (item.getItemId() == R.id.del) {
            ToastUtils toastUtils = new ToastUtils();
            toastUtils.showAlertDialogueWithButtons(FavouriteActivity.this, "Do you want to delete all items ? ",
                    "Cancel", "Delete", new ToastUtils.AlertDialogueCallBack() {
                        @Override
                        public void onOkClick() {
                            ipCameraAdapter.clearItems();
                            noitemFoundHolder.setVisibility(View.VISIBLE);
                            roomRepository.deleteItems(items);
                        }

                        @Override
                        public void onCancelClick() {

                        }
                    });

        }
        return super.onOptionsItemSelected(item);
    }

    public void initRc() {
        items = new ArrayList<>();
        ipCameraAdapter = new IpCameraAdapterFav(items, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rc.setLayoutManager(linearLayoutManager);
        rc.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        rc.setAdapter(ipCameraAdapter);
        ipCameraAdapter.setListener(new ItemClickListner() {
            @Override
            public void onClick(int position, View view) {
                startVideoActivity(FavouriteActivity.this.items, position, view);
            }
        });
    }

    /**
     * Sends the items field as "CAMSiTEMS", along with "CAMSiTEMS_POS". The cast holds because
     * initRc made it an ArrayList. On API 21 and later, the tapped view is a shared element named
     * "cameraPic".
     */
    public void startVideoActivity(List<Item> items, int postion, View view) {
        Intent intent = new Intent(getApplicationContext(), liveVideoPlayerActivity.class);
        intent.putParcelableArrayListExtra("CAMSiTEMS", (ArrayList<? extends Parcelable>) this.items);
        intent.putExtra("CAMSiTEMS_POS", postion);
        if (Build.VERSION.SDK_INT >= 21) {
            Bundle bundle = ActivityOptionsCompat.makeSceneTransitionAnimation(FavouriteActivity.this, view, "cameraPic").toBundle();
            startActivity(intent, bundle);
        } else {
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // disposable is always set in onCreate, so no null check is needed here.
        disposable.dispose();
    }
}
