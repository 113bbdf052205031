/*
 * Shows the local camera preview in a TextureView that is this ViewGroup's only child, and sizes
 * that child to the camera's aspect ratio. Surface callbacks load the holder sw with the current
 * SurfaceTexture, the preview size and this view. They then ask the video manager to acquire
 * capture when it is waiting for a camera start, and destruction clears the holder and releases
 * the surface. onLayout reads the camera image size, stores it in the class-wide mPreviewSize,
 * reduces it to a ratio and fits the child according to the conference's preview state. The
 * orientation listener is enabled while a surface exists and forwards rotations to the camera
 * manager.
 */
package com.vc.gui.views;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.vc.app.App;
import com.vc.data.enums.CameraPreviewState;
import com.vc.data.struct.Triple;
import com.vc.gui.activities.Call;
import com.vc.hwlib.DeviceInfo;
import com.vc.hwlib.sensors.ActivityOrientationListener;
import com.vc.hwlib.video.Camera1APIPreviewHolder;
import com.vc.hwlib.video.CameraAPI2Manager;
import com.vc.hwlib.video.VideoSize;
import com.vc.interfaces.IConferenceManager;
import com.vc.interfaces.IVideoManager;
import com.vc.model.DeviceModel;
import com.vc.utils.SimpleMath;

import java.util.concurrent.atomic.AtomicReference;

public class CameraView14 extends ViewGroup implements TextureView.SurfaceTextureListener, ActivityOrientationListener.OnScreenOrientationListener, View.OnTouchListener {
    private static final String TAG = "CameraView14";
    /**
     * Both print flags are compile-time false, so the ratio and touch logging guarded by them does
     * not run.
     */
    private static final boolean PRINT_LOG = false;
    private static final boolean PRINT_TOUCH_LOG = false;
    /**
     * Fallback aspect ratio of 4:3, used by onLayout while the camera reports no valid image size.
     */
    private static final int DEFAULT_WIDTH_PREVIEW_RATIO = 4;
    private static final int DEFAULT_HEIGHT_PREVIEW_RATIO = 3;
    /**
     * Last camera image size seen by getPreviewRatio. Being static, it is shared by every
     * CameraView14 instance, and it stays invalid until the first layout reads the camera
     * parameters. Texture callbacks pass whatever value it holds at that moment to the holder.
     */
    private static final AtomicReference<VideoSize> mPreviewSize = new AtomicReference<>(VideoSize.INVALID_SIZE);
    /**
     * Holder handed to the video manager; it carries the current SurfaceTexture, or null while
     * none exists, together with the preview size and this view.
     */
    private final Camera1APIPreviewHolder<SurfaceTexture> sw = new Camera1APIPreviewHolder<>();
    private final ActivityOrientationListener mOrientationEventListener;
    private TextureView textureView;
    /**
     * Guards initPreviewHolder so the placeholder texture is created only once per view.
     */
    private boolean isPreviewHolderInited;

    /**
     * Each constructor adds the TextureView as child 0, which onLayout later fetches with
     * getChildAt(0), and registers this view for texture and orientation callbacks.
     */
    public CameraView14(Context context) {
        super(context);
        textureView = new TextureView(getContext());
        addView(textureView);
        textureView.setSurfaceTextureListener(this);
        mOrientationEventListener = new ActivityOrientationListener(getContext());
        mOrientationEventListener.setListener(this);
    }

    public CameraView14(Context context, AttributeSet attrs) {
        super(context, attrs);
        textureView = new TextureView(getContext());
        addView(textureView);
        textureView.setSurfaceTextureListener(this);
        mOrientationEventListener = new ActivityOrientationListener(getContext());
        mOrientationEventListener.setListener(this);
    }

    public CameraView14(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        textureView = new TextureView(getContext());
        addView(textureView);
        textureView.setSurfaceTextureListener(this);
        mOrientationEventListener = new ActivityOrientationListener(getContext());
        mOrientationEventListener.setListener(this);
    }

