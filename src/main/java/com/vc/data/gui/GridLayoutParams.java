/*
 * Immutable value pairing a Margin with a column count; toString prints both and uses
 * Margin.toString for the margin.
 */
package com.vc.data.gui;

/**
 * Where the participants grid lies on the call screen and how many columns it shows.
 */
public class GridLayoutParams {
    public final Margin margin;
    /**
     * UserGridType sets this to 1 for minimized grids and 3 otherwise.
     */
    public final int columns;

    public GridLayoutParams(Margin margin, int columns) {
        this.margin = margin;
        this.columns = columns;
    }

    @Override
    public String toString() {
        return "GridLayoutParams [margin=" + margin + ", columns=" + columns + "]";
    }
}
