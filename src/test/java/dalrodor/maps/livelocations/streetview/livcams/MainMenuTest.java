/*
 * Builds the launcher activity with Robolectric and checks, through the shadow activity's queue of
 * started intents, what the menu rows, the permission check and the back key do. Each test builds
 * its own activity with setup(), which takes it through create, start and resume, and drains the
 * main looper wherever a click's handling may be posted. getNextStartedActivity removes the intent
 * it returns, so reading one intent and then asserting null shows that exactly one activity was
 * started. The tall-screen qualifier gives the RecyclerView room to lay out every row.
 */
package dalrodor.maps.livelocations.streetview.livcams;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.AlertDialog;
import android.content.*;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import dalrodor.maps.livelocations.streetview.livcams.views.*;

/** Jobs 1-2: the launcher's rows open their screens, URLs and share chooser; back asks before leaving. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w400dp-h1100dp")
public class MainMenuTest {

    // Each row's tap goes through EventBus and onMainMenuSelection to its own screen, URL or chooser.
    @Test
    public void eachRowOpensItsEntry() {
        MainMenuActivity activity = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        // Runs the work the launcher posted during setup, so whatever it starts is already queued
        // when the next line clears the queue.
        idleMainLooper();
        shadowOf(activity).clearNextStartedActivities(); // the location permission request
        // Rate us and Share both expect the store page for this app's own package, built from
        // getPackageName so the test follows the application id.
        String store = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
        // Index i in this table is adapter position i, so a reordered menu fails at the name check
        // before any click is made.
        String[][] expected = {
                {"Earth Map", DalroDorMapActivity.class.getName()},
                {"Live Cams", com.galvino.livecams.mylivecamerastst.MainActivity.class.getName()},
                {"Street View", StreetViewActivity.class.getName()},
                {"Nearby Places", FindNearbyActivity.class.getName()},
                {"Route Finder", RouteFinderActivity.class.getName()},
                {"Famous Places", FamousPlacesActivity.class.getName()},
                {"Voice Navigation", VoiceNavActivity.class.getName()},
                {"Rate us", store}, {"Share", store}, {"Privacy", "https://privacy-policy.example/home"}};
        RecyclerView menu = activity.findViewById(R.id.rv_menu);
        for (int i = 0; i < expected.length; i++) {
            String name = expected[i][0];
            String want = expected[i][1];
            // findViewHolderForAdapterPosition returns null for a row that is not laid out, so
            // this relies on all ten rows fitting on the tall screen; otherwise row.itemView
            // throws NullPointerException.
            RecyclerView.ViewHolder row = menu.findViewHolderForAdapterPosition(i);
            assertEquals(name, ((TextView) row.itemView.findViewById(R.id.tv_name)).getText().toString());
            row.itemView.performClick();
            // The tap goes through the event bus, so the looper is drained before the started
            // intent is read.
            idleMainLooper();
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertNotNull(name + " started nothing", started);
            // Share is checked first because its URL sits in the text extra of the wrapped SEND
            // intent, not in the chooser's data, so the https branch would misread it.
            if (name.equals("Share")) {
                assertEquals(Intent.ACTION_CHOOSER, started.getAction());
                Intent send = started.getParcelableExtra(Intent.EXTRA_INTENT);
                assertEquals(Intent.ACTION_SEND, send.getAction());
                assertEquals(want, send.getStringExtra(Intent.EXTRA_TEXT));
            } else if (want.startsWith("https://")) {
                assertEquals(name, Intent.ACTION_VIEW, started.getAction());
                assertEquals(name, want, started.getDataString());
            } else {
                assertEquals(name, want, started.getComponent().getClassName());
            }
            // A second intent queued by the same tap would still be here after the first was
            // consumed.
            assertNull(name + " started twice", shadowOf(activity).getNextStartedActivity());
        }
    }

    // A tile row's holder ("Rate us") bound again for a normal row looks like a new normal row.
    @Test
    public void recycledTileHolderShowsNormalRow() {
        MainMenuActivity activity = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        RecyclerView menu = activity.findViewById(R.id.rv_menu);
        RecyclerView.Adapter adapter = menu.getAdapter();
        // Both holders are created with view type 0, so they inflate the same layout; one is bound
        // only to position 0, the other to position 7 ("Rate us") and then to 0, as RecyclerView
        // does when it reuses a holder.
        RecyclerView.ViewHolder fresh = adapter.createViewHolder(menu, 0);
        RecyclerView.ViewHolder recycled = adapter.createViewHolder(menu, 0);
        adapter.bindViewHolder(fresh, 0);
        adapter.bindViewHolder(recycled, 7);
        adapter.bindViewHolder(recycled, 0);
        // For each of these child views, visibility, width, height and left margin must match the
        // fresh holder, so every layout change the tile binding makes has to be undone by the
        // normal binding.
        for (int id : new int[]{R.id.iv_icon, R.id.tv_name, R.id.tv_discription, R.id.arrow, R.id.rl_item_container}) {
            View want = fresh.itemView.findViewById(id), got = recycled.itemView.findViewById(id);
            assertEquals(want.getVisibility(), got.getVisibility());
            assertEquals(want.getLayoutParams().width, got.getLayoutParams().width);
            assertEquals(want.getLayoutParams().height, got.getLayoutParams().height);
            // The casts assume each listed view has MarginLayoutParams; a view without them would
            // fail with ClassCastException.
            assertEquals(((ViewGroup.MarginLayoutParams) want.getLayoutParams()).leftMargin,
                    ((ViewGroup.MarginLayoutParams) got.getLayoutParams()).leftMargin);
        }
        RelativeLayout.LayoutParams name = (RelativeLayout.LayoutParams)
                recycled.itemView.findViewById(R.id.tv_name).getLayoutParams();
        // getRule returns 0 for a rule that is not set, so the name must no longer be placed below
        // another view after rebinding.
        assertEquals(0, name.getRule(RelativeLayout.BELOW));
        assertEquals(((TextView) fresh.itemView.findViewById(R.id.tv_name)).getCurrentTextColor(),
                ((TextView) recycled.itemView.findViewById(R.id.tv_name)).getCurrentTextColor());
    }

    // A new launcher asks for the location permission the maps screens need when it is missing,
    // and not once it is granted.
    @Test
    public void asksForLocationPermissionWhenMissing() {
        MainMenuActivity activity = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        // Returns the latest permission request recorded on the shadow; null means
        // requestPermissions was never called.
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertNotNull("nothing asked", request);
        assertEquals(MainMenuActivity.LOCATION_PERMISSION_REQUEST_CODE, request.requestCode);
        // Compared as lists, so fine location must be requested before coarse.
        assertEquals(java.util.Arrays.asList(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION), java.util.Arrays.asList(request.requestedPermissions));

        // Granting coarse alone is enough for a later launcher not to ask. The grant is made on
        // the application's shadow, so it applies to the activity built next.
        shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION);
        MainMenuActivity granted = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        assertNull("asked again when granted", shadowOf(granted).getLastRequestedPermission());
    }

    // Back shows the exit dialog instead of leaving; "Yes" finishes the launcher.
    @Test
    public void backAsksAndYesFinishes() {
        MainMenuActivity activity = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        // Calls the handler directly, so no key event is dispatched.
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Still not finishing while the dialog shows, so back was held until the user answers.
        assertFalse(activity.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the positive button's handling run before isFinishing is read.
        idleMainLooper();
        assertTrue(activity.isFinishing());
    }
}
