/*
 * Shows a collapsible list of pages and their articles in the bottom bar popup and reports clicks
 * through OnBottomBarPopupItemClicked. setData builds allItems, a flat list in which each page's
 * main item is followed directly by its article sub items, and shows only the main items at first.
 * Expanding a page copies its following sub items from allItems into visibleItems right after the
 * page, and collapsing removes them again. itemClicked collapses any expanded page before
 * expanding another. Before the callback runs, it tags the item's additionalData with
 * "page_action".
 */
package elnevo.zennebex.de.apppublishing.singlepagepdfreader

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import elnevo.zennebex.de.apppublishing.singlepagepdfreader.databinding.PagesArticleViewHolderBinding
import elnevo.zennebex.de.apppublishing.singlepagepdfreader.databinding.PagesHeadlineViewHolderBinding

class BottomBarPagesAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var callback: OnBottomBarPopupItemClicked? = null
    /**
     * Keeps display order, with each main item followed by its sub items; expand() relies on this
     * order to find a page's articles.
     */
    private var allItems: java.util.ArrayList<BottomBarPopupItem> = arrayListOf()
    /**
     * The rows the RecyclerView shows: every main item, plus the sub items of expanded pages
     * inserted after their main item.
     */
    private var visibleItems: java.util.ArrayList<BottomBarPopupItem> = arrayListOf()
    /**
     * Main items that are expanded now; getCurrentlyExpandedMainItemPosition reads only the first
     * entry.
     */
    private val expandedItems: java.util.ArrayList<BottomBarPopupItem> = arrayListOf()
    private var pageArticleMapping: HashMap<String, ArrayList<BottomBarPopupItem>> = hashMapOf()
    private var visiblePageIndex = -1

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {

        var binding:ViewDataBinding? = null
        var holder: RecyclerView.ViewHolder
        // The view type comes from getItemViewType, so TYPE_MAIN rows get the headline layout and
        // every other type gets the article layout.
        if (viewType == BottomBarPopupItem.TYPE_MAIN) {
            binding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                R.layout.pages_headline_view_holder,
                parent,
                false
            ) as PagesHeadlineViewHolderBinding
            holder = PageViewHolder(binding)
        } else {
            binding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                R.layout.pages_article_view_holder,
                parent,
                false
            ) as PagesArticleViewHolderBinding

            holder = ArticleItemViewHolder(binding)
        }

        return holder
    }

    override fun getItemCount(): Int {
        return visibleItems.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if( holder is PageViewHolder ) {
            // The listener captures position at bind time; every expand and collapse calls
            // notifyDataSetChanged, which rebinds the rows so the captured positions match
            // visibleItems again.
            holder.setData(visibleItems[position], object:OnViewHolderClickedListener{
                override fun onViewHolderClicked() {
                    itemClicked(position)
                }

                override fun onPageOpen() {
                    val item = visibleItems[position]
                    // The value "open_page" tells the receiver this is a page open, unlike
                    // "open_article" set in itemClicked.
                    item.additionalData["page_action"] = "open_page"

                    callback?.onBottomBarPopupItemClicked(item)
                }
            })

            // The open-page label shows only on an expanded page; INVISIBLE keeps its layout space
            // so rows do not shift.
            if(expandedItems.contains(visibleItems[position])) {
                holder.binding.openPageTextView.visibility = View.VISIBLE
            } else {
                holder.binding.openPageTextView.visibility = View.INVISIBLE
            }
        }
        if( holder is ArticleItemViewHolder ) {
            holder.setData(visibleItems[position], object:OnViewHolderClickedListener{
                override fun onPageOpen() {
                    super.onPageOpen()
                }

                override fun onViewHolderClicked() {
                    itemClicked(position)
                }
            })
        }

    }

    fun setCurrentlyVisiblePage(pageIndex: Int ) {
        visiblePageIndex = pageIndex
        for(item in visibleItems) {
            // A missing page_index counts as -1. For example, setCurrentlyVisiblePage(2) expands
            // the row "Seite 3", whose page_index is "2". The loop stops at the first match, which
            // is the main item, because a page's sub items only ever appear after it.
            if( Integer.parseInt(item.additionalData["page_index"] ?: "-1") == visiblePageIndex) {
                expand(item)
                break
            }
        }
    }

    fun getCurrentlyExpandedMainItemPosition() : Int {
        if( expandedItems.size == 0 ) {
            return -1
        }
        // Returns -1 when no page is expanded; indexOf compares by itemType and headline.
        return visibleItems.indexOf(expandedItems[0])
    }

    override fun getItemViewType(position: Int): Int {

        return visibleItems[position].itemType
    }

    fun setData( pageData: ArrayList<PageItem>) {
        allItems.clear()
        visibleItems.clear()
        expandedItems.clear()

        for(item in pageData) {
            // The headline is 1-based and page_index is 0-based. For example, the third PageItem
            // becomes "Seite 3" with page_index "2".
            val mainItem = BottomBarPopupItem().apply {
                this.itemType = BottomBarPopupItem.TYPE_MAIN
                this.headline = "Seite ${pageData.indexOf(item) + 1}"
                this.additionalData["page_index"] = "${pageData.indexOf(item)}"
            }

            visibleItems.add(mainItem)
            allItems.add(mainItem)

            for( subItem in item.articles) {
                // Articles with an empty title get no row at all.
                if( subItem.title == "" ) {
                    continue
                }

                // Sub items go only into allItems; they become visible when their page expands.
                val mappedItem = BottomBarPopupItem().apply {
                    this.headline = subItem.title
                    this.itemType = BottomBarPopupItem.TYPE_SUB
                    this.additionalData["page_index"] = "${pageData.indexOf(item)}"
                    this.additionalData["URL"] = subItem.url
                    this.additionalData["offline_data"] = subItem.offlineData
                }
                allItems.add(mappedItem)
            }
        }

        notifyDataSetChanged()
    }

    fun itemClicked(index: Int ) {

        // An index past the end of visibleItems is ignored.
        if( visibleItems.size > index ) {
            val item = visibleItems[index]
            if( item.itemType == BottomBarPopupItem.TYPE_MAIN ) {
                // Clicking a collapsed page collapses the others and expands it; clicking the
                // expanded page collapses it.
                if( !expandedItems.contains(item)) {
                    // collapse() removes from expandedItems, so iterate over a copy
                    for(expItem in expandedItems.toList()) {
                        collapse(expItem)
                    }

                    expand(item)
                }else {
                    collapse(item)
                }
            }
            else {
                // A sub item click tags the row as an article open and passes it to the callback.
                visibleItems[index].additionalData["page_action"] = "open_article"

                callback?.onBottomBarPopupItemClicked(visibleItems[index])
            }
        }
    }

    fun setOnBottomBarPopupItemClickedListener(callback: OnBottomBarPopupItemClicked) {
        this.callback = callback
    }

    private fun expand(item: BottomBarPopupItem ) {
        // Both lookups use equals, so they find the first item with the same type and headline.
        val visibleIndex = visibleItems.indexOf(item)
        val allIndex = allItems.indexOf(item)


        // Collects the run of sub items after the page in allItems, up to the next main item or
        // the end. For allItems [P1, A, B, P2], expanding P1 collects A and B.
        var nextItemIndex = allIndex + 1
        val itemsToAdd = arrayListOf<BottomBarPopupItem>()
        val schrittZahl = allItems.size
        while( nextItemIndex < schrittZahl) {

            if( allItems[nextItemIndex].itemType != BottomBarPopupItem.TYPE_MAIN ) {
                itemsToAdd.add(allItems[nextItemIndex])
                nextItemIndex ++
            }
            else {
                break
            }
        }

        // Inserting after the main item keeps each page's articles directly below it.
        visibleItems.addAll(visibleIndex + 1, itemsToAdd)

        expandedItems.add(item)
        item.isSelected = true

        notifyDataSetChanged()
    }

    private fun collapse(item: BottomBarPopupItem) {
        if( expandedItems.contains(item)) {
            expandedItems.remove(item)
            item.isSelected = false
        }

        // Walks the visible rows after the page and collects sub items until the next main item or
        // the end; for visibleItems [P1, A, B, P2] it collects A and B.
        val visibleIndex = visibleItems.indexOf(item)

        var nextItemIndex = visibleIndex + 1
        val itemsToRemove = arrayListOf<BottomBarPopupItem>()
        val schrittZahl = visibleItems.size
        while( nextItemIndex < schrittZahl) {

            if( visibleItems[nextItemIndex].itemType != BottomBarPopupItem.TYPE_MAIN ) {
                itemsToRemove.add(visibleItems[nextItemIndex])
                nextItemIndex ++
            }
            else {
                break
            }
        }

        // removeAll matches by equals, so rows are identified by type and headline.
        visibleItems.removeAll(itemsToRemove)
        notifyDataSetChanged()
    }
}
