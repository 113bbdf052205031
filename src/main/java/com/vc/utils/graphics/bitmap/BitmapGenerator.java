/*
 * Renders a string onto a new bitmap. The canvas is filled with the background and shifted by the
 * offsets, and the text is laid out with StaticLayout. It is drawn first as an outline when a
 * stroke is requested, and then as filled text on top.
 */
package com.vc.utils.graphics.bitmap;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.Gravity;

/**
 * Draws text into bitmaps for the conference view.
 */
public class BitmapGenerator {

    private final Resources mResources;

    public BitmapGenerator(Resources resources) {
        mResources = resources;
    }

    /**
     * Draws the text on a bitmapWidth x bitmapHeight bitmap filled with bgColor; textSize is in
     * sp, the stroke (outline) is drawn first when strokeWidth is positive.
     */
    public Bitmap textToBitmap(String text, float textSize, int color, int bgColor, int offsetX, int offsetY,
                               int bitmapWidth, int bitmapHeight, float lineSpacing, float letterSpacing,
                               float strokeWidth, int strokeColor, int gravity) {
        // Each side is at least 1, since createBitmap rejects zero sizes.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, bitmapWidth), Math.max(1, bitmapHeight), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(bgColor);

        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        // Converts sp to pixels: 14 sp at a scaled density of 2.0 is 28 px.
        paint.setTextSize(textSize * mResources.getDisplayMetrics().scaledDensity);
        paint.setLetterSpacing(letterSpacing);

        // The layout width is the space left to the right of offsetX, at least 1, so text wraps
        // before the bitmap's right edge.
        int width = Math.max(1, bitmap.getWidth() - offsetX);
        Layout.Alignment alignment;
        // Only horizontal gravity is used; the vertical part is ignored, and the text always
        // starts at offsetY.
        switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.CENTER_HORIZONTAL:
                alignment = Layout.Alignment.ALIGN_CENTER;
                break;
            case Gravity.RIGHT:
                alignment = Layout.Alignment.ALIGN_OPPOSITE;
                break;
            default:
                alignment = Layout.Alignment.ALIGN_NORMAL;
        }

        canvas.translate(offsetX, offsetY);
        if (strokeWidth > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(strokeColor);
            // The outline is laid out and drawn first so that the fill drawn next sits on top of
            // it.
            layout(text, paint, width, alignment, lineSpacing).draw(canvas);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        layout(text, paint, width, alignment, lineSpacing).draw(canvas);
        return bitmap;
    }

    /**
     * Builds a layout for the paint as it is set at the time of the call; lineSpacing is a
     * multiplier, and a non-positive value falls back to 1.
     */
    private static StaticLayout layout(String text, TextPaint paint, int width, Layout.Alignment alignment, float lineSpacing) {
        return StaticLayout.Builder.obtain(text, 0, text.length(), paint, width)
                .setAlignment(alignment)
                .setLineSpacing(0, lineSpacing > 0 ? lineSpacing : 1f)
                .build();
    }
}
