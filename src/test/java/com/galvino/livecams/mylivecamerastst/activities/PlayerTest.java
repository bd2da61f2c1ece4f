/*
 * Tests the camera player, liveVideoPlayerActivity, on a list of three cameras whose stream and
 * image URLs point at the local test server. start() passes the list under "CAMSiTEMS" with a
 * start index under "CAMSiTEMS_POS" and then runs the main looper past the 300 ms icon delay. Each
 * test then drives the screen's buttons or taps, and reads back the address text, the script
 * loaded into the stream page, the started weather intent, the saved screenshot or the rows in
 * Room. In setUp the local servers are started before any URL is built, because the Items embed
 * the address that start returns.
 */
package com.galvino.livecams.mylivecamerastst.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.galvino.livecams.mylivecamerastst.R;
import com.galvino.livecams.mylivecamerastst.model.Item;
import com.galvino.livecams.mylivecamerastst.weather.WeatherActivity;
import com.galvino.livecams.mylivecamerastst.ws.LocalServers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import dalrodor.maps.livelocations.streetview.livcams.AppTestRunner;

/** Job 9: the Live Cams player (liveVideoPlayerActivity) and the rules it rests on. */
@RunWith(AppTestRunner.class)
public class PlayerTest {

    /**
     * Indexes 0, 1 and 2 hold ids 1, 13 and 19; tests refer to cameras by index, so the order is
     * what next/previous walk through.
     */
    private final ArrayList<Item> cams = new ArrayList<>();
    private RoomReads room;

    @Before
    public void setUp() throws Exception {
        // The base address of the local server; every camera URL below is built from it.
        String base = LocalServers.start();
        cams.add(new Item(1, "Harbour Bridge Cam", "Sydney", "Australia", -33.86, 151.21, base + "/stream/1.jpg", base + "/img/cam1.png"));
        cams.add(new Item(13, "CN Tower Cam", "Toronto", "Canada", 43.64, -79.38, base + "/stream/13.jpg", base + "/img/cam13.png"));
        cams.add(new Item(19, "Seine Cam", "Paris", "France", 48.85, 2.29, base + "/stream/19.jpg", base + "/img/cam19.png"));
        room = new RoomReads();
    }

