/*
 * Builds a horizontal navigation bar inside a ConstraintLayout from BottomBarItem entries,
 * creating a button, a spacer or a progress view for each item according to its type string.
 * addItemList replaces the item list and rebuilds every child view, while addItem and
 * clearAllItems change only the list and do not rebuild. Created views are kept in
 * createdViewContainers in the order of the items that produced them, and the visibility,
 * selection and text methods find a view through the item's index in _itemList. Taps go to the
 * OnBottomBarItemClickedListener, and selection swaps bundled icons between default and active
 * drawables for the single remembered item.
 */
package elnevo.zennebex.de.apppublishing.singlepagepdfreader

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.res.ResourcesCompat

import elnevo.zennebex.de.apppublishing.utils.AppUtils
import elnevo.zennebex.de.apppublishing.utils.FontManager
import elnevo.zennebex.de.apppublishing.utils.ViewIdGenerator

class BottomBar : ConstraintLayout {

    /**
     * Receives taps from button and progress views; while it is null, taps are dropped in
     * onAction.
     */
    private var callback: OnBottomBarItemClickedListener? = null
    private var popupCallback: OnBottomBarPopupItemClicked? = null
    /**
     * Gives both the layout order and the index used to find each item's view; equality is decided
     * by the item's equals.
     */
    private val _itemList: MutableList<BottomBarItem> = ArrayList()
    /**
     * Set by setItemSelected and cleared by setAllItemUnselected, which restores only this one
     * item's styling.
     */
    private var selectedBottomBarItem: BottomBarItem? = null
    /**
     * Rebuilt on every paintLayout; entry n is the view of item n only while every earlier item
     * produced a view.
     */
    private var createdViewContainers: MutableList<View> = ArrayList()
    /**
     * Read when buttons are built and in setTextOfItem, so setMode must run before addItemList to
     * affect the built buttons.
     */
    private var mode = MODE_SHOW_TEXT_AND_ICON
    private var deviceTablet = false

