package com.galvino.livecams.mylivecamerastst;

import static com.galvino.livecams.mylivecamerastst.LiveCamsTabsTest.ALL;
import static com.galvino.livecams.mylivecamerastst.LiveCamsTabsTest.COUNTRIES;
import static com.galvino.livecams.mylivecamerastst.LiveCamsTabsTest.FAVOURITE;
import static com.galvino.livecams.mylivecamerastst.LiveCamsTabsTest.SEARCH;
import static com.galvino.livecams.mylivecamerastst.LiveCamsTabsTest.chooseCountry;
import static com.galvino.livecams.mylivecamerastst.LiveCamsTabsTest.count;
import static com.galvino.livecams.mylivecamerastst.LiveCamsTabsTest.fav;
import static com.galvino.livecams.mylivecamerastst.LiveCamsTabsTest.page;
import static com.galvino.livecams.mylivecamerastst.LiveCamsTabsTest.rowText;
import static com.galvino.livecams.mylivecamerastst.LiveCamsTabsTest.rowTexts;
import static com.galvino.livecams.mylivecamerastst.LiveCamsTabsTest.scrollToEnd;
import static com.galvino.livecams.mylivecamerastst.LiveCamsTabsTest.search;
import static com.galvino.livecams.mylivecamerastst.LiveCamsTabsTest.selectTab;
import static com.galvino.livecams.mylivecamerastst.LiveCamsTabsTest.start;
import static com.galvino.livecams.mylivecamerastst.LiveCamsTabsTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.galvino.livecams.mylivecamerastst.RxEvents.RXEventBusUtils;
import com.galvino.livecams.mylivecamerastst.activities.liveVideoPlayerActivity;
import com.galvino.livecams.mylivecamerastst.model.Item;
import com.galvino.livecams.mylivecamerastst.utils.Constants;
import com.galvino.livecams.mylivecamerastst.ws.LocalServers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

import dalrodor.maps.livelocations.streetview.livcams.AppTestRunner;
import dalrodor.maps.livelocations.streetview.livcams.AppTestSupport;

/** The Live Cams tabs' rules: replace versus append, failures and Retry, empty search, ad count. */
@RunWith(AppTestRunner.class)
public class LiveCamsRulesTest {

    /**
     * Nothing in these tests answers at this address, so every request made while the service
     * points here fails and the failure snackbar appears.
     */
    static final String DEAD = "http://127.0.0.1:9";

    MainActivity activity;

    @Before
    public void resetStatics() {
        LiveCamsTabsTest.resetStatics();
    }

