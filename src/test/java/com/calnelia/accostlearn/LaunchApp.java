/*
 * Launches the app as the home screen would, against the stub server, then saves a screenshot of
 * the resulting window and prints its view tree. The launcher intent comes from the package
 * manager, so the first activity is whatever the manifest names. One redirect to a following
 * activity is followed. The shot system property can change where the PNG is written.
 */
package com.calnelia.accostlearn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * Not a test (its name doesn't end in Test): starts the app the way the launcher does, against the
 * replacement server. mvn -q test -Dtest=LaunchApp -> target/screenshots/launch.png + view tree on stdout
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class LaunchApp {
    @Test public void launch() throws Exception {
        String base = AppTestSupport.startServer();
        Context ctx = RuntimeEnvironment.getApplication();
        Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        Class<? extends Activity> cls =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity a = Robolectric.buildActivity(cls, intent).setup().get();
        // follow the activity the launcher opens (FlashActivity -> MainActivity)
        Intent next = Shadows.shadowOf(a).getNextStartedActivity();
        // Only one hop is followed; if the first screen starts nothing, it stays the one captured.
        if (next != null) {
            cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            a = Robolectric.buildActivity(cls, next).setup().get();
        }
        // Three seconds of idling let the startup requests answer before the window is drawn.
        AppTestSupport.idleFor(3000);
        View decor = a.getWindow().getDecorView();
        File png = new File(System.getProperty("shot", "target/screenshots/launch.png"));
        // Sized from the laid-out decor, which the qualifiers fix at 411x891 dp on xxhdpi.
        Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        // Creates the screenshot folder when it is missing.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Server " + base + "; launched " + cls.getName() + " -> " + png.getAbsolutePath());
        dump(decor, "");
    }

    static void dump(View v, String indent) {
        // A view without an id has NO_ID (-1) and prints none; a positive id is shown by its
        // resource entry name.
        String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        // Prints one line per view, indented two spaces per level, with hidden views marked.
        // Hidden subtrees are still walked.
        System.out.println(indent + v.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + text
                + (v.getVisibility() != View.VISIBLE ? " (hidden)" : ""));
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ");
    }
}
