/*
 * Gives each RecyclerView item the same inset of margin pixels on all four sides, so neighbouring
 * items sit 2 × margin apart.
 */
package elnevo.zennebex.de.apppublishing.gridlayout

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Leaves `margin` pixels around every item.
 */
class MarginItemDecoration(private val margin: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(margin, margin, margin, margin)
    }
}
