/*
 * Converts dp values and dimension resources to pixels, using the app context when none is given.
 */
package com.vc.utils.convertvalues;

import android.content.Context;

import com.vc.app.App;

public final class MeasurementsHelper {

    private MeasurementsHelper() {
    }

    public static int dpToPx(int dp) {
        return dpToPx(dp, App.getAppContext().getResources().getDisplayMetrics().density);
    }

    public static int dpToPx(int dp, float density) {
        // Rounds to the nearest pixel: 10 dp at density 2.75 is 27.5, which gives 28.
        return Math.round(dp * density);
    }

    public static int dimenToPx(Context context, int dimenId) {
        return context.getResources().getDimensionPixelSize(dimenId);
    }

    public static int getDimension(int dimenId) {
        return dimenToPx(App.getAppContext(), dimenId);
    }
}
