/*
 * Bottom navigation view that builds up to five tabs from a list of data objects, keeps one
 * MainNavigationItem per tab, and swaps each tab's icon between a selected and an unselected
 * drawable. setupMenuItems has to run first: it rebuilds the menu, the item map and the badge, and
 * the other methods read the menu and the iconData map it clears. Icons arrive later through
 * setIconForMenuItem, tagged with a loader iteration so that stale loads are dropped;
 * handleMenuItemClick and selectMenuItem then pick icons from iconData. One tab type gets an
 * inflated badge whose count is persisted through the TextView extensions.
 */
package elnevo.zennebex.de.apppublishing.utils.customviews

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.core.view.MenuItemCompat

import elnevo.zennebex.de.apppublishing.Constants
import elnevo.zennebex.de.apppublishing.R
import elnevo.zennebex.de.apppublishing.adapter.MainNavigationItem
import elnevo.zennebex.de.apppublishing.utils.AppUtils
import elnevo.zennebex.de.apppublishing.utils.ImageLoader
import elnevo.zennebex.de.apppublishing.utils.NetworkUtils

import pridano.zennebex.de.datalibrary.data.DataObjectRefactored
import pridano.zennebex.de.datalibrary.database.standard.DatabaseStandard

import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationView

class BottomNavigationTabbar : BottomNavigationView {

    /**
     * Text of the badge inflated in setupMenuItems; if several entries qualify it holds the one
     * inflated last, and it stays null when none does.
     */
    private var badgeText: TextView? = null

    /**
     * Set by resetBadgeCount so that the next incrementBadgeCount restarts from 0 instead of from
     * the number still on screen.
     */
    private var badgeHasBeenReset: Boolean = false

    /**
     * Per menu index, drawables under the keys "selected" and "unselected"; filled by
     * setIconForMenuItem and emptied by setupMenuItems or by a newer loader iteration.
     */
    private val iconData: SparseArray<HashMap<String, Drawable>> = SparseArray()
    /**
     * Keyed by the entry's position in the list given to setupMenuItems, which is also the menu
     * item id; skipped entries leave gaps, so keys need not equal menu indices.
     */
    private val mainNavigationItems = SparseArray<MainNavigationItem>()

    /**
     * Text colours that setSelectionActive restores; colorStateDeselected is the grey list set by
     * the last deselectMenuItems call.
     */
    private var colorStateNormal: ColorStateList? = null
    private var colorStateDeselected: ColorStateList? = null
    /**
     * Checked again after every setupMenuItems call. It is taken from the menu index of the tapped
     * item in handleMenuItemClick.
     */
    private var currentlySelectedItemIndex: Int = 0

    //increase loader iteration when clearing all icons with each freshly fetched menu item
    private var loaderIteration: Short = 0

