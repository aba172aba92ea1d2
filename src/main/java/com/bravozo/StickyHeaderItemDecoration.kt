/*
 * Draws the section header of the topmost visible row as a fixed overlay above a RecyclerView's
 * contents. On each draw pass, onDrawOver finds the nearest header at or above the first visible
 * child, builds and binds a view for it through the adapter, then lays it out by hand. If the next
 * header touches the overlay's bottom edge, the overlay is moved up so the two headers never
 * overlap. headerHeight is written during layout and holds the last measured header height.
 */
package com.bravozo

import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bravozo.extensions.children

class StickyHeaderItemDecoration (
    val adapter: Adapter<Adapter.Item<*>>
) : RecyclerView.ItemDecoration() {

    var headerHeight = 0

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)

        // The child at index 0 is the topmost one on screen, so its section decides which header
        // is shown; an empty list draws nothing.
        val childToDisplay = parent.getChildAt(0) ?: return
        val itemPosition = parent.getChildAdapterPosition(childToDisplay)
        // A child that is being removed or animated can report NO_POSITION, and nothing is drawn
        // then.
        if (itemPosition == RecyclerView.NO_POSITION) return

        val headerView = getHeaderViewForItem(itemPosition, parent) ?: return
        fixLayoutSize(parent, headerView)

        // The header is laid out from y = 0, so its bottom equals headerHeight, which is the point
        // where a following row would meet it.
        val childInContact = getChildInContact(parent, headerView.bottom) ?: return
        // The next header pushes the current one up instead of overlapping it
        if (isHeader(parent.getChildAdapterPosition(childInContact))) {
            moveHeader(c, headerView, childInContact)
        } else {
            drawHeader(c, headerView)
        }
    }

    private fun drawHeader(c: Canvas, header: View) {
        c.save()
        c.translate(0f, 0f)
        header.draw(c)
        c.restore()
    }

    private fun moveHeader(c: Canvas, currentHeader: View, nextHeader: View) {
        c.save()
        // Example: if the next header's top is at 30 and the current header is 50 tall, the canvas
        // shifts by -20, so the header slides up and ends where the next one begins.
        c.translate(0f, (nextHeader.top - currentHeader.height).toFloat())
        currentHeader.draw(c)
        c.restore()
    }

    // The header view is not attached to the RecyclerView, so it has to be measured and laid out by hand
    private fun fixLayoutSize(parent: ViewGroup, view: View) {
        val widthSpec = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED)

        val childWidthSpec = ViewGroup.getChildMeasureSpec(
            widthSpec,
            parent.paddingLeft + parent.paddingRight,
            view.layoutParams.width
        )

        val childHeightSpec = ViewGroup.getChildMeasureSpec(
            heightSpec,
            parent.paddingTop + parent.paddingBottom,
            view.layoutParams.height
        )

        view.measure(childWidthSpec, childHeightSpec)
        headerHeight = view.measuredHeight
        view.layout(0, 0, view.measuredWidth, headerHeight)
    }

    /**
     * Scans back from the item to position 0, so item 7 with headers at 0 and 5 gives 5; null when
     * no header exists, and then nothing is drawn.
     */
    private fun getHeaderPositionForItem(itemPosition: Int) =
        (itemPosition downTo 0).firstOrNull { isHeader(it) }

    private fun getHeaderViewForItem(itemPosition: Int, parent: RecyclerView): View? {
        val headerPosition = getHeaderPositionForItem(itemPosition) ?: return null
        val item = adapter.getItem(headerPosition)
        // Each call creates and binds a new holder for the header item, detached from the
        // RecyclerView.
        val holder = adapter.onCreateViewHolder(parent, item.layoutResId)
        holder.onBind(item)
        return holder.itemView
    }

    /**
     * Out-of-range positions give null from getOrNull, so they count as not a header.
     */
    private fun isHeader(position: Int) = adapter.dataSynced.getOrNull(position) is Adapter.Header

    // Finds the child whose decorated bounds span the given vertical point
    private fun getChildInContact(parent: RecyclerView, contactPoint: Int): View? = parent.children.find {
        val mBounds = Rect()
        parent.getDecoratedBoundsWithMargins(it, mBounds)
        (it.top + mBounds.height()) > contactPoint && it.top <= contactPoint
    }
}
