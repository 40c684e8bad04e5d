/*
 * Callback that receives the bottom bar popup item that was clicked.
 */
package elnevo.zennebex.de.apppublishing.singlepagepdfreader

interface OnBottomBarPopupItemClicked {
    fun onBottomBarPopupItemClicked(item: BottomBarPopupItem)
}
