/*
 * Checks Route Finder and Voice Navigation through the intents they start and the toasts they
 * show. Route Finder trims the destination before its empty check and before building the
 * directions URL. Voice Navigation asks for speech for a result when it starts; the test hands the
 * activity a result through the shadow, then taps the listed phrases. With activity checking on
 * and only the web page resolvable, the test follows the start to its last fallback.
 */
package dalrodor.maps.livelocations.streetview.livcams;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.speech.RecognizerIntent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;
import java.util.*;
import dalrodor.maps.livelocations.streetview.livcams.views.*;

/** Job 7: Route Finder's directions and Voice Navigation's spoken matches. */
@RunWith(AppTestRunner.class)
public class RouteAndVoiceTest {

    // A typed destination opens directions to it; a blank one starts nothing and says so.
    @Test
    public void routeFinderOpensDirections() {
        RouteFinderActivity activity = Robolectric.buildActivity(RouteFinderActivity.class).setup().get();
        EditText destination = activity.findViewById(R.id.et_destination);
        // Only spaces: the input is trimmed before the empty check, so this counts as blank.
        destination.setText("   ");
        activity.findViewById(R.id.btn_find_route).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Enter a destination", ShadowToast.getTextOfLatestToast());

        // The leading and trailing spaces must be dropped, while the inner comma and space survive
        // once getQueryParameter decodes them.
        destination.setText(" Eiffel Tower, Paris ");
        activity.findViewById(R.id.btn_find_route).performClick();
        Intent directions = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, directions.getAction());
        Uri uri = directions.getData();
        // Host and path are joined so that only the directions endpoint is pinned; the scheme is
        // not checked.
        assertEquals("www.google.com/maps/dir/", uri.getHost() + uri.getPath());
        assertEquals("Eiffel Tower, Paris", uri.getQueryParameter("destination"));
    }

    // The start asks for speech; the heard phrases are listed and a tap opens one by name ('+' for spaces).
    @Test
    public void voiceNavigationListsMatchesAndOpensOne() {
        VoiceNavActivity activity = Robolectric.buildActivity(VoiceNavActivity.class).setup().get();
        // The recognizer is started for a result, and this record carries the request code that
        // later routes the answer back.
        ShadowActivity.IntentForResult ask = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, ask.intent.getAction());
        assertEquals(VoiceNavActivity.SPEECH_REQUEST_CODE, ask.requestCode);

        // Phrases are given in the recognizer's ranking order, and the list keeps that order, so
        // the second phrase is at index 1.
        Intent heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList("sydney opera house", "sidney opera")));
        // receiveResult delivers the data to onActivityResult under the request code recorded for
        // ask.intent.
        shadowOf(activity).receiveResult(ask.intent, Activity.RESULT_OK, heard);
        idleMainLooper();
        RecyclerView matches = activity.findViewById(R.id.rv_matches);
        assertEquals(2, matches.getChildCount());
        // Each row is itself a TextView, so it is cast without a lookup.
        assertEquals("sidney opera", ((TextView) matches.getChildAt(1)).getText().toString());

        matches.getChildAt(0).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // Spaces become '+' here, unlike the %20 that Nearby Places produces.
        assertEquals("geo:0,0?q=sydney+opera+house", open.getDataString());

        activity.findViewById(R.id.btn_speak).performClick(); // asks again
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, shadowOf(activity).getNextStartedActivity().getAction());
    }

    // Without a speech recognizer or a store app, the start opens the Google app's web page.
    @Test
    public void voiceNavigationWithoutRecognizerOrStoreOpensWebPage() {
        // With activity checking on, a start whose intent nothing resolves throws
        // ActivityNotFoundException, so the recognizer and any earlier fallback fail.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(
                "https://play.google.com/store/apps/details?id=com.google.android.googlequicksearchbox"));
        // Only the web page intent gets a resolving activity, so it is the one start that
        // succeeds.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, browser);
        VoiceNavActivity activity = Robolectric.buildActivity(VoiceNavActivity.class).setup().get();
        // Only the data string is compared; action and component are not checked.
        assertEquals(web.getDataString(), shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
