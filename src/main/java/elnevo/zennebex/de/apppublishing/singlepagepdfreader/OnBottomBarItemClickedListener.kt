/*
 * Callback fired with the bottom bar item that was tapped.
 */
package elnevo.zennebex.de.apppublishing.singlepagepdfreader

interface OnBottomBarItemClickedListener{
    fun onAction(item: BottomBarItem)
}
