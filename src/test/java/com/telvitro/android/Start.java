/*
 * Launches the whole app under Robolectric with native graphics, so the decor view can be drawn
 * into a real bitmap. A device offering three readings advertises before the activity is launched,
 * so a scan begun at start-up can find it. The picture is written as a PNG, and the visible view
 * tree is then printed with two more spaces of indent per level.
 */
package com.telvitro.android;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvitro.android.device.ExaminerDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/**
 * The start: runs the app in its host on a landscape tablet screen, saves a picture of the main
 * screen to target/screens/main.png and prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class Start {

    @Test
    public void start() throws Exception {
        Host.prepare(RuntimeEnvironment.getApplication());
        // The readings 120, 250 and -40 are what the device answers to successive R commands, in
        // turn. It advertises once, before launch.
        new ExaminerDevice(RuntimeEnvironment.getApplication(), "C0:FF:EE:00:00:01", Arrays.asList(120.0, 250.0, -40.0)).advertise();
        ActivityController<MainActivity> controller = Host.launch();
        View screen = controller.get().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // mkdirs runs only when the folder is missing, and the assertion fails if it cannot be
        // made.
        assertTrue(dir.isDirectory() || dir.mkdirs());
        try (FileOutputStream out = new FileOutputStream(new File(dir, "main.png"))) {
            // The quality argument is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("main screen " + screen.getWidth() + "x" + screen.getHeight() + " -> target/screens/main.png");
        print(screen, "");
        controller.pause().stop();
    }

    /**
     * Depth first. A view that is not VISIBLE is skipped along with all its children. Each line
     * gives the class name, the id's resource entry name and, for a TextView, its text in quotes.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // Ids that are not positive, such as View.NO_ID (-1), are left out rather than looked up.
        String id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
