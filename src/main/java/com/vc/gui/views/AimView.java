/*
 * Draws a red stroked circle centered on a fixed point, with a cross through it; the point is
 * given in the view's own pixel coordinates when the view is made.
 */
package com.vc.gui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.vc.utils.convertvalues.MeasurementsHelper;

/**
 * A ring with a cross marking the spot the expert points at.
 */
public class AimView extends View {

    /**
     * The radius is in dp, and onDraw turns it into pixels on every draw.
     */
    private static final int RADIUS_DP = 24;

    private final int mX;
    private final int mY;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AimView(Context context, int x, int y) {
        super(context);
        mX = x;
        mY = y;
        mPaint.setColor(Color.RED);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(MeasurementsHelper.dpToPx(2));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = MeasurementsHelper.dpToPx(RADIUS_DP);
        canvas.drawCircle(mX, mY, radius, mPaint);
        // Both lines span the full diameter, so the cross ends exactly on the ring.
        canvas.drawLine(mX - radius, mY, mX + radius, mY, mPaint);
        canvas.drawLine(mX, mY - radius, mX, mY + radius, mPaint);
    }
}
