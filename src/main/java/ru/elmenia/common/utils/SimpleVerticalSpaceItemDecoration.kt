/*
 * Spaces out the items of a RecyclerView with an offset after every item except the last. The size
 * is given in dp and converted to pixels on each call.
 */
package ru.elmenia.common.utils

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ru.elmenia.common.views.dp

/**
 * A gap of spaceDp between neighbouring rows (between columns in a horizontal list).
 */
class SimpleVerticalSpaceItemDecoration(private val spaceDp: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // The last item gets no offset, so the space stays between items and never trails the
        // list.
        if (parent.getChildAdapterPosition(view) == state.itemCount - 1) return
        // Only a horizontal LinearLayoutManager uses the right edge. Any other layout manager is
        // spaced below, so spaceDp 8 gives 8.dp pixels under each row.
        val horizontal = (parent.layoutManager as? LinearLayoutManager)?.orientation == RecyclerView.HORIZONTAL
        if (horizontal) outRect.right = spaceDp.dp else outRect.bottom = spaceDp.dp
    }
}
