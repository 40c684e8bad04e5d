/*
 * Builds a two-level, collapsible list of page rows and their article rows for a RecyclerView.
 * setData turns pages into TYPE_MAIN rows and titled articles into TYPE_SUB rows, all in one flat
 * allItems list. visibleItems holds every page row plus the children of expanded pages, and
 * getItemCount and getItemViewType read only visibleItems. expand and collapse splice children in
 * and out, and each rebinds the list through notifyDataSetChanged. Clicks and
 * setCurrentlyVisiblePage decide which page is expanded, while opening a page or article is passed
 * to the registered callback with a page_action tag.
 */
package elnevo.zennebex.de.apppublishing.singlepagepdfreader.dagger

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import elnevo.zennebex.de.apppublishing.singlepagepdfreader.AccessibilityArticleViewHolder
import elnevo.zennebex.de.apppublishing.singlepagepdfreader.AccessibilityPageViewHolder
import elnevo.zennebex.de.apppublishing.singlepagepdfreader.ArticleItem
import elnevo.zennebex.de.apppublishing.singlepagepdfreader.BottomBarPopupItem
import elnevo.zennebex.de.apppublishing.singlepagepdfreader.OnBottomBarPopupItemClicked
import elnevo.zennebex.de.apppublishing.singlepagepdfreader.OnViewHolderClickedListener
import elnevo.zennebex.de.apppublishing.singlepagepdfreader.PageItem
import elnevo.zennebex.de.apppublishing.singlepagepdfreader.R
import elnevo.zennebex.de.apppublishing.singlepagepdfreader.databinding.AccessibilityArticleViewHolderBinding
import elnevo.zennebex.de.apppublishing.singlepagepdfreader.databinding.AccessibilityPageViewHolderBinding

internal class AccessibilityEnabledReaderArticleAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Stays null until setOnBottomBarPopupItemClickedListener is called, and until then open-page
     * and open-article clicks do nothing.
     */
    private var callback: OnBottomBarPopupItemClicked? = null
    /**
     * Each page row is followed directly by its article rows, and expand reads a page's children
     * from this order.
     */
    private var allItems = ArrayList<BottomBarPopupItem>()
    private var visibleItems = ArrayList<BottomBarPopupItem>()
    /**
     * Clicks and setCurrentlyVisiblePage collapse every entry here before they expand a page, so
     * after either call this holds exactly one page.
     */
    private val expandedItems = ArrayList<BottomBarPopupItem>()
    private var pageArticleMapping = HashMap<String, ArrayList<BottomBarPopupItem>>()

    /**
     * Stays -1 until setCurrentlyVisiblePage is called.
     */
    private var visiblePageIndex = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // TYPE_MAIN gets the page layout, and every other view type gets the article layout.
        val holder: RecyclerView.ViewHolder =
            if (viewType == BottomBarPopupItem.TYPE_MAIN) {
                val binding: AccessibilityPageViewHolderBinding =
                    DataBindingUtil.inflate(
                        LayoutInflater.from(parent.context),
                        R.layout.accessibility_page_view_holder,
                        parent, false
                    )

                AccessibilityPageViewHolder(binding)
            } else {
                val binding: AccessibilityArticleViewHolderBinding =
                    DataBindingUtil.inflate(
                        LayoutInflater.from(parent.context),
                        R.layout.accessibility_article_view_holder,
                        parent, false
                    )

                AccessibilityArticleViewHolder(binding)
            }
        return holder
    }

    override fun getItemCount(): Int {
        return this.visibleItems.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is AccessibilityPageViewHolder) {
            // The listener captures position at bind time; every expand or collapse calls
            // notifyDataSetChanged, which rebinds rows so captured positions match visibleItems
            // again.
            holder.setData(visibleItems[position], object : OnViewHolderClickedListener {
                override fun onViewHolderClicked() {
                    itemClicked(position)
                }

                override fun onPageOpen() {
                    val item = visibleItems[position]
                    // The tag is written into the item's own additionalData and stays there after
                    // the callback returns.
                    item.additionalData["page_action"] = "open_page"
                    callback?.onBottomBarPopupItemClicked(item)
                }
            })
        }

        if (holder is AccessibilityArticleViewHolder) {
            holder.setData(visibleItems[position], object : OnViewHolderClickedListener {
                override fun onPageOpen() {
                    super.onPageOpen()
                }

                override fun onViewHolderClicked() {
                    itemClicked(position)
                }
            })
        }
    }

    /**
     * Expands the page row whose page_index matches pageIndex, for example 2 matches the row
     * headed "Seite 3". Article rows also carry page_index, but a page row always comes before its
     * children in visibleItems, so the page row matches first. If that page is already expanded,
     * or no row matches, nothing changes.
     */
    fun setCurrentlyVisiblePage(pageIndex: Int) {
        this.visiblePageIndex = pageIndex
        for (item in this.visibleItems) {
            // A row without page_index is read as -1.
            if ((item.additionalData["page_index"] as String? ?: "-1").toInt() == visiblePageIndex) {
                if (!expandedItems.contains(item)) {
                    // iterate over a copy, collapse() removes from expandedItems
                    for (i in ArrayList(expandedItems)) {
                        collapse(i)
                    }
                    expand(item)
                }

                break
            }
        }
    }

    /**
     * Gives the adapter position of the first expanded page, or -1 when none is expanded.
     */
    fun getCurrentlyExpandedMainItemPosition(): Int {
        if (this.expandedItems.size == 0) {
            return -1
        } else {
            return (visibleItems.indexOf(expandedItems[0]))
        }
    }

    override fun getItemViewType(position: Int): Int {
        return visibleItems[position].itemType
    }

    /**
     * Items are appended to the existing lists. Example: pages A with two titled articles and B
     * with none give allItems [A, a1, a2, B] and visibleItems [A, B], and the expand below makes
     * visibleItems [A, a1, a2, B].
     */
    fun setData(pageData: List<PageItem>) {
        for (item: PageItem in pageData) {
            val bottomBarPopupPageItem: BottomBarPopupItem = BottomBarPopupItem()
            bottomBarPopupPageItem.itemType = BottomBarPopupItem.TYPE_MAIN
            // positionOfElement is the 1-based number used in the headline, and positionInList is
            // the 0-based page_index that setCurrentlyVisiblePage compares against.
            val positionOfElement = (pageData.indexOf(item) + 1)
            val positionInList = pageData.indexOf(item)

            bottomBarPopupPageItem.headline = "Seite $positionOfElement"
            bottomBarPopupPageItem.additionalData["page_index"] = "" + positionInList

            visibleItems.add(bottomBarPopupPageItem)
            allItems.add(bottomBarPopupPageItem)

            // Articles with an empty title get no row. Article rows go only into allItems, so they
            // stay hidden until their page is expanded.
            for (article: ArticleItem in item.articles) {
                if (article.title != "") {
                    val page: BottomBarPopupItem = BottomBarPopupItem()
                    page.headline = article.title
                    page.itemType = BottomBarPopupItem.TYPE_SUB
                    page.additionalData["page_index"] = "" + pageData.indexOf(item)
                    page.additionalData["URL"] = article.url
                    page.additionalData["offline_data"] = article.offlineData
                    allItems.add(page)
                }
            }
        }

        if (allItems.isNotEmpty()) {
            // allItems[0] is always the first page row, so the first page starts expanded.
            expand(allItems[0])
        }
        notifyDataSetChanged()
    }


    /**
     * An index at or past visibleItems.size is ignored. On a page row, a click collapses the page
     * if it is expanded; otherwise it collapses all others and expands this one. On an article
     * row, a click tags it open_article and hands it to the callback.
     */
    fun itemClicked(index: Int) {
        if (visibleItems.size > index) {
            val item = visibleItems[index]
            if (item.itemType == BottomBarPopupItem.TYPE_MAIN) {
                if (!expandedItems.contains(item)) {
                    // iterate over a copy, collapse() removes from expandedItems
                    for (i in ArrayList(expandedItems)) {
                        collapse(
                            i)
                    }
                    expand(item)
                } else {
                    collapse(item)
                }
            } else {
                visibleItems[index].additionalData["page_action"] = "open_article"
                if (callback != null) {
                    callback!!.onBottomBarPopupItemClicked(visibleItems[index])
                }
            }
        }
    }

    fun setOnBottomBarPopupItemClickedListener(callback: OnBottomBarPopupItemClicked) {
        this.callback = callback
    }


    /**
     * Collects the allItems entries after item up to the next TYPE_MAIN and inserts them right
     * after item's place in visibleItems. With allItems [A, a1, a2, B], expanding A in [A, B]
     * gives [A, a1, a2, B].
     */
    private fun expand(item: BottomBarPopupItem) {
        val indexOfItemInVisibleItems = visibleItems.indexOf(item)

        var index = allItems.indexOf(item) + 1
        var listToAdd: ArrayList<BottomBarPopupItem> = ArrayList()
        while (index < allItems.size && allItems[index].itemType != BottomBarPopupItem.TYPE_MAIN) {
            listToAdd.add(allItems[index])
            index += 1
        }
        visibleItems.addAll(indexOfItemInVisibleItems + 1, listToAdd)


        expandedItems.add(item)
        item.isSelected = true
        notifyDataSetChanged()
    }

    /**
     * Removes the visible rows after item up to the next page row or the end of the list, so
     * collapsing A in [A, a1, a2, B] leaves [A, B].
     */
    private fun collapse(item: BottomBarPopupItem) {
        if (expandedItems.contains(item)) {
            expandedItems.remove(item)
            item.isSelected = false
        }
        var index = visibleItems.indexOf(item) + 1
        val listToRemove = ArrayList<BottomBarPopupItem>()
        while (index < visibleItems.size && visibleItems[index].itemType != BottomBarPopupItem.TYPE_MAIN) {
            listToRemove.add(visibleItems[index])
            index += 1
        }
        // removeAll drops every visible entry that equals a collected row.
        visibleItems.removeAll(listToRemove)

        notifyDataSetChanged()
    }


}
