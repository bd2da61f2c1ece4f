package com.galvino.livecams.mylivecamerastst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.galvino.livecams.mylivecamerastst.activities.liveVideoPlayerActivity;
import com.galvino.livecams.mylivecamerastst.fragments.CamerasByAllFrag;
import com.galvino.livecams.mylivecamerastst.fragments.CamerasByCountireFrag;
import com.galvino.livecams.mylivecamerastst.fragments.CamerasBySearchFrag;
import com.galvino.livecams.mylivecamerastst.model.Item;
import com.galvino.livecams.mylivecamerastst.room.RoomRepository;
import com.galvino.livecams.mylivecamerastst.utils.Constants;
import com.galvino.livecams.mylivecamerastst.ws.LocalServers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import dalrodor.maps.livelocations.streetview.livcams.AppTestRunner;
import dalrodor.maps.livelocations.streetview.livcams.AppTestSupport;

/** Job 8: the four Live Cams tabs, each as the user reaches it, against the local server. */
@RunWith(AppTestRunner.class)
public class LiveCamsTabsTest {

    /**
     * These are tab positions in the TabLayout and also indexes into the activity's fragments, so
     * the two orders must agree.
     */
    static final int ALL = 0, COUNTRIES = 1, SEARCH = 2, FAVOURITE = 3;

    MainActivity activity;

    @Before
    public void setUp() {
        resetStatics();
    }

    /** Statics outlive a test in Robolectric's sandbox. */
    static void resetStatics() {
        // Every static the tabs change is set back to 0 here. A new static would need adding to
        // this list.
        CamerasByAllFrag.lastPos = 0;
        CamerasByCountireFrag.lastPos = 0;
        CamerasBySearchFrag.lastPos = 0;
        // The ad counter counts row taps. A count left over from another test would change which
        // tap tries the ad.
        Constants.itemClickForAdsCount = 0;
    }

    // ---- helpers shared with LiveCamsRulesTest ----

    static MainActivity start() {
        // setup() runs the activity through create, start and resume. Idling then runs whatever
        // they posted to the main thread.
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    static View page(MainActivity a, int tab) {
        // Lookups go through the tab's own fragment view because every page uses the same view
        // ids.
        return a.fragments.get(tab).getView();
    }

    static RecyclerView list(MainActivity a, int tab) {
        return page(a, tab).findViewById(R.id.rc);
    }

    static int count(MainActivity a, int tab) {
        // This is the adapter's count, so rows that are loaded but not laid out are included.
        return list(a, tab).getAdapter().getItemCount();
    }

    /** Selects a tab and waits until the page's own load (if any) has been answered. */
    static void selectTab(MainActivity a, int tab) {
        ((TabLayout) a.findViewById(R.id.tabs)).getTabAt(tab).select();
        View progress = page(a, tab).findViewById(R.id.progressBar2);
        // A page without a progress bar has nothing to wait for.
        AppTestSupport.until(() -> progress == null || progress.getVisibility() == View.GONE);
    }

    /**
     * Robolectric does no layout pass by itself. Measuring and laying out at 1000 px wide and the
     * given height binds just the rows that fit.
     */
    static RecyclerView layOut(MainActivity a, int tab, int height) {
        RecyclerView rv = list(a, tab);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, height);
        return rv;
    }

    /** Brings a row on screen (rows are bound only when shown) and returns its holder's view. */
    static View row(MainActivity a, int tab, int position) {
        list(a, tab).scrollToPosition(position);
        // A 300 px list shows only a few rows. A row that is not laid out has no holder, and the
        // call here would then throw.
        return layOut(a, tab, 300).findViewHolderForAdapterPosition(position).itemView;
    }

    static String rowText(MainActivity a, int tab, int position, int textId) {
        return ((TextView) row(a, tab, position).findViewById(textId)).getText().toString();
    }

