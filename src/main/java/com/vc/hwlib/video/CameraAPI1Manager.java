/*
 * Drives one Android legacy (API 1) camera for video capture: it opens the camera, picks a preview
 * size, frame rate, antibanding and flash mode, and feeds preview frames to a buffered callback.
 * The callback shares the chosen preview parameters and display orientation through atomic
 * references. Start, stop and restart requests from the public command methods mostly run on a
 * single-thread executor, so they run one at a time in submission order. Each start asks the
 * native layer for a capture-mode index unless one was set through changeVideoCaptureMode.
 * Preference values choose the default camera facing, antibanding and user-specified rotation
 * angles.
 */
package com.vc.hwlib.video;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.WindowManager;

import com.vc.app.App;
import com.vc.data.CameraError;
import com.vc.data.preference.PreferencesManager;
import com.vc.intent.EventCameraCountChanged;
import com.vc.intent.EventCaptureModeChanged;
import com.vc.interfaces.ICameraManager;
import com.vc.interfaces.IPreferenceHolder;
import com.vc.interfaces.observer.OnCameraErrorsCheckFinished;
import com.vc.jnilib.SendStatesToJniHelper;
import com.vc.jnilib.convention.JniMethodConvention;
import com.vc.utils.ConfigurationHelper;
import com.vc.videochat.R;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

@SuppressWarnings("deprecation")
public class CameraAPI1Manager implements ICameraManager {
    private static final String TAG = CameraAPI1Manager.class.getSimpleName();

    /**
     * Smallest preview size offered for selection; sizes below 640x480 in either dimension are
     * dropped before the native layer sees them.
     */
    private static final int MIN_PREVIEW_WIDTH = 640;
    private static final int MIN_PREVIEW_HEIGTH = 480;
    /**
     * Static, so all instances share one open camera slot; stopCamera swaps it to null with
     * compareAndSet so that only one caller releases a given camera.
     */
    private static AtomicReference<Camera> mCamera = new AtomicReference<>();
    /**
     * Must be declared before mCameraId, because that field's initializer calls
     * getDefaultCameraId, which uses this helper.
     */
    private final CameraCommand17 mCameraCommand = new CameraCommand17();

    private final AtomicInteger mDisplayOrientation = new AtomicInteger(0);
    /**
     * Starts as INVALID and is replaced only when a valid capture mode is selected; the preview
     * callback reads the same reference to size its frame buffers.
     */
    private final AtomicReference<CameraPreviewParameters> mCameraPreviewParameters = new AtomicReference<>(CameraPreviewParameters.INVALID);
    private final CameraPreviewCallback cameraDataHandler = new CameraPreviewCallback(mCameraPreviewParameters, mDisplayOrientation);
    /**
     * One worker thread with an unbounded FIFO queue, so camera tasks never overlap and run in the
     * order they were posted.
     */
    private final ThreadPoolExecutor mCameraExecutor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
    private final AtomicInteger mCameraId = new AtomicInteger(getDefaultCameraId());

    private final AtomicBoolean mCameraPreviewRun = new AtomicBoolean(false);
    private final AtomicBoolean mWaitForCameraStart = new AtomicBoolean(false);
    /**
     * Errors are added to cameraErrorsList only while this flag is true; otherwise saveError drops
     * them.
     */
    private final AtomicBoolean checkErrors = new AtomicBoolean(false);
    private final AtomicBoolean mIsFrontCameraRunning = new AtomicBoolean(false);
    private final AtomicBoolean mIsSupportVideoFlashMode = new AtomicBoolean(false);
    /**
     * Set once a preview surface or texture view has been supplied, so that returning to the
     * foreground knows whether to restart the camera.
     */
    private final AtomicBoolean mIsSurfaceAcquired = new AtomicBoolean(false);

    private final AtomicReference<String> mCameraColorEffect = new AtomicReference<>();
    private final AtomicReference<String> mCameraFlashlightMode = new AtomicReference<>();
    private final AtomicReference<VideoSize> mCameraPreviewSize = new AtomicReference<>();
    private final AtomicReference<Camera1APIPreviewHolder<?>> surfaceHolder = new AtomicReference<>();
    private final AtomicReference<ArrayList<CameraError>> cameraErrorsList = new AtomicReference<>(new ArrayList<CameraError>());
    private final AtomicReference<CameraParametersHelper> cameraParamHelper = new AtomicReference<>(new CameraParametersHelper());
    private final AtomicReference<OnCameraErrorsCheckFinished> cameraErrorsCheckFinishedCallback = new AtomicReference<>();
    /**
     * Stays null until initAvailableCameraParams runs, and is reset to null when camera parameters
     * cannot be read.
     */
    private int[] availableAntibanding = null;
    /**
     * Reference list of antibanding mode names; a mode's position in this array is the number
     * reported by getCameraAntibandingParams.
     */
    String[] antibandingStringValues = App.getAppContext().getResources().getStringArray(R.array.anti_banding_params);
    private SendStatesToJniHelper paramsSender = new SendStatesToJniHelper();

