/*
 * Runs a fixed pool of Frame slots between camera callbacks and one background sender thread that
 * passes frames to native code. execute fills the pool, queues every slot index in freeCells, and
 * starts a sender for camera API 2 or, for any other value, an API 1 sender. A producer polls a
 * free index, writes the frame into that slot and hands the index over through onFrameAvailable;
 * the sender sends it with JniMethods and offers the index back to freeCells. clearQueue pauses
 * the sender and drops the array. Each sender loop runs only while imageSendingMode is true.
 */
package com.vc.hwlib.video;

import android.media.Image;
import android.util.Log;

import com.vc.intent.EventHandleInvalidParams;
import com.vc.intent.EventHideCameraPreview;
import com.vc.jnilib.JniMethods;
import com.vc.utils.ConcurrencyUtils;

import de.greenrobot.event.EventBus;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReferenceArray;

class CameraFrameHandler {
    private static final String TAG = "CameraFrameHandler";
    /**
     * Replaced by each execute and set to null by clearQueue or an API 1 pause, so readers copy it
     * to a local before use.
     */
    private AtomicReferenceArray<Frame> framesArray;
    /**
     * Indices of slots that hold no unsent frame; an empty queue means every slot is in use.
     */
    private final ConcurrentLinkedQueue<Integer> freeCells = new ConcurrentLinkedQueue<>();
    /**
     * Loop condition shared by both senders; false ends the running loop.
     */
    private volatile boolean imageSendingMode = false;
    private FrameExecutorControl executorCtl;

    private CameraFrameHandler() {
    }

    private static class Holder {
        public final static CameraFrameHandler INSTANCE = new CameraFrameHandler();
    }

    public static CameraFrameHandler getInstance() {
        return Holder.INSTANCE;
    }

    interface FrameExecutorControl extends CameraPreviewCallback.onWriteFrameListener {
        void pause();
    }

    /**
     * init must run first. The API 2 sender captures framesArray when it is constructed, and the
     * API 1 sender registers with the preview callback in its constructor. Each call starts a new
     * single-thread executor.
     */
    public void execute(int camApi, int size) {
        init(camApi, size);

        ExecutorService writeFrameExecutor = Executors.newSingleThreadExecutor();

        if (camApi == 2) {
            API2FrameExecutor api2FrameExecutor = new API2FrameExecutor();
            writeFrameExecutor.execute(api2FrameExecutor);
            executorCtl = api2FrameExecutor;
        } else {
            API1FrameExecutor api1FrameExecutor = new API1FrameExecutor();
            writeFrameExecutor.execute(api1FrameExecutor);
            executorCtl = api1FrameExecutor;
        }
    }

    private void init(int camAPI, int size){
        framesArray = new AtomicReferenceArray<>(size);
        fillFreeCells(camAPI);
        imageSendingMode = true;
    }

    private void fillFreeCells(int camAPI) {
        // Cleared first so indices from an earlier pool are not handed out twice. With API 1, each
        // slot also gets a camera buffer from CameraAPI1Manager.
        freeCells.clear();
        Frame frame;
        for (int i = 0; i < framesArray.length(); i++) {
            frame = new Frame();
            if (camAPI == 1) {
                CameraAPI1Manager.getInstance().allocateBuff(frame);
            }

            framesArray.set(i, frame);
            freeCells.offer(i);
        }
    }

    int getFreeCellIndex() {
        // Returns -1 when the pool is exhausted.
        final Integer result = freeCells.poll();
        return result != null ? result.intValue() : -1;
    }

    /**
     * Stores an API 2 image in a free slot and queues it for sending. Returns false when no slot
     * is free or the pool was cleared. The index goes back to freeCells only after the sender has
     * handled it.
     */
    boolean writeFrame(Image image, int cameraType, int degree) {
        int freeCellIndex = getFreeCellIndex();
        if (freeCellIndex >= 0 && framesArray != null && framesArray.get(freeCellIndex) != null) {
            framesArray.get(freeCellIndex).write(image, cameraType, degree);
            executorCtl.onFrameAvailable(freeCellIndex);
            return true;
        }
        return false;
    }

