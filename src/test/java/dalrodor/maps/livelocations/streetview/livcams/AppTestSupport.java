package dalrodor.maps.livelocations.streetview.livcams;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import com.galvino.livecams.mylivecamerastst.RxEvents.RXEventBusUtils;
import com.galvino.livecams.mylivecamerastst.room.CamsDatabase;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import dalrodor.maps.livelocations.streetview.livcams.utils.TinyDB;

/**
 * Helpers shared by the tests.
 */
public final class AppTestSupport {

    /** Forgets the app-wide singletons a previous test's app made. */
    static void resetSingletons() {
        setStatic(RXEventBusUtils.class, "instance", null);
        setStatic(CamsDatabase.class, "instance", null);
        setStatic(TinyDB.class, "instance", null);
    }

    /**
     * Runs the main looper until the condition holds: work done on other threads (the local
     * server, the database) posts its results there. Fails after ten seconds.
     */
    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 10 s");
            }
            SystemClock.sleep(0);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static void setStatic(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
