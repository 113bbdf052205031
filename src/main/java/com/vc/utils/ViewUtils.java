/*
 * Small view helpers: a whole-text link that posts a proximity event on the default EventBus, and
 * a base animation listener with empty callbacks.
 */
package com.vc.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.animation.Animation;

import com.vc.intent.ProximitySensorEvent;

import de.greenrobot.event.EventBus;

public final class ViewUtils {

    private ViewUtils() {
    }

    /**
     * The text as a link that turns the proximity screen lock off.
     */
    public static CharSequence getClickableSpan(String text) {
        SpannableString result = new SpannableString(text);
        // The span covers the whole text, and each click posts ProximitySensorEvent(false) to the
        // default bus for whichever subscriber handles it.
        result.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                EventBus.getDefault().post(new ProximitySensorEvent(false));
            }
        }, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return result;
    }

    /**
     * An animation listener that only needs onAnimationEnd.
     */
    public abstract static class AnimationListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
