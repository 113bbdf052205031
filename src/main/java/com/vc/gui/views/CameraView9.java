/*
 * Shows the local camera preview in a SurfaceView that is this ViewGroup's only child, and sizes
 * that child to the camera's aspect ratio. The holder sw receives a SurfaceHolder only in
 * surfaceChanged, while surfaceCreated and surfaceDestroyed clear it. Capture is acquired from
 * surfaceChanged, from layout when the preview size changes, and on each screen rotation. onLayout
 * reads the Camera1 image size, stores it in the class-wide mPreviewSize, reduces it to a ratio
 * and either centers the child in full-screen states or pins it to the bottom-left corner.
 * Orientation events are enabled between surface creation and destruction.
 */
package com.vc.gui.views;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.vc.app.App;
import com.vc.data.enums.CameraPreviewState;
import com.vc.data.struct.Triple;
import com.vc.hwlib.sensors.ActivityOrientationListener;
import com.vc.hwlib.video.Camera1APIPreviewHolder;
import com.vc.hwlib.video.VideoSize;
import com.vc.interfaces.IVideoManager;
import com.vc.utils.SimpleMath;

import java.util.concurrent.atomic.AtomicReference;

public class CameraView9 extends ViewGroup implements SurfaceHolder.Callback, ActivityOrientationListener.OnScreenOrientationListener, View.OnTouchListener {
    private static final String TAG = "CameraView9";
    private static final boolean PRINT_LOG = false;
    private static final boolean PRINT_TOUCH_LOG = false;
    /**
     * Fallback aspect ratio of 4:3, used while the camera reports no valid image size.
     */
    private static final int DEFAULT_WIDTH_PREVIEW_RATIO = 4;
    private static final int DEFAULT_HEIGHT_PREVIEW_RATIO = 3;
    /**
     * Static, so all CameraView9 instances share the last camera image size; it is invalid until
     * getPreviewRatio first runs.
     */
    private static final AtomicReference<VideoSize> mPreviewSize = new AtomicReference<>(VideoSize.INVALID_SIZE);
    /**
     * Holder passed to the video manager. It holds the SurfaceHolder with the preview size and
     * this view, or null while no usable surface exists.
     */
    private final Camera1APIPreviewHolder<SurfaceHolder> sw = new Camera1APIPreviewHolder<>();
    private final ActivityOrientationListener mOrientationEventListener;
    private final SurfaceView mSurfaceView;

    /**
     * Each constructor builds the SurfaceView before calling setupSurfaceView, which adds it as
     * child 0 and registers the holder callback; the field must be set first because
     * setupSurfaceView reads it.
     */
    public CameraView9(Context context) {
        super(context);
        mSurfaceView = new SurfaceView(getContext());
        setupSurfaceView();
        mOrientationEventListener = new ActivityOrientationListener(getContext());
        mOrientationEventListener.setListener(this);
    }

    public CameraView9(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSurfaceView = new SurfaceView(getContext());
        setupSurfaceView();
        mOrientationEventListener = new ActivityOrientationListener(getContext());
        mOrientationEventListener.setListener(this);
    }

    public CameraView9(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mSurfaceView = new SurfaceView(getContext());
        setupSurfaceView();
        mOrientationEventListener = new ActivityOrientationListener(getContext());
        mOrientationEventListener.setListener(this);
    }

