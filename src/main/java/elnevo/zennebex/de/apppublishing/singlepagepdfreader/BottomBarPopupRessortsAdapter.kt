package elnevo.zennebex.de.apppublishing.singlepagepdfreader

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

import elnevo.zennebex.de.apppublishing.singlepagepdfreader.databinding.BottomBarMainItemViewHolderBinding
import elnevo.zennebex.de.apppublishing.singlepagepdfreader.databinding.BottomBarSubItemViewHolderBinding
import elnevo.zennebex.de.apppublishing.utils.AppUtils

import pridano.zennebex.de.datalibrary.data.DataObjectRefactored

/**
 * Adapter which adapts a list of headlines and subheadlines, extracted from a list of {@link DataObjectRefactored}
 * objects, to a recyclerView. The hashMapOfRessorts contains the subheadline items of each ressort with the headline
 * as key.
 * The allItems list contains all items (all headlines and subheadlines). The visibleItems list contains the shown
 * headlines and the subheadlines of the expanded headline.
 */
class BottomBarPopupRessortsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var callback: OnBottomBarPopupItemClicked? = null
    private var headViewVisible: Boolean = false
    private val allItems = ArrayList<BottomBarPopupItem>()
    private val visibleItems = ArrayList<BottomBarPopupItem>()
    private val expandedItems = ArrayList<BottomBarPopupItem>()
    private val hashMapOfRessorts = HashMap<String, ArrayList<BottomBarPopupItem>>()

    fun setHeadViewVisible(isVisible: Boolean) {
        headViewVisible = isVisible
        notifyDataSetChanged()
    }

    fun getCurrentlyVisiblePage(): Int {
        return currentlyVisiblePage
    }

    fun setCurrentlyVisiblePage(page: Int) {
        // Look for the subheadline which has the "page_index" 'page' and expand and select the headline it belongs to.
        var currentlyExpandedItem: BottomBarPopupItem? = null
        for (item in allItems) {
            if (item.itemType == BottomBarPopupItem.TYPE_MAIN) {
                currentlyExpandedItem = item
            }
            // Page indices are stored as strings, so the page is compared as text: page 3 matches
            // "3". currentlyExpandedItem is the most recent headline seen before the match in
            // allItems.
            if (item.additionalData["page_index"] == ""+page && item.itemType == BottomBarPopupItem.TYPE_SUB) {
                // If we found the right element we need to expand its headline.
                if (currentlyExpandedItem != null) {
                    expand(currentlyExpandedItem)
                    currentlyExpandedItem.isSelected = true
                    item.isSelected = true
                }
                break
            }
        }
        // This is stored even when no sub item matches. onBindViewHolder uses it to pick the
        // highlighted sub item.
        currentlyVisiblePage = page
    }

    /**
     * -1 stands for no page. The indices written by setData start at 0, so no sub item matches it.
     */
    private var currentlyVisiblePage = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        if (viewType == BottomBarPopupItem.TYPE_MAIN) {
            val binding = DataBindingUtil.inflate<ViewDataBinding>(layoutInflater,
                    R.layout.bottom_bar_main_item_view_holder, parent, false) as BottomBarMainItemViewHolderBinding
            return BottomBarPopupMainItemViewHolder(binding)
        } else {
            val binding = DataBindingUtil.inflate<ViewDataBinding>(layoutInflater,
                    R.layout.bottom_bar_sub_item_view_holder, parent, false) as BottomBarSubItemViewHolderBinding
            return BottomBarPopupSubItemViewHolder(binding)
        }
    }

    override fun getItemCount(): Int {
        return visibleItems.size
    }

    override fun getItemViewType(position: Int): Int {
        return visibleItems[position].itemType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == BottomBarPopupItem.TYPE_MAIN) {
            // A headline is highlighted only while it is expanded and one of its sub items is
            // selected.
            visibleItems[position].isSelected = if (expandedItems.contains(visibleItems[position])) subItemOfIsSelected(visibleItems[position]) else false
        } else {
            // Selection is recomputed from currentlyVisiblePage on every bind, which overwrites
            // whatever isSelected held before.
            visibleItems[position].isSelected = visibleItems[position].additionalData["page_index"] == "" + currentlyVisiblePage
        }

        if (holder is BottomBarPopupMainItemViewHolder) {
            holder.setData(visibleItems[position], object: OnViewHolderClickedListener{
                override fun onViewHolderClicked() {
                    // The position is captured at bind time. Every list change calls
                    // notifyDataSetChanged, so rebinding refreshes it.
                    itemClicked(position)
                }
            })
        } else if (holder is BottomBarPopupSubItemViewHolder) {
            holder.setData(visibleItems[position], object: OnViewHolderClickedListener{
                override fun onViewHolderClicked() {
                    itemClicked(position)
                }
            })
        }
    }

    /**
     * This method check if a subItem is selected.
     * @param mainItem the header line item.
     * @return true if any subItem is selected, false if none of them is selected.
     */
    private fun subItemOfIsSelected(mainItem: BottomBarPopupItem): Boolean {
        // Every headline built by setData gets an entry in hashMapOfRessorts, so the cast holds
        // for those.
        for (item in hashMapOfRessorts[mainItem.headline] as ArrayList<BottomBarPopupItem>) {
            if (item.isSelected) {
                return true
            }
        }
        return false
    }

    /**
     * This method is called if an Item was clicked. This items can either be a headline or subheadline.
     * If it is a headline, we need to expand the items below and collapse the others.
     * If it is a subheadline, we need to pass the subheadline to the callback.
     * @param index the position in the visible items list of the clicked item.
     */
    fun itemClicked(index: Int) {
        // An out-of-range index is ignored.
        if (visibleItems.size > index) {
            val selectedItem = visibleItems[index]
            if (selectedItem.itemType == BottomBarPopupItem.TYPE_MAIN) {
                // If the main item clicked was not expanded yet we expand it and collapse the others.
                if (!expandedItems.contains(selectedItem)) {
                    // Iterate over a copy, collapse removes the item from expandedItems.
                    for (expandedItem in ArrayList(expandedItems)) {
                        collapse(expandedItem)
                    }
                    expand(selectedItem)
                } else {
                    collapse(selectedItem)
                }
            } else {
                // If a subItem was clicked we add the open_page flag to the item and call the callback.
                visibleItems[index].additionalData["page_action"] = "open_page"
                callback?.onBottomBarPopupItemClicked(visibleItems[index])
            }
        }
    }

    fun getCurrentlyExpandedMainItemPosition(): Int {
        return if (expandedItems.size == 0) {
            -1
        } else {
            // This is the first expanded headline. The result is also -1 if that headline is not
            // in visibleItems.
            visibleItems.indexOf(expandedItems[0])
        }
    }

    fun setOnBottomBarPopupItemClicked(callback: OnBottomBarPopupItemClicked) {
        this.callback = callback
    }

    /**
     * This method expand the subheadlines of a selected headline.
     */
    private fun expand(mainItem: BottomBarPopupItem) {
        if (!expandedItems.contains(mainItem)) {
            expandedItems.add(mainItem)
        }

        // For a headline kept out of visibleItems, indexOf gives -1, so its sub items are inserted
        // at position 0.
        val indexOfMainItem = visibleItems.indexOf(mainItem)
        val listOfSubItems = hashMapOfRessorts[mainItem.headline]

        if (listOfSubItems != null) {
            visibleItems.addAll(indexOfMainItem + 1, listOfSubItems)
        }

        notifyDataSetChanged()
    }

    /**
     * This method collapse the subheadlines of a selected headline.
     * @param mainItem is the selected headline.
     */
    private fun collapse(mainItem: BottomBarPopupItem) {
        if (expandedItems.contains(mainItem)) {
            expandedItems.remove(mainItem)
        }
        val listOfSubItems = hashMapOfRessorts[mainItem.headline]

        if (listOfSubItems != null) {
            // removeAll matches by equals, so every occurrence of these sub items is removed.
            visibleItems.removeAll(listOfSubItems)
            notifyDataSetChanged()
        }
    }

    /**
     * This method receives the {@link DataObjectRefactored} object list, iterates over it and extracts the headlines
     * and subheadlines. The headlines are added to the visibleItems list, the subheadlines are stored in the
     * hashMapOfRessorts.
     * @param data the list of data objects.
     */
    fun setData(data: ArrayList<DataObjectRefactored>) {
        val listOfItems = ArrayList<DataObjectRefactored?>()

        for (item in data) {
            // Objects of type 6 from all items are flattened into one list. Their order defines
            // the page indices.
            val pdfObjectList = AppUtils.findAllDataObjectByType(item, 6)
            if (pdfObjectList != null) {
                listOfItems.addAll(pdfObjectList)
            }
        }

        hashMapOfRessorts.clear()
        expandedItems.clear()
        allItems.clear()
        visibleItems.clear()

        for (item in listOfItems) {
            // A null item or parent falls back to an empty object without children, which leaves
            // the URL as "".
            val parentItem = item?.parent ?: DataObjectRefactored()
            var contentItem: DataObjectRefactored? = DataObjectRefactored()
            // Missing or empty text maps to " ". Its headline is created but not added to
            // visibleItems.
            val ressortName = if ((item?.content?.text ?: "") == "") " " else item?.content?.text ?: ""
            if (ressortName != "") {
                for (child in (parentItem.children ?: ArrayList())) {
                    if (child.meta?.type == "pdf") {
                        contentItem = child
                        break
                    }
                }
                // The headline is created once per ressort, at its first page, and takes that
                // page's index.
                if (!hashMapOfRessorts.keys.contains(ressortName)) {
                    hashMapOfRessorts[ressortName] = ArrayList()
                    val headLine = BottomBarPopupItem()
                    headLine.headline = ressortName
                    headLine.itemType = BottomBarPopupItem.TYPE_MAIN
                    if (ressortName != " ") visibleItems.add(headLine)
                    allItems.add(headLine)
                    headLine.additionalData["page_index"] = ""+listOfItems.indexOf(item)
                }

                val subHeadLine = BottomBarPopupItem()
                // The page index is the object's position in listOfItems (indexOf finds the first
                // equal entry). The third object gets page_index "2" and the label "Seite 3".
                subHeadLine.headline = "Seite " + (listOfItems.indexOf(item)+ 1)
                subHeadLine.additionalData["page_index"] = ""+listOfItems.indexOf(item)
                subHeadLine.additionalData["ressort_title"] = ressortName
                subHeadLine.itemType = BottomBarPopupItem.TYPE_SUB
                subHeadLine.additionalData["URL"] = contentItem?.content?.url?.let { it } ?: ""

                hashMapOfRessorts[ressortName]?.add(subHeadLine)
                allItems.add(subHeadLine)
            }
        }

        notifyDataSetChanged()
    }
}
