/*
 * Keeps a camera preview target, its current VideoSize and the View that shows it as one Triple in
 * an AtomicReference, so readers always see a matching texture, size and view. updateSize swaps in
 * a new size only when it differs. isUsable tells whether a requested size matches the stored one.
 * updateAspectRatio asks the view for a new layout.
 */
package com.vc.hwlib.video;

import android.view.View;

import com.vc.data.struct.Triple;

import java.util.concurrent.atomic.AtomicReference;

public final class Camera1APIPreviewHolder<T> implements CameraTextureWrapper {

    private final AtomicReference<Triple<T, VideoSize, View>> texture = new AtomicReference<>();
    private final Runnable requestLayoutAction = new Runnable() {

        @Override
        public void run() {
            final Triple<T, VideoSize, View> v = texture.get();
            if (v != null) {
                v.third.requestLayout();
            }
        }
    };

    public void setTexture(Triple<T, VideoSize, View> texture) {
        this.texture.set(texture);
    }

    public boolean updateSize(VideoSize size) {
        boolean success = false;
        final Triple<T, VideoSize, View> texture = this.texture.get();
        // Returns false for a null size, a missing texture or an unchanged size.
        if (size != null && texture != null && !texture.second.equals(size)) {
            Triple<T, VideoSize, View> newTarget = Triple.create(texture.first, size, texture.third);
            // Fails and returns false if setTexture replaced the triple after it was read.
            success = this.texture.compareAndSet(texture, newTarget);
        }

        return success;
    }

    @Override
    public T getPreviewTexture() {
        final Triple<T, VideoSize, View> texture = this.texture.get();
        return texture == null ? null : texture.first;
    }

    @Override
    public boolean isUsable(VideoSize newSize) {
        final Triple<T, VideoSize, View> target = this.texture.get();
        return target != null && target.second.equals(newSize);
    }

    @Override
    public void updateAspectRatio() {
        final Triple<T, VideoSize, View> target = this.texture.get();
        if (target != null) {
            // Removing before posting keeps at most one layout request queued, however often this
            // is called. The action reads the triple again when it runs on the view's thread.
            target.third.removeCallbacks(requestLayoutAction);
            target.third.post(requestLayoutAction);
        }
    }
}
