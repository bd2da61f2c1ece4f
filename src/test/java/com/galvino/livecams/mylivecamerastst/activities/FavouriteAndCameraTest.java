/*
 * Tests FavouriteActivity, which lists the stored favourites and deletes them all, and
 * CameraActivity, which shows one camera, in Robolectric against the app's Room store. Each test
 * seeds rows through RoomRepository and starts an activity. It then waits on RoomReads until the
 * activity's query has been answered before checking views, started intents and the rows left in
 * Room. cam builds the Items, and openCamera hands one to CameraActivity under the "itemCamera"
 * extra. setUp makes a new RoomReads before each test, and leaveFullScreen resets the static
 * full-screen flag after each one.
 */
package com.galvino.livecams.mylivecamerastst.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.galvino.livecams.mylivecamerastst.R;
import com.galvino.livecams.mylivecamerastst.model.Item;
import com.galvino.livecams.mylivecamerastst.room.RoomRepository;
import com.galvino.livecams.mylivecamerastst.utils.Constants;
import com.galvino.livecams.mylivecamerastst.weather.WeatherActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import dalrodor.maps.livelocations.streetview.livcams.AppTestRunner;
import dalrodor.maps.livelocations.streetview.livcams.AppTestSupport;

/** Job 11: FavouriteActivity (the stored favourites, delete all) and CameraActivity (one camera). */
@RunWith(AppTestRunner.class)
public class FavouriteAndCameraTest {

    /**
     * Test-side view of Room: awaitReads blocks until the given number of reads has been answered,
     * stored returns the rows now kept, and showsIcon checks a button's drawable.
     */
    private RoomReads room;

    @Before
    public void setUp() {
        room = new RoomReads();
    }

    @After
    public void leaveFullScreen() {
        // CameraActivity keeps full screen in a static flag; don't hand it to the next test
        Constants.isFullScreen = false;
    }

    /**
     * Latitude and longitude are 0 and the URLs point at the loopback address, so nothing here
     * depends on a running server; fav sets isfav directly, as the screens do before storing.
     */
    private static Item cam(int id, String name, String city, String country, boolean fav) {
        Item item = new Item(id, name, city, country, 0, 0, "http://127.0.0.1/stream/" + id + ".jpg", "http://127.0.0.1/img/cam" + id + ".png");
        item.isfav = fav;
        return item;
    }

    private static CameraActivity openCamera(Item item) {
        // The whole Item travels as a parcelable under "itemCamera", the key CameraActivity reads
        // its camera from.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraActivity.class).putExtra("itemCamera", item);
        return Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
    }

    @Test
    public void favouritesAreListedAndDeleteAllEmptiesThem() {
        RoomRepository repository = new RoomRepository(RuntimeEnvironment.getApplication());
        // Two of the three rows are favourites (ids 1 and 31); id 22 is stored with isfav false so
        // that both the list and the delete can be shown to skip it.
        repository.insert(cam(1, "Harbour Bridge Cam", "Sydney", "Australia", true));
        repository.insert(cam(22, "Shibuya Crossing Cam", "Tokyo", "Japan", false));
        repository.insert(cam(31, "Big Ben Cam", "London", "United Kingdom", true));

        FavouriteActivity a = Robolectric.buildActivity(FavouriteActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.rc);
        // The list's contents arrive only after the activity's Room read, so wait for that one
        // read before counting rows.
        room.awaitReads(1);
        // Two children, not three: only isfav rows are listed, in the order they were inserted (1
        // then 31).
        AppTestSupport.until(() -> list.getChildCount() == 2);
        assertEquals("Harbour Bridge Cam", ((TextView) list.getChildAt(0).findViewById(R.id.cameraName)).getText().toString());
        assertEquals("Big Ben Cam", ((TextView) list.getChildAt(1).findViewById(R.id.cameraName)).getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.noItem).getVisibility());

