/*
 * Loads every view binding class named by a source file in the databinding folder and calls its
 * static inflate with a themed AppCompatActivity's inflater. An exception thrown inside inflate is
 * collected rather than stopping the run. Bindings whose class is absent are skipped, and merge
 * bindings get a FrameLayout parent. The test fails with the joined failures, or when nothing at
 * all was inflated. The two nested shadows empty ZBar's static initializers so that layouts
 * holding the scanner view can inflate on the JVM.
 */
package ru.elmenia.medcabinet.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

import ru.elmenia.medcabinet.R;

/**
 * Every screen and row opens through its binding: inflate() finds each view it binds, of the type
 * it casts to, in the layout of the same name. A binding still on pending-sources.txt is not
 * compiled yet and is skipped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, // SchedApplication is still in pending-sources.txt
        shadows = {BindingsInflateTest.ShadowZBarScannerView.class, BindingsInflateTest.ShadowImageScanner.class},
        instrumentedPackages = {"me.dm7.barcodescanner.zbar", "net.sourceforge.zbar"})
public class BindingsInflateTest {
    /** ZBar's scanner loads Android-only native libraries; on the JVM they are not loaded. */
    @Implements(className = "me.dm7.barcodescanner.zbar.ZBarScannerView", isInAndroidSdk = false)
    public static class ShadowZBarScannerView extends ShadowViewGroup {
        @Implementation
        protected static void __staticInitializer__() {
        }
    }

    /** Its natives, once instrumented, do nothing on the JVM. */
    @Implements(className = "net.sourceforge.zbar.ImageScanner", isInAndroidSdk = false)
    public static class ShadowImageScanner {
        /**
         * The scanner class needs an empty static initializer of its own, because its package is
         * instrumented as well.
         */
        @Implementation
        protected static void __staticInitializer__() {
        }
    }

    @Test
    public void everyBindingInflatesItsLayout() throws Exception {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before create(), because it must be in place when the activity is
        // created and its views take their attributes.
        controller.get().setTheme(R.style.MedCabinetNewThemeWithoutActionBar);
        AppCompatActivity activity = controller.create().get();
        LayoutInflater inflater = activity.getLayoutInflater();

        // The path is relative to the working directory. listFiles returns null when the folder is
        // missing, and the loop would then throw a NullPointerException.
        File[] sources = new File("src/main/java/ru/elmenia/medcabinet/databinding").listFiles();
        List<String> failures = new ArrayList<>();
        int inflated = 0;
        for (File source : sources) {
            // A file XBinding.java gives the class name XBinding in this test's package.
            String name = source.getName().replace(".java", "");
            Class<?> binding;
            try {
                binding = Class.forName(BindingsInflateTest.class.getPackage().getName() + "." + name);
            } catch (ClassNotFoundException pending) {
                // A source with no compiled class is neither counted nor recorded as a failure.
                continue;
            }
            try {
                try {
                    // inflate is static, hence the null receiver. It inflates the layout and looks
                    // up each view the binding binds.
                    binding.getMethod("inflate", LayoutInflater.class).invoke(null, inflater);
                } catch (NoSuchMethodException mergeLayout) {
                    // A <merge> layout has only inflate(inflater, parent) and binds inside the parent.
                    Method inflate = binding.getMethod("inflate", LayoutInflater.class, ViewGroup.class);
                    // A fresh FrameLayout on the activity's context gives the merged children a
                    // parent to attach to.
                    inflate.invoke(null, inflater, new FrameLayout(activity));
                }
                inflated++;
            } catch (InvocationTargetException e) {
                // Only exceptions from inside inflate are recorded, by their cause. A binding with
                // neither inflate signature throws NoSuchMethodException out of the test.
                failures.add(name + ": " + e.getCause());
            }
        }
        // Comparing with the empty string puts every failing binding and its cause into one
        // assertion message.
        assertEquals("", String.join("\n", failures));
        // Guards against passing with no binding compiled, when the failure list would also be
        // empty.
        assertTrue("no binding compiled", inflated > 0);
    }
}