    /**
     * Records size, format, angle and facing for a slot whose buffer the camera has already
     * filled. Does nothing once the pool is cleared.
     */
    void writeFrame(int index, int w, int h, int format, int degree, int cameraType) {
            final AtomicReferenceArray<Frame> frames = framesArray;
            if (frames != null)
                frames.get(index).write(w, h, format, degree, cameraType);
    }

    Frame getFrameByIndex(int index){
        final AtomicReferenceArray<Frame> frames = framesArray;
        return frames!=null?frames.get(index):null;
    }

    /**
     * The sender is paused before the array is dropped, so it stops sending from slots that are
     * being discarded.
     */
    void clearQueue(){
        final FrameExecutorControl control = executorCtl;
        if (control != null)
            control.pause();

        framesArray = null;
    }

    /**
     * Works on the array captured at construction, so it can still close queued images after
     * framesArray becomes null. All waiting and waking go through lock.
     */
    private class API2FrameExecutor implements Runnable, FrameExecutorControl {
        private ConcurrentLinkedQueue<Integer> framesQueue = new ConcurrentLinkedQueue<>();
        private final Object lock = new Object();
        private AtomicBoolean paused = new AtomicBoolean(false);
        private AtomicBoolean clearQueue = new AtomicBoolean(false);
        private boolean mPrintLog = false;
        private final AtomicReferenceArray<Frame> frames = framesArray;

        boolean isMainThread() {
            return ConcurrencyUtils.isMainThread();
        }

        @Override
        public void onFrameAvailable(int frameIndex) {
            // Queues the index first, then wakes the loop if it is waiting for work.
            framesQueue.offer(frameIndex);
            if (paused.get()) {
                resume();
            }
        }

        @Override
        public void pause() {
            // Sets both flags and wakes the loop, which drains the queue and stops on its next
            // pass.
            synchronized (lock) {
                clearQueue.set(true);
                paused.set(true);
                lock.notifyAll();
            }
        }

        /**
         * Closes the images of frames that were queued but not sent, then ends the loop by
         * clearing imageSendingMode.
         */
        private void performClearingQueue() {
            clearQueue();
            imageSendingMode = false;
            clearQueue.set(false);
        }

        private void clearQueue() {
            if (mPrintLog)
                Log.i("ANR_DEBUG", "Performing clearing queue,is main thread = " + isMainThread());

            if(frames!=null) {
                Frame frame;
                Integer frameIndex;
                while ((frameIndex = framesQueue.poll()) != null) {
                    frame = frames.get(frameIndex);
                    frame.image.close();
                }
            }
        }

