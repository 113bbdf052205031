/*
 * Runs the app once from its launch and records each screen it reaches, numbering them from 1,
 * until no next screen comes within the wait. For every screen it prints the decor view's texts,
 * draws the view into an ARGB bitmap and saves that bitmap as a PNG. The run leaves a console
 * trace and a folder of matching pictures side by side.
 */
package ru.elmenia.medcabinet;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the program (README): the clinic server stand-in, then the app under Robolectric from
 * its launcher with its real Application class, going on to each activity the app starts as
 * Android would. Each screen it comes to is printed (the activity and its visible texts) and
 * drawn to target/screens/. It does the host's part only: no taps, no typing.
 * Run: mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppHost {
    @Test
    public void run() throws IOException {
        File dir = new File("target/screens");
        // mkdirs returns false when the folder already exists and that result is ignored, so a
        // later run overwrites pictures with the same number and name.
        dir.mkdirs();
        int n = 0;
        // The loop ends only when awaitNext(10) returns null, and current then holds the last
        // screen reached.
        for (Activity screen = launch(); screen != null; screen = awaitNext(10)) {
            show(++n, screen, dir);
        }
        System.out.println("The app waits for the user on " + current.getClass().getSimpleName() + ".");
    }

    private static void show(int n, Activity screen, File dir) throws IOException {
        View root = screen.getWindow().getDecorView();
        System.out.println("Screen " + n + ": " + screen.getClass().getName());
        for (String text : texts(root)) System.out.println("    " + text);
        // The bitmap takes the decor view's laid-out size, 720 by 1280 pixels under the
        // w360dp-h640dp-xhdpi qualifiers. A view not yet laid out would give a width or height of
        // 0, and createBitmap throws on that.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // The number is padded to two digits and followed by the simple class name, for example
        // 03-LoginActivity.png, so the files sort in the order the screens came.
        File file = new File(dir, String.format("%02d-%s.png", n, screen.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("    (picture: " + file + ")");
    }
}
