/*
 * Checks the Nearby Places grid: its 33 kinds, how the search view filters them, and the map
 * search a tapped cell starts. The type helper sets the query and then reads the names of the
 * cells actually laid out, so the assertions see what the screen shows. Item counts are read from
 * the adapter instead, because they include cells that are not laid out.
 */
package dalrodor.maps.livelocations.streetview.livcams;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import java.util.*;
import dalrodor.maps.livelocations.streetview.livcams.adapters.MyNearByAdapter;
import dalrodor.maps.livelocations.streetview.livcams.views.FindNearbyActivity;

/** Job 5: Nearby Places' grid, its search filter and the nearby search a tap starts. */
@RunWith(AppTestRunner.class)
public class NearbyPlacesTest {

    /**
     * setQuery with submit false takes only the text-change path. Draining the looper lets the
     * filtered list be applied and laid out before children are read, and only cells that are laid
     * out are returned.
     */
    private static List<String> type(FindNearbyActivity activity, String text) {
        ((SearchView) activity.findViewById(R.id.sv_item_search)).setQuery(text, false);
        idleMainLooper();
        RecyclerView grid = activity.findViewById(R.id.rv_nearby);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }

    // Typed text comes first, then every kind containing it whatever the case; clearing brings all 33 back.
    @Test
    public void filterPutsTypedTextFirstThenMatches() {
        FindNearbyActivity activity = Robolectric.buildActivity(FindNearbyActivity.class).setup().get();
        RecyclerView.Adapter<?> adapter = ((RecyclerView) activity.findViewById(R.id.rv_nearby)).getAdapter();
        assertEquals(33, adapter.getItemCount());

        // The mixed-case query shows that matching ignores case.
        List<String> shown = type(activity, "sTATion");
        // 6 is one typed-text row plus the five station kinds.
        assertEquals(6, adapter.getItemCount());
        assertEquals(MyNearByAdapter.SEARCH_VIEW_TYPE, adapter.getItemViewType(0));
        assertEquals("Search(sTATion)", shown.get(0));
        // Compared as sets, so the order of the matches after the first row is not checked.
        assertEquals(new HashSet<>(Arrays.asList("Fire Station", "Police Station", "Service Station",
                "Gas Station", "Subway Station")), new HashSet<>(shown.subList(1, shown.size())));

        type(activity, "");
        assertEquals(33, adapter.getItemCount());
        // After the query is cleared, the first cell is a normal kind again, not the typed-text
        // row.
        assertEquals(MyNearByAdapter.MENU_ITEM_VIEW_TYPE, adapter.getItemViewType(0));
    }

    // A tapped kind, or the typed-text row, opens the maps app's search for that name.
    @Test
    public void tapStartsNearbySearch() {
        FindNearbyActivity activity = Robolectric.buildActivity(FindNearbyActivity.class).setup().get();
        assertEquals(Arrays.asList("Search(fire)", "Fire Station"), type(activity, "fire"));
        RecyclerView grid = activity.findViewById(R.id.rv_nearby);
        // Child 1 is the Fire Station cell; its name is percent-encoded, with the space as %20, in
        // a geo URI search that has no centre (0,0).
        grid.getChildAt(1).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, search.getAction());
        assertEquals("geo:0,0?q=Fire%20Station", search.getDataString());
        grid.getChildAt(0).performClick();
        // The typed-text row searches for the raw typed text, not for any kind.
        assertEquals("geo:0,0?q=fire", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
