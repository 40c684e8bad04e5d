/*
 * Binds one grid cell of a list to a row of parsed JSON, filling its image, overline, headline and
 * teaser and placing badge images at fixed compass positions over the image or the whole cell. The
 * holder acts as its own LifecycleOwner: onAppear and onDisappear move it in and out of STARTED,
 * and badge LiveData callbacks fire only while it is STARTED. fillWithContent(RowJsonObject) sets
 * click and long-click listeners and starts badge coroutines in a scope. onViewRecycled cancels
 * that scope, detaches the badge observers, makes a fresh scope and clears views and listeners so
 * the holder can be bound again. A tap opens the row URL in InAppBrowser, and a long press flips
 * the cell between its front and back containers.
 */
package elnevo.zennebex.de.apppublishing.gridlayout

import android.animation.Animator
import android.animation.AnimatorInflater
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

import elnevo.zennebex.de.apppublishing.InAppBrowser
import elnevo.zennebex.de.apppublishing.R as AppR
import elnevo.zennebex.de.apppublishing.utils.AppUtils
import elnevo.zennebex.de.apppublishing.utils.FontManager
import elnevo.zennebex.de.apppublishing.utils.NetworkUtils
import elnevo.zennebex.de.apppublishing.utils.TrackingManager
import elnevo.zennebex.de.apppublishing.utils.UserConfigurationManager
import elnevo.zennebex.de.apppublishing.viewholder.BaseViewHolder

import pridano.zennebex.de.datalibrary.Repository
import pridano.zennebex.de.datalibrary.data.DataObjectRefactored
import pridano.zennebex.de.datalibrary.data.RegionData
import pridano.zennebex.de.datalibrary.database.standard.entity.EntityMedia
import pridano.zennebex.de.datalibrary.parser.data_json.BadgeJsonObject
import pridano.zennebex.de.datalibrary.parser.data_json.RowJsonObject

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target

import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

/**
 * Grid cell holder whose text style depends on the template and a user target setting, and whose
 * image size requests are derived from the laid-out view size.
 */
