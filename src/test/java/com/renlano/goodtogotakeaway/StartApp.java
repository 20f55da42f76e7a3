/*
 * Runs the start of the app so it can be seen rather than checked. It starts WebServiceStub, runs
 * SplashActivity and idles the main looper until Splash starts its next screen, then builds
 * HomeActivity from that intent. Home gets a fixed five seconds of idling, after which every
 * visible text is printed and the window is drawn into a PNG. The stub is stopped in finally, so a
 * failure does not leave it running.
 */
package com.renlano.goodtogotakeaway;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renlano.goodtogotakeaway.activities.HomeActivity;
import com.renlano.goodtogotakeaway.activities.SplashActivity;
import com.renlano.stub.WebServiceStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as a phone would: SplashActivity under Robolectric, against the web service
 * stand-in, until HomeActivity shows; prints its texts and writes target/home.png.
 * Run: mvn test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        WebServiceStub.start();
        try {
            ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
            Intent next = null;
            // Polls every 100 ms for up to 10 seconds; each pass runs whatever work the main
            // looper has ready, such as reply handlers, before looking for a started intent.
            for (long end = System.currentTimeMillis() + 10000; next == null && System.currentTimeMillis() < end; Thread.sleep(100)) {
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(splash.get()).getNextStartedActivity();
            }
            // The loop also ends without an intent when 10 seconds pass, and that case fails here.
            assertTrue("SplashActivity opened no screen", next != null);
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
            // There is no end condition but time: Home gets five seconds for its replies to fill
            // its views.
            for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(100)) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            View root = home.getWindow().getDecorView();
            System.out.println("Showing " + home.getClass().getSimpleName() + " \"" + home.getTitle() + "\"");
            print(root);
            // The bitmap takes the laid-out size of the decor view; a zero width or height makes
            // createBitmap throw.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/home.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // The PNG format ignores the quality argument of 100.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + png.getAbsolutePath());
        } finally {
            WebServiceStub.stop();
        }
    }

    private static void print(View view) {
        // An invisible view is skipped with all its children; visible ones are walked depth first,
        // and buttons print too because they are TextViews.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
