package com.galvino.livecams.mylivecamerastst.activities;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.widget.Button;

import com.galvino.livecams.mylivecamerastst.RxEvents.FetchDataFromDbEvent;
import com.galvino.livecams.mylivecamerastst.RxEvents.RXEventBusUtils;
import com.galvino.livecams.mylivecamerastst.model.Item;
import com.galvino.livecams.mylivecamerastst.room.RoomRepository;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import dalrodor.maps.livelocations.streetview.livcams.AppTestSupport;

/**
 * Test side of the favourites store: records every FetchDataFromDbEvent on the app's bus (make it
 * before the screen under test, so the screen's own read is counted) and reads Room back the way
 * the app does.
 */
final class RoomReads {

    /**
     * Every read in arrival order; the last one is the newest state of the store.
     */
    final List<List<Item>> reads = new ArrayList<>();

    RoomReads() {
        // Subscribes to the app-wide subject. The runner clears that singleton before each test,
        // so only this test's reads arrive here.
        RXEventBusUtils.getInstance().getSubject().subscribe(o -> {
            if (o instanceof FetchDataFromDbEvent) {
                reads.add(((FetchDataFromDbEvent) o).items);
            }
        });
    }

    /** Runs the looper until n reads have come back (e.g. the screen's own read at its start). */
    void awaitReads(int n) {
        AppTestSupport.until(() -> reads.size() >= n);
    }

    /** The stored cameras, read after every earlier write (the repository's writes run in order). */
    List<Item> stored() {
        // Counts the reads before asking, so the wait is met only by a read that arrives after
        // this call.
        int before = reads.size();
        new RoomRepository(RuntimeEnvironment.getApplication()).getAllList();
        AppTestSupport.until(() -> reads.size() > before);
        return reads.get(reads.size() - 1);
    }

    /** Whether the button's top icon is the given drawable resource. */
    static boolean showsIcon(Button button, int drawableRes) {
        // Compound drawables come as left, top, right, bottom, so index 1 is the top icon.
        Drawable top = button.getCompoundDrawables()[1];
        return top != null && shadowOf(top).getCreatedFromResId() == drawableRes;
    }
}
