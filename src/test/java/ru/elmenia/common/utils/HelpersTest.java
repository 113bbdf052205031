/*
 * Checks Helpers.toPrice and toPriceOrEmpty under the Russian locale qualifier: a whole sum prints
 * with grouped digits and no decimals, a fractional sum prints with a comma and two decimals, and
 * zero prints nothing.
 */
package ru.elmenia.common.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Sums print as the payment and booking screens show them: roubles grouped, kopecks only when there are any. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "ru")
public class HelpersTest {
    @Test
    public void priceIsPrintedInRoubles() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("1 500 ₽", spaces(Helpers.toPrice(1500.0, context)));
        assertEquals("99,50 ₽", spaces(Helpers.toPrice(99.5, context)));
        // The pay button of a booking shows only when there is something to pay.
        assertEquals("", Helpers.toPriceOrEmpty(0.0, context));
    }

    /**
     * Grouping may use a no-break space or a narrow no-break space; both become plain spaces, so
     * the expected strings can be written with ordinary ones.
     */
    private static String spaces(String price) {
        return price.replace('\u00a0', ' ').replace('\u202f', ' ');
    }
}