    @Override
    public void onScreenOrientationChanged(int orientationDegrees) {
        getVideo().hardwareCameraCaptureAcquire(sw);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (App.getConfig().isPrintCameraViewStates) {
			Log.e(TAG, "onMeasure. widthMeasureSpec = " + widthMeasureSpec + " heightMeasureSpec = " + heightMeasureSpec);
		}

        // Takes whatever size the parent allows; the child is placed in onLayout.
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
            final View mSurfaceView = getChildAt(0);
            final boolean isPortrait = isPortraitScreen();
            int width = r - l;
            int height = b - t;
            // A collapsed view is treated as one pixel in that direction.
            if (width == 0)
                width = 1;
            if (height == 0)
                height = 1;
            final int mMaxSize = Math.min(width, height);
            // Also stores the raw size in mPreviewSize; a valid size gives its reduced ratio,
            // otherwise the 4:3 default is used.
            VideoSize pr = getPreviewRatio();
            int previewWidth, previewHeight;
            int mWidthRatio, mHeightRatio;
            if (pr.isValidSize()) {
                mWidthRatio = pr.width;
                mHeightRatio = pr.height;
            } else {
                mWidthRatio = DEFAULT_WIDTH_PREVIEW_RATIO;
                mHeightRatio = DEFAULT_HEIGHT_PREVIEW_RATIO;
            }
            final CameraPreviewState cameraPreviewState = App.getManagers().getAppLogic().getConferenceManager().getCameraPreviewState();
            int scaleFactor;
            // For the top and full-screen states, the scale factor counts ratio units along the
            // height in portrait or the width in landscape. Other states count along the shorter
            // side, and the result has a floor of 1.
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
            // Portrait swaps the ratio, so a landscape sensor gives a box taller than it is wide.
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
                    // Full-screen states center the largest box of the preview's shape that the
                    // view allows; integer cross products decide whether height or width is the
                    // limiting side.
                    if (previewHeight * width > previewWidth * height) {
                        final int previewWidthInFullscreen = previewWidth * height / previewHeight;
                        mSurfaceView.layout((width - previewWidthInFullscreen) / 2, 0, (width + previewWidthInFullscreen) / 2, height);
                    } else {
                        final int previewHeightInFullscreen = previewHeight * width / previewWidth;
                        mSurfaceView.layout(0, (height - previewHeightInFullscreen) / 2, width, (height + previewHeightInFullscreen) / 2);
                    }
                }
                break;
                default:
                    // Other states pin a box of exactly the scaled size to the bottom-left corner.
                    // A 400x300 landscape view with the 4:3 default gives scale 75 and bounds 0,75
                    // to 300,300.
                    mSurfaceView.layout(0, height - previewHeight, previewWidth, height);
                    break;
            }
        }
        // Runs even with no child; when updateSize reports a change, capture is re-acquired with
        // the holder.
        if (sw.updateSize(mPreviewSize.get())) {
            getVideo().hardwareCameraCaptureAcquire(sw);
        }
    }

    /**
     * Reads the Camera1 preview parameters only, records the raw size in mPreviewSize and returns
     * it divided by its greatest common divisor, so 640x480 becomes 4:3.
     */
    private VideoSize getPreviewRatio() {
        VideoSize vs = getVideo().getCameraPreviewParameters().cameraImageSize;
        mPreviewSize.set(vs);
        int gcd = SimpleMath.gcd(vs.width, vs.height);
        if (App.getConfig().isPrintCameraViewStates) {
            Log.i(TAG, "getPreviewRatio. width = " + vs.width + " height = " + vs.height + " gcd = " + gcd);
        }
        return new VideoSize(vs.width / gcd, vs.height / gcd);
    }

    private boolean isPortraitScreen() {
        return App.getAppContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    private void setupSurfaceView() {
        addView(mSurfaceView);

        final SurfaceHolder holder = mSurfaceView.getHolder();

        // Push-buffer surfaces are requested only on API 10 and below, where camera preview
        // requires that surface type.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        holder.setFormat(PixelFormat.TRANSLUCENT);
        holder.addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        sw.setTexture(null);
        if (App.getConfig().isPrintCameraViewStates) {
            Log.e(TAG, "surfaceCreated. Forbid start camera preview(tc_wait for surfaceChanged). view = " + this + " surface holder = " + holder);
        }
        mOrientationEventListener.enable();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        requestLayout();
        if (holder != null) {
            sw.setTexture(Triple.create(holder, mPreviewSize.get(), this));
            if (App.getConfig().isPrintCameraViewStates) {
                Log.e(TAG, "surfaceChanged. Allow start camera preview. view = " + this + " surface holder = " + holder);
            }
            getVideo().hardwareCameraCaptureAcquire(sw);
        } else {
            if (App.getConfig().isPrintCameraViewStates) {
                Log.e(TAG, "surfaceChanged. Forbid start camera preview. view = " + this + " surface holder = " + holder);
            }
        }
    }

    private IVideoManager getVideo() {
        return App.getManagers().getHardware().getVideo();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (App.getConfig().isPrintCameraViewStates) {
            Log.e(TAG, "surfaceDestroyed. Forbid start camera preview. view = " + this + " surface holder = " + holder);
        }
        mOrientationEventListener.disable();
        sw.setTexture(null);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        final int deviceId = event.getDeviceId();
        final int pointerCount = event.getPointerCount();
        final int pointerIndex = event.getActionIndex();
        final int motionEvent = event.getActionMasked();
        final int width = getWidth();
        final int height = getHeight();
        // Move events can carry several pointers, so each one is read; other actions read only the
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
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public void onUpheaval() {
    }
}