        // called while holding lock
        private void sendFrame() {
            // Takes the oldest queued slot; an empty queue makes the loop wait below.
            Integer frameIndex = framesQueue.poll();
            if (frameIndex != null) {
                Frame frame;
                Image image = null;
                try {
                    frame = frames.get(frameIndex);
                    image = frame.image;
                    // Sends the three YUV_420_888 planes with their pixel and row strides, plus
                    // size, format, rotation and facing. Nothing is sent while paused.
                    if (!paused.get()) {
                        Image.Plane[] planes = image.getPlanes();
                        new JniMethods().OnVideoRecordReady21_YUV_420_888(
                                planes[0].getBuffer(),
                                planes[0].getPixelStride(),
                                planes[0].getRowStride(),
                                planes[1].getBuffer(),
                                planes[1].getPixelStride(),
                                planes[1].getRowStride(),
                                planes[2].getBuffer(),
                                planes[2].getPixelStride(),
                                planes[2].getRowStride(),
                                image.getWidth(),
                                image.getHeight(),
                                image.getFormat(),
                                frame.degree,
                                frame.cameraFacing);
                    }

                } catch (Exception e) {
                    Log.e("Exception", "Frame Sending Exception");
                    e.printStackTrace();
                    // Any failure ends the sending loop.
                    imageSendingMode = false;
                }
                // The image is closed and the slot returned whether or not the frame was sent, so
                // a failure or pause still frees the slot.
                if (image != null) {
                    image.close();
                }
                freeCells.offer(frameIndex);
            } else {
                try {
                    // Marks the loop as waiting so the next onFrameAvailable wakes it. wait
                    // releases lock, which run holds here.
                    paused.set(true);
                    lock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        private void resume() {
            synchronized (lock) {
                paused.set(false);
                lock.notifyAll();
            }
        }

        @Override
        public void run() {
            while (imageSendingMode) {
                synchronized (lock) {
                    // The clear request is checked under lock on every pass, so a pause takes
                    // effect before the next frame is sent.
                    if (clearQueue.get()) {
                        performClearingQueue();
                    } else {
                        sendFrame();
                    }
                }
            }
        }
    }

    /**
     * Uses the shared framesArray. Receives indices from CameraPreviewCallback, with which it
     * registers in its constructor.
     */
    private class API1FrameExecutor implements Runnable, FrameExecutorControl {
        private volatile int index;
        private ConcurrentLinkedQueue<Integer> framesQueue = new ConcurrentLinkedQueue<>();
        final CameraPreviewCallback cameraPreviewCallback = CameraAPI1Manager.getInstance().getCameraDataHandler();
        private final Object lock = new Object();
        private volatile boolean mWasSent = true;
        private volatile boolean paused = false;

        private API1FrameExecutor() {
            cameraPreviewCallback.setOnWriteFrameListener(this);
        }

        @Override
        public void onFrameAvailable(int frameIndex) {
            // The preview callback passes -1 when no slot was lent for the frame just delivered.
            if (frameIndex == -1)
                return;

            framesQueue.offer(frameIndex);

            if (paused) {
                resume();
            }
        }

        private void sendHideViewIntent(boolean value) {
            if (value) {
                EventBus.getDefault().post(new EventHideCameraPreview());
            }
        }

        /**
         * The first true result posts EventHideCameraPreview once. A false result posts
         * EventHandleInvalidParams, which CameraPreviewCallback answers by invalidating the
         * parameters and preparing the camera again.
         */
        private void handleReturnedFrameState(boolean state) {
            if (state) {
                sendHideViewIntent(mWasSent);
                mWasSent = false;
            } else {
                EventBus.getDefault().post(new EventHandleInvalidParams());
            }
        }

        @Override
        public void pause() {
            // Stops the loop and drops the pool at once; indices still queued are not returned to
            // freeCells.
            synchronized (lock) {
                paused = true;
                imageSendingMode = false;
                framesArray = null;
            }
        }

        private void resume() {
            synchronized (lock) {
                paused = false;
                lock.notifyAll();
            }
        }

        @Override
        public void run() {
            while (imageSendingMode) {
                synchronized (lock) {
                    // Reads the shared array on each pass, so once pause sets it to null the loop
                    // stops sending.
                    if (!framesQueue.isEmpty() && framesArray != null) {
                        try {
                            index = framesQueue.poll();
                            Frame frame = framesArray.get(index);
                            boolean result = true;
                            // result stays true when paused, so a skipped frame counts as a
                            // success and its slot is still returned.
                            if (!paused) {
                                result = new JniMethods().OnVideoRecordReady(frame.cameraData, frame.mWidth, frame.mHeight,
                                        frame.format, frame.degree, frame.cameraFacing);
                            }
                            handleReturnedFrameState(result);
                            if (freeCells != null) {
                                freeCells.offer(index);
                            }

                        } catch (Exception e) {
                            Log.e("Exception", "Frame Sending Exception");
                            e.printStackTrace();
                            imageSendingMode = false;
                        }


                    } else {
                        try {
                            paused = true;
                            // Waits, with lock released, until onFrameAvailable calls resume.
                            lock.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }
}
