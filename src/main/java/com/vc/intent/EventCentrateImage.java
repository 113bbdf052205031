/*
 * Immutable event carrying a pointed position as two ints; the constructor does no range check, so
 * values outside 0 to 1000 pass through unchanged.
 */
package com.vc.intent;

/**
 * Posted when the expert on the other side points at a spot of our video; x and y run from 0 to
 * 1000 across the screen.
 */
public class EventCentrateImage {
    private final int x;
    private final int y;

    public EventCentrateImage(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
