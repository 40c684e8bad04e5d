/*
 * Click callback for view holders, plus an optional page-open hook that does nothing by default.
 */
package elnevo.zennebex.de.apppublishing.singlepagepdfreader

interface OnViewHolderClickedListener {
    fun onViewHolderClicked()
    fun onPageOpen() {}
}
