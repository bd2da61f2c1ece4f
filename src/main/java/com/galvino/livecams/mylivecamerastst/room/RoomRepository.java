package com.galvino.livecams.mylivecamerastst.room;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.galvino.livecams.mylivecamerastst.RxEvents.DataInserted;
import com.galvino.livecams.mylivecamerastst.RxEvents.FetchDataFromDbEvent;
import com.galvino.livecams.mylivecamerastst.RxEvents.RXEventBusUtils;
import com.galvino.livecams.mylivecamerastst.model.Item;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Reads and writes the stored cameras off the main thread; the results are posted on the event
 * bus from the main thread.
 */
public class RoomRepository {

    /**
     * One thread, so database work runs in the order it is queued. Because getAllList queues its
     * read only at the next main-looper turn, an insert called right after it in the same turn is
     * stored before the read.
     */
    private static final Executor DB_EXECUTOR = Executors.newSingleThreadExecutor();
    private final ItemDao itemDao;
    /**
     * Events are posted from the main thread, so subscribers receive them there.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public RoomRepository(Application application) {
        itemDao = CamsDatabase.getInstance(application).itemDao();
    }

    /**
     * The screens ask for the read and then subscribe with subscribeOn(mainThread()), which takes
     * effect at the main looper's next turn; the read starts after that turn so that its event
     * comes behind their subscription.
     */
    public void getAllList() {
        mainHandler.post(() -> DB_EXECUTOR.execute(() -> {
            List<Item> items = itemDao.getAll();
            mainHandler.post(() -> RXEventBusUtils.getInstance().postEvent(new FetchDataFromDbEvent(items)));
        }));
    }

    public void insert(Item item) {
        DB_EXECUTOR.execute(() -> {
            itemDao.insert(item);
            mainHandler.post(() -> RXEventBusUtils.getInstance().postEvent(new DataInserted()));
        });
    }

    public void deleteItems(List<Item> items) {
        // Posts no event when done.
        DB_EXECUTOR.execute(() -> itemDao.delete(items));
    }
}
