/*
 * Robolectric shadow of ZBarScannerView whose static initializer and scanner setup do nothing, so
 * the view can be built on the JVM.
 */
package ru.elmenia.medcabinet;

import me.dm7.barcodescanner.zbar.ZBarScannerView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Stand-in for the QR scanner's decoder on the test host: ZBar is a native library built for
 * devices, so its loading and its image scanner are left out; the camera view stays, and what a
 * scan would read is handed to the screen's result handler by the test.
 */
@Implements(value = ZBarScannerView.class, isInAndroidSdk = false)
public class ShadowZBarScannerView extends ShadowViewGroup {
    /**
     * Replacing the static initializer skips everything that block would run, not only the library
     * load.
     */
    @Implementation
    protected static void __staticInitializer__() {
        // no System.loadLibrary("iconv")
    }

    /**
     * Left empty, so the view holds no image scanner of its own.
     */
    @Implementation
    protected void setupScanner() {
        // no native ImageScanner
    }
}