    /** The texts of all rows of a short list (each bound row costs time). */
    static List<String> rowTexts(MainActivity a, int tab, int textId) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < count(a, tab); i++) {
            out.add(rowText(a, tab, i, textId));
        }
        return out;
    }

    /** Swipes a list from near its end to its end, as a user does. */
    static void scrollToEnd(MainActivity a, int tab) {
        RecyclerView rv = list(a, tab);
        // Starting three rows before the end makes the scrollBy a real scroll that lands on the
        // last row.
        rv.scrollToPosition(count(a, tab) - 3);
        layOut(a, tab, 300);
        // 100000 px is far more than any list's height, and the list stops at its last row.
        rv.scrollBy(0, 100000);
        // Idling runs what the scroll posted, such as a page request.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void search(MainActivity a, String text) {
        ((SearchView) page(a, SEARCH).findViewById(R.id.search)).setQuery(text, false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void chooseCountry(MainActivity a, String country) {
        Spinner spinner = page(a, COUNTRIES).findViewById(R.id.spinner);
        int pos = -1;
        for (int i = 0; i < spinner.getCount(); i++) {
            // Each row's view is built from the adapter to read its name, because the spinner
            // itself shows only the selected row.
            View row = spinner.getAdapter().getView(i, null, spinner);
            if (country.equals(((TextView) row.findViewById(R.id.countryName)).getText().toString())) {
                pos = i;
                break;
            }
        }
        // A missing country fails here by name instead of leading to a wrong selection.
        assertTrue("no spinner row " + country, pos >= 0);
        spinner.setSelection(pos);
        // Idling lets the selection's callback run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Stores a favourite camera in Room the way the player does (isfav set). */
    static void fav(int id, String name) throws IOException {
        // start() returns the local server's base, so the stored stream and image URLs point at
        // it.
        String server = LocalServers.start();
        Item item = new Item(id, name, "City", "Country", 1, 2, server + "/stream/" + id + ".jpg",
                server + "/img/cam" + id + ".png");
        item.isfav = true;
        new RoomRepository((Application) RuntimeEnvironment.getApplication()).insert(item);
    }

    static Intent tapRow(MainActivity a, int tab, int position) {
        row(a, tab, position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // This is null when the tap started nothing. Each call takes the next started intent.
        return shadowOf(a).getNextStartedActivity();
    }

    // ---- the jobs ----

    // The first page of 50 from the server; scrolling to the end appends cameras 51..60.
    @Test
    public void allCamerasShowsFirstPageAndAppendsNextPageOnScroll() {
        activity = start();
        AppTestSupport.until(() -> count(activity, ALL) == 50);
        assertEquals("Harbour Bridge Cam", rowText(activity, ALL, 0, R.id.cameraName));
        assertEquals("Tower Bridge View", rowText(activity, ALL, 49, R.id.cameraName));

        scrollToEnd(activity, ALL);
        AppTestSupport.until(() -> count(activity, ALL) == 60);
        // Row 49 is checked again after the append to show the first page is unchanged.
        assertEquals("Tower Bridge View", rowText(activity, ALL, 49, R.id.cameraName));
        assertEquals("Trafalgar Square Cam", rowText(activity, ALL, 50, R.id.cameraName));
        assertEquals("Alcatraz Bay Cam", rowText(activity, ALL, 59, R.id.cameraName));
    }

    // The country chosen in the spinner (once the tab is shown) lists exactly its cameras.
    @Test
    public void countriesSpinnerShowsTheChosenCountrysCameras() {
        activity = start();
        selectTab(activity, COUNTRIES);
        chooseCountry(activity, "Canada");
        AppTestSupport.until(() -> count(activity, COUNTRIES) == 6);
        List<String> countries = rowTexts(activity, COUNTRIES, R.id.cameraCountry);
        assertEquals(6, countries.size());
        for (String c : countries) {
            assertEquals("Canada", c);
        }
    }

    // Typed text lists the cameras whose name, city or country match it.
    @Test
    public void searchShowsTheCamerasMatchingTheTypedText() {
        activity = start();
        selectTab(activity, SEARCH);
        search(activity, "kyoto");
        AppTestSupport.until(() -> count(activity, SEARCH) == 3);
        assertEquals("Temple Gardens Cam", rowText(activity, SEARCH, 0, R.id.cameraName));
    }

    // A favourite kept in Room is listed when the Favourite tab is chosen.
    @Test
    public void favouriteTabListsTheFavouritesKeptInRoom() throws IOException {
        fav(31, "Shibuya Crossing Cam");
        activity = start();
        selectTab(activity, FAVOURITE);
        AppTestSupport.until(() -> count(activity, FAVOURITE) == 1);
        assertEquals("Shibuya Crossing Cam", rowText(activity, FAVOURITE, 0, R.id.cameraName));
    }

    // A tapped row opens the player with the shown list and the row's position.
    @Test
    public void tappedRowOpensThePlayerWithListAndPosition() {
        activity = start();
        AppTestSupport.until(() -> count(activity, ALL) == 50);
        Intent started = tapRow(activity, ALL, 2);
        assertNotNull(started);
        assertEquals(liveVideoPlayerActivity.class.getName(), started.getComponent().getClassName());
        ArrayList<Item> items = started.getParcelableArrayListExtra("CAMSiTEMS");
        // The whole shown list of 50 goes with the intent, not just the tapped camera.
        assertEquals(50, items.size());
        assertEquals(2, started.getIntExtra("CAMSiTEMS_POS", -1));
        assertEquals("Bondi Beach Cam", items.get(2).getName());
    }

    // ---- MainActivity's screenshot; the Live Cams service's translate requests ----

    // With only read access the screenshot asks for write access; with it, the pages are saved as a PNG.
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void screenshotAsksForWriteAccessAndThenSavesThePages() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        activity = start();
        java.io.File shots = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "screenShots");

        activity.screenShot(null);
        // With read access only, the first call asks for write access.
        assertNotNull(shadowOf(activity).getLastRequestedPermission());
        assertEquals(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // listFiles is null when the folder is missing, so its existence is checked first.
        assertTrue(!shots.exists() || shots.listFiles().length == 0);

        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.screenShot(null);
        java.io.File[] pngs = shots.listFiles((d, n) -> n.endsWith(".png"));
        assertNotNull(pngs);
        // There is exactly one PNG because the first call wrote nothing.
        assertEquals(1, pngs.length);
        assertTrue(pngs[0].length() > 0);
    }

    // Both translate requests of the service can be built, with their values in place.
    @Test
    public void translateRequestsAreBuilt() {
        com.galvino.livecams.mylivecamerastst.ws.WebService service = com.galvino.livecams.mylivecamerastst.ws.ServiceGenerator
                .createService(com.galvino.livecams.mylivecamerastst.ws.WebService.class, "http://127.0.0.1/");
        // request() builds the call's request without sending it, so no server is needed at this
        // address.
        okhttp3.HttpUrl translated = service.getTranslatedString("k", "hello", "fr", "en").request().url();
        assertEquals("hello", translated.queryParameter("q"));
        assertEquals("fr", translated.queryParameter("target"));
        okhttp3.HttpUrl trans = service.getTRans("k", "hello", "en-ru").request().url();
        assertEquals("/api/v1.5/tr/translate", trans.encodedPath());
        // The key parameter comes from the service itself, not from the "k" argument.
        assertEquals("API-KEY", trans.queryParameter("key"));
    }
}
