/*
 * Immutable description of a camera preview format: the image size, the ImageFormat code, facing
 * stored as 1 or 0, and the byte size of one frame buffer. INVALID has an invalid size, format 0
 * and no buffer, and isValid returns false for it.
 */
package com.vc.hwlib.video;

import android.graphics.ImageFormat;

public class CameraPreviewParameters {
    private static final boolean PRINT_LOG = false;
    public static final CameraPreviewParameters INVALID = new CameraPreviewParameters();
    private static final String TAG = CameraPreviewParameters.class.getSimpleName();
    public final VideoSize cameraImageSize;
    public final int cameraImageFormat;
    public final int facing;
    /** must not be less than zero */
    public final int cameraBufferSize;

    public CameraPreviewParameters(final VideoSize cameraImageSize, final int cameraImageFormat, boolean facing) {
        this.cameraImageSize = cameraImageSize;
        this.cameraImageFormat = cameraImageFormat;
        this.facing = facing ? 1 : 0;

        // The buffer size is width times height times bits per pixel divided by 8; for example,
        // 640 by 480 NV21 at 12 bits gives 460800 bytes. It is 0 for an invalid size, format 0, or
        // a format with no known bits per pixel.
        final int bpp = ImageFormat.getBitsPerPixel(this.cameraImageFormat);
        if (!this.cameraImageSize.isValidSize() || this.cameraImageFormat == 0 || bpp <= 0) {
            cameraBufferSize = 0;
        } else {
            cameraBufferSize = this.cameraImageSize.width * this.cameraImageSize.height * bpp / 8;
        }
    }

    private CameraPreviewParameters() {
        cameraImageSize = VideoSize.INVALID_SIZE;
        cameraImageFormat = 0;
        facing = 0;
        cameraBufferSize = 0;
    }

    /**
     * Checks only the size reference and the format, not cameraBufferSize.
     */
    public boolean isValid() {
        return cameraImageSize != null && cameraImageFormat > 0;
    }

    public byte[] allocateCameraFrameBuffer() {
        // Returns null when the buffer size is 0.
        return cameraBufferSize > 0 ? new byte[cameraBufferSize] : null;
    }

    @Override
    public String toString() {
        return "CameraPreviewParameters [format=" + cameraImageFormat + ", previewSize=" + cameraImageSize + "]";
    }
}