    /**
     * Holder idiom: the instance is created on first access to this nested class, which the class
     * loader does at most once.
     */
    private static class CameraAPI1ManagerHolder {
        public static CameraAPI1Manager INSTANCE = new CameraAPI1Manager();
    }

    public static CameraAPI1Manager getInstance() {
        if (CameraAPI1ManagerHolder.INSTANCE == null) {
            CameraAPI1ManagerHolder.INSTANCE = new CameraAPI1Manager();
        }

        return CameraAPI1ManagerHolder.INSTANCE;
    }

    /**
     * Wants the back camera when the cardboard preference is "1", otherwise the front one. The
     * loop leaves i one past the match, so the final decrement returns the matching index. With no
     * match it returns the last camera's index, and with zero cameras it returns -1. Example: two
     * cameras with facings back, front and front wanted gives i=2 after the loop, so 1 is
     * returned.
     */
    public int getDefaultCameraId() {
        int i = 0,
                facing = App.getManagers().getData().getPreferenceHolder().isUseCardBoard()
                        .equals(
                                "1"
                        )
                        ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT,
                numberOfCameras = mCameraCommand.getCamerasCount();

        boolean f = false;

        while (i < numberOfCameras && !f) {
            f = mCameraCommand.getCameraFacing(i) == facing;
            ++i;
        }
        return --i;
    }


    /**
     * Opens mCameraId and runs the preview. The started flag is set after any open attempt that
     * does not throw, even when the preview did not start, so repeated calls return false until
     * stopCamera clears the flag. Capture states go to the native layer only after the first
     * successful start, and the user's rotation angle is reapplied on every call.
     */
    private boolean startCamera() {
        if (isAlreadyStarted.get()) {
            return false;
        }

        boolean success = false;
        int cameraId = mCameraId.get();
        try {
            mCamera.set(mCameraCommand.open(cameraId));
            if (mCamera.get() != null) {
                success = runPreview(mCamera.get().getParameters());
            }
            isAlreadyStarted.set(true);
        } catch (Exception e) {
        }

        if (success && !m_captureParametersSent.get()) {
            paramsSender.sendVideoCapturerStatesAsync();
            m_captureParametersSent.set(true);
        }

        isBuiltInCameraTurnAngleHasBeenSpecifiedByUser();

        return success;
    }

    /**
     * Applies a new orientation only while a preview is running; otherwise the next runPreview
     * sets it anyway.
     */
    private boolean setCameraUpdateDisplayOrientation() {
        if (mCameraPreviewRun.get()) {
            setDisplayOrientation(getCameraInfo());
        }

        return true;
    }

