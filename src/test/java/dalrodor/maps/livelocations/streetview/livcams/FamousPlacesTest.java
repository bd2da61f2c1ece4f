package dalrodor.maps.livelocations.streetview.livcams;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.widget.TextView;
import com.galvino.livecams.mylivecamerastst.ws.LocalServers;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import java.util.*;
import java.util.concurrent.TimeUnit;
import dalrodor.maps.livelocations.streetview.livcams.adapters.FamousPlacesAdapter;
import dalrodor.maps.livelocations.streetview.livcams.models.PlaceItem;
import dalrodor.maps.livelocations.streetview.livcams.views.*;

/** Job 6: Famous Places from the server, its TinyDB copy, search, taps and the failure snackbar. */
@RunWith(AppTestRunner.class)
public class FamousPlacesTest {

    /**
     * The server's places in the order it serves them. Positions below index this list: 0 Great
     * Wall, 1 Eiffel Tower, 2 Statue of Liberty, 4 Colosseum.
     */
    private static final List<String> SERVER_NAMES = Arrays.asList("Great Wall of China", "Eiffel Tower",
            "Statue of Liberty", "Taj Mahal", "Colosseum", "Machu Picchu", "Sydney Opera House", "Christ the Redeemer");

    private static RecyclerView list(FamousPlacesActivity activity) {
        return activity.findViewById(R.id.rv_nearby);
    }

    // What the list holds: place names, and the typed text as itself.
    private static List<String> shown(FamousPlacesActivity activity) {
        List<String> names = new ArrayList<>();
        for (Object o : ((FamousPlacesAdapter<?, ?>) list(activity).getAdapter()).getMList()) {
            // The adapter's list mixes PlaceItem and String entries; anything else fails the cast.
            names.add(o instanceof PlaceItem ? ((PlaceItem) o).getName() : (String) o);
        }
        return names;
    }

    // The row bound at that position, scrolled into view.
    private static android.view.View rowAt(FamousPlacesActivity activity, int position) {
        list(activity).scrollToPosition(position);
        idleMainLooper();
        // Scrolled first, because a holder exists only for a row that has been laid out.
        return list(activity).findViewHolderForAdapterPosition(position).itemView;
    }

    // What the rows show, each bound at its position: a place's name, or the search row's text.
    private static List<String> rowNames(FamousPlacesActivity activity) {
        List<String> names = new ArrayList<>();
        for (int position = 0; position < list(activity).getAdapter().getItemCount(); position++) {
            android.view.View row = rowAt(activity, position);
            TextView name = row.findViewById(R.id.tv_place_name);
            // Place rows have tv_place_name, and the search row falls back to tv_name.
            names.add((name != null ? name : (TextView) row.findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }

    private static FamousPlacesActivity startLoaded(ActivityController<FamousPlacesActivity> controller) {
        FamousPlacesActivity activity = controller.setup().get();
        // Waits for both the eight places and laid-out rows; rowNames needs both.
        AppTestSupport.until(() -> shown(activity).size() == 8 && list(activity).getChildCount() > 0);
        return activity;
    }

    private static Intent clickRow(FamousPlacesActivity activity, int position) {
        rowAt(activity, position).performClick();
        // Only the activity started by this click, since earlier calls already took theirs.
        return shadowOf(activity).getNextStartedActivity();
    }

    // The server's places are listed and open street view at their coordinates, the Great Wall by name;
    // saved in TinyDB, they fill the next start even with the server gone.
    @Test
    public void serverPlacesShownOpenedAndKeptForNextStart() {
        ActivityController<FamousPlacesActivity> first = Robolectric.buildActivity(FamousPlacesActivity.class);
        FamousPlacesActivity activity = startLoaded(first);
        assertEquals(SERVER_NAMES, shown(activity));
        assertEquals(SERVER_NAMES, rowNames(activity));
        // Position 4 is the Colosseum, at 41.8902, 12.4922.
        Intent street = clickRow(activity, 4);
        assertEquals(StreetViewActivity.class.getName(), street.getComponent().getClassName());
        assertEquals(41.8902, street.getDoubleExtra("lat", 0), 0);
        assertEquals(12.4922, street.getDoubleExtra("lon", 0), 0);
        // Position 0 opens by name through a geo query instead of street view, with the spaces
        // encoded as %20.
        Intent byName = clickRow(activity, 0);
        assertEquals(Intent.ACTION_VIEW, byName.getAction());
        assertEquals("geo:0,0?q=Great%20Wall%20of%20China", byName.getDataString());
        idleMainLooper(300, TimeUnit.MILLISECONDS); // the copy is written after 300 ms
        // Destroyed before the second start, so that start has only the saved copy to read.
        first.pause().stop().destroy();

        // Nothing listens here, so the second list can come only from TinyDB.
        LocalServers.pointAt("http://127.0.0.1:9");
        FamousPlacesActivity again = Robolectric.buildActivity(FamousPlacesActivity.class).setup().get();
        assertEquals(SERVER_NAMES, shown(again));
        // Position 1 is the Eiffel Tower.
        assertEquals(48.8584, clickRow(again, 1).getDoubleExtra("lat", 0), 0); // coordinates kept too
    }

    // Typed text first, then places containing it in any case; its row opens by name, the last place at
    // its coordinates; empty text lists all.
    @Test
    public void searchFiltersThePlaces() {
        FamousPlacesActivity activity = startLoaded(Robolectric.buildActivity(FamousPlacesActivity.class));
        SearchView search = activity.findViewById(R.id.sv_item_search);
        // Matching ignores case: "OF" finds "of" in two names.
        search.setQuery("OF", false);
        idleMainLooper();
        // The typed text leads the list as a String, followed by the matches in server order.
        assertEquals(Arrays.asList("OF", "Great Wall of China", "Statue of Liberty"), shown(activity));
        assertEquals(Arrays.asList("Search(OF)", "Great Wall of China", "Statue of Liberty"), rowNames(activity));
        // The search row opens a geo query with the typed text itself.
        assertEquals("geo:0,0?q=OF", clickRow(activity, 0).getDataString());
        // Position 2 is the Statue of Liberty, the last match.
        Intent last = clickRow(activity, 2);
        assertEquals(StreetViewActivity.class.getName(), last.getComponent().getClassName());
        assertEquals(40.6892, last.getDoubleExtra("lat", 0), 0);

        search.setQuery("", false);
        idleMainLooper();
        assertEquals(SERVER_NAMES, shown(activity));
    }

    // With the server unreachable a "Connectivity problem" snackbar offers Retry, which fills the list.
    @Test
    public void failureShowsSnackbarAndRetryFetches() throws Exception {
        LocalServers.pointAt("http://127.0.0.1:9");
        FamousPlacesActivity activity = Robolectric.buildActivity(FamousPlacesActivity.class).setup().get();
        // The snackbar's text view exists only once the snackbar is shown.
        AppTestSupport.until(() -> activity.findViewById(R.id.snackbar_text) != null);
        // The text ends with a space.
        assertEquals("Connectivity problem ", ((TextView) activity.findViewById(R.id.snackbar_text)).getText().toString());
        TextView retry = activity.findViewById(R.id.snackbar_action);
        assertEquals("Retry", retry.getText().toString());
        assertTrue(shown(activity).isEmpty());

        // Points the settings back at the running server, so Retry must fetch again rather than
        // repeat the failure.
        LocalServers.start();
        retry.performClick();
        AppTestSupport.until(() -> shown(activity).size() == 8);
        assertEquals(SERVER_NAMES, shown(activity));
    }
}