    /**
     * A null tint list makes the tabs draw the loaded bitmaps in their own colours instead of
     * tinting them.
     */
    constructor(context: Context) : super(context){itemIconTintList = null}
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet){itemIconTintList = null}

    /**
     * Lookup is by key, not by menu position, so this is null when the first list entry was
     * skipped.
     */
    fun getFirstMainNavigationItem():MainNavigationItem? = mainNavigationItems[0]
    fun getNavigationItemByIndex(index: Int): MainNavigationItem = mainNavigationItems[index]

    fun setupMenuItems(navigationItems: ArrayList<DataObjectRefactored>){
            /**
             * remove previously added badge views
             */
            if(this.mainNavigationItems.size() > 0){
                // Child 0 is the menu view holding one item view per tab; valueAt(i) follows
                // ascending keys, so i matches that tab's position in it.
                val navigation1 = this.getChildAt(0)
                if(navigation1 is ViewGroup){
                    for(i in 0 until this.mainNavigationItems.size()){
                        val oldItem: MainNavigationItem = this.mainNavigationItems.valueAt(i)
                        val containsWritable = oldItem.sourceType == Constants.NAVIGATION_ITEM_TYPES[18]
                        if(containsWritable){
                            val navigationItem = navigation1.getChildAt(i)
                            // An item view with three children still carries the badge added
                            // further down as its third child; removing it keeps badges from
                            // piling up over repeated calls.
                            if(navigationItem is BottomNavigationItemView && navigationItem.childCount == 3){
                                navigationItem.removeViewAt(2)
                            }
                        }
                    }
                }

            }

        // The old badges have to be found before this, because the lookup above relies on the old
        // mainNavigationItems.
        this.menu.clear()
        this.mainNavigationItems.clear()
        this.iconData.clear()
        val states =  arrayOf(intArrayOf(-android.R.attr.state_checked),intArrayOf(android.R.attr.state_checked))

        val colorNormal: Int = Color.parseColor("#999999")
        // The checked colour comes from the current text colour list, falling back to
        // primaryColorOne when there is none.
        val colorSelected: Int =
            this.itemTextColor?.getColorForState(
                intArrayOf(android.R.attr.state_checked), ResourcesCompat.getColor(
                    resources,
                    R.color.primaryColorOne,
                    context.theme
                )
            ) ?: ResourcesCompat.getColor(
                resources,
                R.color.primaryColorOne,
                context.theme
            )
        val myColorList = ColorStateList(states, intArrayOf(colorNormal, colorSelected))
        // Keeps the colours that were in place before this call, for setSelectionActive.
        colorStateNormal = this.itemTextColor
        @Suppress("DEPRECATION")
        this.itemTextColor = myColorList

        if(!navigationItems.isEmpty()){
            var i = 0
            navigationItems.forEach {
                    mainNavigationItem ->
                if(i < 5){ //can only show available items
                    if(mainNavigationItem.meta?.os_target != "ios") {
                        if (mainNavigationItem.meta?.isActive == true) {
                            // Tab labels are shown only on tablets; the content description still
                            // carries the text.
                            val text = if(AppUtils.isTablet(context)) mainNavigationItem.content?.text else ""
                            val menuItem = this.menu.add(0, i, 0, text)
                            MenuItemCompat.setContentDescription(
                                menuItem,
                                "Element ${i + 1}: ${mainNavigationItem.content?.text ?: ""}"
                            )



                            // For source types handled by getUrlForSourceType the built URL wins;
                            // otherwise meta.url is used.
                            val mainItemUrl: String? = getUrlForSourceType(mainNavigationItem.meta?.source_type) ?: mainNavigationItem.meta?.url
                            val newNavItem = MainNavigationItem(
                                mainNavigationItem.meta?.header_text,
                                mainNavigationItem.type,
                                mainItemUrl ?: "",
                                0,
                                null
                            )
                            newNavItem.sourceType = mainNavigationItem.meta?.source_type ?: ""
                            newNavItem.template = mainNavigationItem.meta?.template
                            newNavItem.set = mainNavigationItem.meta?.set


                            mainNavigationItems.put(i,newNavItem)
                        }
                    }
                }
                i++
            }
            this@BottomNavigationTabbar.visibility = View.VISIBLE
        }



        /**
         * add badge views to the matching navigation items
         */
        var i = 0
        // This loop covers all entries, without the five-item, target or active checks; indexOfKey
        // returns a negative value for a key without a tab, getChildAt then gives null and no
        // badge is added.
        navigationItems.forEach { mainNavigationItem ->
            if(mainNavigationItem.meta?.source_type != null){
                if(mainNavigationItem.meta?.source_type == Constants.NAVIGATION_ITEM_TYPES[18]){
                    val navigation1 = this.getChildAt(0)
                    val navigationItem = (navigation1 as? ViewGroup)?.getChildAt(mainNavigationItems.indexOfKey(i))
                    if(navigationItem is BottomNavigationItemView){
                        // With attachToRoot true the inflater returns the item view itself, so the
                        // badge text is searched within the whole tab.
                        val badgeView = LayoutInflater.from(context).inflate(
                            R.layout.bottom_tabbar_badge,
                            navigationItem,
                            true)
                        badgeText = badgeView?.findViewById(R.id.bottom_navigation_tabbar_badge_text)
                        badgeText?.retrieveSavedText()
                    }
                }
            }
            i++
        }

        /**
         * check the currently selected menu item
         */
        if(this.menu.size() > currentlySelectedItemIndex){
            // currentlySelectedItemIndex is a menu index; when the rebuilt menu has fewer tabs,
            // nothing is checked here.
            val firstItem = this.menu.getItem(currentlySelectedItemIndex)
            firstItem.isChecked = true
        }


    }

    /**
     * Example: after resetBadgeCount the view may still read "4"; the flag makes it count from "0"
     * to "1". Text that is not an integer stays unchanged, though the badge is still shown.
     */
    fun incrementBadgeCount() {
        this.badgeText?.also { badge ->
            if (badgeHasBeenReset) {
                badge.text = "0"
                badgeHasBeenReset = false
            }
            if (badge.visibility == View.INVISIBLE) {
                badge.visibility = View.VISIBLE
            }
            badge.text.toString().toIntOrNull()?.also { badgeCount ->
                badge.setAndSaveText("${badgeCount + 1}")
            }
        }
    }
    /**
     * Hides the badge and saves "0" but leaves the displayed text, which incrementBadgeCount
     * overwrites because of the flag.
     */
    fun resetBadgeCount() {
        this.badgeText?.also { badge ->
            badge.visibility = View.INVISIBLE
            badge.saveText("0")
        }
        badgeHasBeenReset = true
    }
    /**
     * Changes only the displayed text; it is neither saved nor made visible.
     */
    fun setBadgeCountTo(count: Int) {
        this.badgeText?.also { badge ->
            badge.text = count.toString()
        }
    }

    // shows the unselected icon of the selected item and greys out all item texts
    fun deselectMenuItems() {
        if (this.menu.size() > 0) {
            // Looks for the tab whose id is the selected id and shows its unselected icon.
            for (i in 0..this.menu.size()) {
                val selectedItem: MenuItem = this.menu.getItem(i)
                if(this.selectedItemId == selectedItem.itemId){
                    iconData[i]?.get("unselected")?.also {
                        selectedItem.icon = it
                    }
                    break
                }
            }
            val states =  arrayOf(intArrayOf(-android.R.attr.state_checked),intArrayOf(android.R.attr.state_checked))
            // Both states get the same grey, so the checked tab's text no longer stands out.
            val colorNormal: Int = Color.parseColor("#999999")
            val colorSelected: Int = Color.parseColor("#999999")
            val myColorList = ColorStateList(states, intArrayOf(colorNormal, colorSelected))
            // Stores the current colours for setSelectionActive, unless they are the grey ones.
            if (this.itemTextColor !== colorStateDeselected)
                this.colorStateNormal = this.itemTextColor
            colorStateDeselected = myColorList
            @Suppress("DEPRECATION")
            this.itemTextColor = myColorList
        }
    }
    fun setSelectionActive() {
        this.itemTextColor = colorStateNormal
    }

    /**
     * Returns the tapped tab's item only when the tap switches selection, judged by the tab still
     * showing its unselected icon; otherwise it only ensures the selected icon is shown and
     * returns null.
     */
    fun handleMenuItemClick(menuItem: MenuItem): MainNavigationItem? {
        // indexOfKey gives the position among the stored keys, which equals the menu index because
        // both keep ascending id order.
        this.currentlySelectedItemIndex = this.mainNavigationItems.indexOfKey(menuItem.itemId)
        setSelectionActive()
        var currentMainNavigationItemToReturn: MainNavigationItem? = null
        // iconData is keyed by menu index, which is not the item id once an entry was skipped.
        val menuIndex = (0 until this.menu.size()).first { this.menu.getItem(it) == menuItem }
        // If no icons were loaded for this index the left side is null, so the branch is taken
        // only when the item has no icon either.
        if (iconData[menuIndex]?.get("unselected") == menuItem.icon) {
            selectMenuItem(menuItem)
            currentMainNavigationItemToReturn = this.mainNavigationItems[menuItem.itemId]
        } else {
            makeSureIconIsSelected(menuItem, menuIndex)
        }
        return currentMainNavigationItemToReturn
    }


    /**
     * Example: with loaderIteration 2, a call with 3 clears all icons and becomes current, a later
     * call with 2 is dropped, and further calls with 3 add icons; the clear only happens for a
     * menuIndex inside the menu.
     */
    fun setIconForMenuItem(menuIndex: Int, iconName: String?, iteration: Short) {
        if (menuIndex < this.menu.size()) {
            if(iteration > loaderIteration){
                this.loaderIteration = iteration
                //clear all previous icons in order to show only the current one
                iconData.clear()
            }else if(iteration < loaderIteration){
                //nothing to do, this call is outdated and should be ignored
                return
            }
            if (iconName != null) {
                if (iconData[menuIndex] == null)
                    iconData.put(menuIndex, HashMap())

                val iconFinal = BitmapDrawable(resources, ImageLoader.getCachedBitmap(iconName))

                val selected = this.menu.getItem(menuIndex).isChecked
                // Names containing "_selected" fill the selected slot; the drawable is shown at
                // once only if it fits the tab's current checked state, otherwise it waits for
                // selectMenuItem or makeSureIconIsSelected.
                if(!iconName.contains("_selected")){
                    iconData[menuIndex]!!["unselected"] = iconFinal
                    if(!selected)
                        this.menu.getItem(menuIndex).icon = iconFinal
                } else {
                    iconData[menuIndex]!!["selected"] = iconFinal
                    if(selected)
                        this.menu.getItem(menuIndex).icon = iconFinal
                }

            }
        }
    }

    fun selectMenuItem(index: Int) {
        if (index < this.menu.size() && index >= 0) {
            val selectedItem: MenuItem = this.menu.getItem(index)
            selectMenuItem(selectedItem)
        }
    }
    /**
     * Checks the given item and gives it its selected icon, resets every other tab that has a
     * known unselected icon, and returns true in every case.
     */
    fun selectMenuItem(menuItem: MenuItem): Boolean {

        if (this.menu.size() > 0) {
            for (i in 0 until this.menu.size()) {
                val item: MenuItem = this.menu.getItem(i)
                if (item != menuItem) {
                    val currentIcon = item.icon
                    //set as normal icon if not already normal icon
                    if (iconData[i]?.get("unselected") != null && currentIcon != iconData[i]!!["unselected"])
                        item.icon = iconData[i]!!["unselected"]
                } else {
                    item.isChecked = true
                    if (iconData[i]?.get("selected") != null)
                        item.icon = iconData[i]!!["selected"]
                }
            }
        }

        return true
    }
    private fun makeSureIconIsSelected(menuItem: MenuItem, menuIndex: Int): Boolean{
        // Leaves the icon alone when no selected drawable is loaded or it is already shown.
        if(iconData[menuIndex]?.get("selected") != null && iconData[menuIndex]?.get("selected") != menuItem.icon) {
            menuItem.icon = iconData[menuIndex]?.get("selected")
        }
        return true
    }


    /**
     * The source types at [17] and [16] both build the same URL from the stored
     * "currSchemeAndHost" and "kiosk" entries; a missing entry or database gives null, as does any
     * other type, and setupMenuItems then falls back to meta.url.
     */
    private fun getUrlForSourceType(sourceType: String?): String? {
        when (sourceType) {
            Constants.NAVIGATION_ITEM_TYPES[17] -> {
                val db = DatabaseStandard.getInstance(context)
                val schemeAndHostUrl = db?.daoUrlTable()?.getUrlWithKey("currSchemeAndHost")
                val templateUrl = db?.daoUrlTable()?.getUrlWithKey("kiosk")
                return if(schemeAndHostUrl != null && templateUrl != null)
                    NetworkUtils.buildNetworkUri(schemeAndHostUrl.value, templateUrl.value).toString()
                else
                    null
            }
            Constants.NAVIGATION_ITEM_TYPES[16] -> {
                val db = DatabaseStandard.getInstance(context)
                val schemeAndHostUrl = db?.daoUrlTable()?.getUrlWithKey("currSchemeAndHost")
                val templateUrl = db?.daoUrlTable()?.getUrlWithKey("kiosk")
                return if(schemeAndHostUrl != null && templateUrl != null)
                    NetworkUtils.buildNetworkUri(schemeAndHostUrl.value, templateUrl.value).toString()
                else
                    null
            }
            else -> {
                return null
            }
        }
    }


}
