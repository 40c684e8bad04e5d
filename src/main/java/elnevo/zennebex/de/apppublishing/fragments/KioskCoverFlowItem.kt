/*
 * Holds int codes for item actions, with -1 meaning no action, plus fixed ids for a PDF loader and
 * an item-click dialog request.
 */
package elnevo.zennebex.de.apppublishing.fragments

internal class KioskCoverFlowItem {
    companion object {
        const val ACTION_READ = 0
        const val ACTION_CANCEL = 2
        const val ACTION_NO_ACTION = -1
        const val ACTION_DOWNLOAD_AND_READ = 1
        const val ACTION_DOWNLOAD_ONLY = 3
        const val ACTION_DELETE = 4


        const val LOADER_PDF_ID = 2123
        const val ITEM_CLICK_DIALOG_REQUEST = 843
    }
}
