/*
 * Reads the default display's size, density, rotation and orientation through the application
 * context, and derives values from them for layout decisions and diagnostic text. The real screen
 * size comes from one RealScreenSize strategy, chosen once per class load by Android API level,
 * and isSmallScreen, getFullInfo and DisplayInfo build on it, while DisplayMetrics gives the size
 * the app sees. ScreenRotation maps display rotation onto four fixed angles and combines it with
 * the current camera's mounting angle and facing to get a rotation for that camera. All methods
 * are static and hold no state beyond the strategy and the constant tables, so they can be called
 * in any order once App has a context.
 */
package com.vc.hwlib.display;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.vc.app.App;
import com.vc.hwlib.DeviceInfo;
import com.vc.utils.convertvalues.MeasurementsHelper;

import java.lang.reflect.Method;
import java.util.Locale;

/**
 * Информация об экране устройства, размерах экрана и плотности пикселей у каждого размера экрана.
 */
public class DeviceScreenInfo {

    private static final String TAG = "DeviceScreenInfo";
    
    /**
     * Angles in degrees, the same four values that ScreenRotation uses.
     */
    public static final int     ANGEL_0             = 0;
    public static final int     ANGEL_90            = 90;
    public static final int     ANGEL_180           = 180;
    public static final int     ANGEL_270           = 270;

    /**
     * порог высоты экрана в единицах по 100dp, ниже которого экран считается маленьким
     */
    private static final float SMALL_SCREEN_HEIGHT_FACTOR = 4;

    /**
     * Плотность пикселей.
     */
    public static class ScreenDensity {
        /**
         * Label printed before each density's row in getAllScreenSizesInPixels.
         */
        public final String name;
        /**
         * в пикселях на дюйм
         */
        public final int    density;

        public ScreenDensity(String name, int density) {
            this.name = name;
            this.density = density;
        }
    }

    /**
     * список плотностей пикселей по возрастанию
     */
    public static ScreenDensity[] SCREEN_DENSITIES = new ScreenDensity[] {

            new ScreenDensity("ldpi", 120),
            new ScreenDensity("mdpi", 160),
            new ScreenDensity("tvdpi", 213),
            new ScreenDensity("hdpi", 240),
            new ScreenDensity("xhdpi", 320),
            new ScreenDensity("xxhdpi", 480),
            new ScreenDensity("xxxhdpi", 640),

    };

    /**
     * Builds a plain-text table. Each of the four screenSizeArr entries gets a header line such as
     * "small 426dp X 320dp", followed by one tab-indented line per density with both sides
     * converted by MeasurementsHelper.dpToPx(dp, density). That gives 4 × (1 + 7) = 32 lines, each
     * ending in a newline.
     */
    public static String getAllScreenSizesInPixels() {

        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < screenSizeArr.length; i++) {
            sb.append(screenSizeArr[i].name).append(" ").append(screenSizeArr[i].widthInDp)
                    .append("dp").append(" X ").append(screenSizeArr[i].heightInDp).append("dp")
                    .append("\n");

            // Follows SCREEN_DENSITIES order, so the rows under each size run from 120 up to 640
            // dpi.
            for (int j = 0; j < SCREEN_DENSITIES.length; j++) {
                sb.append("\t").append(SCREEN_DENSITIES[j].name)
                        .append(" ")
                        .append(
                                MeasurementsHelper.dpToPx(screenSizeArr[i].widthInDp,
                                        SCREEN_DENSITIES[j].density))
                        .append("px").append(" X ")
                        .append(
                                MeasurementsHelper.dpToPx(screenSizeArr[i].heightInDp,
                                        SCREEN_DENSITIES[j].density))
                        .append("px").append("\n");
            }
        }