    /**
     * Searches the window's views depth first and returns the first one of the given type whose
     * text matches exactly, or null when there is none. A Button is a TextView, so TextView.class
     * also matches buttons.
     */
    static <T extends TextView> T findInWindow(View v, Class<T> type, String text) {
        if (type.isInstance(v) && text.equals(type.cast(v).getText().toString())) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = findInWindow(((ViewGroup) v).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits for the failure snackbar, then points back at the server and presses Retry. */
    void retryAfterSnackbar() throws IOException {
        View decor = activity.getWindow().getDecorView();
        // The match is exact, so the message must keep its trailing space.
        AppTestSupport.until(() -> findInWindow(decor, TextView.class, "Connectivity problem ") != null);
        // The server must be back before Retry is pressed, or the retried request fails against
        // DEAD again.
        LocalServers.start();
        Button retry = findInWindow(decor, Button.class, "Retry");
        assertNotNull(retry);
        retry.performClick();
    }

    // A new country replaces the list instead of adding to it.
    @Test
    public void anotherCountryReplacesTheList() {
        activity = start();
        selectTab(activity, COUNTRIES);
        chooseCountry(activity, "Canada");
        // Waiting for Canada's list first means the second choice starts from a filled list.
        AppTestSupport.until(() -> count(activity, COUNTRIES) == 6);
        chooseCountry(activity, "France");
        // Both countries give six rows, so the count alone cannot tell the two lists apart. The
        // first row's country shows that the list was swapped.
        AppTestSupport.until(() -> "France".equals(rowText(activity, COUNTRIES, 0, R.id.cameraCountry)));
        assertEquals(6, count(activity, COUNTRIES));
        // The set holds every row's country, so a single leftover Canada row would make it two
        // entries.
        assertEquals(Collections.singleton("France"), new HashSet<>(rowTexts(activity, COUNTRIES, R.id.cameraCountry)));
    }

    // Search is paged: the end of the list appends the next page; a new text replaces all of it.
    @Test
    public void searchNextPageAppendsAndNewSearchReplaces() {
        activity = start();
        selectTab(activity, SEARCH);
        search(activity, "a");
        // A page holds 50 rows. The second page for "a" adds 8 more, which become rows 50 to 57.
        AppTestSupport.until(() -> count(activity, SEARCH) == 50);
        scrollToEnd(activity, SEARCH);
        AppTestSupport.until(() -> count(activity, SEARCH) == 58);
        // Row 49 is still the first page's last camera and row 50 is the second page's first, so
        // the page was appended rather than swapped in.
        assertEquals("Trafalgar Square Cam", rowText(activity, SEARCH, 49, R.id.cameraName));
        assertEquals("Castle Esplanade Cam", rowText(activity, SEARCH, 50, R.id.cameraName));
        assertEquals("Alcatraz Bay Cam", rowText(activity, SEARCH, 57, R.id.cameraName));

        search(activity, "oslo");
        // The count is three, not 58 plus three, because new text starts over from its first page.
        AppTestSupport.until(() -> count(activity, SEARCH) == 3);
        assertEquals("Opera House Roof Cam", rowText(activity, SEARCH, 0, R.id.cameraName));
    }

    // Clearing the search box sends no request and keeps the results shown.
    @Test
    public void emptySearchTextKeepsTheResults() {
        activity = start();
        selectTab(activity, SEARCH);
        search(activity, "kyoto");
        AppTestSupport.until(() -> count(activity, SEARCH) == 3);
        search(activity, "");
        // a request would have shown the progress bar at once
        assertEquals(View.GONE, page(activity, SEARCH).findViewById(R.id.progressBar2).getVisibility());
        assertEquals(3, count(activity, SEARCH));
        assertEquals("Temple Gardens Cam", rowText(activity, SEARCH, 0, R.id.cameraName));
    }

    // The first page failing shows the snackbar; Retry fetches again and fills the list.
    @Test
    public void failedFirstPageShowsSnackbarAndRetryFillsTheList() throws IOException {
        // The service is pointed away before start, so even the first page request fails.
        LocalServers.pointAt(DEAD);
        activity = start();
        retryAfterSnackbar();
        // With no page loaded, Retry asks for the first page again.
        AppTestSupport.until(() -> count(activity, ALL) == 50);
        assertEquals("Harbour Bridge Cam", rowText(activity, ALL, 0, R.id.cameraName));
    }

    // A failed next page, retried, appends that page (51..60), not the first page again.
    @Test
    public void failedNextPageRetryAppendsTheNextPage() throws IOException {
        activity = start();
        AppTestSupport.until(() -> count(activity, ALL) == 50);
        // The service is pointed away only after the first page is in, so only the next-page
        // request fails.
        LocalServers.pointAt(DEAD);
        scrollToEnd(activity, ALL);
        retryAfterSnackbar();
        // Waiting for any growth and then checking for exactly 60 makes a repeated first page (100
        // rows) fail at once instead of timing out.
        AppTestSupport.until(() -> count(activity, ALL) > 50);
        assertEquals(60, count(activity, ALL));
        // Row 50 is camera 51, the first row of the second page.
        assertEquals("Trafalgar Square Cam", rowText(activity, ALL, 50, R.id.cameraName));
    }

    /** Scrolls a tab's list to its end while the server is away, then again with it back. */
    void failNextPageThenScrollAgain(int tab) throws IOException {
        View decor = activity.getWindow().getDecorView();
        LocalServers.pointAt(DEAD);
        scrollToEnd(activity, tab);
        // Retry is never pressed here. The second scroll alone must start the page again, so a
        // failed load must not leave paging stuck.
        AppTestSupport.until(() -> findInWindow(decor, TextView.class, "Connectivity problem ") != null);
        LocalServers.start();
        scrollToEnd(activity, tab);
    }

    // After a failed next page (snackbar not used), the next scroll to the end loads that page.
    @Test
    public void afterAFailedNextPageTheNextScrollLoadsIt() throws IOException {
        activity = start();
        AppTestSupport.until(() -> count(activity, ALL) == 50);
        failNextPageThenScrollAgain(ALL);
        AppTestSupport.until(() -> count(activity, ALL) == 60);
        assertEquals("Trafalgar Square Cam", rowText(activity, ALL, 50, R.id.cameraName));
    }

    // The same on the Search tab's pages.
    @Test
    public void afterAFailedSearchPageTheNextScrollLoadsIt() throws IOException {
        activity = start();
        selectTab(activity, SEARCH);
        search(activity, "a");
        AppTestSupport.until(() -> count(activity, SEARCH) == 50);
        failNextPageThenScrollAgain(SEARCH);
        AppTestSupport.until(() -> count(activity, SEARCH) == 58);
        assertEquals("Castle Esplanade Cam", rowText(activity, SEARCH, 50, R.id.cameraName));
    }

    // Scrolling past the last camera gets an empty page: the list stays as it is.
    @Test
    public void anEmptyPageAfterTheLastCameraKeepsTheList() {
        activity = start();
        AppTestSupport.until(() -> count(activity, ALL) == 50);
        // The first scroll brings in cameras 51 to 60. The second scroll asks for rows past them.
        scrollToEnd(activity, ALL);
        AppTestSupport.until(() -> count(activity, ALL) == 60);
        scrollToEnd(activity, ALL);
        View progress = page(activity, ALL).findViewById(R.id.progressBar2);
        // Only once the progress bar is gone is the count final.
        AppTestSupport.until(() -> progress.getVisibility() == View.GONE);
        assertEquals(60, count(activity, ALL));
    }

    // Closing the Live Cams screen ends the tabs' subscriptions to the app-wide bus.
    @Test
    public void closingTheScreenEndsTheTabsBusSubscriptions() {
        // The controller is built here, not through start(), so it can be kept to pause, stop and
        // destroy the screen in order.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Idling first lets the work posted during setup run before the screen closes.
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().stop().destroy();
        // A tab still subscribed after destroy would leave the app-wide subject with observers.
        assertFalse(RXEventBusUtils.getInstance().getSubject().hasObservers());
    }

    // Every fourth tap tries an interstitial; with none loaded the player still opens each time.
    @Test
    public void everyFourthTapStillOpensThePlayerWithoutAnAd() {
        activity = start();
        AppTestSupport.until(() -> count(activity, ALL) == 50);
        // The counter starts at 0 after the reset, so tap 4 is the one that tries the ad.
        for (int tap = 1; tap <= 4; tap++) {
            Intent started = tapRow(activity, ALL, tap);
            assertNotNull("tap " + tap, started);
            assertEquals(liveVideoPlayerActivity.class.getName(), started.getComponent().getClassName());
            // The position sent always equals the tapped row, whether or not an ad was tried.
            assertEquals(tap, started.getIntExtra("CAMSiTEMS_POS", -1));
        }
        // After the fourth tap the counter is back at 0.
        assertEquals(0, Constants.itemClickForAdsCount);
    }

    // Favourites loaded again (the tab selected after a new favourite) open the tapped camera.
    @Test
    public void reloadedFavouritesOpenTheTappedCamera() throws IOException {
        // This favourite is stored before start, so the tab's first load finds one.
        fav(7, "Tower Skyline Cam");
        activity = start();
        AppTestSupport.until(() -> count(activity, FAVOURITE) == 1);
        // This one is stored after start, so only a reload on selecting the tab can show it.
        fav(40, "Bryggen Wharf Cam");
        selectTab(activity, FAVOURITE);
        AppTestSupport.until(() -> count(activity, FAVOURITE) == 2);
        Intent started = tapRow(activity, FAVOURITE, 1);
        ArrayList<Item> items = started.getParcelableArrayListExtra("CAMSiTEMS");
        // The position indexes the list sent with it. Both must come from the reloaded list of
        // two, since the first list had no row 1.
        int pos = started.getIntExtra("CAMSiTEMS_POS", -1);
        assertEquals("Bryggen Wharf Cam", items.get(pos).getName());
        assertEquals(2, items.size());
    }
}
