/*
 * Immutable width and height pair that can be parsed from "WxH" text, checked for an exact 4:3
 * landscape shape and compared by value.
 */
package com.vc.hwlib.video;

public final class VideoSize {

    public final int width;
    public final int height;

    public VideoSize(int w, int h) {
        width  = w;
        height = h;
    }

    public static final VideoSize INVALID_SIZE = new VideoSize(0,0);

    /**
     * Anything but exactly two non-empty parts around "x" gives 0x0; e.g. "640x480" gives 640x480,
     * while "640x" splits into one part and gives 0x0.
     */
    public VideoSize(String s) {
        int w = 0;
        int h = 0;
        if(s != null) {
            String[] s_wh = s.split("x");
            if (s_wh != null && s_wh.length == 2 && s_wh[0] != null && s_wh[1] != null && s_wh[0].length()>0 && s_wh[1].length()>0) {
                try {
                    w = Integer.valueOf(s_wh[0]);
                    h = Integer.valueOf(s_wh[1]);
                } catch(Exception ex) {
                    // If only the height fails to parse, the width keeps its value: "640xabc"
                    // becomes 640x0, which isValidSize rejects.
                    h = 0;
                }
            }
        }

        width  = w;
        height = h;
    }

    /**
     * Requires landscape, an exact 4:3 ratio, a width divisible by 4 and a height divisible by 3;
     * 640x480 passes, 480x640 fails.
     */
    public static boolean isFourToThreeSize(int w, int h) {
        return  (w > 0 && h > 0) &&
                (w > h) &&
                (w *3 == h*4) &&
                (w%4 == 0) && (h%3 == 0);
    }

    public boolean isFourToThreeSize() {
        return isFourToThreeSize(width, height);
    }

    public static VideoSize getFourToThreeSize(int w) {
        // Rounds the width down to a multiple of 4: 643 gives 640x480, while widths under 4 give 0
        // or negative sizes and so return null.
        w = w - w%4;
        int h = w*3/4;
        VideoSize newSize = new VideoSize(w, h);
        return newSize.isFourToThreeSize() ? newSize : null;
    }

    public boolean isValidSize() {
        return width > 0 && height > 0;
    }

    @Override
    public String toString() {
        return "" + width + 'x' + height;
    }

    /**
     * Uses the same two fields as equals, so equal sizes hash alike.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + height;
        result = prime * result + width;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        VideoSize other = (VideoSize) obj;
        if (height != other.height)
            return false;
        if (width != other.width)
            return false;
        return true;
    }
}
