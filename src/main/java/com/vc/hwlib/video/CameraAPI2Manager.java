/*
 * A process-wide singleton drives one Camera2 camera at a time for video calls. Every open, close
 * and reopen is posted to a private HandlerThread, so mCamera, mSession and mImageReader are
 * written only there; most public ICameraManager commands just post work and return true.
 * openCamera closes whatever runs, picks a camera and a capture size, and opens the device;
 * startSession then feeds the ImageReader and the TextureView preview with one repeating record
 * request. Failures set mWaitForCameraStart, a configured session clears it, and every finished
 * task posts EventCameraTaskFinished.
 */
package com.vc.hwlib.video;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.util.Size;
import android.view.Surface;
import android.view.TextureView;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.vc.app.App;
import com.vc.data.preference.PreferencesManager;
import com.vc.intent.EventCameraCountChanged;
import com.vc.intent.EventCameraTaskFinished;
import com.vc.interfaces.ICameraManager;
import com.vc.jnilib.SendStatesToJniHelper;
import com.vc.jnilib.convention.JniMethodConvention;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Camera capture through the Camera2 API. Frames come as YUV_420_888 images from an ImageReader
 * and go to the native encoder through CameraFrameHandler; the preview is drawn on the call
 * screen's TextureView. Camera work runs on a thread of its own.
 */
public class CameraAPI2Manager implements ICameraManager {

    private static final String TAG = CameraAPI2Manager.class.getSimpleName();
    private static final int IMAGE_FORMAT = ImageFormat.YUV_420_888;
    /**
     * The ImageReader holds at most this many images at once; CameraFrameHandler.execute is given
     * one fewer.
     */
    private static final int MAX_IMAGES = 4;
    private static final int MIN_PREVIEW_WIDTH = 640;
    private static final int MIN_PREVIEW_HEIGHT = 480;
    private static final int MAX_FPS = 30;
    /**
     * Marks a turn angle the user has not chosen.
     */
    private static final int ANGLE_NOT_SPECIFIED = 555;

    private static class SingletonHolder {
        static final CameraAPI2Manager INSTANCE = new CameraAPI2Manager();
    }

    public static CameraAPI2Manager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Set when a task is posted and cleared when a task ends; isIdle reports its negation.
     */
    private final AtomicBoolean mBusy = new AtomicBoolean(false);
    /**
     * Set by every open or session failure and cleared when a capture session is configured;
     * callers can also set it through setWaitForCameraStart.
     */
    private final AtomicBoolean mWaitForCameraStart = new AtomicBoolean(false);
    /**
     * The wanted flashlight state; every repeating request applies it as torch or off, and
     * changing it reopens the camera.
     */
    private final AtomicBoolean mFlashlight = new AtomicBoolean(false);
    /**
     * Index into getCameraIds(), -1 until a camera is chosen; currentCameraId replaces any
     * out-of-range value with the default index.
     */
    private final AtomicInteger mCameraIndex = new AtomicInteger(-1);
    private final SendStatesToJniHelper mParamsSender = new SendStatesToJniHelper();

    /**
     * Created once by startExecuting; all camera work and all camera callbacks run on its looper.
     */
    private HandlerThread mThread;
    private Handler mHandler;
    /**
     * Set by prepareTextureView. While it is null, startExecuting and onBackForeground post no
     * openCamera, and a session gets no preview surface.
     */
    private TextureView mTextureView;
    private CameraDevice mCamera;
    private CameraCaptureSession mSession;
    private ImageReader mImageReader;
    /**
     * Volatile, like mFrontCamera and mDegree, because openCamera writes these on the camera
     * thread while getters read them on callers' threads.
     */
    private volatile VideoSize mVideoSize = VideoSize.INVALID_SIZE;
    private volatile boolean mFrontCamera;
    private volatile int mDegree;
    /**
     * Index into selectSize's candidate list; -1 lets the native side choose.
     */
    private int mCaptureMode = -1;
    /**
     * The antibanding modes of the camera read last; null until a read succeeds.
     */
    private int[] mAntibanding;