    /**
     * Each constructor applies a spread horizontal chain style to this view's own id; paintLayout
     * later builds a separate spread-inside chain across the created children.
     */
    constructor(context: Context) : super(context) {
        val set = ConstraintSet()
        set.setHorizontalChainStyle(this.id, ConstraintSet.CHAIN_SPREAD)
        set.applyTo(this)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val set = ConstraintSet()
        set.setHorizontalChainStyle(this.id, ConstraintSet.CHAIN_SPREAD)
        set.applyTo(this)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        val set = ConstraintSet()
        set.setHorizontalChainStyle(this.id, ConstraintSet.CHAIN_SPREAD)
        set.applyTo(this)
    }

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        val set = ConstraintSet()
        set.setHorizontalChainStyle(this.id, ConstraintSet.CHAIN_SPREAD)
        set.applyTo(this)
    }


    /**
     * Appends only when no equal item is present and builds no view. A later addItemList clears
     * the list first, so an item added here survives only if that list contains it too.
     */
    fun addItem(item: BottomBarItem) {
        if (!_itemList.contains(item)) {
            this._itemList.add(item)
        }
    }

    fun isTablet(isTablet: Boolean) {
        deviceTablet = isTablet
    }

    /**
     * Accepts only the two MODE constants; any other value throws IllegalArgumentException and
     * leaves the current mode in place.
     */
    fun setMode(mode: Int) {

        when (mode) {
            MODE_SHOW_TEXT_AND_ICON -> this.mode = MODE_SHOW_TEXT_AND_ICON
            MODE_SHOW_ICON_ONLY -> this.mode = MODE_SHOW_ICON_ONLY
            else -> throw IllegalArgumentException()
        }
    }

    /**
     * Replaces the whole list and rebuilds all child views at once, so the visibility and icon
     * changes made on the previous views are gone.
     */
    fun addItemList(items: List<BottomBarItem>) {
        _itemList.clear()
        _itemList.addAll(items)
        paintLayout()
    }

    /**
     * Leaves the existing views on screen; after this call, lookups by item throw or do nothing
     * because the list is empty.
     */
    fun clearAllItems() {
        _itemList.clear()
    }

    fun getItemCount(): Int {
        return this._itemList.size
    }

    fun setOnBottomBarPopupItemClickedListener(callback: OnBottomBarPopupItemClicked) {
        popupCallback = callback
    }

    fun setOnBottomBarItemClickedListener(callback: OnBottomBarItemClickedListener) {
        this.callback = callback
    }


    /**
     * Rebuilds all children from _itemList, collecting their generated ids in item order, then
     * pins each view to the parent's top and bottom and chains them from left to right.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun paintLayout() {
        // Removes the children without a layout request of its own; the addView calls and the
        // final applyTo bring the new children into layout.
        this.removeAllViewsInLayout()
        createdViewContainers.clear()
        val myId = this.id
        val referencedIdList: MutableList<Int?> = ArrayList()
        // Types are matched as exact strings; an item of any other type gets no view and no chain
        // id.
        for (bottomMenuItem in _itemList) {

            if (bottomMenuItem.type.equals("button")) {
                // Inflated with attachToRoot false so the view gets this parent's layout params,
                // and it is added explicitly further down.
                val buttonLayout = LayoutInflater.from(context).inflate(
                    R.layout.bottom_bar_button_layout,
                    this,
                    false
                )
                // ConstraintSet addresses views by id, so every button needs its own id for the
                // chain built below.
                buttonLayout.id = ViewIdGenerator.generateViewId()

                val textView =
                    buttonLayout.findViewById<TextView>(R.id.bottom_bar_button_text_view)
                val imageView =
                    buttonLayout.findViewById<ImageView>(R.id.bottom_bar_button_image_view)
                textView.textSize = 14f
                textView.gravity = Gravity.CENTER


                if (FontManager.instance != null) {
                    textView.typeface = FontManager.instance?.getBottomBarFont()
                }
                // In icon-only mode the title is never written to the button's text view.
                if (mode == MODE_SHOW_TEXT_AND_ICON) {
                    textView.text = bottomMenuItem.title
                }

                referencedIdList.add(buttonLayout.id)

                // An empty title leaves no content description; otherwise accessibility services
                // read the prefix followed by the title.
                if (bottomMenuItem.title != "") {
                    buttonLayout.contentDescription = "Navigationselement: " + bottomMenuItem.title
                }

                this.addView(buttonLayout)
                buttonLayout.setOnClickListener { onAction(bottomMenuItem) }


                // map icon name to drawable
                var iconDrawableResourceId = 0
                // Only icon names that do not start with "http" are mapped to bundled drawables,
                // for example "page_list_default" to R.drawable.page_list_default. Unknown names
                // and http URLs leave the id at 0, so the image view keeps its inflated content.
                val urlOfIcon = bottomMenuItem.iconUrl
                if (!urlOfIcon.startsWith("http")) {
                    when (urlOfIcon) {
                        "arrow_right_default" -> iconDrawableResourceId =
                            R.drawable.arrow_right_default

                        "page_list_default" -> iconDrawableResourceId = R.drawable.page_list_default
                        "content_list_default" -> iconDrawableResourceId =
                            R.drawable.content_list_default
                    }
                    when (urlOfIcon) {
                        "arrow_right_default" -> iconDrawableResourceId =
                            R.drawable.arrow_right_default

                        "page_list_default" -> iconDrawableResourceId = R.drawable.page_list_default
                        "content_list_default" -> iconDrawableResourceId =
                            R.drawable.content_list_default
                    }
                    if (iconDrawableResourceId > 0) {
                        val newDrawable: Drawable? =
                            resources.getDrawable(iconDrawableResourceId, getContext().theme)
                        imageView.setImageResource(iconDrawableResourceId)
                    }
                }



                // Stored at the same position as its item so the index lookups further down find
                // it.
                createdViewContainers.add(buttonLayout)
            } else if (bottomMenuItem.type
                    .equals("space")
            ) { //TODO check if flex behavior need adjustments
                // A spacer is a plain TextView. A width of "flex" or a non-numeric value keeps
                // MATCH_CONSTRAINT, so the chain sizes it; a number such as "40" becomes a width
                // of 40 pixels, not dp.
                val tv = TextView(this.context)
                var width = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
                if (bottomMenuItem.width != "flex") {
                    try {
                        width = bottomMenuItem.width.toInt()
                    } catch (ignored: NumberFormatException) {
                    }
                }
                tv.layoutParams =
                    LayoutParams(width, LayoutParams.MATCH_PARENT)
                tv.gravity = Gravity.CENTER
                tv.id = ViewIdGenerator.generateViewId()

                val spaceLayoutParams = tv.layoutParams
                // Inside this ConstraintLayout subclass, LayoutParams resolves to
                // ConstraintLayout.LayoutParams, so this check passes and 8 dp margins, converted
                // with AppUtils.dp2px, go on every side.
                if (spaceLayoutParams is ConstraintLayout.LayoutParams) {
                    val spaceMarginParams = spaceLayoutParams
                    spaceMarginParams.setMargins(
                        AppUtils.dp2px(resources, 8),
                        AppUtils.dp2px(resources, 8),
                        AppUtils.dp2px(resources, 8),
                        AppUtils.dp2px(resources, 8)
                    )
                }
                tv.layoutParams = spaceLayoutParams

                referencedIdList.add(tv.id)
                this.addView(tv)
                createdViewContainers.add(tv)
            } else if (bottomMenuItem.type
                    .equals("progress")
            ) {

                // Inflating with this parent gives the view ConstraintLayout layout params, so the
                // margin branch below applies; the view gets no title at build time.
                val buttonLayout =
                    LayoutInflater.from(context).inflate(
                        R.layout.textview_with_progress_indicator,
                        this,
                        false
                    )

                // margins around the progress view
                val intermediateLayoutParams = buttonLayout.layoutParams
                if (intermediateLayoutParams is ConstraintLayout.LayoutParams) {
                    val intermediateMarginParams = intermediateLayoutParams
                    intermediateMarginParams.setMargins(
                        AppUtils.dp2px(resources, 8),
                        AppUtils.dp2px(resources, 8),
                        AppUtils.dp2px(resources, 8),
                        AppUtils.dp2px(resources, 8)
                    )
                }
                val buttonTextView =
                    buttonLayout.findViewById<TextView>(R.id.textView2)
                // setTextOfItem can later set this view's text, but only through the first
                // TextView that is a direct child of the container.
                if (FontManager.instance != null) {
                    buttonTextView.typeface = FontManager.instance?.getBottomBarFont()
                }
                buttonLayout.layoutParams = intermediateLayoutParams
                buttonLayout.id = ViewIdGenerator.generateViewId()
                referencedIdList.add(buttonLayout.id)
                this.addView(buttonLayout)
                buttonLayout.setOnClickListener { onAction(bottomMenuItem) }
                //store all views created to access them by index
                createdViewContainers.add(buttonLayout)
            }
        }

        // Cloning copies the constraints of the newly added children, so the steps below only add
        // connections and the chain.
        val set = ConstraintSet()
        set.clone(this)
        val referencedIds = IntArray(referencedIdList.size)
        for (item in referencedIdList) {
            // Generated ids are distinct, so indexOf gives the loop position and the ids stay in
            // item order.
            val index = referencedIdList.indexOf(item)
            referencedIds[index] = item!!
            set.connect(item, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            set.connect(item, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        }
        // CHAIN_SPREAD_INSIDE puts the first view at the left edge and the last at the right and
        // spreads the rest evenly between them. With null weights, MATCH_CONSTRAINT spacers share
        // the width that is left over.
        set.createHorizontalChain(
            ConstraintSet.PARENT_ID,
            ConstraintSet.LEFT,
            ConstraintSet.PARENT_ID,
            ConstraintSet.RIGHT,
            referencedIds,
            null,
            ConstraintSet.CHAIN_SPREAD_INSIDE
        )
        set.applyTo(this)
    }

    /**
     * A null callback means the tap is ignored; the item, not the view, is what the listener
     * receives.
     */
    private fun onAction(item: BottomBarItem) {
        if (callback != null) {
            callback!!.onAction(item)
        }
    }

    /**
     * Items that are unknown, or whose index has no created view, are ignored. VISIBLE on a view
     * already shown changes nothing.
     */
    fun setItemVisible(item: BottomBarItem) {
        if (!_itemList.contains(item)) {
            return
        }
        val pos = _itemList.indexOf(item)
        if (pos < createdViewContainers.size) {
            val containerView = createdViewContainers[pos]
            containerView.visibility = VISIBLE
        }
    }

    /**
     * Uses INVISIBLE rather than GONE, so the view keeps its space and the other chained views do
     * not move.
     */
    fun setItemInvisible(item: BottomBarItem) {
        if (!_itemList.contains(item)) {
            return
        }
        val pos = _itemList.indexOf(item)
        if (pos < createdViewContainers.size) {
            val containerView = createdViewContainers[pos]
            containerView.visibility = INVISIBLE
        }
    }

    /**
     * Remembers the item and swaps its icon to the active variant, so "page_list_default" becomes
     * R.drawable.page_list_active, while "arrow_right_default" keeps its default icon. Throws
     * IllegalArgumentException when the item has no view. A previously selected item keeps its
     * active look unless setAllItemUnselected ran first.
     */
    fun setItemSelected(item: BottomBarItem) {
        selectedBottomBarItem = item
        val containerView = getContainerViewByBottomBarItem(item)
        // Spacer and progress views may not contain these ids, which is why both lookups are
        // null-checked before use.
        val imageView =
            containerView.findViewById<ImageView>(R.id.bottom_bar_button_image_view)
        val textView =
            containerView.findViewById<TextView>(R.id.bottom_bar_button_text_view)
        var iconDrawableResourceId = 0
        val urlOfIcon = item.iconUrl
        if (!urlOfIcon.startsWith("http")) {
            when (urlOfIcon) {
                "arrow_right_default" -> iconDrawableResourceId = R.drawable.arrow_right_default
                "page_list_default" -> iconDrawableResourceId = R.drawable.page_list_active
                "content_list_default" -> iconDrawableResourceId = R.drawable.content_list_active
            }
            if (iconDrawableResourceId > 0 && imageView != null) {
                imageView.setImageResource(iconDrawableResourceId)
            }
            // The highlight color is applied only inside the branch for names without "http", so
            // items with an http icon URL keep their text color.
            if (textView != null) textView.setTextColor(
                ResourcesCompat.getColor(
                    resources,
                    R.color.highlight_text_color_first_level,
                    getContext().theme
                )
            )
        }


    }

    /**
     * Restores only the default icon; the text color and selectedBottomBarItem stay as they are,
     * unlike in setAllItemUnselected.
     */
    fun setItemUnselected(item: BottomBarItem) {
        val containerView = getContainerViewByBottomBarItem(item)
        val imageView =
            containerView.findViewById<ImageView>(R.id.bottom_bar_button_image_view)
        var iconDrawableResourceId = 0
        val urlOfIcon = item.iconUrl
        if (!urlOfIcon.startsWith("http")) {
            when (urlOfIcon) {
                "arrow_right_default" -> iconDrawableResourceId = R.drawable.arrow_right_default
                "page_list_default" -> iconDrawableResourceId = R.drawable.page_list_default
                "content_list_default" -> iconDrawableResourceId = R.drawable.content_list_default
            }
        }
        if (iconDrawableResourceId > 0 && imageView != null) {
            imageView.setImageResource(iconDrawableResourceId)
        }
    }

    /**
     * Resets the one remembered item to its default icon and a black title, but only when its icon
     * name does not start with "http", and then forgets the selection. With nothing selected, it
     * only clears the field.
     */
    fun setAllItemUnselected() {
        if (selectedBottomBarItem != null) {
            val containerView = getContainerViewByBottomBarItem(selectedBottomBarItem!!)
            val imageView =
                containerView.findViewById<ImageView>(R.id.bottom_bar_button_image_view)
            val textView =
                containerView.findViewById<TextView>(R.id.bottom_bar_button_text_view)
            //icon url check
            var iconDrawableResourceId = 0
            val urlOfIcon = selectedBottomBarItem!!.iconUrl
            if (!urlOfIcon.startsWith("http")) {
                when (urlOfIcon) {
                    "arrow_right_default" -> iconDrawableResourceId = R.drawable.arrow_right_default
                    "page_list_default" -> iconDrawableResourceId = R.drawable.page_list_default
                    "content_list_default" -> iconDrawableResourceId =
                        R.drawable.content_list_default
                }
                if (iconDrawableResourceId > 0) {
                    val newDrawable: Drawable? =
                        resources.getDrawable(iconDrawableResourceId, getContext().theme)
                    if (imageView != null) {
                        imageView.setImageResource(iconDrawableResourceId)
                    }
                }
                if (textView != null) textView.setTextColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.black,
                        getContext().theme
                    )
                )
            }
        }
        selectedBottomBarItem = null
    }

    /**
     * Only the upper bound is checked here; a negative index reaches the list access, which throws
     * IndexOutOfBoundsException.
     */
    fun getContainerViewByIndex(index: Int): View {
        if (index >= createdViewContainers.size) {
            throw IllegalArgumentException("index out of bounds")
        }
        return createdViewContainers[index]
    }

    /**
     * Resolves the item to a view through the position of its first equal entry in _itemList.
     * Throws when the item is unknown or that position has no created view, for example after
     * clearAllItems.
     */
    fun getContainerViewByBottomBarItem(bottomBarItem: BottomBarItem): View {
        if (!_itemList.contains(bottomBarItem) || _itemList.indexOf(bottomBarItem) >= createdViewContainers.size) {
            throw IllegalArgumentException("bottomBarItem not found.")
        }
        return createdViewContainers[_itemList.indexOf(bottomBarItem)]
    }

    /**
     * Does nothing in icon-only mode. A container ViewGroup gets the text on its first direct
     * TextView child and the search stops there.
     */
    fun setTextOfItem(item: BottomBarItem, text: String) {
        if (mode == MODE_SHOW_TEXT_AND_ICON) {
            val itemId = _itemList.indexOf(item)
            if (itemId > -1 && itemId < createdViewContainers.size) {
                val actualView = createdViewContainers[itemId]
                if (actualView is TextView) {
                    actualView.text = text
                } else if (actualView is ViewGroup) {
                    for (i in 0 until actualView.childCount) {
                        if (actualView.getChildAt(i) is TextView) {
                            (actualView.getChildAt(i) as TextView).text = text
                            return
                        }
                    }
                }
            }
        }
    }

    /**
     * The only values setMode accepts; MODE_SHOW_TEXT_AND_ICON is the default.
     */
    companion object {
        const val MODE_SHOW_ICON_ONLY: Int = 0
        const val MODE_SHOW_TEXT_AND_ICON: Int = 1
    }
}