        // a row opens the player on that camera
        list.getChildAt(1).performClick();
        Intent player = shadowOf(a).getNextStartedActivity();
        assertEquals(liveVideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        ArrayList<Item> sent = player.getParcelableArrayListExtra("CAMSiTEMS");
        // Rather than trusting a fixed index, the sent position is looked up in the sent list;
        // tapping the second row must land on id 31.
        assertEquals(31, (int) sent.get(player.getIntExtra("CAMSiTEMS_POS", -1)).getId());

        shadowOf(a).clickMenuItem(R.id.del);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Delete", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // After the positive "Delete" button the adapter is empty and the empty view shows, yet
        // Room still holds id 22. Deleting all therefore removes only the favourite rows, not
        // every stored camera.
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.noItem).getVisibility());
        List<Item> left = room.stored();
        assertEquals(1, left.size());
        assertEquals(22, (int) left.get(0).getId());
    }

    // with nothing stored the list shows its empty view
    @Test
    public void noFavouritesShowsTheEmptyView() {
        FavouriteActivity a = Robolectric.buildActivity(FavouriteActivity.class).setup().get();

        // Even with an empty table the empty view is set only once the read has been answered.
        room.awaitReads(1);
        assertEquals(View.VISIBLE, a.findViewById(R.id.noItem).getVisibility());
        assertEquals(0, ((RecyclerView) a.findViewById(R.id.rc)).getAdapter().getItemCount());
    }

    @Test
    public void cameraScreenShowsTheCameraStoresItsFavouriteAndOpensItsWeather() {
        Item tokyo = cam(22, "Shibuya Crossing Cam", "Tokyo", "Japan", false);
        CameraActivity a = openCamera(tokyo);
        // CameraActivity reads the camera's favourite state from Room on start; waiting here keeps
        // that read from landing after the first tap.
        room.awaitReads(1);

        // The title is the city and the country joined by one space.
        assertEquals("Tokyo Japan", a.getSupportActionBar().getTitle().toString());
        assertTrue(shadowOf((WebView) a.findViewById(R.id.myWeb)).getLastLoadData().data.contains(tokyo.getUrlMjpeg()));

        Button fav = a.findViewById(R.id.favBtn);
        fav.performClick();
        // One tap lights the star and stores the camera as a new row with isfav true; the second
        // tap dims it and flips isfav on that same row instead of adding one.
        assertTrue(RoomReads.showsIcon(fav, R.drawable.ic_star_yellow_24dp));
        List<Item> stored = room.stored();
        assertEquals(1, stored.size());
        assertEquals(22, (int) stored.get(0).getId());
        assertTrue(stored.get(0).isfav);
        fav.performClick();
        assertTrue(RoomReads.showsIcon(fav, R.drawable.ic_star_black_24dp));
        assertFalse(room.stored().get(0).isfav);

        a.findViewById(R.id.weather).performClick();
        Intent weather = shadowOf(a).getNextStartedActivity();
        assertEquals(WeatherActivity.class.getName(), weather.getComponent().getClassName());
        // The weather screen gets the same camera, again as a parcelable under "cameraItem".
        assertEquals(22, (int) ((Item) weather.getParcelableExtra("cameraItem")).getId());
    }

    // a camera stored as favourite shows the lit star even when it comes in unmarked (as server
    // rows do), so the next tap turns it off
    @Test
    public void cameraScreenTakesTheFavouriteStateFromRoom() {
        // Room says favourite while the intent says not; the screen must follow Room, so after the
        // read the star is lit and one tap turns it off on the single stored row.
        new RoomRepository(RuntimeEnvironment.getApplication()).insert(cam(22, "Shibuya Crossing Cam", "Tokyo", "Japan", true));
        CameraActivity a = openCamera(cam(22, "Shibuya Crossing Cam", "Tokyo", "Japan", false));
        Button fav = a.findViewById(R.id.favBtn);

        room.awaitReads(1);
        assertTrue(RoomReads.showsIcon(fav, R.drawable.ic_star_yellow_24dp));

        fav.performClick();
        List<Item> stored = room.stored();
        assertEquals(1, stored.size());
        assertFalse(stored.get(0).isfav);
    }

    // started without extras the camera screen stays empty and still closes
    @Test
    public void cameraScreenWithoutExtrasCloses() {
        // Building through setup() without an intent extra must not throw; destroy() then has to
        // complete.
        assertTrue(Robolectric.buildActivity(CameraActivity.class).setup().destroy().get().isDestroyed());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cameraScreenFullScreenAndScreenshot() throws IOException {
        // With write access already granted the screenshot saves at once, without the permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Swaps in the media provider that accepts a file path, so saving the picture's record
        // succeeds.
        LegacyMediaStore.install();
        CameraActivity a = openCamera(cam(31, "Big Ben Cam", "London", "United Kingdom", false));

        a.findViewById(R.id.fullScreen).performClick();
        // Full screen forces landscape and hides the action bar; exit restores portrait, and the
        // idle lets the bar's show animation finish before isShowing is checked.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        assertFalse(a.getSupportActionBar().isShowing());
        a.findViewById(R.id.exitFull).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
        assertTrue(a.getSupportActionBar().isShowing());

        // Robolectric's WebView does not lay itself out: give it the size of its frame, as a device would
        View web = a.findViewById(R.id.myWeb);
        // Without a width and height the WebView would draw an empty bitmap, so it is stretched to
        // its parent frame's bounds.
        View frame = (View) web.getParent();
        web.setRight(frame.getWidth());
        web.setBottom(frame.getHeight());
        a.findViewById(R.id.screenShot).performClick();

        // Exactly one PNG in screenShots under external storage; isPng checks the file really
        // begins with the PNG signature.
        File[] pngs = new File(Environment.getExternalStorageDirectory(), "screenShots").listFiles((d, n) -> n.endsWith(".png"));
        assertEquals(1, pngs.length);
        assertTrue(PlayerTest.isPng(pngs[0]));
    }
}
