package dalrodor.maps.livelocations.streetview.livcams;

import static org.junit.Assert.*;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import com.facebook.ads.internal.w.b.e;
import com.google.android.gms.location.places.PlaceTypesProbe;
import org.junit.Test;
import org.junit.runner.RunWith;
import java.util.*;
import java.util.concurrent.TimeUnit;

/** Rules of two first-commit helpers: zzb's place-type copies and the ad countdown e. */
@RunWith(AppTestRunner.class)
public class HelpersTest {

    private static class Listener implements e.a { // records what the countdown reports
        final List<Integer> ticks = new ArrayList<>();
        int finished;
        @Override public void a() { finished++; }
        @Override public void a(int remaining) { ticks.add(remaining); }
    }

    // zzb: null/empty give an empty set, else a read-only set without duplicates;
    // zzf: null/empty give an empty list, else a mutable copy independent of the source.
    @Test
    public void placeTypeCopies() {
        assertTrue(PlaceTypesProbe.asSet(null).isEmpty());
        assertTrue(PlaceTypesProbe.asSet(Collections.emptyList()).isEmpty());
        Set<Integer> set = PlaceTypesProbe.asSet(Arrays.asList(3, 7, 3, 7, 1));
        assertEquals(new HashSet<>(Arrays.asList(1, 3, 7)), set);
        try {
            set.add(9);
            fail("set is modifiable");
        } catch (UnsupportedOperationException expected) { /* read-only */ }

        assertTrue(PlaceTypesProbe.asList(null).isEmpty());
        assertTrue(PlaceTypesProbe.asList(new HashSet<Integer>()).isEmpty());
        List<Integer> source = new ArrayList<>(Arrays.asList(5, 5, 2));
        List<Integer> copy = PlaceTypesProbe.asList(source);
        assertEquals(source, copy);
        copy.add(4);
        assertEquals(Arrays.asList(5, 5, 2), source);
    }

    // e: starts once reporting the count, ticks once a second, reports the end exactly once.
    // (Its public constructor hands it a Handler on this, the main, looper.)
    @Test
    public void countdownTicksAndFinishesOnce() {
        Listener listener = new Listener();
        e countdown = new e(3, listener);
        assertTrue(countdown.a());
        assertFalse(countdown.a());
        assertEquals(Arrays.asList(3), listener.ticks);
        assertTrue(countdown.c());

        idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(Arrays.asList(3, 2), listener.ticks);
        assertEquals(2, countdown.e());
        idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(Arrays.asList(3, 2, 1, 0), listener.ticks);
        assertEquals(1, listener.finished);
        assertTrue(countdown.d());
        assertFalse(countdown.c());

        idleMainLooper(5, TimeUnit.SECONDS);
        assertFalse(countdown.a());
        assertEquals(Arrays.asList(3, 2, 1, 0), listener.ticks);
        assertEquals(1, listener.finished);

        // one that starts at zero reports its end once too
        Listener empty = new Listener();
        e zero = new e(0, empty);
        assertFalse(zero.a());
        assertFalse(zero.a());
        assertEquals(1, empty.finished);
    }

    // e: pausing is refused when not running, and a paused countdown no longer ticks.
    @Test
    public void pauseStopsTicks() {
        Listener listener = new Listener();
        e countdown = new e(5, listener);
        assertFalse(countdown.b());
        countdown.a();
        idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(countdown.b());
        assertFalse(countdown.c());
        idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(Arrays.asList(5, 4), listener.ticks);
        assertEquals(0, listener.finished);

        // restarted within the second, it ticks once a second, not twice
        countdown.a();
        countdown.b();
        countdown.a();
        idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(Arrays.asList(5, 4, 4, 4, 3, 2), listener.ticks);
    }
}
