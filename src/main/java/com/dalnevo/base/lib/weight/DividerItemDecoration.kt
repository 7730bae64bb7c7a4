/*
 * Reserves heightPx below every child in getItemOffsets, then fills that gap in onDraw, from the
 * child's bottom edge and between the list's left and right padding.
 */
package com.dalnevo.base.lib.weight

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * A horizontal line of the given colour and height (px) below each row of a vertical list.
 */
class DividerItemDecoration(color: Int, private val heightPx: Int) : RecyclerView.ItemDecoration() {

    private val paint = Paint().apply { this.color = color }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Every row gets the gap, the last one included, so the list ends with a divider too.
        outRect.set(0, 0, 0, heightPx)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            // The line starts at the child's bottom edge and so fills exactly the gap reserved in
            // getItemOffsets; for heightPx 2 it covers bottom to bottom+2.
            val top = child.bottom.toFloat()
            c.drawRect(parent.paddingLeft.toFloat(), top, (parent.width - parent.paddingRight).toFloat(), top + heightPx, paint)
        }
    }
}
