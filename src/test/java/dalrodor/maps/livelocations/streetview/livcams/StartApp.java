/*
 * Starts the local servers, launches the launcher, prints the menu names it shows, asserts ten
 * rows and saves the rendered screen as a PNG. Native graphics mode makes drawing produce real
 * pixels, and the tall qualifier leaves room for all ten rows.
 */
package dalrodor.maps.livelocations.streetview.livcams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galvino.livecams.mylivecamerastst.ws.LocalServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import dalrodor.maps.livelocations.streetview.livcams.views.MainMenuActivity;

/**
 * The start: the local servers, then the app from its launcher under Robolectric. Prints the menu
 * the screen shows and writes target/screenshots/main_menu.png.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h1100dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        // The servers are started before the activity is built, and whatever start returns is
        // printed.
        System.out.println("Local servers at " + LocalServers.start());
        MainMenuActivity activity = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        // Runs posted layout and binding work, so the rows exist before they are read.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView menu = activity.findViewById(R.id.rv_menu);
        StringBuilder shown = new StringBuilder();
        // Counts the child views, so only rows that are laid out are printed and counted toward
        // the ten.
        for (int i = 0; i < menu.getChildCount(); i++) {
            shown.append(((TextView) menu.getChildAt(i).findViewById(R.id.tv_name)).getText()).append('\n');
        }
        System.out.print("Main menu:\n" + shown);
        assertEquals(10, menu.getChildCount());

        View root = activity.getWindow().getDecorView();
        // The size comes from the decor view's laid-out size; a zero width or height would make
        // createBitmap throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screenshots/main_menu.png");
        // Creates the directory relative to the working directory; its result is ignored, and the
        // stream open below fails if the directory is still missing.
        out.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(out)) {
            // PNG is lossless, so the quality of 100 has no effect; compress returns false when
            // writing fails.
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, os));
        }
        System.out.println("Screenshot: " + out.getAbsolutePath());
    }
}
