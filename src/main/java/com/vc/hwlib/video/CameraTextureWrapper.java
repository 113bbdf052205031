/*
 * Abstracts the surface a camera preview goes to: the texture object itself, whether it already
 * fits a given frame size, and a request to lay out again when the frame shape changes.
 */
package com.vc.hwlib.video;

/**
 * The target a camera preview is drawn on.
 */
public interface CameraTextureWrapper {

    /**
     * Returned as Object, so the caller casts it to the texture type its camera API needs.
     */
    Object getPreviewTexture();

    /**
     * True when the target is laid out for frames of this size.
     */
    boolean isUsable(VideoSize newSize);

    /**
     * Asks the target's view to lay out again for a new frame shape.
     */
    void updateAspectRatio();
}
