/*
 * Shows a peer's picture decoded at the view's size. When no picture can be had, it draws a gray
 * circle with the upper-cased first letter of the peer's display name instead. setPeerId does the
 * decoding and is run again from onSizeChanged when the first try came before layout, since a zero
 * size skips decoding. onDraw paints the letter only while no image is set.
 */
package com.vc.gui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.vc.tasks.DecodeAvatarTask;
import com.vc.utils.LibUtils;

import java.util.Locale;

/**
 * A peer's avatar; a peer without one gets the first letter of their name on a circle.
 */
public class AvatarView extends AppCompatImageView {

    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Empty means no letter is drawn; it is set only when no avatar bitmap was obtained.
     */
    private String mInitial = "";
    /**
     * Kept together with mRound so that onSizeChanged can repeat the last setPeerId call.
     */
    private String mPeerId;
    private boolean mRound;

    public AvatarView(Context context) {
        this(context, null);
    }

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCirclePaint.setColor(Color.GRAY);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Shows the peer's avatar, round when round is set; an empty id shows nothing.
     */
    public void setPeerId(String peerId, boolean round) {
        mPeerId = peerId;
        mRound = round;
        // The previous peer's image and letter are cleared first, so a failed decode never leaves
        // the old avatar showing.
        setImageBitmap(null);
        mInitial = "";
        if (!TextUtils.isEmpty(peerId)) {
            // Before layout both sizes are 0, so no decode is tried and the letter shows until
            // onSizeChanged retries.
            int size = Math.max(getWidth(), getHeight());
            Bitmap avatar = size > 0 ? DecodeAvatarTask.getAvatarByPeerId(peerId, size, size, round) : null;
            if (avatar != null) {
                setImageBitmap(avatar);
            } else {
                mInitial = LibUtils.getInstance().getDisplayName(peerId).substring(0, 1).toUpperCase(Locale.getDefault());
            }
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Retries only while nothing has decoded; for example, a view first set at size 0 and
        // later laid out at 96x96 decodes a 96x96 avatar here.
        if (!TextUtils.isEmpty(mPeerId) && getDrawable() == null && Math.max(w, h) > 0) {
            setPeerId(mPeerId, mRound);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mInitial.isEmpty() && getDrawable() == null) {
            // The circle fits the shorter side, and the letter's text size equals the radius.
            float radius = Math.min(getWidth(), getHeight()) / 2f;
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, mCirclePaint);
            mTextPaint.setTextSize(radius);
            // Ascent is negative, so subtracting half of descent plus ascent moves the baseline
            // down to center the glyph; ascent -20 and descent 5 put it 7.5 px below center.
            canvas.drawText(mInitial, getWidth() / 2f, getHeight() / 2f - (mTextPaint.descent() + mTextPaint.ascent()) / 2, mTextPaint);
        }
    }
}
