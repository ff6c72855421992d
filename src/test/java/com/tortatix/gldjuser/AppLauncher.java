/*
 * Launches the app's launcher activity under Robolectric with native graphics against the local
 * backend. If the launcher finishes and starts another screen, it builds that screen from the
 * started Intent. It then gives background replies about two seconds to arrive, lays the window
 * out at 480 × 800, and writes its drawing to a PNG file.
 */
package com.tortatix.gldjuser;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a user does, under Robolectric, against the backend replacement, and saves a
 * screenshot of the first screen: mvn -q test -Dtest=AppLauncher  (writes target/screenshot.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        // The backend must answer before the first screen sends its requests.
        backend.BackendServer.start();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The class comes from the package's launch Intent, so whichever activity the manifest
        // marks as launcher is the one tested.
        Activity launcher = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        Activity shown = launcher;
        Intent next = shadowOf(launcher).getNextStartedActivity();
        // A launcher that forwards finishes itself; the screen it started is the one drawn.
        if (launcher.isFinishing() && next != null) {
            shown = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        // Twenty rounds of 100 ms sleep and looper runs let replies from background threads reach
        // the screen.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        View root = shown.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        // Without this layout pass, the decor view would draw at zero size.
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory.
        File png = new File("target/screenshot.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("First screen: " + shown.getClass().getName() + " -> " + png.getAbsolutePath());
    }
}
