package dalrodor.maps.livelocations.streetview.livcams;

import static org.junit.Assert.*;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import com.facebook.ads.internal.w.b.Countdown;
import com.google.android.gms.location.places.PlaceTypesProbe;
import org.junit.Test;
import org.junit.runner.RunWith;
import java.util.*;
import java.util.concurrent.TimeUnit;

/** Rules of two first-commit helpers: PlaceTypesParcelable's place-type copies and the ad countdown. */
@RunWith(AppTestRunner.class)
public class HelpersTest {

    /**
     * Counts finishes rather than flagging them, so a second onFinish shows up as 2 instead of
     * hiding behind a true.
     */
    private static class Listener implements Countdown.Listener { // records what the countdown reports
        final List<Integer> ticks = new ArrayList<>();
        int finished;
        @Override public void onFinish() { finished++; }
        @Override public void onTick(int remaining) { ticks.add(remaining); }
    }

    // toPlaceTypeSet: null/empty give an empty set, else a read-only set without duplicates;
    // toPlaceTypeList: null/empty give an empty list, else a mutable copy independent of the source.
    @Test
    public void placeTypeCopies() {
        assertTrue(PlaceTypesProbe.asSet(null).isEmpty());
        assertTrue(PlaceTypesProbe.asSet(Collections.emptyList()).isEmpty());
        // 3 and 7 appear twice. The set keeps them once, and since input order is not kept, the
        // result is compared as a set.
        Set<Integer> set = PlaceTypesProbe.asSet(Arrays.asList(3, 7, 3, 7, 1));
        assertEquals(new HashSet<>(Arrays.asList(1, 3, 7)), set);
        // The returned set must throw on add. A plain HashSet would let 9 in and reach fail.
        try {
            set.add(9);
            fail("set is modifiable");
        } catch (UnsupportedOperationException expected) { /* read-only */ }

        assertTrue(PlaceTypesProbe.asList(null).isEmpty());
        assertTrue(PlaceTypesProbe.asList(new HashSet<Integer>()).isEmpty());
        // The source is a mutable ArrayList, so a copy that shared it would show the added 4.
        List<Integer> source = new ArrayList<>(Arrays.asList(5, 5, 2));
        List<Integer> copy = PlaceTypesProbe.asList(source);
        // The list copy keeps duplicates and order, so 5, 5, 2 comes back as is.
        assertEquals(source, copy);
        copy.add(4);
        assertEquals(Arrays.asList(5, 5, 2), source);
    }

    // Countdown: starts once reporting the count, ticks once a second, reports the end exactly once.
    // (Its public constructor hands it a Handler on this, the main, looper.)
    @Test
    public void countdownTicksAndFinishesOnce() {
        Listener listener = new Listener();
        Countdown countdown = new Countdown(3, listener);
        // Start reports the full count 3 at once, before any second passes. A second start while
        // running is refused and adds no tick.
        assertTrue(countdown.start());
        assertFalse(countdown.start());
        assertEquals(Arrays.asList(3), listener.ticks);
        assertTrue(countdown.isRunning());

        idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(Arrays.asList(3, 2), listener.ticks);
        assertEquals(2, countdown.getRemaining());
        // Two more seconds give 1 and then 0. The tick that reaches 0 is also the one that
        // finishes.
        idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(Arrays.asList(3, 2, 1, 0), listener.ticks);
        assertEquals(1, listener.finished);
        assertTrue(countdown.isDone());
        assertFalse(countdown.isRunning());

        // Time after the end adds no ticks or finishes, and a done countdown cannot be started
        // again.
        idleMainLooper(5, TimeUnit.SECONDS);
        assertFalse(countdown.start());
        assertEquals(Arrays.asList(3, 2, 1, 0), listener.ticks);
        assertEquals(1, listener.finished);

        // one that starts at zero reports its end once too
        Listener empty = new Listener();
        Countdown zero = new Countdown(0, empty);
        // With nothing to count, start returns false yet still reports the end. The second start
        // must not report it again.
        assertFalse(zero.start());
        assertFalse(zero.start());
        assertEquals(1, empty.finished);
    }

    // Countdown: pausing is refused when not running, and a paused countdown no longer ticks.
    @Test
    public void pauseStopsTicks() {
        Listener listener = new Listener();
        Countdown countdown = new Countdown(5, listener);
        // Not started yet, so there is nothing to pause.
        assertFalse(countdown.pause());
        countdown.start();
        idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(countdown.pause());
        assertFalse(countdown.isRunning());
        // Three paused seconds add nothing, so the count stays at 4.
        idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(Arrays.asList(5, 4), listener.ticks);
        assertEquals(0, listener.finished);

        // restarted within the second, it ticks once a second, not twice
        countdown.start();
        countdown.pause();
        countdown.start();
        idleMainLooper(2, TimeUnit.SECONDS);
        // Each start reports 4 at once, which gives the two 4s. The next two seconds give only 3
        // and 2, so the first start's pending tick must be dropped by the pause.
        assertEquals(Arrays.asList(5, 4, 4, 4, 3, 2), listener.ticks);
    }
}
