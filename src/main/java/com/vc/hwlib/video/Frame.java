/*
 * A mutable holder for one frame's data and metadata; one write form fills it for Camera2 images
 * and the other for camera 1 buffers.
 */
package com.vc.hwlib.video;

import android.media.Image;

/**
 * One camera frame on its way to the native encoder: a camera 1 buffer, or a camera 2 image.
 */
class Frame {
    byte[] cameraData;
    Image image;
    int mWidth;
    int mHeight;
    int format;
    int degree;
    int cameraFacing;

    /**
     * Size and format are taken from the image itself; cameraData is left as it was.
     */
    void write(Image image, int cameraFacing, int degree) {
        this.image = image;
        this.mWidth = image.getWidth();
        this.mHeight = image.getHeight();
        this.format = image.getFormat();
        this.degree = degree;
        this.cameraFacing = cameraFacing;
    }

    /**
     * Only the metadata is set; cameraData and image keep whatever they held before.
     */
    void write(int width, int height, int format, int degree, int cameraFacing) {
        this.mWidth = width;
        this.mHeight = height;
        this.format = format;
        this.degree = degree;
        this.cameraFacing = cameraFacing;
    }
}