    /**
     * A rotation only refreshes the camera display orientation; capture is not re-acquired here.
     */
    @Override
    public void onScreenOrientationChanged(int orientationDegrees) {
        updateCameraDisplayOrientation();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (App.getConfig().isPrintCameraViewStates) {
			Log.e(TAG, "onMeasure. widthMeasureSpec = " + widthMeasureSpec + " heightMeasureSpec = " + heightMeasureSpec);
		}

        // Takes whatever size the parent spec allows, because the child is placed in onLayout
        // rather than measured.
        final int w = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        final int h = resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (App.getConfig().isPrintCameraViewStates) {
			Log.e(TAG, "onLayout. changed = " + changed + " l = " + l + " t = " + t + " r = " + r + " b = " + b);
		}
        if (getChildCount() > 0) {
            final View mTextureView = getChildAt(0);
            final boolean isPortrait = isPortraitScreen();
            int width = r - l;
            int height = b - t;
            // A collapsed view is treated as one pixel in that direction, so the scale and fit
            // arithmetic below works on positive sizes.
            if (width == 0)
                width = 1;
            if (height == 0)
                height = 1;
            final int mMaxSize = Math.min(width, height);
            // Also refreshes mPreviewSize as a side effect; the ratio comes back reduced, so a
            // 1280x720 camera yields 16:9.
            VideoSize pr = getPreviewRatio();
            int previewWidth, previewHeight;
            int mWidthRatio, mHeightRatio;
            if (pr.isValidSize()) {
                mWidthRatio = pr.width;
                mHeightRatio = pr.height;
            } else {
                //initial
                mWidthRatio = DEFAULT_WIDTH_PREVIEW_RATIO;
                mHeightRatio = DEFAULT_HEIGHT_PREVIEW_RATIO;
            }
            int scaleFactor;
            final CameraPreviewState cameraPreviewState = App.getManagers().getAppLogic().getConferenceManager().getCameraPreviewState();
            // The scale factor counts how many ratio units fit. For the top and full-screen states
            // it uses the height in portrait or the width in landscape, otherwise the shorter
            // side, and it is forced to at least 1.
            switch (cameraPreviewState) {
                case TOP_FRONT:
                case TOP_BACK:
                case FULL_SCREEN: {
                    if (isPortrait) scaleFactor = height / mWidthRatio;
                    else scaleFactor = width / mWidthRatio;
                }
                break;
                default:
                    scaleFactor = mMaxSize / mWidthRatio;
                    break;
            }
            if (scaleFactor == 0)
                scaleFactor = 1;
            // In portrait the camera ratio is swapped, so a 16:9 sensor gives a box 9 units wide
            // by 16 high.
            if (isPortrait) {
                previewWidth = scaleFactor * mHeightRatio;
                previewHeight = scaleFactor * mWidthRatio;
            } else {
                previewHeight = scaleFactor * mHeightRatio;
                previewWidth = scaleFactor * mWidthRatio;
            }
            if (App.getConfig().isPrintCameraViewStates) {
                Log.e(TAG, "onLayout. width = " + width + " height = " + height + " previewWidth = " + previewWidth + " previewHeight = " + previewHeight);
            }
            switch (cameraPreviewState) {
                case TOP_FRONT:
                case TOP_BACK:
                case FULL_SCREEN: {
                    // Full-screen states fit the box inside the view and center it, comparing
                    // cross products to avoid fractions. For a 1080x2000 portrait view and a 16:9
                    // camera, scale 125 gives 1125x2000; 2000*1080 is not greater than 1125*2000,
                    // so the height becomes 2000*1080/1125 = 1920 and the child spans 0,40 to
                    // 1080,1960.
                    if (previewHeight * width > previewWidth * height) {
                        final int previewWidthInFullscreen = previewWidth * height / previewHeight;
                        mTextureView.layout((width - previewWidthInFullscreen) / 2, 0, (width + previewWidthInFullscreen) / 2, height);
                    } else {
                        final int previewHeightInFullscreen = previewHeight * width / previewWidth;
                        mTextureView.layout(0, (height - previewHeightInFullscreen) / 2, width, (height + previewHeightInFullscreen) / 2);
                    }
                }
                break;
                default:
                    // Other states fill the width in portrait or the height in landscape and
                    // center the other axis, which can run past the view's edges. When
                    // Call.mOrientation is neither value, the child keeps its previous bounds.
                    if (Call.mOrientation == Configuration.ORIENTATION_PORTRAIT) {
                        final int previewHeightInPortrait = previewHeight * width / previewWidth;
                        mTextureView.layout(0, (height - previewHeightInPortrait) / 2, width, (height + previewHeightInPortrait) / 2);
                    } else if (Call.mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                        final int previewWidthInLandscape = previewWidth * height / previewHeight;
                        mTextureView.layout((width - previewWidthInLandscape) / 2, 0, (width + previewWidthInLandscape) / 2, height);
                    }
                    break;
            }
        }
        // Runs even without a child. When updateSize reports a change, capture is re-acquired with
        // the updated holder, but only while the conference is not idle.
        final VideoSize currentSize = mPreviewSize.get();
        if (sw.updateSize(currentSize)) {
            if (!getConferenceManager().isIdle()) {
                getVideo().hardwareCameraCaptureAcquire(sw);
            }
        }
        invalidate();
    }

