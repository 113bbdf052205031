/*
 * Receives camera API 1 preview frames into buffers owned by CameraFrameHandler slots. Each slot's
 * cameraData array is lent to the camera with addCallbackBuffer. When the camera returns it,
 * onPreviewFrame records the metadata for the lent slot, passes that index to the sender and lends
 * the buffer of the next free slot. initCameraBuffer lends nothing until execute has filled the
 * pool. The object registers on the EventBus when built and unregisterCallbacks removes it. An
 * invalid-parameters event or a camera server death resets the parameters to INVALID and asks the
 * camera manager to prepare the camera again.
 */
package com.vc.hwlib.video;

import android.hardware.Camera;

import com.vc.app.App;
import com.vc.intent.EventHandleInvalidParams;

import de.greenrobot.event.EventBus;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public class CameraPreviewCallback implements Camera.PreviewCallback, Camera.ErrorCallback {
    private static final String TAG = CameraPreviewCallback.class.getSimpleName();
    private static final int CAMERA1_IMAGE_COUNT = 4;
    private static final boolean PRINT_LOG = false;
    private final AtomicReference<CameraPreviewParameters> mCameraPreviewParameters;
    private final AtomicInteger mDisplayOrientation;

    private CameraFrameHandler cameraFrameHandler;
    /**
     * Slot whose buffer the camera currently holds; -1 when none is lent.
     */
    private int currentFrameIndex = -1;
    /**
     * Holds 555 until onAngleHasBeenChangedByUser replaces it; while it is 555 the angle comes
     * from the display orientation.
     */
    private int customTurnAngle = 555;


    public CameraPreviewCallback(final AtomicReference<CameraPreviewParameters> cameraPreviewParameters, AtomicInteger displayOrientation) {
        mCameraPreviewParameters = cameraPreviewParameters;
        mDisplayOrientation = displayOrientation;
        cameraFrameHandler = CameraFrameHandler.getInstance();
        EventBus.getDefault().register(this);
    }

    void initCameraBuffer(Camera camera) {
        // Lends the first buffer; nothing is lent when the pool is empty or cleared.
        int currentCellIndex = cameraFrameHandler.getFreeCellIndex();
        if (currentCellIndex != -1) {
            Frame frame = cameraFrameHandler.getFrameByIndex(currentCellIndex);
            if (frame != null) {
                camera.addCallbackBuffer(frame.cameraData);
                currentFrameIndex = currentCellIndex;
            }
        }
    }

    void execute() {
        CameraFrameHandler.getInstance().execute(1, CAMERA1_IMAGE_COUNT);
    }


    interface onWriteFrameListener {
        void onFrameAvailable(int frameIndex);
    }

    private onWriteFrameListener onWriteFrameListener;

    void setOnWriteFrameListener(onWriteFrameListener onWriteFrameListener) {
        this.onWriteFrameListener = onWriteFrameListener;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        final CameraPreviewParameters cameraPreviewParameters = mCameraPreviewParameters.get();
        // Invalid parameters or no free slot drop the frame and give the same buffer back, so the
        // camera always keeps a buffer to fill.
        if (cameraPreviewParameters != null && cameraPreviewParameters.isValid()) {
            int cellIndex = cameraFrameHandler.getFreeCellIndex();
            if (cellIndex >= 0) {
                int angle = mDisplayOrientation.get();

                // PRINT_LOG is false, so this is true only while customTurnAngle is still 555.
                if (customTurnAngle == 555 | PRINT_LOG) {
                    if (App.getManagers().getHardware().getVideo().getCameraManager().isFrontCameraRun()) {
                        // For the front camera, 90 and 270 are swapped; for example, a display
                        // orientation of 90 gives 270. 0 and 180 pass through unchanged.
                        if (angle == 90)
                            angle = 270;
                        else if (angle == 270)
                            angle = 90;

                    }
                } else {
                    angle = customTurnAngle;
                }

                // The pixel data already sits in the lent slot's buffer, so only its metadata is
                // written.
                if (currentFrameIndex != -1) {
                    cameraFrameHandler.writeFrame(currentFrameIndex, cameraPreviewParameters.cameraImageSize.width,
                            cameraPreviewParameters.cameraImageSize.height, cameraPreviewParameters.cameraImageFormat, angle,
                            cameraPreviewParameters.facing);
                }

                // May pass -1, which the API 1 sender ignores.
                onWriteFrameListener.onFrameAvailable(currentFrameIndex);

                // The slot polled above is lent next and becomes the current slot.
                Frame nextFrame = cameraFrameHandler.getFrameByIndex(cellIndex);
                if (nextFrame != null) {
                    camera.addCallbackBuffer(nextFrame.cameraData);
                    currentFrameIndex = cellIndex;
                } else {
                    // The frame array was cleared, so the same buffer goes back without a slot.
                    camera.addCallbackBuffer(data);
                    currentFrameIndex = -1;
                }
            } else {
                camera.addCallbackBuffer(data);
            }
        } else {
            camera.addCallbackBuffer(data);
        }
    }

    public void onEventMainThread(EventHandleInvalidParams intent) {
        handleInvalidParametersState();
    }

    private void handleInvalidParametersState() {
        mCameraPreviewParameters.set(CameraPreviewParameters.INVALID);
        App.getManagers().getHardware().getVideo().getCameraManager().commandPrepareCamera();
    }

    @Override
    public void onError(int error, Camera camera) {
        if (error == Camera.CAMERA_ERROR_SERVER_DIED) {
            mCameraPreviewParameters.set(CameraPreviewParameters.INVALID);
            App.getManagers().getHardware().getVideo().getCameraManager().commandPrepareCamera();
        }
    }

    void clearQueue() {
        cameraFrameHandler.clearQueue();
    }

    void unregisterCallbacks() {
        EventBus.getDefault().unregister(this);
    }

    public void onAngleHasBeenChangedByUser(int angle) {
        customTurnAngle = angle;
    }
}
