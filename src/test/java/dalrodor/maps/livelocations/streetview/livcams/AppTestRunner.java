package dalrodor.maps.livelocations.streetview.livcams;

import com.galvino.livecams.mylivecamerastst.ws.LocalServers;
import com.squareup.picasso.PicassoProvider;

import org.junit.runners.model.InitializationError;
import org.robolectric.DefaultTestLifecycle;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.TestLifecycle;

import java.io.IOException;
import java.lang.reflect.Method;

/**
 * Robolectric with, before each test: fresh app-wide singletons, the manifest's Picasso provider
 * (Robolectric does not create providers) and the server settings on the local server; after
 * each test, its database work finished.
 */
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected Class<? extends TestLifecycle> getTestLifecycleClass() {
        return Lifecycle.class;
    }

    public static class Lifecycle extends DefaultTestLifecycle {
        @Override
        public void beforeTest(Method method) {
            super.beforeTest(method);
            // Cleared before anything in this test can create those singletons again.
            AppTestSupport.resetSingletons();
            try {
                // Runs before each test because tests change the settings, e.g. to an address with
                // no listener.
                LocalServers.start();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            // The authority is the package name plus ".com.squareup.picasso", under which the
            // provider is registered here.
            Robolectric.setupContentProvider(PicassoProvider.class,
                    RuntimeEnvironment.getApplication().getPackageName() + ".com.squareup.picasso");
        }

        @Override
        public void afterTest(Method method) {
            // Runs before super.afterTest, while this test's app is still in place.
            AppTestSupport.finishDatabaseWork();
            super.afterTest(method);
        }
    }
}