    public TextureView getTextureView() {
        return textureView;
    }

    /**
     * Gives the holder a newly created SurfaceTexture so it has a texture even before a
     * TextureView surface arrives; the texture callbacks overwrite it when they run.
     */
    public void initPreviewHolder() {
        if (!isPreviewHolderInited) {
            isPreviewHolderInited = true;
            sw.setTexture(Triple.create(new SurfaceTexture(0), mPreviewSize.get(), this));
        }
    }

    public IConferenceManager getConferenceManager() {
        return App.getManagers().getAppLogic().getConferenceManager();
    }

    /**
     * On API 22 and above, reads the size from the Camera2 manager when the video manager reports
     * camera API version 2, otherwise from the Camera1 preview parameters. It stores the raw size
     * in mPreviewSize and returns it divided by the greatest common divisor.
     */
    private VideoSize getPreviewRatio() {
        final VideoSize result;
        final VideoSize apiAwareVideoSize = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 ? getVideo().getCameraApiVersion(false) == 2 ? CameraAPI2Manager.getInstance().getVideoSize() : getVideo().getCameraPreviewParameters().cameraImageSize : getVideo().getCameraPreviewParameters().cameraImageSize;
        result = apiAwareVideoSize;
        mPreviewSize.set(result);
        final int width = result.width;
        final int height = result.height;
        final int gcd = SimpleMath.gcd(width, height);
        final VideoSize vs = new VideoSize(width / gcd, height / gcd);
        if (PRINT_LOG) {
            Log.i(TAG, "getPreviewRatio. width = " + width + " height = " + height + " gcd = " + gcd + ". result = " + vs);
        }
        return vs;
    }

    private boolean isPortraitScreen() {
        return App.getAppContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Once the texture exists, the holder gets it, capture is acquired if the video manager is
     * waiting for a camera start, and orientation events start flowing.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (App.getConfig().isPrintCameraViewStates) {
            Log.e(TAG, "onSurfaceTextureAvailable. Allow start camera preview. view = " + this + " surface texture = " + surface + getVideo().isWaitForCameraStart() + " " + getVideo());
        }

        sw.setTexture(Triple.create(surface, mPreviewSize.get(), this));

        acquireCameraIfNeed(sw);
        mOrientationEventListener.enable();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        if (App.getConfig().isPrintCameraViewStates) {
            Log.e(TAG, "onSurfaceTextureSizeChanged. view = " + this + " surface texture = " + surface);
        }
        if (isSelfviewSwitchingWithDelay()) {
            setVisibility(GONE);
            changeVisibility(VISIBLE);
        }
        requestLayout();
        updateCameraDisplayOrientation();
    }

