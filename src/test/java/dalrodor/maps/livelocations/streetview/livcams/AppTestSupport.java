package dalrodor.maps.livelocations.streetview.livcams;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galvino.livecams.mylivecamerastst.RxEvents.RXEventBusUtils;
import com.galvino.livecams.mylivecamerastst.room.CamsDatabase;
import com.galvino.livecams.mylivecamerastst.room.RoomRepository;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.function.BooleanSupplier;

import dalrodor.maps.livelocations.streetview.livcams.utils.TinyDB;

/**
 * Helpers shared by the tests.
 */
public final class AppTestSupport {

    /** Forgets the app-wide singletons and the database a previous test's app made. */
    static void resetSingletons() {
        setStatic(RXEventBusUtils.class, "instance", null);
        // The old database is closed before its file is deleted below.
        CamsDatabase database = (CamsDatabase) setStatic(CamsDatabase.class, "instance", null);
        if (database != null) {
            database.close();
        }
        // Deleted so each test starts with no stored cameras.
        RuntimeEnvironment.getApplication().deleteDatabase("livecams.db");
        setStatic(TinyDB.class, "instance", null);
    }

    /**
     * Waits for the database work a test left queued, so that its results cannot reach the next
     * test's event bus (Robolectric drops what it posted to the main looper).
     */
    static void finishDatabaseWork() {
        try {
            // The repository's private static executor, reached by reflection.
            Field field = RoomRepository.class.getDeclaredField("DB_EXECUTOR");
            field.setAccessible(true);
            ((ExecutorService) field.get(null)).submit(() -> { }).get(10, TimeUnit.SECONDS);
        } catch (ReflectiveOperationException | InterruptedException | ExecutionException | TimeoutException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the main looper until the condition holds: work done on other threads (the local
     * server, the database) posts its results there. Fails after ten seconds.
     */
    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Idles first and then checks, so a result that is already posted passes without a
            // sleep.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Checked after the condition, so a condition met at the deadline still passes.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 10 s");
            }
            try {
                // Gives the other threads time before the next idle.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Sets a private static field and returns its old value. */
    private static Object setStatic(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            Object old = field.get(null);
            field.set(null, value);
            return old;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
