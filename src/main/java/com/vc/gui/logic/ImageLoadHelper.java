/*
 * Turns each image resource into a bitmap and passes it to the JNI manager under the resource's
 * ordinal, so the enum's declaration order is the key sent across.
 */
package com.vc.gui.logic;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.vc.app.App;
import com.vc.data.enums.ImageResource;

/**
 * Hands the images the conference view draws to the native side.
 */
public class ImageLoadHelper {

    public void loadResToJni(ImageResource[] resources) {
        for (ImageResource resource : resources) {
            Drawable drawable = ContextCompat.getDrawable(App.getAppContext(), resource.resId);
            // Resources that fail to load are skipped without notice.
            if (drawable == null) {
                continue;
            }
            // Drawables with no intrinsic size report -1; taking the max with 1 keeps the bitmap
            // at least one pixel each way, so -1 by 48 becomes 1 by 48.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()), Math.max(1, drawable.getIntrinsicHeight()),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            App.getManagers().getAppLogic().getJniManager().SetImageResource(resource.ordinal(), bitmap);
        }
    }
}
