/*
 * Sets fixed pixel offsets on each row of a RecyclerView as it is laid out; nothing is converted
 * from dp.
 */
package ru.elmenia.common.utils

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Margins in pixels around each row: left, right and top on every row, bottom after the last.
 */
class VerticalSpaceItemDecoration(
    private val topMargin: Int,
    private val bottomMargin: Int,
    private val rightMargin: Int,
    private val leftMargin: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        outRect.left = leftMargin
        outRect.right = rightMargin
        outRect.top = topMargin
        // Neighbouring rows are separated only by topMargin. With top 8 and bottom 16, rows sit 8
        // apart and the last row has 16 below it.
        outRect.bottom = if (position == state.itemCount - 1) bottomMargin else 0
    }
}