    private CameraAPI2Manager() {
    }

    private static CameraManager getSystemCameraManager() {
        return (CameraManager) App.getAppContext().getSystemService(Context.CAMERA_SERVICE);
    }

    private static String[] getCameraIds() {
        try {
            CameraManager manager = getSystemCameraManager();
            // A missing manager or an access failure yields an empty array, which every caller
            // treats as no cameras.
            return manager == null ? new String[0] : manager.getCameraIdList();
        } catch (CameraAccessException | RuntimeException e) {
            return new String[0];
        }
    }

    private static CameraCharacteristics getCharacteristics(String id) {
        try {
            // A null manager throws NullPointerException here, and the RuntimeException catch
            // turns it into null like any other access failure.
            return getSystemCameraManager().getCameraCharacteristics(id);
        } catch (CameraAccessException | RuntimeException e) {
            return null;
        }
    }

    /**
     * True when a camera of the device supports Camera2 only at the legacy level, which the app
     * drives better through camera API 1.
     */
    public static boolean isCameraHasLegacyHardwareLevel() {
        for (String id : getCameraIds()) {
            CameraCharacteristics characteristics = getCharacteristics(id);
            Integer level = characteristics == null ? null : characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
            // One camera at the legacy level is enough; cameras whose characteristics cannot be
            // read are skipped.
            if (level != null && level == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the device has a camera; with externalOnly, a plugged-in one.
     */
    public boolean isCameraAvailable(boolean externalOnly) {
        for (String id : getCameraIds()) {
            // Without externalOnly the first id already returns true, so any camera counts.
            if (!externalOnly || facing(id) == CameraCharacteristics.LENS_FACING_EXTERNAL) {
                return true;
            }
        }
        return false;
    }

    private static int facing(String id) {
        CameraCharacteristics characteristics = getCharacteristics(id);
        Integer facing = characteristics == null ? null : characteristics.get(CameraCharacteristics.LENS_FACING);
        // -1 matches no LENS_FACING constant, so a camera that cannot be read counts as neither
        // front, back nor external.
        return facing == null ? -1 : facing;
    }

    /**
     * Size of the frames being captured, INVALID_SIZE while no camera runs.
     */
    public VideoSize getVideoSize() {
        return mVideoSize;
    }

    /**
     * Starts the camera thread, and the camera when the call screen is ready for it; called
     * once the CAMERA permission is granted.
     */
    public synchronized void startExecuting() {
        // Synchronized with post, so the thread and handler are created only once even when
        // callers race.
        if (mThread == null) {
            mThread = new HandlerThread(TAG);
            mThread.start();
            mHandler = new Handler(mThread.getLooper());
        }
        // The camera is opened only once a TextureView has been handed over; until then the thread
        // just waits for work.
        if (mTextureView != null) {
            post(this::openCamera);
        }
    }

    private synchronized void post(Runnable task) {
        // post can run before startExecuting, for example from commandStopCamera; it then creates
        // the thread first, re-entering this object's lock, and that call also queues openCamera
        // when a TextureView is set.
        if (mHandler == null) {
            startExecuting();
        }
        // mBusy is set before queuing and cleared in finally, so a task that throws still clears
        // it and still posts EventCameraTaskFinished.
        mBusy.set(true);
        mHandler.post(() -> {
            try {
                task.run();
            } finally {
                mBusy.set(false);
                EventBus.getDefault().post(new EventCameraTaskFinished());
            }
        });
    }

    private String currentCameraId() {
        String[] ids = getCameraIds();
        if (ids.length == 0) {
            // With no cameras, subscribers are told the count changed, and the caller gets null.
            EventBus.getDefault().post(new EventCameraCountChanged());
            return null;
        }
        if (mCameraIndex.get() < 0 || mCameraIndex.get() >= ids.length) {
            // For example, index 2 with two cameras is out of range and is replaced by the default
            // index.
            mCameraIndex.set(defaultCameraIndex(ids));
        }
        return ids[mCameraIndex.get()];
    }

    /**
     * The first front camera, the first back one in cardboard mode; the first camera when none
     * faces that way.
     */
    private static int defaultCameraIndex(String[] ids) {
        // The preference comes back as a string, and only "1" turns cardboard mode on.
        boolean cardboard = "1".equals(App.getManagers().getData().getPreferenceHolder().isUseCardBoard());
        int wanted = cardboard ? CameraCharacteristics.LENS_FACING_BACK : CameraCharacteristics.LENS_FACING_FRONT;
        for (int i = 0; i < ids.length; i++) {
            if (facing(ids[i]) == wanted) {
                return i;
            }
        }
        return 0;
    }

    //region Open and close, on the camera thread

    @SuppressWarnings("MissingPermission")
    private void openCamera() {
        // Closing first makes every call a reopen: a second openCamera replaces the running
        // camera, reader and size instead of adding to them.
        closeCamera();
        // Without the CAMERA permission, or with video turned off, the camera stays closed and
        // mVideoSize stays at the INVALID_SIZE that closeCamera set.
        if (ContextCompat.checkSelfPermission(App.getAppContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || !App.getManagers().getHardware().getVideo().isCameraEnabled()) {
            return;
        }
        final String id = currentCameraId();
        if (id == null) {
            return;
        }
        CameraCharacteristics characteristics = getCharacteristics(id);
        if (characteristics == null) {
            return;
        }
        VideoSize size = selectSize(characteristics);
        if (!size.isValidSize()) {
            Log.e(TAG, "No capture size for camera " + id);
            return;
        }
        // mFrontCamera must be set before rotation() runs, because rotation uses it to choose the
        // user angle and the sign of the display term.
        mFrontCamera = facing(id) == CameraCharacteristics.LENS_FACING_FRONT;
        mDegree = rotation(characteristics);
        mVideoSize = size;
        readAntibanding(characteristics);
        mImageReader = ImageReader.newInstance(size.width, size.height, IMAGE_FORMAT, MAX_IMAGES);
        // Keeps the reader this call created, so a late onOpened can tell whether a newer
        // openCamera or a closeCamera has replaced it.
        final ImageReader openedReader = mImageReader;
        CameraFrameHandler.getInstance().execute(2, MAX_IMAGES - 1);
        mImageReader.setOnImageAvailableListener(reader -> {
            // acquireLatestImage takes the newest image and drops older queued ones. When
            // writeFrame refuses an image it is closed here to free its reader slot; when
            // writeFrame accepts it, the image is left open.
            Image image = reader.acquireLatestImage();
            if (image != null && !CameraFrameHandler.getInstance().writeFrame(image, mFrontCamera ? 1 : 0, mDegree)) {
                image.close();
            }
        }, mHandler);
        try {
            getSystemCameraManager().openCamera(id, new CameraDevice.StateCallback() {
                @Override
                public void onOpened(CameraDevice camera) {
                    // The camera opens asynchronously; if the reader changed in the meantime, this
                    // device belongs to a stale request and is closed at once.
                    if (mImageReader != openedReader) {
                        camera.close();
                        return;
                    }
                    mCamera = camera;
                    startSession();
                }

                @Override
                public void onDisconnected(CameraDevice camera) {
                    camera.close();
                    mCamera = null;
                }

                @Override
                public void onError(CameraDevice camera, int error) {
                    Log.e(TAG, "Camera " + id + " error " + error);
                    camera.close();
                    mCamera = null;
                    // Marks the camera as waiting to be started again.
                    mWaitForCameraStart.set(true);
                }
            }, mHandler);
        } catch (CameraAccessException | RuntimeException e) {
            Log.e(TAG, "openCamera " + id, e);
            mWaitForCameraStart.set(true);
        }
    }

    private void startSession() {
        final List<Surface> surfaces = new ArrayList<>();
        // The reader's surface is always a target, so frames reach the encoder even when there is
        // no preview.
        surfaces.add(mImageReader.getSurface());
        TextureView textureView = mTextureView;
        SurfaceTexture texture = textureView == null ? null : textureView.getSurfaceTexture();
        if (texture != null) {
            // The preview buffer is sized to the capture size, so the preview is produced at that
            // size rather than at the view's.
            texture.setDefaultBufferSize(mVideoSize.width, mVideoSize.height);
            surfaces.add(new Surface(texture));
        }
        try {
            mCamera.createCaptureSession(surfaces, new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(CameraCaptureSession session) {
                    // The session is stored before repeat is called, because repeat returns at
                    // once while mSession is null.
                    mSession = session;
                    mWaitForCameraStart.set(false);
                    repeat(surfaces);
                    mParamsSender.sendVideoCapturerStatesAsync();
                }

                @Override
                public void onConfigureFailed(CameraCaptureSession session) {
                    Log.e(TAG, "Capture session failed");
                    mWaitForCameraStart.set(true);
                }
            }, mHandler);
        } catch (CameraAccessException | RuntimeException e) {
            Log.e(TAG, "startSession", e);
            mWaitForCameraStart.set(true);
        }
    }

    private void repeat(List<Surface> surfaces) {
        if (mCamera == null || mSession == null) {
            return;
        }
        try {
            // TEMPLATE_RECORD asks the camera for settings suited to video recording, such as a
            // steady frame rate.
            CaptureRequest.Builder request = mCamera.createCaptureRequest(CameraDevice.TEMPLATE_RECORD);
            for (Surface surface : surfaces) {
                request.addTarget(surface);
            }
            // The flash mode is fixed in the built request, which is why a flashlight change
            // reopens the camera to send a new one.
            request.set(CaptureRequest.FLASH_MODE, mFlashlight.get() ? CaptureRequest.FLASH_MODE_TORCH : CaptureRequest.FLASH_MODE_OFF);
            mSession.setRepeatingRequest(request.build(), null, mHandler);
        } catch (CameraAccessException | RuntimeException e) {
            Log.e(TAG, "repeat", e);
        }
    }

    private void closeCamera() {
        // The session is closed before the device, and the frame queue is cleared before the
        // reader, since queued frames hold images from that reader; each field is nulled, so a
        // second close does nothing.
        if (mSession != null) {
            mSession.close();
            mSession = null;
        }
        if (mCamera != null) {
            mCamera.close();
            mCamera = null;
        }
        CameraFrameHandler.getInstance().clearQueue();
        if (mImageReader != null) {
            mImageReader.close();
            mImageReader = null;
        }
        mVideoSize = VideoSize.INVALID_SIZE;
    }

    //endregion

    /**
     * The capture size: the one the capture mode names, or else the one the native side picks
     * from the sizes of at least 640x480.
     */
    private VideoSize selectSize(CameraCharacteristics characteristics) {
        StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        Size[] sizes = map == null ? null : map.getOutputSizes(IMAGE_FORMAT);
        List<VideoSize> candidates = new ArrayList<>();
        if (sizes != null) {
            for (Size size : sizes) {
                // For example, sizes 1920x1080, 1280x720, 640x480 and 320x240 give the first three
                // as candidates, in the map's order, while 320x240 fails both bounds.
                if (size.getWidth() >= MIN_PREVIEW_WIDTH && size.getHeight() >= MIN_PREVIEW_HEIGHT) {
                    candidates.add(new VideoSize(size.getWidth(), size.getHeight()));
                }
            }
        }
        int index = mCaptureMode;
        // With no capture mode set, every candidate is pushed to the native side at 30 fps between
        // BeginCameraEnumerate and EndCameraEnumerate, and the index it picks is used.
        if (index < 0) {
            JniMethodConvention jm = App.getManagers().getAppLogic().getJniManager();
            jm.BeginCameraEnumerate(false);
            for (VideoSize size : candidates) {
                jm.PushCameraResolution(IMAGE_FORMAT, size.width, size.height, MAX_FPS);
            }
            jm.EndCameraEnumerate();
            index = jm.GetCameraPreviewSizeIndex();
        }
        // An index outside the list, such as 3 with three candidates, gives INVALID_SIZE, and
        // openCamera then logs and gives up.
        return index >= 0 && index < candidates.size() ? candidates.get(index) : VideoSize.INVALID_SIZE;
    }

    /**
     * Degrees the frames are turned by for the screen as it stands now; a turn angle the user
     * chose wins.
     */
    @SuppressWarnings("deprecation")
    private int rotation(CameraCharacteristics characteristics) {
        PreferencesManager pm = new PreferencesManager(App.getAppContext());
        // Turn angles are stored per kind of camera: the first preference applies to the front
        // camera, the second to all others.
        int userAngle = mFrontCamera ? pm.getSpecifiedBuiltInCamera1TurnAngle() : pm.getSpecifiedBuiltInCamera2TurnAngle();
        if (userAngle != ANGLE_NOT_SPECIFIED) {
            return userAngle;
        }
        Integer sensor = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
        WindowManager windowManager = (WindowManager) App.getAppContext().getSystemService(Context.WINDOW_SERVICE);
        // getRotation returns 0 to 3, so multiplying by 90 gives degrees.
        int display = windowManager.getDefaultDisplay().getRotation() * 90;
        int sensorDegrees = sensor == null ? 0 : sensor;
        // Back camera with sensor 90 and the display at 90: (90 - 90 + 360) % 360 = 0. Front
        // camera with sensor 270 and the display at 90: (270 + 90) % 360 = 0. A back sensor at 90
        // with the display upright gives 90.
        return mFrontCamera ? (sensorDegrees + display) % 360 : (sensorDegrees - display + 360) % 360;
    }

    private void readAntibanding(CameraCharacteristics characteristics) {
        // Stays null when the camera does not report this key.
        mAntibanding = characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_ANTIBANDING_MODES);
    }

    //region ICameraManager

    @Override
    public boolean commandSetFlashlightMode(boolean enable) {
        // getAndSet returns the old value, so the camera is reopened only on a real change, and
        // only while a reader exists from an earlier open.
        if (mFlashlight.getAndSet(enable) != enable && mImageReader != null) {
            post(this::openCamera);
        }
        return true;
    }

    @Override
    public boolean isFlashlightModeEnabled() {
        return mFlashlight.get();
    }

    @Override
    public boolean isIdle() {
        return !mBusy.get();
    }

    @Override
    public CameraPreviewParameters getCameraPreviewParameters() {
        VideoSize size = mVideoSize;
        return size.isValidSize() ? new CameraPreviewParameters(size, IMAGE_FORMAT, mFrontCamera) : CameraPreviewParameters.INVALID;
    }

    @Override
    public boolean isWaitForCameraStart() {
        return mWaitForCameraStart.get();
    }

    @Override
    public void setWaitForCameraStart(boolean waitForCameraStart) {
        mWaitForCameraStart.set(waitForCameraStart);
    }

    @Override
    public boolean isSupportVideoFlash() {
        // currentCameraId may correct mCameraIndex, or post EventCameraCountChanged, as a side
        // effect.
        String id = currentCameraId();
        CameraCharacteristics characteristics = id == null ? null : getCharacteristics(id);
        Boolean flash = characteristics == null ? null : characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
        return flash != null && flash;
    }

    @Override
    public int[] getCameraAntibandingParams() {
        // Refreshes mAntibanding from the current camera first; if its characteristics cannot be
        // read, the earlier value, possibly null, is returned.
        initAvailableCameraParams();
        return mAntibanding;
    }

    @Override
    public boolean isNeedCameraDataRotation() {
        return App.getManagers().getData().getPreferenceHolder().isUseCameraSetDisplayOrientation();
    }

    @Override
    public boolean isFrontCameraRun() {
        return mFrontCamera;
    }

    @Override
    public boolean commandUpdateDisplayOrientation() {
        // Only the frame rotation is recomputed on the camera thread; the running session is not
        // reopened.
        post(() -> {
            String id = currentCameraId();
            CameraCharacteristics characteristics = id == null ? null : getCharacteristics(id);
            if (characteristics != null) {
                mDegree = rotation(characteristics);
            }
        });
        return true;
    }

    @Override
    public boolean commandChangeDefaultCamera() {
        // Only the index changes; the running camera stays until the next open.
        mCameraIndex.set(defaultCameraIndex(getCameraIds()));
        return true;
    }

    @Override
    public int getCameraId() {
        return mCameraIndex.get();
    }

    @Override
    public boolean commandStopCamera() {
        post(this::closeCamera);
        return true;
    }

    @Override
    public boolean isExternalCameraUsed() {
        String id = currentCameraId();
        return id != null && facing(id) == CameraCharacteristics.LENS_FACING_EXTERNAL;
    }

    @Override
    public void onExternalCameraTurnAngleHasBeenChangedByUser() {
        commandUpdateDisplayOrientation();
    }

    @Override
    public void updateCameraId() {
        int count = getCameraIds().length;
        // Steps to the next id and wraps: index 2 of 3 gives 0, and -1 gives 0; with no cameras
        // the index becomes -1.
        mCameraIndex.set(count > 0 ? (mCameraIndex.get() + 1) % count : -1);
    }

    @Override
    public void changeVideoCaptureMode(int newCaptureMode) {
        // The new mode takes effect through a full reopen, in which selectSize reads it.
        mCaptureMode = newCaptureMode;
        post(this::openCamera);
    }

    @Override
    public void clearCameraSettings() {
        // Only the stored mode is reset; the running size stays until the next reopen.
        mCaptureMode = -1;
    }

    @Override
    public void prepareTextureView(TextureView surface) {
        // Only stored here; the next open, or the session it starts, uses it.
        mTextureView = surface;
    }

    @Override
    public String getStringCamerasInfo() {
        String[] ids = getCameraIds();
        if (ids.length == 0) {
            return null;
        }
        List<String> info = new ArrayList<>();
        for (String id : ids) {
            CameraCharacteristics characteristics = getCharacteristics(id);
            Integer level = characteristics == null ? null : characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
            // Every camera that is not front-facing, external ones included, prints as back, for
            // example "cam0: back, hw level: 1"; an unreadable level prints as null.
            info.add("cam" + id + ": " + (facing(id) == CameraCharacteristics.LENS_FACING_FRONT ? "frontal" : "back") + ", hw level: " + level);
        }
        return String.join(", ", info);
    }

    @Override
    public void onBuiltInCameraTurnAngleHasBeenChangedByUser() {
        commandUpdateDisplayOrientation();
    }

    @Override
    public int getNumberOfCameras() {
        return getCameraIds().length;
    }

    @Override
    public boolean commandSwitchCamera() {
        // Reopens whichever camera mCameraIndex names now, then sends the capturer states
        // synchronously on the camera thread.
        post(() -> {
            openCamera();
            mParamsSender.sendVideoCaptorStates();
        });
        return true;
    }

    @Override
    public boolean commandPrepareCamera(Camera1APIPreviewHolder<?> surface) {
        // The camera API 1 holder is ignored; Camera2 draws on the TextureView given to
        // prepareTextureView.
        return commandPrepareCamera();
    }

    @Override
    public boolean commandPrepareCamera() {
        post(this::openCamera);
        return true;
    }

    @Override
    public void initAvailableCameraParams() {
        String id = currentCameraId();
        CameraCharacteristics characteristics = id == null ? null : getCharacteristics(id);
        if (characteristics != null) {
            readAntibanding(characteristics);
        }
    }

    @Override
    public void onRunInBackground() {
        // Releases the camera while the app is in the background; onBackForeground reopens it only
        // if a TextureView is set.
        post(this::closeCamera);
    }

    @Override
    public void onBackForeground() {
        if (mTextureView != null) {
            post(this::openCamera);
        }
    }

    //endregion
}