    /**
     * Opens the current camera only to read its parameters, then releases it and leaves the shared
     * slot null, so it must not run while a capture session holds the camera. It returns null when
     * the id is out of range, the open throws, or reading fails.
     */
    public Camera.Parameters startStopCameraForParams() {
        int cameraId = getCameraId();
        try {
            mCamera.set(mCameraCommand.open(cameraId));
        } catch (Exception e) {
            return null;
        }
        if (mCamera.get() == null) {
            return null;
        }
        try {
            Camera.Parameters parameters = mCamera.get().getParameters();
            mCamera.get().release();
            mCamera.set(null);
            return parameters;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Configures and starts the preview in a fixed order: choose the size, pick the fps range, set
     * antibanding, flash, size and format, then set parameters. After that it prepares the frame
     * buffers before attaching the buffered callback, sets the orientation, and finally binds the
     * texture. A missing holder, or one that is not usable yet, still counts as success without
     * starting the preview. Any exception makes the result false.
     */
    private boolean runPreview(Camera.Parameters cameraParams) {
        boolean success = false;
        try {
            Camera.CameraInfo cameraInfo = getCameraInfo();
            CameraPreviewParameters params = selectCameraPreviewParameters(cameraParams, mIsFrontCameraRunning.get());
            // With no valid size, the error is recorded and true is returned without configuring
            // or starting the preview.
            if (!params.isValid()) {
                String message = "invalid parameters = " + params;
                CameraError error = new CameraError("startCamera");
                error.setErrorText(message);
                saveError(error);
                return true;
            }
            mCameraCommand.dumpParameters(cameraParams);
            // Pick the range with the highest max fps, preferring the narrowest one
            List<int[]> ranges = cameraParams.getSupportedPreviewFpsRange();
            int maxRangeIndex = -1;
            int rangeMax = 0;
            int rangeMin = 0;
            int minRange = -1;
            // The highest maximum wins, and ties go to the narrower range. Example: [15000,30000],
            // [30000,30000], [7000,24000] selects [30000,30000], because it ties at 30000 with
            // width 0 against 15000.
            for (int i = 0; i < ranges.size(); i++) {
                int curmin = ranges.get(i)[Camera.Parameters.PREVIEW_FPS_MIN_INDEX];
                int curmax = ranges.get(i)[Camera.Parameters.PREVIEW_FPS_MAX_INDEX];
                if (curmax > rangeMax) {
                    maxRangeIndex = i;
                    rangeMin = curmin;
                    rangeMax = curmax;
                    minRange = curmax - curmin;
                } else if (curmax == rangeMax) {
                    int curminRange = curmax - curmin;
                    if (curminRange < minRange) {
                        maxRangeIndex = i;
                        rangeMin = curmin;
                        rangeMax = curmax;
                        minRange = curminRange;
                    }
                }
            }
            // Leaves the device default in place when no range was found or the chosen range has a
            // zero minimum.
            if (-1 != maxRangeIndex && rangeMax > 0 && rangeMin > 0) {
                cameraParams.setPreviewFpsRange(ranges.get(maxRangeIndex)[Camera.Parameters.PREVIEW_FPS_MIN_INDEX],
                        ranges.get(maxRangeIndex)[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]);
            }

            List<String> supportedFlashModes = cameraParams.getSupportedFlashModes();

            List<String> supportedAntibandingModes = cameraParams.getSupportedAntibanding();
            // The antibanding preference is applied only when it is not "0" and the device lists
            // that exact mode.
            boolean isUseAntibanding = isUseAntibandingFromSetting();
            if (supportedAntibandingModes != null && isUseAntibanding) {
                String antibanding = getPreferenceHolder().getAntibandingParam();
                if (supportedAntibandingModes.contains(antibanding))
                    cameraParams.setAntibanding(antibanding);
            }

            // Records torch support for isSupportVideoFlash; a device that reports no flash modes
            // counts as unsupported.
            mIsSupportVideoFlashMode.set(supportedFlashModes != null && supportedFlashModes.contains(Camera.Parameters.FLASH_MODE_TORCH));

            cameraParams.setPreviewSize(params.cameraImageSize.width, params.cameraImageSize.height);
            cameraParams.setPreviewFormat(params.cameraImageFormat);

            String flashMode = mCameraFlashlightMode.get();
            if (flashMode != null && supportedFlashModes != null && supportedFlashModes.contains(flashMode)) {
                cameraParams.setFlashMode(flashMode);
            }

            mCamera.get().setParameters(cameraParams);

            // Detaches any previous buffered callback before the handler restarts and allocates
            // buffers for this camera.
            mCamera.get().setPreviewCallbackWithBuffer(null);

            cameraDataHandler.execute();
            cameraDataHandler.initCameraBuffer(mCamera.get());
            setDisplayOrientation(cameraInfo);

            Camera1APIPreviewHolder<?> holder = surfaceHolder.get();
            mCamera.get().setPreviewCallbackWithBuffer(cameraDataHandler);

            mCamera.get().setErrorCallback(cameraDataHandler);

            if (holder != null) {
                if (holder.isUsable(mCameraPreviewParameters.get().cameraImageSize)) {
                    // Success also requires that the applied orientation still equals a freshly
                    // computed rotation, so a display turn during startup yields false and sets
                    // the wait flag.
                    success = mCameraCommand.setPreviewTextureAndStart(mCamera.get(), holder) && mDisplayOrientation.get() == getPreviewRotation(cameraInfo);
                } else {
                    holder.updateAspectRatio();
                    success = true;
                }
            } else {
                success = true;
            }

            // A failed start sets the wait flag, which callers can read through
            // isWaitForCameraStart to retry later.
            mWaitForCameraStart.set(!success);
            mCameraPreviewRun.set(success);
        } catch (Exception e) {
            return false;
        }

        return success;
    }

    /**
     * Sizes a frame's buffer from whichever preview parameters are current, so it must run after a
     * valid size has been selected.
     */
    void allocateBuff(Frame frame) {
        frame.cameraData = mCameraPreviewParameters.get().allocateCameraFrameBuffer();
    }

    /**
     * Stores the rotation that was applied, so runPreview and the preview callback can compare
     * against or use it.
     */
    private void setDisplayOrientation(Camera.CameraInfo cameraInfo) {
        int rotate = getPreviewRotation(cameraInfo);
        mCameraCommand.setDisplayOrientation(mCamera.get(), rotate);
        mDisplayOrientation.set(rotate);
    }

    @SuppressWarnings("deprecation")
    private int getPreviewRotation(Camera.CameraInfo cameraInfo) {
        WindowManager windowManager = (WindowManager) App.getAppContext().getSystemService(Context.WINDOW_SERVICE);
        int degrees;

        switch (windowManager.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;

            case Surface.ROTATION_90:
                degrees = 90;
                break;

            case Surface.ROTATION_180:
                degrees = 180;
                break;

            case Surface.ROTATION_270:
                degrees = 270;
                break;

            default:
                degrees = 0;
            break;
        }

        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            degrees = (cameraInfo.orientation + degrees) % 360;
            degrees = (360 - degrees) % 360;
        } else {
            degrees = (cameraInfo.orientation - degrees + 360) % 360;
        }

        return degrees;
    }

    /**
     * Besides returning the info, it updates the front-camera flag. runPreview calls it first, so
     * size selection and the angle lookup see the current facing.
     */
    private Camera.CameraInfo getCameraInfo() {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();

        Camera.getCameraInfo(mCameraId.get(), cameraInfo);
        mIsFrontCameraRunning.set(cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT);

        return cameraInfo;
    }

    /**
     * Keeps only sizes of at least 640x480. If no capture mode was set through
     * changeVideoCaptureMode, it reports each remaining size with the pixel format and the highest
     * max fps to the native layer and asks for an index. A non-negative index selects from the
     * filtered list, and an index past its end throws, which the caller's catch turns into false.
     * The shared parameters are updated only for a valid choice; swapWidthHeight receives the
     * front-camera flag.
     */
    private CameraPreviewParameters selectCameraPreviewParameters(Camera.Parameters cameraParameters, boolean swapWidthHeight) {
        CameraPreviewParameters cameraOutputImageParameters;
        if (cameraParameters == null) {
            cameraOutputImageParameters = CameraPreviewParameters.INVALID;
        } else {
            CameraParametersHelper cameraParamsHelper = cameraParamHelper.get();
            List<VideoSize> ssh = cameraParamsHelper.getVideoSizeList(cameraParameters);
            List<VideoSize> ssl = new ArrayList<>();
            for (VideoSize sz : ssh) {
                if (sz.width >= MIN_PREVIEW_WIDTH && sz.height >= MIN_PREVIEW_HEIGTH)
                    ssl.add(sz);
            }
            ssh = ssl;
            int formatInt = PixelFormat.YCbCr_420_SP;
            int captureModeIndex = newCaptureMode;
            if (captureModeIndex < 0) {
                JniMethodConvention jm = App.getManagers().getAppLogic().getJniManager();
                jm.BeginCameraEnumerate(false);
                for (int i = 0; i < ssh.size(); i++) {
                    jm.PushCameraResolution(formatInt, ssh.get(i).width, ssh.get(i).height, getMaxFps(cameraParameters));
                }
                jm.EndCameraEnumerate();
                captureModeIndex = jm.GetCameraPreviewSizeIndex();
            }
            if (captureModeIndex >= 0) {
                VideoSize sz = ssh.get(captureModeIndex);
                cameraOutputImageParameters = new CameraPreviewParameters(sz, formatInt, swapWidthHeight);
                mCameraPreviewParameters.set(cameraOutputImageParameters);
            } else {
                cameraOutputImageParameters = CameraPreviewParameters.INVALID;
            }
        }
        return cameraOutputImageParameters;
    }

    /**
     * Returns the largest maximum fps over all supported ranges, or 0 for an empty list.
     */
    private int getMaxFps(Camera.Parameters cameraParameters) {
        List<int[]> l = cameraParameters.getSupportedPreviewFpsRange();
        int max = 0;
        for (int i = 0; i < l.size(); i++) {
            int fps = l.get(i)[Camera.Parameters.PREVIEW_FPS_MAX_INDEX];
            if (fps > max || fps == max) {
                max = fps;
            }
        }
        return max;
    }

    /**
     * The short-circuit means the camera is not reopened when stopping raised an error.
     */
    private boolean prepareCamera() {
        return stopCamera() && startCamera();
    }

    /**
     * The compareAndSet gives the release to one caller even if two stop concurrently. The running
     * flag, the frame queue and the started flag are reset whether or not a camera was open, so a
     * later startCamera is not blocked. Returns false only when releasing threw.
     */
    private boolean stopCamera() {
        Camera camera = mCamera.get();
        CameraError cameraError = null;
        if (camera != null) {
            if (mCamera.compareAndSet(camera, null)) {
                try {
                    camera.setErrorCallback(null);
                    camera.stopPreview();
                    camera.setPreviewCallbackWithBuffer(null);
                    camera.release();
                } catch (Exception e) {
                    cameraError = new CameraError("stopCapture");
                    cameraError.setExceptionStackTrace(CameraError.getExceptionStackTrace(e));
                }
            }
        }
        mCameraPreviewRun.set(false);
        cameraDataHandler.clearQueue();
        saveError(cameraError);
        isAlreadyStarted.set(false);
        return cameraError == null;
    }

    /**
     * Null errors and errors raised while collection is off are ignored.
     */
    private void saveError(CameraError cameraError) {
        if (checkErrors != null && checkErrors.get() && cameraErrorsList.get() != null && cameraError != null) {
            cameraErrorsList.get().add(cameraError);
        }
    }

    public void setCameraCollorEffect(String colorEffect) {
        mCameraColorEffect.set(colorEffect);
    }

    @Override
    public boolean commandSetFlashlightMode(final boolean enable) {
        String flashMode = enable ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
        String oldFlashMode = mCameraFlashlightMode.getAndSet(flashMode);
        boolean idle = App.getManagers().getAppLogic().getConferenceManager().isIdle();

        if (idle) {
            return true;
        }

        if ((enable && oldFlashMode == null) || (oldFlashMode != null && !oldFlashMode.equals(flashMode))) {
            CameraAPI1Manager.this.post(new Callable<Void>() {
                @Override
                public Void call() {
                    stopCamera();
                    startCamera();
                    return null;
                }
            });
        }

        return true;
    }

    public void setCameraPreviewSize(VideoSize size) {
        mCameraPreviewSize.set(size);
    }

    public void setCameraErrorsCheckCallback(OnCameraErrorsCheckFinished obj) {
        cameraErrorsCheckFinishedCallback.set(obj);
    }

    /**
     * Every posted task waits behind the ones already queued on the single worker.
     */
    private Future<?> post(Callable<?> c) {
        return mCameraExecutor.submit(c);
    }

    /**
     * Drops the tasks still waiting in the queue before posting. A task already running is not
     * interrupted.
     */
    private Future<?> posterize(Callable<?> c) {
        clearTasks();
        return this.post(c);
    }

    @Override
    public boolean isIdle() {
        // Counts only a task in progress; queued tasks waiting to run still report idle.
        return mCameraExecutor.getActiveCount() == 0;
    }

    private void clearTasks() {
        mCameraExecutor.getQueue().clear();
    }

    @Override
    public CameraPreviewParameters getCameraPreviewParameters() {
        return mCameraPreviewParameters.get();
    }

    @Override
    public boolean isWaitForCameraStart() {
        return mWaitForCameraStart.get();
    }

    @Override
    public void setWaitForCameraStart(boolean mWaitForCameraStart) {
        this.mWaitForCameraStart.set(mWaitForCameraStart);
    }

    public boolean isCameraPreviewRunned() {
        return this.mCameraPreviewRun.get();
    }

    @Override
    public boolean isSupportVideoFlash() {
        return this.mIsSupportVideoFlashMode.get();
    }

    /**
     * Briefly opens the camera to refresh the list, so it must not be called while capture holds
     * the camera.
     */
    @Override
    public int[] getCameraAntibandingParams() {
        initAvailableCameraParams();
        return availableAntibanding;
    }

    @Override
    public boolean isNeedCameraDataRotation() {
        // The answer comes straight from a user preference, not from the device.
        return App.getManagers().getData().getPreferenceHolder().isUseCameraSetDisplayOrientation();
    }

    @Override
    public boolean isFrontCameraRun() {
        return this.mIsFrontCameraRunning.get();
    }

    @Override
    public boolean commandUpdateDisplayOrientation() {
        // Queued behind pending restarts, so the orientation is computed for whichever camera is
        // open when it runs.
        post(new Callable<Void>() {
            @Override
            public Void call() {
                setCameraUpdateDisplayOrientation();
                return null;
            }
        });

        return true;
    }

    @Override
    public boolean commandChangeDefaultCamera() {
        mCameraId.set(getDefaultCameraId());
        return true;
    }

    @Override
    public int getCameraId() {
        return this.mCameraId.get();
    }

    @Override
    public boolean commandStopCamera() {
        posterize(new Callable<Void>() {
            @Override
            public Void call() {
                stopCamera();
                return null;
            }
        });

        return true;
    }

    @Override
    public boolean isExternalCameraUsed() {
        return false;
    }

    @Override
    public void onExternalCameraTurnAngleHasBeenChangedByUser() {

    }

    @Override
    public void updateCameraId() {
        mCameraId.set(getNextCameraId(mCameraId.get()));
    }

    /**
     * Volatile because the UI thread writes it while executor tasks read it in
     * selectCameraPreviewParameters; -1 means ask the native layer.
     */
    private volatile int newCaptureMode = -1;
    @Override
    public void changeVideoCaptureMode(int newCaptureMode) {
        // The restart runs on the camera executor, so it is ordered with the other queued camera
        // tasks.
        this.newCaptureMode = newCaptureMode;
        post(new Callable<Void>() {
            @Override
            public Void call() {
                stopCamera();
                startCamera();
                return null;
            }
        });
        if (ConfigurationHelper.isAndroidTvMode(App.getAppContext()))
            EventBus.getDefault().post(new EventCaptureModeChanged());
    }

    /**
     * Exposes the shared preview callback so other code in this package can reach its queue and
     * buffers.
     */
    CameraPreviewCallback getCameraDataHandler() {
        return cameraDataHandler;
    }

    @Override
    public void clearCameraSettings() {
        newCaptureMode = -1;
        this.mIsSurfaceAcquired.set(false);
        cameraDataHandler.unregisterCallbacks();
    }

    @Override
    public void prepareTextureView(TextureView surface) {
        mIsSurfaceAcquired.set(true);
    }

    @Override
    public String getStringCamerasInfo() {
        StringBuilder builder = new StringBuilder();
        int count = getNumberOfCameras();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                String info = getInfo(i);
                if (info == null) {
                    continue;
                }
                builder.append(info);
                if (i < count - 1) {
                    builder.append(", ");
                }
            }
        } else {
            return null;
        }
        return builder.toString();
    }

    private PreferencesManager mPreferencesManager;
    /**
     * Created lazily on first use and cached in the field that follows.
     */
    private PreferencesManager getPreferencesManager() {
        if (mPreferencesManager == null) {
            mPreferencesManager = new PreferencesManager(App.getAppContext());
        }
        return mPreferencesManager;
    }

    /**
     * Front cameras use the first stored angle and back cameras the second. A stored value other
     * than 555 is pushed to the preview callback, and the method returns true.
     */
    private boolean isBuiltInCameraTurnAngleHasBeenSpecifiedByUser() {
        // 555 marks an angle that was not specified by the user
        if (mIsFrontCameraRunning.get()) {
            int camera1Angle = getPreferencesManager().getSpecifiedBuiltInCamera1TurnAngle();
            if (camera1Angle != 555) {
                cameraDataHandler.onAngleHasBeenChangedByUser(camera1Angle);
                return true;
            }
        } else {
            int camera2Angle = getPreferencesManager().getSpecifiedBuiltInCamera2TurnAngle();
            if (camera2Angle != 555) {
                cameraDataHandler.onAngleHasBeenChangedByUser(camera2Angle);
                return true;
            }
        }

        return false;
    }

    @Override
    public void onBuiltInCameraTurnAngleHasBeenChangedByUser() {
        isBuiltInCameraTurnAngleHasBeenSpecifiedByUser();
    }

    @Override
    public int getNumberOfCameras() {
        return mCameraCommand.getCamerasCount();
    }

    /**
     * Produces text such as "cam1: 1280x720 back, hw level: legacy", and returns null when
     * parameters cannot be read. The size loop keeps a size whenever it exceeds the current one in
     * width or in height, so 1280x720 followed by 960x960 ends at 960x960.
     */
    private String getInfo(int id) {
        StringBuilder builder = new StringBuilder();
        try {
            builder.append("cam").append(id == 0 ? "1" : "2").append(": ");
            Camera.Parameters params = startStopCameraForParams();
            if (params == null) {
                return null;
            }
            int width = 0;
            int height = 0;
            List<VideoSize> sizes = cameraParamHelper.get().getVideoSizeList(params);
            if (sizes == null) {
                return null;
            }
            for (VideoSize size : sizes) {
                if (width == 0 && height == 0) {
                    width = size.width;
                    height = size.height;
                } else {
                    if (size.width > width || size.height > height) {
                        width = size.width;
                        height = size.height;
                    }
                }
            }
            builder.append(String.valueOf(width)).append("x").append(String.valueOf(height));

            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(id, info);
            boolean isFront = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
            builder.append(" ").append((isFront ? "frontal" : "back")).append(", ");

            builder.append("hw level: legacy");

        } catch (Exception e) {
            return null;
        }
        return builder.toString();
    }

    @Override
    public boolean commandSwitchCamera() {
        post(new Callable<Void>() {
            @Override
            public Void call() {
                stopCamera();
                startCamera();
                paramsSender.sendVideoCaptorStates();
                return null;
            }
        });

        return true;
    }


    /**
     * Converts the supported preview sizes into VideoSize values in the device's order, and gives
     * an empty list for null parameters.
     */
    public class CameraParametersHelper {
        private final String TAG = CameraParametersHelper.class.getSimpleName();
        private final static boolean PRINT_LOG = false;

        public List<VideoSize> getVideoSizeList(Camera.Parameters params) {
            if (params == null) {
                return new ArrayList<>();
            }
            List<Camera.Size> huSizes = params.getSupportedPreviewSizes();
            List<VideoSize> vidSizes = new ArrayList<>();
            for (int i = 0; i < huSizes.size(); i++) {
                Camera.Size size = huSizes.get(i);
                vidSizes.add(new VideoSize(size.width, size.height));
            }

            return vidSizes;
        }
    }

    /**
     * Thin wrappers over android.hardware.Camera; most skip the call when the camera is null.
     */
    private static class CameraCommand17 {
        public void addCallbackBuffer(Camera camera, byte[] data) {
            camera.addCallbackBuffer(data);
        }

        public void autoFocus(Camera camera, Camera.AutoFocusCallback callback) {
            if (camera != null) {
                camera.autoFocus(callback);
            }
        }

        public void cancelAutoFocus(Camera camera) {
            if (camera != null) {
                camera.cancelAutoFocus();
            }
        }

        public Camera.Parameters getParameters(Camera camera) {
            if (camera != null) {
                return camera.getParameters();
            }
            return null;
        }

        public void lock(Camera camera) {
            if (camera != null) {
                camera.lock();
            }
        }

        public void unlock(Camera camera) {
            if (camera != null) {
                camera.unlock();
            }
        }

        public Camera open() {
            return Camera.open();
        }

        /**
         * Returns null instead of throwing for an index outside 0 to count-1, which covers the -1
         * that getDefaultCameraId and getNextCameraId give with no cameras.
         */
        public Camera open(int index) {
            int n = getCamerasCount();
            if (index >= 0 && index < n) {
                return Camera.open(index);
            }
            return null;
        }

        public boolean reconnect(Camera camera) {
            if (camera != null) {
                try {
                    camera.reconnect();
                } catch (IOException ex) {
                    return false;
                }
            }
            return true;
        }

        public void release(Camera camera) {
            if (camera != null) {
                camera.release();
            }
        }

        public void setDisplayOrientation(Camera camera, int degrees) {
            if (camera != null) {
                camera.setDisplayOrientation(degrees);
            }
        }

        public void setErrorCallback(Camera camera, Camera.ErrorCallback cb) {
            if (camera != null) {
                camera.setErrorCallback(cb);
            }
        }

        public void setOneShotPreviewCallback(Camera camera, Camera.PreviewCallback cb) {
            if (camera != null) {
                camera.setOneShotPreviewCallback(cb);
            }
        }

        public void setParameters(Camera camera, Camera.Parameters params) {
            camera.setParameters(params);
        }

        public void setPreviewCallback(Camera camera, Camera.PreviewCallback cb) {
            if (camera != null) {
                camera.setPreviewCallback(cb);
            }
        }

        public void setPreviewCallbackWithBuffer(Camera camera, Camera.PreviewCallback cb) {
            if (camera != null) {
                camera.setPreviewCallbackWithBuffer(cb);
            }
        }

        public boolean setPreviewDisplay(Camera camera, SurfaceHolder surfaceHolder) {
            if (camera != null) {
                try {
                    camera.setPreviewDisplay(surfaceHolder);
                } catch (IOException ex) {
                    return false;
                }
            }
            return true;
        }

        public void setZoomChangeListener(Camera camera, Camera.OnZoomChangeListener listener) {
            if (camera != null) {
                camera.setZoomChangeListener(listener);
            }
        }

        public void startPreview(Camera camera) {
            if (camera != null) {
                camera.startPreview();
            }
        }

        public void startSmoothZoom(Camera camera, int value) {
            if (camera != null) {
                camera.startSmoothZoom(value);
            }
        }

        public void stopPreview(Camera camera) {
            if (camera != null) {
                camera.stopPreview();
            }
        }

        public void stopSmoothZoom(Camera camera) {
            if (camera != null) {
                camera.stopSmoothZoom();
            }
        }

        public Camera.CameraInfo getCameraInfo(int cameraId) {
            final Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, cameraInfo);
            return cameraInfo;
        }

        /**
         * Posts EventCameraCountChanged every time the device reports zero cameras, including
         * during construction through getDefaultCameraId.
         */
        public int getCamerasCount() {
            int n = Camera.getNumberOfCameras();
            if (n == 0) {
                EventBus.getDefault().post(new EventCameraCountChanged());
            }
            return n;
        }

        public int getCameraFacing(int cameraIndex) {
            return getCameraInfo(cameraIndex).facing;
        }

        /**
         * Starts only when the holder's texture is a SurfaceTexture, and disables the shutter
         * sound first. A null or other texture type, or an IOException while binding, gives false.
         */
        public boolean setPreviewTextureAndStart(Camera camera, Camera1APIPreviewHolder<?> surface) {
            if (camera != null && surface != null) {
                Object o = surface.getPreviewTexture();
                if (o != null && o instanceof SurfaceTexture) {
                    try {
                        camera.setPreviewTexture((SurfaceTexture) o);
                        camera.enableShutterSound(false);
                        camera.startPreview();
                    } catch (IOException ex) {
                        return false;
                    }
                    return true;
                }
            }
            return false;
        }

        public void takePicture3p(Object shutterCallback, Object rawCallback) {}

        public void takePicture4p(Object shutterCallback, Object rawPictureCallback) {}

        public void setFaceDetectionListener(Camera camera, Camera.FaceDetectionListener callback) {
            if (camera != null) {
                camera.setFaceDetectionListener(callback);
            }
        }

        public void startFaceDetection(Camera camera) {
            if (camera != null) {
                camera.startFaceDetection();
            }
        }

        public void stopFaceDetection(Camera camera) {
            if (camera != null) {
                camera.stopFaceDetection();
            }
        }

        /**
         * Builds a readable summary of supported sizes, formats, fps ranges and the current
         * preview, scene, exposure and flash settings.
         */
        public String dumpParameters(Camera.Parameters params) {
            StringBuilder builder = new StringBuilder();
            if (params != null) {
                List<Camera.Size> psizes = params.getSupportedPreviewSizes();
                List<Integer> pformats = params.getSupportedPreviewFormats();
                List<int[]> fpsranges = params.getSupportedPreviewFpsRange();
                builder.append("preview sizes : ");
                for (Camera.Size s : psizes) {
                    builder.append(s.width).append('x').append(s.height).append(' ');
                }
                builder.append('\n');
                builder.append("preview formats : ");
                for (Integer i : pformats) {
                    builder.append(i.intValue()).append(' ');
                }
                builder.append('\n');
                builder.append("fps range : ");
                for (int[] i : fpsranges) {
                    builder.append(" [");
                    for (int j : i) {
                        builder.append(j).append(' ');
                    }
                    builder.append(']');
                }
                builder.append('\n');
                builder.append("preview size : ");
                Camera.Size sz = params.getPreviewSize();
                if (sz == null) {
                    builder.append(sz);
                } else {
                    builder.append(sz.width).append('x').append(sz.height);
                }
                String rotate = params.get("rotation");
                builder.append(" rotation : ").append(rotate);

                builder.append(" horizontal view angle : ").append(params.getHorizontalViewAngle());
                builder.append(" vertical view angle : ").append(params.getVerticalViewAngle());
                builder.append(" scene mode : ").append(params.getSceneMode());
                builder.append(" supported scene modes : ").append(params.getSupportedSceneModes());
                builder.append(" exposure compensation : ").append(params.getExposureCompensation());
                builder.append(" exposure compensation step : ").append(params.getExposureCompensationStep());
                builder.append(" max exposure compensation : ").append(params.getMaxExposureCompensation());
                builder.append(" min exposure compensation : ").append(params.getMinExposureCompensation());
                builder.append(" supported flash modes : ").append(params.getSupportedFlashModes());
            } else {
                builder.append("no valid parameters");
            }
            return builder.toString();
        }
    }

    /**
     * Wraps to 0 after the last camera and gives -1 when there are none.
     */
    private int getNextCameraId(int currentCameraId) {
        int camerasCount = this.mCameraCommand.getCamerasCount();

        return camerasCount > 0 ? (currentCameraId + 1) % camerasCount : -1;
    }

    @Override
    public boolean commandPrepareCamera(final Camera1APIPreviewHolder<?> surface) {
        this.mIsSurfaceAcquired.set(true);
        this.surfaceHolder.set(surface);

        return commandPrepareCamera();
    }

    @Override
    public boolean commandPrepareCamera() {
        prepareCamera();

        return true;
    }

    @Override
    public  void initAvailableCameraParams() {
        Camera.Parameters parameters = startStopCameraForParams();
        if (parameters != null) {
            List<String> antibandingModes = parameters.getSupportedAntibanding();
            convertAntibandingListToArray(antibandingModes);
        } else
            availableAntibanding = null;
    }

    @Override
    public void onRunInBackground() {
        if (mCamera.get() == null) {
            return;
        }
        stopCamera();
    }

    @Override
    public void onBackForeground() {
        // Restarts directly on the calling thread, and only when a surface was supplied earlier.
        if (mIsSurfaceAcquired.get()) {
            startCamera();
        }
    }

    @Override
    public boolean isFlashlightModeEnabled() {
        if (mCameraFlashlightMode.get() != null) {
            return mCameraFlashlightMode.get().equals(Camera.Parameters.FLASH_MODE_TORCH);
        } else return true;
    }

    /**
     * Maps each supported mode to its index in the resource array. Example: device modes auto and
     * 50hz, with the array holding 50hz at index 1 and auto at index 3, give [3, 1]. Modes missing
     * from the array leave their slot at 0, and a null list keeps the previous array.
     */
    private void convertAntibandingListToArray(List<String> antibandings) {
        if (antibandings != null) {
            availableAntibanding = new int[antibandings.size()];
            List<String> stringValues = Arrays.asList(antibandingStringValues);
            for (int i = 0; i < antibandings.size(); i++) {
                int index = stringValues.indexOf(antibandings.get(i));
                if (index != -1)
                    availableAntibanding[i] = index;
            }
        }
    }

    private IPreferenceHolder getPreferenceHolder() {
        return App.getManagers().getData().getPreferenceHolder();
    }

    /**
     * Antibanding counts as on for any stored value other than "0", a null value included.
     */
    private boolean isUseAntibandingFromSetting() {
        return !"0".equals(getPreferenceHolder().getAntibandingParam());
    }

    /**
     * Guards startCamera against opening twice; stopCamera is the only place that clears it.
     */
    private AtomicBoolean isAlreadyStarted = new AtomicBoolean(false);
    /**
     * Makes sure the asynchronous capture-state report runs once per instance, after the first
     * successful start.
     */
    private AtomicBoolean m_captureParametersSent = new AtomicBoolean(false);
}