class GridViewHolder(
    itemView: View,
    private val baseUrl: String?,
    private val approxWidthOfImage: Int,
    private val approxHeightOfImage: Int,
    val repo: Repository,
    template: String,
    private val hasLongTouchTeaser: Boolean,
    private val search: Boolean
) : BaseViewHolder(itemView), LifecycleOwner {

    /**
     * The views are nullable and every use is a safe call, so a layout without one of these ids
     * still binds without crashing.
     */
    private val imageView = itemView.findViewById<ImageView>(R.id.grid_cell_image)
    private val overline = itemView.findViewById<TextView>(R.id.grid_cell_overline)
    private val headline = itemView.findViewById<TextView>(R.id.grid_cell_headline)
    private val teaser = itemView.findViewById<TextView>(R.id.grid_cell_teaser)
    private val badgeLayoutAttachedToCell = itemView.findViewById<ConstraintLayout>(R.id.grid_badge_layout_attached_to_cell)
    private val badgeLayoutAttachedToImage = itemView.findViewById<ConstraintLayout>(R.id.grid_badge_layout_attached_to_image)
    private val viewHolderParentLayout = itemView.findViewById<ConstraintLayout>(R.id.grid_view_holder_parent_layout)

    /**
     * Adding Job() replaces the supervisor job of MainScope, so the scope runs on the main thread
     * and cancelling it stops every badge coroutine this holder launched.
     */
    private var coroutineScope = MainScope() + Job()

    /**
     * Starts INITIALIZED (set in init), so observers registered with this owner stay inactive
     * until onAppear.
     */
    private val lifecycleRegistry: LifecycleRegistry = LifecycleRegistry(this)

    /**
     * Holds every badge LiveData this holder observes, so onViewRecycled can detach them. An entry
     * is removed once its media has a local path.
     */
    val currentlyObservedLiveData = arrayListOf<LiveData<EntityMedia>>()

    /**
     * At STARTED the badge LiveData observers become active and receive the latest value.
     */
    fun onAppear() {
        lifecycleRegistry.currentState = Lifecycle.State.STARTED
    }

    /**
     * Dropping below STARTED makes the badge observers inactive, so badge images are not applied
     * while the cell is off screen.
     */
    fun onDisappear() {
        lifecycleRegistry.currentState = Lifecycle.State.INITIALIZED
    }

    override fun getLifecycle(): Lifecycle {
        return lifecycleRegistry
    }

    init {
        // Set explicitly before anything observes, so no observer sees an active state before
        // onAppear.
        lifecycleRegistry.currentState = Lifecycle.State.INITIALIZED

        // Colors and typefaces are fixed once per holder here, so a holder keeps the style of the
        // template it was created with.
        styleViews(template)

        // Show as many teaser lines as fit into the laid-out height
        teaser?.viewTreeObserver?.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // The listener removes itself so the line count is computed once, at the first
                // draw after layout; a recycled holder keeps that value.
                teaser?.viewTreeObserver?.removeOnPreDrawListener(this)
                val availableHeight = teaser?.height ?: 0
                // Lines are the height divided by one line plus its extra spacing, truncated.
                // Example: height 320 px, line height 40, extra 10 gives 320 / 50 = 6.4, so 6
                // lines; a height of 0 gives 0 lines.
                teaser?.maxLines = (availableHeight / (teaser!!.lineHeight + (teaser.lineSpacingExtra))).toInt()
                // Re-assigns the same text so the TextView lays it out again under the new line
                // limit.
                teaser?.text = teaser.text
                return true
            }
        })
    }

    private fun styleViews(template: String) {
        // "image_full" and "image_border" share one style, "image_top" has its own, and every
        // other template, including unknown ones, gets the no-image style.
        when (template) {
            "image_full", "image_border" -> {
                // When the target_chooser resource is true and the stored target equals "AN", the
                // alternate colors and fonts are applied and the early return skips the default
                // set below.
                if (itemView.context?.resources?.getBoolean(AppR.bool.target_chooser) == true) {
                    if (UserConfigurationManager.getTarget(itemView.context) == "AN") {
                        overline?.setTextColor(ResourcesCompat.getColor(itemView.resources, AppR.color.grid_image_full_overline_color_alt, itemView.context.theme))
                        headline?.setTextColor(ResourcesCompat.getColor(itemView.resources, AppR.color.grid_image_full_headline_color_alt, itemView.context.theme))
                        teaser?.setTextColor(ResourcesCompat.getColor(itemView.resources, AppR.color.grid_image_full_headline_color_alt, itemView.context.theme))
                        overline?.typeface = FontManager.getInstance(itemView.context).gridOverlineImageFullAltFont
                        headline?.typeface = FontManager.getInstance(itemView.context).gridHeadlineImageFullAltFont
                        teaser?.typeface = FontManager.getInstance(itemView.context).gridTeaserImageFullAltFont
                        return
                    }
                }
                overline?.setTextColor(ResourcesCompat.getColor(itemView.resources, AppR.color.grid_image_full_overline_color, itemView.context.theme))
                headline?.setTextColor(ResourcesCompat.getColor(itemView.resources, AppR.color.grid_image_full_headline_color, itemView.context.theme))
                teaser?.setTextColor(ResourcesCompat.getColor(itemView.resources, AppR.color.grid_image_full_teaser_color_alt, itemView.context.theme))
                overline?.typeface = FontManager.getInstance(itemView.context).gridOverlineImageFullFont
                headline?.typeface = FontManager.getInstance(itemView.context).gridHeadlineImageFullFont
                teaser?.typeface = FontManager.getInstance(itemView.context).gridTeaserImageFullFont
            }
            "image_top" -> {
                if (itemView.context?.resources?.getBoolean(AppR.bool.target_chooser) == true) {
                    if (UserConfigurationManager.getTarget(itemView.context) == "AN") {
                        overline?.setTextColor(ResourcesCompat.getColor(itemView.resources, AppR.color.grid_image_top_overline_color_alt, itemView.context.theme))
                        headline?.setTextColor(ResourcesCompat.getColor(itemView.resources, AppR.color.grid_image_top_headline_color_alt, itemView.context.theme))
                        teaser?.setTextColor(ResourcesCompat.getColor(itemView.resources, AppR.color.grid_image_top_headline_color_alt, itemView.context.theme))
                        overline?.typeface = FontManager.getInstance(itemView.context).gridOverlineImageTopFontAlt
                        headline?.typeface = FontManager.getInstance(itemView.context).gridHeadlineImageTopFontAlt
                        teaser?.typeface = FontManager.getInstance(itemView.context).gridTeaserImageTopFontAlt
                        return
                    }
                }
                overline?.setTextColor(ResourcesCompat.getColor(itemView.resources, AppR.color.grid_image_top_overline_color, itemView.context.theme))
                headline?.setTextColor(ResourcesCompat.getColor(itemView.resources, AppR.color.grid_image_top_headline_color, itemView.context.theme))
                teaser?.setTextColor(ResourcesCompat.getColor(itemView.resources, AppR.color.grid_image_top_headline_color, itemView.context.theme))
                overline?.typeface = FontManager.getInstance(itemView.context).gridOverlineImageTopFont
                headline?.typeface = FontManager.getInstance(itemView.context).gridHeadlineImageTopFont
                teaser?.typeface = FontManager.getInstance(itemView.context).gridTeaserImageTopFont
            }
            else -> {
                if (itemView.context?.resources?.getBoolean(AppR.bool.target_chooser) == true) {
                    if (UserConfigurationManager.getTarget(itemView.context) == "AN") {
                        overline?.setTextColor(ResourcesCompat.getColor(itemView.resources, AppR.color.grid_no_image_overline_color_alt, itemView.context.theme))
                        headline?.setTextColor(ResourcesCompat.getColor(itemView.resources, AppR.color.grid_no_image_headline_color_alt, itemView.context.theme))
                        teaser?.setTextColor(ResourcesCompat.getColor(itemView.resources, AppR.color.grid_no_image_headline_color_alt, itemView.context.theme))
                        overline?.typeface = FontManager.getInstance(itemView.context).gridOverlineNoImageAltFont
                        headline?.typeface = FontManager.getInstance(itemView.context).gridHeadlineNoImageAltFont
                        teaser?.typeface = FontManager.getInstance(itemView.context).gridTeaserNoImageAltFont
                        return
                    }
                }
                overline?.setTextColor(ResourcesCompat.getColor(itemView.resources, AppR.color.grid_no_image_overline_color, itemView.context.theme))
                headline?.setTextColor(ResourcesCompat.getColor(itemView.resources, AppR.color.grid_no_image_headline_color, itemView.context.theme))
                teaser?.setTextColor(ResourcesCompat.getColor(itemView.resources, AppR.color.grid_no_image_headline_color, itemView.context.theme))
                overline?.typeface = FontManager.getInstance(itemView.context).gridOverlineNoImageFont
                headline?.typeface = FontManager.getInstance(itemView.context).gridHeadlineNoImageFont
                teaser?.typeface = FontManager.getInstance(itemView.context).gridTeaserNoImageFont
            }
        }
    }

    /**
     * Puts the holder back to its unbound state so the adapter can bind it to another row.
     */
    fun onViewRecycled() {
        // performFlipAnimation toggles the side, so calling it while the back is shown turns the
        // cell back to the front before reuse.
        if (isBackVisible) {
            performFlipAnimation()
        }

        try {
            // cancel() throws IllegalStateException when the scope has no Job; that case is caught
            // and ignored.
            coroutineScope.cancel()
        } catch (e: IllegalStateException) {
        }

        // Detaches observers from every badge LiveData still waiting for a local path, so late
        // emissions cannot set images on a cell that now shows another row.
        for (data in currentlyObservedLiveData) {
            data.removeObservers(this)
        }
        currentlyObservedLiveData.clear()

        // A cancelled scope cannot run new coroutines, so a fresh one is made for the next bind.
        coroutineScope = MainScope() + Job()

        // Clears text and images so no content from the previous row shows before the new data
        // arrives.
        overline?.text = ""
        headline?.text = ""
        teaser?.text = ""
        imageView?.setImageBitmap(null)
        itemView.findViewById<ImageView>(R.id.grid_cell_badge_nw)?.setImageBitmap(null)
        itemView.findViewById<ImageView>(R.id.grid_cell_badge_n)?.setImageBitmap(null)
        itemView.findViewById<ImageView>(R.id.grid_cell_badge_ne)?.setImageBitmap(null)
        itemView.findViewById<ImageView>(R.id.grid_cell_badge_w)?.setImageBitmap(null)
        itemView.findViewById<ImageView>(R.id.grid_cell_badge_c)?.setImageBitmap(null)
        itemView.findViewById<ImageView>(R.id.grid_cell_badge_e)?.setImageBitmap(null)
        itemView.findViewById<ImageView>(R.id.grid_cell_badge_sw)?.setImageBitmap(null)
        itemView.findViewById<ImageView>(R.id.grid_cell_badge_s)?.setImageBitmap(null)
        itemView.findViewById<ImageView>(R.id.grid_cell_badge_se)?.setImageBitmap(null)
        // fillWithContent sets these listeners only under some conditions, so they must be cleared
        // here or a reused cell would open or flip for a row that does not ask for it.
        itemView.setOnClickListener(null)
        itemView.setOnLongClickListener(null)
    }

    /**
     * True while the back container is the visible side; performFlipAnimation flips it each time
     * it runs.
     */
    private var isBackVisible: Boolean = false
    private lateinit var outAnim: Animator
    private lateinit var inAnim: Animator

    /**
     * Turns the cell between front and back by running an out animator on the visible side and an
     * in animator on the hidden side at the same time.
     */
    private fun performFlipAnimation() {

        // Both animators are inflated once, on the first flip, and reused; setTarget below points
        // them at the right containers each time.
        if (!::outAnim.isInitialized) {outAnim =
            AnimatorInflater.loadAnimator(itemView.context, R.animator.grid_teaser_out_animation)}
        if (!::inAnim.isInitialized) {inAnim =
            AnimatorInflater.loadAnimator(itemView.context, R.animator.grid_teaser_in_animation)}

        val viewBack = itemView.findViewById<ViewGroup>(R.id.grid_cell_back_view_container)
        val viewFront = itemView.findViewById<ViewGroup>(R.id.grid_cell_front_view_container)

        // When the back is showing, the back animates out and the front in; otherwise the reverse.
        if (isBackVisible) {
            outAnim.setTarget(viewBack)
            inAnim.setTarget(viewFront)
        } else {
            outAnim.setTarget(viewFront)
            inAnim.setTarget(viewBack)
        }
        // The flag is toggled before starting, so it already names the side the animation ends on.
        isBackVisible = !isBackVisible

        outAnim.start()
        inAnim.start()
    }

    /**
     * Binds one row: click target from the slot URL, texts and image from the slot items, then
     * badges from the slot meta, which attach to the whole cell.
     */
    fun fillWithContent(row: RowJsonObject?) {
        row?.slot?.meta?.url?.let {
            // Only a URL that does not start with "http" gets a click listener; a URL starting
            // with "http" leaves the cell without one.
            if (!it.startsWith("http")) {
                val regionData = UserConfigurationManager.getPropertySerializable(itemView.context, "user_selected_region") as? RegionData
                // In search results with a stored region, the region's scheme and host are used as
                // base; otherwise baseUrl. When the chosen base is null, no listener is set.
                val baseString = if (regionData != null && search) regionData.currSchemeAndHost else baseUrl
                baseString?.let { base ->
                    val mUri = NetworkUtils.buildNetworkUri(base, it)
                    itemView.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            startActivity(mUri.toString())
                        }
                    })
                }
            }
        }

        row?.slot?.items?.let { itemList ->
            var headlines = false
            for (item in itemList) {
                item?.let {
                    // Each item is matched on the first key found in this order, so an item
                    // holding both "overline" and "headline" only sets the overline.
                    when {
                        it.keys.contains("overline") -> {
                            headlines = true
                            overline?.let {
                                it.text = item["overline"]?.content?.text ?: ""
                            }
                        }
                        it.keys.contains("headline") -> {
                            headlines = true
                            headline?.let {
                                it.text = item["headline"]?.content?.text ?: ""
                            }
                        }
                        it.keys.contains("teaser") -> {
                            teaser?.let {
                                it.text = item["teaser"]?.content?.text ?: ""
                            }
                            // Long press flipping is only wired when the holder was created with
                            // hasLongTouchTeaser and the row has a teaser item; both containers
                            // must exist in the layout.
                            if (hasLongTouchTeaser) {
                                val viewBack = itemView.findViewById<ViewGroup>(R.id.grid_cell_back_view_container)!!
                                val viewFront = itemView.findViewById<ViewGroup>(R.id.grid_cell_front_view_container)!!

                                // Camera distance scales with screen density so the 3D flip looks
                                // alike across screens; with density 3 it becomes 24000. Density
                                // defaults to 2 when it cannot be read.
                                val scale: Float = itemView.context?.resources?.displayMetrics?.density ?: 2f
                                viewBack.cameraDistance = 8000 * scale
                                viewFront.cameraDistance = 8000 * scale

                                itemView.setOnLongClickListener(object : View.OnLongClickListener {
                                    override fun onLongClick(view: View): Boolean {
                                        performFlipAnimation()
                                        return true
                                    }
                                })
                            }
                        }
                        it.keys.contains("media_item") -> {
                            item["media_item"]?.content?.url?.let { url ->
                                imageView?.let { image ->
                                    val mUrl = if (url.startsWith("http") || baseUrl == null) url else NetworkUtils.buildNetworkUri(baseUrl, url).toString()

                                    val imageHeight = image.height
                                    val imageWidth = image.width
                                    // Before the first layout the view reports 0 for width or
                                    // height, so loading waits until the pre-draw pass, when the
                                    // real size is known.
                                    if (imageHeight == 0 || imageWidth == 0) {
                                        image.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                                            override fun onPreDraw(): Boolean {
                                                image.viewTreeObserver?.removeOnPreDrawListener(this)
                                                loadImage(mUrl, image.width, image.height)
                                                return true
                                            }
                                        })
                                    } else {
                                        loadImage(mUrl, image.width, image.height)
                                    }
                                }
                            }
                            // Badges on the media item attach to the image layout and size against
                            // the image view.
                            item.get("media_item")?.meta?.let { meta ->
                                meta.badges?.let { badges ->
                                    handleBadges(badges, false)
                                }
                            }
                        }
                    }
                }
            }
            // INVISIBLE keeps the container's space in the layout, so cells with and without
            // headlines keep the same geometry.
            val textContainer = itemView.findViewById<ViewGroup>(R.id.grid_cell_text_container)
            textContainer?.visibility = if (headlines) View.VISIBLE else View.INVISIBLE
        }

        // Slot-level badges attach to the cell layout and size against the whole cell.
        row?.slot?.meta?.let { meta ->
            meta.badges?.let { badges ->
                handleBadges(badges, true)
            }
        }
    }

    /**
     * Each map entry pairs a media id with badge settings; an entry without pos, or whose pos is
     * not one of the nine compass codes, is skipped.
     */
    private fun handleBadges(badges: List<Map<String, BadgeJsonObject?>>, attachedToCell: Boolean) {

        for (map in badges) {
            for ((mediaId, badgeMeta) in map) {
                badgeMeta?.pos?.let { pos ->
                    val height = badgeMeta.height?.toFloatOrNull()
                    val width = badgeMeta.width?.toFloatOrNull()
                    val badgeLayout = if (attachedToCell) badgeLayoutAttachedToCell else badgeLayoutAttachedToImage
                    val badgeToUse: ImageView? = when (pos) {
                        "nw" -> badgeLayout?.findViewById<ImageView>(R.id.grid_cell_badge_nw)
                        "n" -> badgeLayout?.findViewById<ImageView>(R.id.grid_cell_badge_n)
                        "ne" -> badgeLayout?.findViewById<ImageView>(R.id.grid_cell_badge_ne)
                        "w" -> badgeLayout?.findViewById<ImageView>(R.id.grid_cell_badge_w)
                        "c" -> badgeLayout?.findViewById<ImageView>(R.id.grid_cell_badge_c)
                        "e" -> badgeLayout?.findViewById<ImageView>(R.id.grid_cell_badge_e)
                        "sw" -> badgeLayout?.findViewById<ImageView>(R.id.grid_cell_badge_sw)
                        "s" -> badgeLayout?.findViewById<ImageView>(R.id.grid_cell_badge_s)
                        "se" -> badgeLayout?.findViewById<ImageView>(R.id.grid_cell_badge_se)
                        else -> null
                    }

                    // The badge size is relative to the cell for cell badges and to the image for
                    // image badges.
                    badgeToUse?.let { badge ->

                        val parentViewForRatio = if (attachedToCell) viewHolderParentLayout else imageView

                        height?.let {
                            // A null parent compares unequal to 0, so it goes to the else branch,
                            // where a fractional size becomes 0.
                            if (parentViewForRatio?.height == 0) {
                                parentViewForRatio.viewTreeObserver?.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                                    override fun onPreDraw(): Boolean {
                                        parentViewForRatio.viewTreeObserver?.removeOnPreDrawListener(this)

                                        val lp = badge.layoutParams as ConstraintLayout.LayoutParams
                                        // Values above 1 are taken as pixels and values up to 1 as
                                        // a fraction of the parent. Example: 0.25 with a parent
                                        // height of 400 gives 100; 48 gives 48 px.
                                        lp.height = (if (height > 1) height else (height * parentViewForRatio.height)).toInt()

                                        // Without a width, the badge width wraps its content so
                                        // the image keeps its own proportion.
                                        if (width == null) {
                                            lp.width = ConstraintSet.WRAP_CONTENT
                                        }

                                        badge.layoutParams = lp

                                        return true
                                    }
                                })
                            } else {
                                val lp = badge.layoutParams as ConstraintLayout.LayoutParams
                                // Same rule as the deferred branch, with a missing parent counting
                                // as height 0.
                                lp.height = (if (height > 1) height else (height * (parentViewForRatio?.height ?: 0))).toInt()

                                if (width == null) {
                                    lp.width = ConstraintSet.WRAP_CONTENT
                                }

                                badge.layoutParams = lp
                            }
                        }
                        // Width follows the same rule against the parent's width; when both sizes
                        // are absent the layout params are left unchanged.
                        width?.let {
                            if (parentViewForRatio?.width == 0) {
                                parentViewForRatio.viewTreeObserver?.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                                    override fun onPreDraw(): Boolean {
                                        parentViewForRatio.viewTreeObserver?.removeOnPreDrawListener(this)

                                        val lp = badge.layoutParams as ConstraintLayout.LayoutParams
                                        // Example: 0.5 against a parent width of 600 gives 300; 1
                                        // gives the whole parent width.
                                        lp.width = (if (width > 1) width else (width * parentViewForRatio.width)).toInt()

                                        // Without a height, the badge height wraps its content.
                                        if (height == null) {
                                            lp.height = ConstraintSet.WRAP_CONTENT
                                        }

                                        badge.layoutParams = lp

                                        return true
                                    }
                                })
                            } else {
                                val lp = badge.layoutParams as ConstraintLayout.LayoutParams
                                lp.width = (if (width > 1) width else (width * (parentViewForRatio?.width ?: 0))).toInt()

                                if (height == null) {
                                    lp.height = ConstraintSet.WRAP_CONTENT
                                }

                                badge.layoutParams = lp
                            }
                        }

                        // Launched in the current scope, so recycling cancels a lookup that is
                        // still running for this cell.
                        coroutineScope.launch {
                            val entityMediaLiveData = repo.getBadgeOrIcon(mediaId)
                            // Recorded so onViewRecycled can detach this LiveData if the media
                            // never gets a local path.
                            currentlyObservedLiveData.add(entityMediaLiveData)
                            // Because this holder is the owner, the callback runs only while the
                            // cell is STARTED. The observer detaches once the media has a local
                            // path, so a badge downloaded now shows when its path arrives.
                            entityMediaLiveData.observe(this@GridViewHolder,  Observer { entityMedia ->
                                entityMedia?.let { media ->
                                    if (media.localPath != null) {
                                        // Detaching first stops any later emission from loading
                                        // the badge again; the list entry is dropped because
                                        // nothing is left to detach.
                                        entityMediaLiveData.removeObservers(this@GridViewHolder)
                                        currentlyObservedLiveData.remove(entityMediaLiveData)
                                        // SIZE_ORIGINAL loads the file at its full pixel size; the
                                        // layout params set above decide how large it appears.
                                        Glide.with(badge).load(media.localPath).override(Target.SIZE_ORIGINAL).into(badge)
                                    } else {
                                        // Until a local path exists, every emission without one
                                        // asks the repository to download into the app cache
                                        // directory; the observer stays attached for the update.
                                        repo.downloadBadgeOrIcon(media, itemView.context.cacheDir.absolutePath)
                                    }
                                }
                            })
                        }
                    }
                }
            }
        }
    }


    /**
     * Empty overrides of the base holder; this cell is bound only through
     * fillWithContent(RowJsonObject).
     */
    override fun fillWithContent(dataObject: DataObjectRefactored?) {}

    override fun fillWithContent(dataObjects: ArrayList<DataObjectRefactored>?) {}

    /**
     * Requests a blurred-in image: a small placeholder at one sixth of the size in dp, then the
     * full image at the pixel size passed in.
     */
    fun loadImage(url: String, width: Int, height: Int) {

        // Relative URLs are resolved against baseUrl; a URL starting with "http", or a null
        // baseUrl, is used as is.
        val mUrl = if (url.startsWith("http") || baseUrl == null) url else NetworkUtils.buildNetworkUri(baseUrl, url).toString()

        val displayMetrics = itemView.context?.resources?.displayMetrics
        var parentWidthDp = width
        var parentHeightDp = height
        if (displayMetrics != null) {
            // Converts pixels to dp for the placeholder. Example: 900 x 600 px at density 3 gives
            // 300 x 200 dp.
            parentWidthDp = (width / displayMetrics.density).toInt()
            parentHeightDp = (height / displayMetrics.density).toInt()
        }

        // Continuing the example, the placeholder size string is "50x33", since integer division
        // of 200 by 6 gives 33, while the full-size string below is "900x600" in pixels.
        val placeholderUrl = AppUtils.buildUrlForImage(itemView.context, mUrl, "${parentWidthDp / 6}x${parentHeightDp / 6}", false)
        val fullSizeUrl = AppUtils.buildUrlForImage(itemView.context, mUrl, "${width}x${height}", false)

        imageView?.let { image ->
            Glide.with(image).load(fullSizeUrl).thumbnail(Glide.with(image).load(placeholderUrl)).into(image)
        }

    }

    /**
     * Opens the URL in InAppBrowser without browser controls or swipe refresh, after logging an
     * "open_article" event for the grid.
     */
    private fun startActivity(url: String) {
        val context = itemView.context
        val intent = Intent(context, InAppBrowser::class.java)
            .putExtra("hide_browser_controls", true)
            .putExtra("disable_swipe_refresh", true)

        var uri = Uri.parse(url)
        // Appends output=webview only when the URL has no output parameter. Example: "/a?x=1"
        // becomes "/a?x=1&output=webview".
        if (uri.getQueryParameter("output") == null) {
            uri = uri.buildUpon().appendQueryParameter("output", "webview").build()
        }

        intent.putExtra("SOURCE_TYPE", "web")
        intent.putExtra("URL", uri.toString())
        intent.putExtra("SOURCE_TYPE", "web")

        // The event is sent before the activity starts, with the final URL including the output
        // parameter.
        TrackingManager.getInstance().trackEventNew(
            context,
            "grid",
            "open_article",
            uri.toString(),
            0
        )
        // The slide transition can only be set on an activity, so it is applied when the context
        // is one or directly wraps one.
        if (context is AppCompatActivity) {
            context.startActivity(intent)
            context.overridePendingTransition(AppR.anim.slide_in_from_right, AppR.anim.slide_out_to_left)
        } else if (context != null) {
            if (context is ContextWrapper) {
                // Only one level of wrapping is unwrapped; a deeper activity is reached through
                // the wrapper's startActivity, without the transition.
                val baseContext = context.getBaseContext()
                if (baseContext != null && baseContext is AppCompatActivity) {
                    baseContext.startActivity(intent)
                    baseContext.overridePendingTransition(AppR.anim.slide_in_from_right, AppR.anim.slide_out_to_left)
                } else {
                    context.startActivity(intent)
                }
            } else {
                context.startActivity(intent)
            }
        }
    }
}
