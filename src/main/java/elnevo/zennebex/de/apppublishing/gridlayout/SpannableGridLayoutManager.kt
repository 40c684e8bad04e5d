/*
 * Places RecyclerView items on a vertical grid in two steps. placeItems packs every position into
 * cell coordinates in cells. fill then turns those into pixels from cellWidth, cellHeight and
 * scrollOffset, and attaches only the items that overlap the visible area. onLayoutChildren has to
 * run before scrolling does anything useful, because it builds cells and the cell sizes that
 * scrollVerticallyBy, scrollToPosition and the scroll-bar methods read. Scrolling only moves
 * scrollOffset within 0 to maxScrollOffset and refills.
 */
package elnevo.zennebex.de.apppublishing.gridlayout

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Vertical grid of `columns` equal columns whose cells are `cellAspectRatio` times as wide as high.
 * Each item covers the column and row span its GridSpanLookup gives and takes the first free place,
 * row by row, left to right.
 */
class SpannableGridLayoutManager(
    private val spanLookup: GridSpanLookup,
    private val columns: Int,
    private val cellAspectRatio: Float
) : RecyclerView.LayoutManager() {

    fun interface GridSpanLookup {
        fun getSpanInfo(position: Int): SpanInfo
    }

    /**
     * placeItems raises spans below 1 to 1 and cuts a column span wider than the grid down to
     * columns.
     */
    class SpanInfo(val columnSpan: Int, val rowSpan: Int)

    /** Place of each item in cells: left and top column/row, right and bottom exclusive. */
    private val cells = ArrayList<Rect>()
    private var cellWidth = 0
    private var cellHeight = 0
    private var scrollOffset = 0

    /**
     * From a layout's app:layoutManager, with the SpannableGridLayoutManager attributes spanCount and
     * aspectRatio; every item then covers one cell. The grid is always vertical.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) :
        this(context.obtainStyledAttributes(attrs, R.styleable.SpannableGridLayoutManager, defStyleAttr, defStyleRes))

    /**
     * Reads both attributes before the also block recycles the TypedArray; a missing spanCount
     * gives one column and a missing aspectRatio gives square cells.
     */
    private constructor(attributes: TypedArray) : this(
        GridSpanLookup { SpanInfo(1, 1) },
        attributes.getInt(R.styleable.SpannableGridLayoutManager_spanCount, 1),
        attributes.getFloat(R.styleable.SpannableGridLayoutManager_aspectRatio, 1f).also { attributes.recycle() }
    )

    override fun generateDefaultLayoutParams() = RecyclerView.LayoutParams(
        RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT
    )

    override fun canScrollVertically() = true

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        // Example: width 1080 with no padding and 3 columns gives cellWidth 360, and an aspect
        // ratio of 1.5 gives cellHeight 240; the integer division drops any leftover pixels at the
        // right edge.
        placeItems(state.itemCount)
        cellWidth = (width - paddingLeft - paddingRight) / columns
        cellHeight = (cellWidth / cellAspectRatio).toInt()
        // The kept offset is clamped again because the item count or view height may have changed
        // since the last layout; without this, a shorter list could stay scrolled past its end.
        scrollOffset = scrollOffset.coerceIn(0, maxScrollOffset())
        fill(recycler)
    }

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        // Returns only the distance actually moved, which tells RecyclerView when an edge was
        // reached: offset 100 and dy -300 give a new offset of 0 and a consumed value of -100.
        val newOffset = (scrollOffset + dy).coerceIn(0, maxScrollOffset())
        val consumed = newOffset - scrollOffset
        scrollOffset = newOffset
        fill(recycler)
        return consumed
    }

    override fun scrollToPosition(position: Int) {
        cells.getOrNull(position)?.let {
            // Puts the item's top row at the top edge of the area inside the top padding. The
            // offset is not clamped here; the requested layout clamps it in onLayoutChildren. A
            // position outside cells is ignored.
            scrollOffset = it.top * cellHeight
            requestLayout()
        }
    }

    override fun computeVerticalScrollOffset(state: RecyclerView.State) = scrollOffset

    override fun computeVerticalScrollExtent(state: RecyclerView.State) = height

    override fun computeVerticalScrollRange(state: RecyclerView.State) = contentHeight()

    /**
     * First-fit packing in position order, scanning rows top to bottom and columns left to right.
     * Example with 3 columns and spans (2,1), (2,1), (1,1): item 0 takes row 0, columns 0–1. Item
     * 1 cannot fit in row 0 and goes to row 1, columns 0–1. Item 2 fills the gap at row 0, column
     * 2, so later small items can sit above earlier large ones.
     */
    private fun placeItems(itemCount: Int) {
        cells.clear()
        val taken = ArrayList<BooleanArray>()
        // Rows not yet in taken count as free, so the search always ends, at the latest on the
        // first row below every taken one.
        fun isFree(row: Int, column: Int) = row >= taken.size || !taken[row][column]
        for (position in 0 until itemCount) {
            val span = spanLookup.getSpanInfo(position)
            val columnSpan = span.columnSpan.coerceIn(1, columns)
            val rowSpan = span.rowSpan.coerceAtLeast(1)
            var row = 0
            var column = 0
            while (!(0 until rowSpan).all { r -> (0 until columnSpan).all { c -> isFree(row + r, column + c) } }) {
                // column stays within 0 to columns - columnSpan, so a span never crosses the right
                // edge; past that the search wraps to column 0 of the next row.
                if (++column > columns - columnSpan) {
                    column = 0
                    row++
                }
            }
            // Grows the occupancy table down to the item's bottom row before its cells are marked.
            while (taken.size < row + rowSpan) taken.add(BooleanArray(columns))
            for (r in row until row + rowSpan) taken[r].fill(true, column, column + columnSpan)
            cells.add(Rect(column, row, column + columnSpan, row + rowSpan))
        }
    }

    /**
     * Lowest row bottom times cellHeight plus vertical padding; with no items only the padding
     * remains.
     */
    private fun contentHeight() = (cells.maxOfOrNull { it.bottom } ?: 0) * cellHeight + paddingTop + paddingBottom

    private fun maxScrollOffset() = (contentHeight() - height).coerceAtLeast(0)

    /** Lays out the items that show at the current scroll offset, and recycles the others. */
    private fun fill(recycler: RecyclerView.Recycler) {
        // Detaching every child into the scrap first lets getViewForPosition hand back the same
        // views for items that are still visible.
        detachAndScrapAttachedViews(recycler)
        cells.forEachIndexed { position, cell ->
            val top = paddingTop + cell.top * cellHeight - scrollOffset
            val bottom = paddingTop + cell.bottom * cellHeight - scrollOffset
            // An item is shown when any part of it overlaps 0 to height. The top and bottom are
            // measured from the RecyclerView's own edge, so an item in the padding area still
            // counts as visible.
            if (bottom > 0 && top < height) {
                val view = recycler.getViewForPosition(position)
                addView(view)
                val left = paddingLeft + cell.left * cellWidth
                val right = paddingLeft + cell.right * cellWidth
                measureCell(view, right - left, bottom - top)
                layoutDecoratedWithMargins(view, left, top, right, bottom)
            }
        }
        // Views left in the scrap were not reused this pass; the list is copied first because
        // recycling a view removes it from the scrap list being walked.
        recycler.scrapList.toList().forEach { recycler.recycleView(it.itemView) }
    }

    /**
     * Measures the child exactly to its cell minus decoration insets and layout margins;
     * layoutDecoratedWithMargins adds those back, so the child fills the cell. With
     * MarginItemDecoration(8), a 360-pixel cell gives a 344-pixel wide child.
     */
    private fun measureCell(view: View, width: Int, height: Int) {
        val insets = Rect()
        calculateItemDecorationsForChild(view, insets)
        val params = view.layoutParams as RecyclerView.LayoutParams
        view.measure(
            View.MeasureSpec.makeMeasureSpec(
                width - insets.left - insets.right - params.leftMargin - params.rightMargin, View.MeasureSpec.EXACTLY
            ),
            View.MeasureSpec.makeMeasureSpec(
                height - insets.top - insets.bottom - params.topMargin - params.bottomMargin, View.MeasureSpec.EXACTLY
            )
        )
    }
}