    private liveVideoPlayerActivity start(int pos) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), liveVideoPlayerActivity.class);
        intent.putParcelableArrayListExtra("CAMSiTEMS", cams);
        intent.putExtra("CAMSiTEMS_POS", pos);
        liveVideoPlayerActivity activity = Robolectric.buildActivity(liveVideoPlayerActivity.class, intent).setup().get();
        // the button icons are set 300 ms after the start
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return activity;
    }

    private static String address(liveVideoPlayerActivity a) {
        return ((TextView) a.findViewById(R.id.addressTv)).getText().toString();
    }

    /** The img src the last next/previous script put into the stream page (its \\uXXXX escapes undone). */
    private static String shownSrc(liveVideoPlayerActivity a) {
        // Next and previous do not reload the page: they load a script, so the new image address
        // is read from the last loaded URL instead of the page data.
        String js = shadowOf((WebView) a.findViewById(R.id.mywebview)).getLastLoadedUrl();
        Matcher m = Pattern.compile("src='([^']*)'").matcher(js);
        assertTrue(js, m.find());
        String s = m.group(1);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            if (s.startsWith("\\u", i)) {
                out.append((char) Integer.parseInt(s.substring(i + 2, i + 6), 16));
                i += 5;
            } else {
                out.append(s.charAt(i));
            }
        }
        return out.toString();
    }

    private static Item weatherCamera(liveVideoPlayerActivity a) {
        a.findViewById(R.id.weather).performClick();
        // Returns the camera the weather screen was opened for, after checking that the weather
        // screen is what started.
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(WeatherActivity.class.getName(), started.getComponent().getClassName());
        return started.getParcelableExtra("cameraItem");
    }

    /** A non-empty file that starts with the PNG signature. */
    static boolean isPng(File file) throws IOException {
        byte[] bytes = Files.readAllBytes(file.toPath());
        // Only the length and the first four signature bytes are checked, enough to tell a real
        // PNG from an empty or text file; FavouriteAndCameraTest uses it too.
        return bytes.length > 8 && bytes[0] == (byte) 0x89 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G';
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // A down then an up 50 ms later at (10, 10), sent through dispatchTouchEvent so the view's
        // touch handling sees them; performClick would bypass it.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    @Test
    public void loadsTheCameraStreamPage() {
        liveVideoPlayerActivity a = start(1);

        WebView web = a.findViewById(R.id.mywebview);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains(cams.get(1).getUrlMjpeg()));
        // On start the address is name, two spaces, city, one space, country.
        assertEquals("CN Tower Cam  Toronto Canada", address(a));
    }

    @Test
    public void nextAndPreviousMoveBetweenCameras() {
        liveVideoPlayerActivity a = start(0);

        a.findViewById(R.id.nextImg).performClick();
        // After next or previous the address switches to a hyphen-joined form, so the two formats
        // show which path last wrote it.
        assertEquals("CN Tower Cam-Toronto-Canada", address(a));
        assertEquals(cams.get(1).getUrlMjpeg(), shownSrc(a));

        a.findViewById(R.id.previousImg).performClick();
        assertEquals("Harbour Bridge Cam-Sydney-Australia", address(a));
        assertEquals(cams.get(0).getUrlMjpeg(), shownSrc(a));
    }

    @Test
    public void fullScreenOnAndOff() {
        liveVideoPlayerActivity a = start(0);
        Button fullScreen = a.findViewById(R.id.fullScreen);

        fullScreen.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        // Full screen hides the bottom controls and the address as well as the action bar.
        assertEquals(View.GONE, a.findViewById(R.id.bottomContainer).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.addressTv).getVisibility());
        assertFalse(a.getSupportActionBar().isShowing());

        // in full screen a tap on the stream brings the controls back with "Exit Full Screen"
        tap(a.findViewById(R.id.mywebview));
        // Only in full screen does a tap bring the controls back, and the button then reads "Exit
        // Full Screen".
        assertEquals(View.VISIBLE, a.findViewById(R.id.bottomContainer).getVisibility());
        assertEquals("Exit Full Screen", fullScreen.getText().toString());

        fullScreen.performClick();
        // Turning full screen off restores portrait, the address and the "Full Screen" label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the action bar's show animation
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
        assertEquals(View.VISIBLE, a.findViewById(R.id.addressTv).getVisibility());
        assertEquals("Full Screen", fullScreen.getText().toString());
        assertTrue(a.getSupportActionBar().isShowing());
    }

    // outside full screen (portrait) taps on the stream leave the controls and their label alone
    @Test
    public void tapsOutsideFullScreenLeaveTheControls() {
        liveVideoPlayerActivity a = start(0);

        tap(a.findViewById(R.id.mywebview));
        tap(a.findViewById(R.id.mywebview));
        // Two taps, the second undoing any toggle of the first; after the wait the controls must
        // still be visible with the plain label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the slide-down animation

        assertEquals("Full Screen", ((Button) a.findViewById(R.id.fullScreen)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.bottomContainer).getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void screenshotIsSavedAsPng() throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LegacyMediaStore.install();
        liveVideoPlayerActivity a = start(0);

        // Robolectric's WebView does not lay itself out: give it the size of its frame, as a device would
        View web = a.findViewById(R.id.mywebview);
        // Without a width and height the WebView would draw an empty bitmap, so it is stretched to
        // its parent frame's bounds.
        View frame = (View) web.getParent();
        web.setRight(frame.getWidth());
        web.setBottom(frame.getHeight());

        a.findViewById(R.id.screenShot).performClick();
        // 10 ms delay, then the 2 x 150 ms zoom animation, then the save
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // Exactly one PNG, so the save ran once after the delayed animation.
        File[] pngs = new File(Environment.getExternalStorageDirectory(), "screenShots").listFiles((d, n) -> n.endsWith(".png"));
        assertNotNull(pngs);
        assertEquals(1, pngs.length);
        assertTrue(isPng(pngs[0]));
    }

    @Test
    public void favouriteOnStoresTheCameraAndLightsTheStar() {
        liveVideoPlayerActivity a = start(1);
        Button fav = a.findViewById(R.id.favBtn);

        fav.performClick();

        assertTrue(RoomReads.showsIcon(fav, R.drawable.ic_star_yellow_24dp));
        List<Item> stored = room.stored();
        assertEquals(1, stored.size());
        // Stored under the id of the camera at index 1 (13), the one the player opened on.
        assertEquals(cams.get(1).getId(), stored.get(0).getId());
        assertTrue(stored.get(0).isfav);
    }

    @Test
    public void weatherOpensForTheCameraShownAfterNext() {
        liveVideoPlayerActivity a = start(0);

        a.findViewById(R.id.nextImg).performClick();

        // The weather screen follows the current camera, not the start index: one next from 0
        // gives id 13.
        assertEquals(cams.get(1).getId(), weatherCamera(a).getId());
    }

    // previous at the first and next at the last camera keep the camera and hide that arrow
    @Test
    public void nextAndPreviousStopAtTheEnds() {
        liveVideoPlayerActivity a = start(0);
        a.findViewById(R.id.previousImg).performClick();
        // At index 0 previous does nothing: the arrow turns invisible and the address keeps its
        // start format, showing it was not rewritten.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.previousImg).getVisibility());
        assertEquals("Harbour Bridge Cam  Sydney Australia", address(a));
        assertEquals(cams.get(0).getId(), weatherCamera(a).getId());

        a.findViewById(R.id.nextImg).performClick();
        a.findViewById(R.id.nextImg).performClick();
        // From index 0 the first two nexts reach the last camera; the third must leave it there,
        // hide the next arrow and keep previous shown.
        a.findViewById(R.id.nextImg).performClick();
        assertEquals(View.INVISIBLE, a.findViewById(R.id.nextImg).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.previousImg).getVisibility());
        assertEquals("Seine Cam-Paris-France", address(a));
        assertEquals(cams.get(2).getId(), weatherCamera(a).getId());
    }

    // favourite off after on rewrites the same row (insert works as the update)
    @Test
    public void favouriteOffAfterOnUpdatesTheSameRow() {
        liveVideoPlayerActivity a = start(2);
        Button fav = a.findViewById(R.id.favBtn);

        fav.performClick();
        fav.performClick();

        // On then off must leave a single row with isfav false, so storing the same id again
        // replaces the row.
        assertTrue(RoomReads.showsIcon(fav, R.drawable.ic_star_black_24dp));
        List<Item> stored = room.stored();
        assertEquals(1, stored.size());
        assertEquals(cams.get(2).getId(), stored.get(0).getId());
        assertFalse(stored.get(0).isfav);
    }
}