    private void changeVisibility(final int visibility) {
        // The Handler binds to the calling thread's looper, so the delayed visibility change runs
        // on the thread that delivered the size callback.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setVisibility(visibility);
            }
        }, 1700);
    }

    private void updateCameraDisplayOrientation() {
        // A null anywhere along the video manager chain is caught and printed, so an orientation
        // event with no camera manager does not throw.
        try {

            getVideo().getCameraManager().commandUpdateDisplayOrientation();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (App.getConfig().isPrintCameraViewStates) {
            Log.e(TAG, "onSurfaceTextureDestroyed. Forbid start camera preview. view = " + this + " surface texture = " + surface);
        }
        mOrientationEventListener.disable();
        sw.setTexture(null);
        surface.release();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        if (App.getConfig().isPrintCameraViewStates) {
            Log.e(TAG, "onSurfaceTextureUpdated. Allow start camera preview. view = " + this + " surface texture = " + surface);
        }
        sw.setTexture(Triple.create(surface, mPreviewSize.get(), this));
        acquireCameraIfNeed(sw);
    }

    /**
     * Acquires only when a holder exists, it already has a texture, and the video manager says it
     * is waiting for a camera start.
     */
    private void acquireCameraIfNeed(final Camera1APIPreviewHolder<SurfaceTexture> currentHolder) {
        if (currentHolder != null) {
            if (currentHolder.getPreviewTexture() != null) {
                if (getVideo().isWaitForCameraStart()) {
                    getVideo().hardwareCameraCaptureAcquire(currentHolder);
                }
            }
        }
    }

    private IVideoManager getVideo() {
        return App.getManagers().getHardware().getVideo();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        final int deviceId = event.getDeviceId();
        final int pointerCount = event.getPointerCount();
        final int pointerIndex = event.getActionIndex();
        final int motionEvent = event.getActionMasked();
        final int width = getWidth();
        final int height = getHeight();
        // Move events can carry several pointers, so each one is read; other actions read just the
        // pointer that changed.
        if (motionEvent == MotionEvent.ACTION_MOVE) {
            if (pointerCount <= 1) {
                final int pointerId = event.getPointerId(pointerIndex);
                final float x = event.getX(pointerIndex);
                final float y = event.getY(pointerIndex);
                final float pressure = event.getPressure(pointerIndex);
                if (PRINT_LOG && PRINT_TOUCH_LOG) {
                    Log.v(TAG, "onTouch. motionEvent = ACTION_MOVE pointerCount = " + pointerCount + " pointerId = " + pointerId + " device id = " + deviceId + " x = " + x + " y = " + y + " pressure = " + pressure + " width = " + width + " height = " + height);
                }
            } else {
                for (int i = 0; i < pointerCount; ++i) {

                    final int pointerId = event.getPointerId(i);
                    final float x = event.getX(i);
                    final float y = event.getY(i);
                    final float pressure = event.getPressure(i);
                    if (PRINT_LOG && PRINT_TOUCH_LOG) {
                        Log.v(TAG, "onTouch. motionEvent = ACTION_MOVE pointerCount = " + pointerCount + " pointerId = " + pointerId + " device id = " + deviceId + " x = " + x + " y = " + y + " pressure = " + pressure + " width = " + width + " height = " + height);
                    }
                }
            }
        } else {
            final int pointerId = event.getPointerId(pointerIndex);
            final float x = event.getX(pointerIndex);
            final float y = event.getY(pointerIndex);
            final float pressure = event.getPressure(pointerIndex);
            if (PRINT_LOG && PRINT_TOUCH_LOG) {
                Log.v(TAG, "onTouch. motionEvent = " + motionEvent + " pointerCount = " + pointerCount + " pointerId = " + pointerId + " device id = " + deviceId + " x = " + x + " y = " + y + " pressure = " + pressure + " width = " + width + " height = " + height);
            }
        }
        return false;
    }

    @Override
    public void onUpheaval() {

    }

    /**
     * True only when the device's manufacturer and model equal one fixed pair, as compared by
     * DeviceModel.equals.
     */
    private boolean isSelfviewSwitchingWithDelay() {
        DeviceModel deviceWexlerModel = new DeviceModel("WEXLER","WEXLER-TAB-7T");
         DeviceModel deviceModel = new DeviceModel(DeviceInfo.getDeviceManufacturer(), DeviceInfo.getDeviceModel());
        if (deviceModel.equals(deviceWexlerModel)){
            return true;
        }
        return false;
    }
}
