/*
 * Measures an expandable list to the full height of all its rows, so an outer list can hold it
 * without nested scrolling.
 */
package ru.elmenia.extended;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * Expandable list shown inside a row of another list (the rows of a ParamTable): it measures to
 * the full height of its rows instead of scrolling.
 */
public class CustomExpListView extends ExpandableListView {

    public CustomExpListView(Context context) {
        super(context);
    }

    public CustomExpListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomExpListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is AT_MOST with the largest size a MeasureSpec can carry, because its
        // top two bits hold the mode. The list then sizes itself to fit all its rows.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
