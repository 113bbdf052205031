package ru.elmenia.extended;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Accepts an edit only when the resulting text parses as an int between min and max inclusive, or one
 * that can still reach that range as more digits are typed, in either order of the bounds.
 */
class InputFilterMinMax implements InputFilter {


    private int min;
    private int max;

    public InputFilterMinMax(int min, int max) {
        this.min = min;
        this.max = max;
    }

    public InputFilterMinMax(String min, String max) {
        this.min = Integer.parseInt(min);
        this.max = Integer.parseInt(max);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try {

            // Removes the replaced range first; the source is then inserted at dstart to form the
            // text the edit would produce.
            String beforeStr = dest.toString().substring(0, dstart) + dest.toString().substring(dend,dest.toString().length());
            int input = Integer.parseInt(beforeStr.substring(0, dstart) + source.toString() + beforeStr.substring(dstart, beforeStr.length()));
            if (isInRange(min, max, input) || canReachRange(min, max, input))
                return null;
        } catch (NumberFormatException nfe) { }
        // Returning an empty string rejects the edit, including input that cannot be parsed, such
        // as a lone "-" or a value beyond int range.
        return "";
    }

    private boolean isInRange(int a, int b, int c) {
        return b > a ? c >= a && c <= b : c >= b && c <= a;
    }

    private boolean canReachRange(int a, int b, int c) {
        long lo = Math.min(a, b), hi = Math.max(a, b), low = c, high = c;
        while (c >= 0 ? low <= hi : high >= lo) {
            if (high >= lo && low <= hi)
                return true;
            low = c >= 0 ? low * 10 : low * 10 - 9;
            high = c >= 0 ? high * 10 + 9 : high * 10;
        }
        return false;
    }
}
