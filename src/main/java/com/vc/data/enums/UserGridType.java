/*
 * Picks a grid layout from the orientation and minimize flags, then turns it into a margin and a
 * column count for GridLayoutParams.
 */
package com.vc.data.enums;

import com.vc.data.gui.GridLayoutParams;
import com.vc.data.gui.Margin;

/**
 * Layout of the participants grid on the call screen; a minimized grid is one column.
 */
public enum UserGridType {
    NONE(false),
    PORTRAIT(false),
    PORTRAIT_MINIMIZED(true),
    LANDSCAPE(false),
    LANDSCAPE_MINIMIZED(true);

    private static final int COLUMNS = 3;
    private final boolean minimized;

    UserGridType(boolean minimized) {
        this.minimized = minimized;
    }

    public boolean isMinimized() {
        return minimized;
    }

    /**
     * The grid is minimized only where the screen allows it.
     */
    public static UserGridType getType(boolean isPortrait, boolean isMinimizeAvailable, boolean isMinimized) {
        // Both flags must hold: landscape with minimizing requested but unavailable still gives
        // LANDSCAPE.
        boolean minimize = isMinimizeAvailable && isMinimized;
        if (isPortrait) {
            return minimize ? PORTRAIT_MINIMIZED : PORTRAIT;
        }
        return minimize ? LANDSCAPE_MINIMIZED : LANDSCAPE;
    }

    public GridLayoutParams getGridLayoutParams(Margin portraitMargin, Margin landscapeMargin) {
        // Only the landscape types take landscapeMargin; NONE and the portrait types take
        // portraitMargin.
        Margin margin = this == LANDSCAPE || this == LANDSCAPE_MINIMIZED ? landscapeMargin : portraitMargin;
        // A minimized grid gets one column, and every other type gets COLUMNS, which is three.
        return new GridLayoutParams(margin, minimized ? 1 : COLUMNS);
    }
}