        return sb.toString();
    }

    /**
     * Размер экрана: ширина и высота в dp.
     */
    private static class ScreenSize {

        public final String name;
        public final int    widthInDp;
        public final int    heightInDp;

        public ScreenSize(String name, int width, int height) {
            this.name = name;
            this.widthInDp = width;
            this.heightInDp = height;
        }

    }

    /**
     * Sizes in dp, with the width as the longer side, ordered from small to xlarge; read only by
     * getAllScreenSizesInPixels.
     */
    private static ScreenSize[] screenSizeArr = new ScreenSize[] {

            new ScreenSize("small", 426, 320),
            new ScreenSize("normal", 470, 320),
            new ScreenSize("large", 640, 480),
            new ScreenSize("xlarge", 960, 720),

    };

    /**
     * Strategy for reading the full display size in pixels, with one implementation per API range.
     */
    interface RealScreenSize {
        Point getRealSize();
    }

    /**
     * Set once by the static block below and never reassigned in this class.
     */
    private static RealScreenSize GET_REAL_SIZE_IMPL;

    static {
        // Chosen at class load: API 17 and above uses RealScreenSize17, API 11 to 16 uses
        // reflection on hidden Display methods, and anything older falls back to DisplayMetrics.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            GET_REAL_SIZE_IMPL = new RealScreenSize17();
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            GET_REAL_SIZE_IMPL = new RealScreenSize11();
        } else {
            GET_REAL_SIZE_IMPL = new RealScreenSizeImpl();
        }
    }

    /**
     * @return true если высота экрана меньше 400dp
     */
    public static boolean isSmallScreenHeight() {

        DisplayMetrics displayMetrics = getDisplayMetrics();
        // heightPixels follows the current orientation, so the same device can count as small in
        // landscape but not in portrait.
        int heightPixels = displayMetrics.heightPixels;
        int widthPixels = displayMetrics.widthPixels;

        // A zero or negative dimension means the metrics are unusable, so empty metrics never
        // count as small.
        if (heightPixels > 0 && widthPixels > 0) {
            // Height in units of 100dp: if 100dp is 200 px, a height of 720 px gives 3.6, below
            // the threshold of 4, so the screen is small; 1280 px gives 6.4 and is not.
            float relativeHeight = ((float) heightPixels) / MeasurementsHelper.dpToPx(100);

            if (App.getConfig().isDebug)
                Log.i(TAG, "relativeHeight = " + relativeHeight + " " + getScreenInfo());

            return relativeHeight < SMALL_SCREEN_HEIGHT_FACTOR;
        } else
            return false;
    }

    /**
     * Размер экрана
     */
    public static Point getRialSize() {
        // Delegates to the strategy picked at class load; under the reflection strategy a failed
        // lookup yields (0, 0).
        return GET_REAL_SIZE_IMPL.getRealSize();
    }

    /**
     * Размер экрана меньше желаемого размера (в dp)
     */
    public static boolean isSmallScreen(int dp) {

        Point point = getRialSize();
        // Compares the shorter side, so the answer does not depend on orientation; a (0, 0) size
        // from a failed lookup counts as small for any dp whose pixel size is positive.
        return Math.min(point.x, point.y) < MeasurementsHelper.dpToPx(dp);
    }

    /**
     * Полная информация об экране
     */
    public static DisplayInfo getFullInfo() {
        // Combines the size the app sees with the real size, densityDpi and the getScreenInfo
        // text, so that DisplayInfo can compare the two sizes.
        DisplayMetrics displayMetrics = getDisplayMetrics();
            
        Point realSize = getRialSize();

        return new DisplayInfo( 
                displayMetrics.widthPixels, displayMetrics.heightPixels, 
                realSize.x, realSize.y, 
                displayMetrics.densityDpi,
                getScreenInfo());
        
    }

    /**
     * Шорткат для ДисплейМетрика
     */
    public static DisplayMetrics getDisplayMetrics() {
        
        // A fresh object is filled on each call, so callers can change the returned metrics
        // without affecting one another.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getDefaultDisplay().getMetrics(displayMetrics);
        
        return displayMetrics;
    }

    /**
     * Возвращает информацию о текущем состоянии девайса,
     * одну из констант SCREEN_ORIENTATION_* у ActivityInfo или SCREEN_ORIENTATION_NOSENSOR если не получилось.
     */
    public static int getDisplayOrientation() {
        Context context = App.getAppContext();
        WindowManager window = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = window.getDefaultDisplay();   
        // Convenience overload that takes the resources and display from the application context.
        return getDisplayOrientation(context.getResources(), display);
       
    }

    /**
     * Возвращает ориентацию экрана по конфигурации ресурсов и повороту дисплея.
     */
    public static int getDisplayOrientation ( Resources resources, Display display ) {
        // NOSENSOR is the result for null arguments and for a configuration orientation that is
        // neither landscape nor portrait.
        int systemOrientation = ActivityInfo.SCREEN_ORIENTATION_NOSENSOR;
        
        if ( resources == null || display == null )
            return systemOrientation;
        
        int orientation  = resources.getConfiguration().orientation;
        int rotation = display.getRotation(); 
        
        // Landscape at rotation 0 or 90 gives LANDSCAPE, and at 180 or 270 REVERSE_LANDSCAPE.
        // Portrait at 0 or 270 gives PORTRAIT, and at 90 or 180 REVERSE_PORTRAIT. For example, a
        // portrait configuration at ROTATION_180 returns REVERSE_PORTRAIT.
        if ( orientation == Configuration.ORIENTATION_LANDSCAPE ) {            
            if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_90)
                systemOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            else if (rotation == Surface.ROTATION_180 || rotation == Surface.ROTATION_270)
                systemOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        }
        else if ( orientation == Configuration.ORIENTATION_PORTRAIT ) {
            if (rotation == Surface.ROTATION_0)
                systemOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            else if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_180)
                systemOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
            else if (rotation == Surface.ROTATION_270)
                systemOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
        
        return systemOrientation;
    }
    
    private static class RealScreenSizeImpl implements RealScreenSize {

        @Override
        public Point getRealSize() {
             
            // Fallback below API 11: the size is what DisplayMetrics reports, not the raw display
            // size.
            DisplayMetrics displayMetrics = getDisplayMetrics();
            return new Point(displayMetrics.widthPixels, displayMetrics.heightPixels);
             
        }
    }

    /**
     * RealScreenSize для Android API version >= 11
     */
    private static class RealScreenSize11 implements RealScreenSize {

        @Override
        public Point getRealSize() {

            Display d = getDefaultDisplay();
            int width = 0;
            int height = 0;

            // getRawHeight is looked up first, then getRawWidth is looked up and invoked, then
            // height is invoked. A failure in either lookup leaves both sides at zero, while a
            // failure in the last call leaves the width set and the height at zero.
            try {
                Method getRawHeight = Display.class.getMethod("getRawHeight");
                width = (Integer) Display.class.getMethod("getRawWidth").invoke(d);
                height = (Integer) getRawHeight.invoke(d);
            } catch (Exception ex) {
                // скрытые методы недоступны, остаются нулевые размеры
            }

            return new Point(width, height);
        }
    }

    public static Display getDefaultDisplay(){
        // Goes through the application context's WindowManager on every call, so it always
        // describes the default display rather than the display of any particular window.
        WindowManager windowManager = (WindowManager) App.getAppContext().getSystemService(Context.WINDOW_SERVICE);
        return windowManager.getDefaultDisplay();
    }

    /**
     * единое определение угла от 0 до 360
     */
    public static enum ScreenRotation {
        /**
         * Angles in degrees; toInt returns them, and valueOf(int) maps an angle back to its
         * constant.
         */
        DEG0(0), DEG90(90), DEG180(180), DEG270(270);

        private int value;

        ScreenRotation(int value) {
            this.value = value;
        }

        public int toInt() {
            return value;
        }

        /**
         * Overloads the enum's valueOf(String) with an int lookup; any value other than 0, 90, 180
         * or 270, such as 45 or 360, returns DEG0 instead of throwing.
         */
        public static ScreenRotation valueOf(int value) {
            for (ScreenRotation r : ScreenRotation.values()) {
                if (r.toInt() == value)
                    return r;
            }
            return DEG0;
        }

        public static ScreenRotation getCurrentScreenRotation() {
            WindowManager windowManager = (WindowManager) App.getAppContext().getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            // Reads the rotation afresh from the default display on every call; ROTATION_0 and any
            // unexpected value both leave DEG0.
            int wantedRotation = display.getRotation();
            ScreenRotation rotation = DEG0;
            switch (wantedRotation) {
                case Surface.ROTATION_90:
                    rotation = DEG90;
                    break;
                case Surface.ROTATION_180:
                    rotation = DEG180;
                    break;
                case Surface.ROTATION_270:
                    rotation = DEG270;
                    break;
            }
            return rotation;
        }

        /**
         * Combines the current camera's mounting angle (info.orientation) from the legacy Camera
         * API with the display rotation.
         */
        public static ScreenRotation getNiceCameraForScreenRotation() {
            WindowManager windowManager = (WindowManager) App.getAppContext().getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            int wantedRotation = display.getRotation();
            int degrees = 0;

            boolean FACING_FRONT = false;
            int result_angle = 0;
            // If reading the camera info throws, the exception is printed and the method carries
            // on with angle 0 and a back-facing camera, so the result becomes (360 - display
            // degrees) % 360.
            try {
                int cameraId = App.getManagers().getHardware().getVideo().getCurrentCameraId();
                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(cameraId, info);
                result_angle = info.orientation;
                FACING_FRONT = (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT);
                // Diagnostics only, logged at error level when testConference is set; nothing
                // computed in this block feeds the result.
                if (App.getConfig().testConference) {
                    int rotation = App.getAppContext().getResources().getConfiguration().orientation;
                    String message = "device = " + DeviceInfo.getDeviceModel().toUpperCase(Locale.getDefault()) + " " +
                            getScreenOrientationStr(rotation, wantedRotation) +
                            " camera facing = " + (FACING_FRONT ? "FRONT" : "BACK") +
                            " camera rotation from default screen orientation = " + result_angle;
                    Log.e(TAG, message);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // degrees stays 0 for ROTATION_0 and for any unexpected rotation value.
            switch (wantedRotation) {
                case Surface.ROTATION_90:  {
                    degrees = 90;
                    break;
                }
                case Surface.ROTATION_180: {
                    degrees = 180;
                    break;
                }
                case Surface.ROTATION_270: {
                    degrees = 270;
                    break;
                }
            }

            int rotate;
            // Front example: mounting 270 at display rotation 90 gives (270 + 90) % 360 = 0, and
            // then (360 - 0) % 360 = 0, so DEG0. Back example: mounting 90 gives (90 - 90 + 360) %
            // 360 = 0 at rotation 90, and 90 at rotation 0.
            if (FACING_FRONT) {
                rotate = (result_angle + degrees) % 360;
                rotate = (360 - rotate) % 360;  // compensate the mirror
            } else {
                rotate = (result_angle - degrees + 360) % 360;
            }

            // для фронтальной камеры 90 и 270 меняются местами
            int additinalRotate = 0;
            // Front example: mounting 270 at rotation 0 gives rotate 270, mirrored to 90, and then
            // +180 gives 270, so DEG270. Front results of 0 and 180 pass unchanged, and
            // back-camera results are never adjusted.
            if(FACING_FRONT)
                switch (rotate){
                    case 270:
                        additinalRotate = -180;
                        break;
                    case 90:
                        additinalRotate = 180;
                        break;
                }

            // With a mounting angle that is a multiple of 90, the sum is 0, 90, 180 or 270; any
            // other angle falls through valueOf to DEG0.
            result_angle = rotate + additinalRotate;

            if (App.getConfig().testConference)
                Log.e(TAG, "result rotate = " + result_angle);
            return ScreenRotation.valueOf(result_angle);
        }

        /**
         * Debug text only. The rotation parameter carries a Configuration orientation (the caller
         * above passes getConfiguration().orientation), and wantedRotation carries a Surface
         * rotation constant. They are mapped as in getDisplayOrientation, except that the fallback
         * is UNSPECIFIED rather than NOSENSOR.
         */
        public static String getScreenOrientationStr(int rotation, int wantedRotation) {

            StringBuilder result = new StringBuilder();
            result.append("real screen orientation = ");
            int systemOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

            if (rotation == Configuration.ORIENTATION_LANDSCAPE) {
                if (wantedRotation == Surface.ROTATION_0 || wantedRotation == Surface.ROTATION_90)
                    systemOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                else if (wantedRotation == Surface.ROTATION_180 || wantedRotation == Surface.ROTATION_270)
                    systemOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
            } else if (rotation == Configuration.ORIENTATION_PORTRAIT) {
                if (wantedRotation == Surface.ROTATION_0)
                    systemOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                else if (wantedRotation == Surface.ROTATION_90 || wantedRotation == Surface.ROTATION_180)
                    systemOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                else if (wantedRotation == Surface.ROTATION_270)
                    systemOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            }

            // Only LANDSCAPE, REVERSE_LANDSCAPE, PORTRAIT, REVERSE_PORTRAIT and UNSPECIFIED can
            // come out of the mapping above; the other cases cover the remaining ActivityInfo
            // constants and the default text.
            switch (systemOrientation) {
                case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
                    result.append("SCREEN_ORIENTATION_LANDSCAPE");
                    break;
                case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                    result.append("SCREEN_ORIENTATION_PORTRAIT");
                    break;
                case ActivityInfo.SCREEN_ORIENTATION_BEHIND:
                    result.append("SCREEN_ORIENTATION_BEHIND");
                    break;
                case ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR:
                    result.append("SCREEN_ORIENTATION_FULL_SENSOR");
                    break;
                case ActivityInfo.SCREEN_ORIENTATION_NOSENSOR:
                    result.append("SCREEN_ORIENTATION_NOSENSOR");
                    break;
                case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
                    result.append("SCREEN_ORIENTATION_REVERSE_LANDSCAPE");
                    break;
                case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT:
                    result.append("SCREEN_ORIENTATION_REVERSE_PORTRAIT");
                    break;
                case ActivityInfo.SCREEN_ORIENTATION_SENSOR:
                    result.append("SCREEN_ORIENTATION_SENSOR");
                    break;
                case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
                    result.append("SCREEN_ORIENTATION_SENSOR_LANDSCAPE");
                    break;
                case ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT:
                    result.append("SCREEN_ORIENTATION_SENSOR_PORTRAIT");
                    break;
                case ActivityInfo.SCREEN_ORIENTATION_USER:
                    result.append("SCREEN_ORIENTATION_USER");
                    break;
                case ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED:
                    result.append("SCREEN_ORIENTATION_UNSPECIFIED");
                    break;
                default:
                    result.append("XZ");
                    break;
            }
            // Any configuration value other than portrait, including an undefined one, is printed
            // as LANDSCAPE.
            result.append(" system say oriantation is ").append(rotation == Configuration.ORIENTATION_PORTRAIT ? "PORTRAIT" : "LANDSCAPE");
            result.append(" screen rotation = ");

            // Prints the rotation in degrees; values outside the four Surface constants get the
            // default text.
            switch (wantedRotation) {
                case Surface.ROTATION_0:  {
                    result.append(0);
                    break;
                }
                case Surface.ROTATION_90: {
                    result.append(90);
                    break;
                }
                case Surface.ROTATION_180: {
                    result.append(180);
                    break;
                }
                case Surface.ROTATION_270: {
                    result.append(270);
                    break;
                } default:
                    result.append("XZ");
                    break;
            }

            return result.toString();
        }
    }

    public static String getScreenInfo(){

        DisplayMetrics displayMetrics = getDisplayMetrics();

        Context context = App.getAppContext();
        Configuration configuration = context.getResources().getConfiguration();

        StringBuilder result = new StringBuilder();
        // Masking with SCREENLAYOUT_SIZE_MASK leaves the size class as a raw number, from 1 for
        // small up to 4 for xlarge, or 0 when undefined.
        result.append("screen layout = ").append((configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK));


        // One-line summary, logged by isSmallScreenHeight in debug builds and stored as
        // displayFullInfo by getFullInfo.
        result.append(" xdpi = ").append(displayMetrics.xdpi)
                .append(" ydpi = ").append(displayMetrics.ydpi)
                .append(" densityDpi = ").append(displayMetrics.densityDpi)
                .append(" scaledDensity = ").append(displayMetrics.scaledDensity)
                .append(" density = ").append(displayMetrics.density)
                .append(" heightPixels=").append(displayMetrics.heightPixels)
                .append(" widthPixels=").append(displayMetrics.widthPixels)
                .append(" configuration = ").append(configuration.toString())
        ;

        return  result.toString();
    }


    /**
     * Immutable snapshot; the two size strings and screeSizeEquals are derived in the constructor
     * from the four pixel values.
     */
    public static final class DisplayInfo {
        
        public final int widthPixels;
        public final int heightPixels;
        public final int realWidthPixels;
        public final int realHeightPixels;
        public final String displayRealSize;
        public final String displaySize;
        public final boolean screeSizeEquals;
        public final int densityDpi;
        
        
        public final String displayFullInfo;
        
        public DisplayInfo(int widthPixels, int heightPixels, int realWidthPixels, int realHeightPixels,
                int densityDpi,
                String displayFullInfo) {
            this.widthPixels = widthPixels;
            this.heightPixels = heightPixels;
            this.realWidthPixels = realWidthPixels;
            this.realHeightPixels = realHeightPixels;
            this.densityDpi = densityDpi;
            this.displayFullInfo = displayFullInfo;
            
            
            // One buffer serves both strings and is emptied with setLength(0) between them.
            StringBuffer sb = new StringBuffer();
            sb.append (widthPixels).append( 'x' ).append(heightPixels );
            displaySize = sb.toString();
            sb.setLength( 0 );
            sb.append ( realWidthPixels ).append( 'x' ).append( realHeightPixels );
            displayRealSize = sb.toString();
            
            // True only when both "WxH" strings match exactly: 1080x1920 against 1080x1920 gives
            // true, 1080x1920 against a real 1080x2040 gives false, and so does a (0, 0) real size
            // whenever the metrics size is non-zero.
            screeSizeEquals = displaySize.equals( displayRealSize );
        } 
        
    }
    

}
