package com.tornenor.base.weight

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Grid spacing: left/top/right/bottom between items, edge* on the grid's outer sides. With oneSide
 * a gap between two items is given once (on the later item's left/top side), not by both.
 */
class SpacingItemDecoration(
    private val spanCount: Int,
    private val left: Int,
    private val top: Int,
    private val right: Int,
    private val bottom: Int,
    private val edgeLeft: Int,
    private val edgeTop: Int,
    private val edgeRight: Int,
    private val edgeBottom: Int
) : RecyclerView.ItemDecoration() {

    private var oneSide = false

    fun setOneSide(oneSide: Boolean): SpacingItemDecoration {
        this.oneSide = oneSide
        return this
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // With spanCount 3, position 4 is column 1 in row 1. With 7 items lastRow is 2, so item 6
        // alone in that row gets edgeBottom.
        val column = position % spanCount
        val row = position / spanCount
        val lastRow = (state.itemCount - 1) / spanCount
        outRect.left = if (column == 0) edgeLeft else left
        outRect.top = if (row == 0) edgeTop else top
        // With oneSide the inner right is 0, since the next item's left already gives that gap.
        outRect.right = if (column == spanCount - 1) edgeRight else if (oneSide) 0 else right
        // Same for the bottom: the next row's top gives the gap.
        outRect.bottom = if (row == lastRow) edgeBottom else if (oneSide) 0 else bottom
    }
}
