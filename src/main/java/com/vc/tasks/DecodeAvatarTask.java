/*
 * Turns the avatar bytes from the native layer into a bitmap of the requested size, optionally
 * masked to a circle.
 */
package com.vc.tasks;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.vc.app.App;

/**
 * Decodes the avatars the server keeps for peers.
 */
public final class DecodeAvatarTask {

    private DecodeAvatarTask() {
    }

    /**
     * The peer's avatar scaled to width x height, cut to a circle when round is set; null when
     * the peer has none.
     */
    public static Bitmap getAvatarByPeerId(String peerId, int width, int height, boolean round) {
        byte[] data = App.getManagers().getAppLogic().getJniManager().GetAvatar(peerId);
        // Non-positive sizes return null before Bitmap.createScaledBitmap or createBitmap could
        // throw on them.
        if (data == null || data.length == 0 || width <= 0 || height <= 0) {
            return null;
        }
        Bitmap decoded = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (decoded == null) {
            return null;
        }
        // Scaling stretches the image to exactly width x height without keeping its aspect ratio.
        Bitmap scaled = Bitmap.createScaledBitmap(decoded, width, height, true);
        if (!round) {
            return scaled;
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(scaled, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // The circle's diameter is the smaller side and it is centred; for 100 x 60 the radius is
        // 30 at (50, 30), and everything outside it stays transparent.
        new Canvas(result).drawCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, paint);
        return result;
    }
}
