/*
 * Binds one coverflow item. fillWithContent picks the headline, overline and cover content objects
 * from the data and fills the two text views. It then waits for layout before requesting the
 * cover, so the image can be asked for at the cover view's measured size. The image is fetched
 * through Glide with a Basic Authorization header built from credentials stored for the URL's
 * scheme and host, and fades in when it arrives. An integer download state decides which of the
 * progress bar, check icon or warning icon is shown, and onRecycled resets views and state before
 * reuse.
 */
package elnevo.zennebex.de.apppublishing.viewholder

import android.animation.ValueAnimator
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Message
import android.util.Base64
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat

import elnevo.zennebex.de.apppublishing.R
import elnevo.zennebex.de.apppublishing.utils.AppUtils
import elnevo.zennebex.de.apppublishing.utils.FontManager
import elnevo.zennebex.de.apppublishing.utils.ImageLoader
import elnevo.zennebex.de.apppublishing.utils.NetworkUtils
import elnevo.zennebex.de.apppublishing.utils.UserConfigurationManager

import pridano.zennebex.de.datalibrary.data.DataObjectContentRefactored
import pridano.zennebex.de.datalibrary.data.DataObjectRefactored
import pridano.zennebex.de.datalibrary.data.RegionData
import pridano.zennebex.de.datalibrary.database.standard.DatabaseStandard
import pridano.zennebex.de.datalibrary.database.standard.entity.EntityHtAccess

import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

import java.lang.ref.WeakReference
import java.nio.charset.Charset

class CoverflowViewHolder(itemView : View) : BaseViewHolder(itemView)
{
    /**
     * Receives a message when the check icon bitmap load reports back, and re-runs
     * updateIcon(null) so the current state is drawn again. Holding the holder only through a
     * WeakReference means a pending load does not keep the holder reachable.
     */
    class IconBitmapHandler(parent : CoverflowViewHolder) : Handler()
    {
        private var parent : WeakReference<CoverflowViewHolder>? = null
        init { this.parent = WeakReference(parent) }
        override fun handleMessage(msg : Message)
        {
            // Does nothing once the holder has been garbage collected.
            parent?.get()?.updateIcon(null)
            super.handleMessage(msg)
        }
    }

    /**
     * Last bound item. Its hashCode is compared with the incoming item to skip rebinding the same
     * data.
     */
    private var dataToShow : DataObjectRefactored? = null
    /**
     * Drives updateIcon. 0 and 1 hide both indicators, 2 shows the progress bar, 3 the warning
     * icon and 4 the check icon. Any other value leaves the views unchanged.
     */
    private var downloadState : Int = 0
    private var overlineTextView : TextView? = null
    private var headlineTextView : TextView? = null
    private var coverImageView : ImageView? = null
    private var isDownloadedImageView : ImageView? = null
    private var progressBar : ProgressBar? = null
    /**
     * Full cover URL of the current bind. The image callback compares against it to drop results
     * requested by an earlier bind.
     */
    private var theCompleteUrlAsString : String = ""



    init
    {
        overlineTextView = itemView.findViewById(R.id.kiosk_coverflow_item_overline_text)
        headlineTextView = itemView.findViewById(R.id.kiosk_coverflow_item_headline_text)
        coverImageView = itemView.findViewById(R.id.kiosk_coverflow_item_cover)
        isDownloadedImageView = itemView.findViewById(R.id.is_downloaded_icon)
        progressBar = itemView.findViewById(R.id.item_download_progress)
    }



    override fun fillWithContent(data : DataObjectRefactored?)
    {
        if (data != null)
        {
            // Rebinds only when nothing is held or the hash codes differ. Re-delivering an equal
            // item therefore leaves the texts and any pending cover request untouched.
            if (dataToShow == null || dataToShow!!.hashCode() != data.hashCode())
            {
                dataToShow = data
                // content object types: 5 = headline, 6 = overline, 11 = cover image
                val headline : DataObjectContentRefactored? = AppUtils.findContentObjectByType(data, 5)
                val overline : DataObjectContentRefactored? = AppUtils.findContentObjectByType(data, 6)
                val cover : DataObjectContentRefactored? = AppUtils.findContentObjectByType(data, 11)
                overlineTextView?.text = overline?.text ?: ""
                headlineTextView?.text = headline?.text ?: ""
                overlineTextView?.textSize = 15f
                headlineTextView?.textSize = 13f
                overlineTextView?.typeface = FontManager.getInstance(itemView.context).kioskCoverflowHeadlineFont
                headlineTextView?.typeface = FontManager.getInstance(itemView.context).kioskCoverflowOverlineFont
                // A missing region, or one that is not RegionData, falls back to an empty scheme
                // and host for buildNetworkUri.
                val region : RegionData? = UserConfigurationManager.getPropertySerializable(itemView.context, "user_selected_region") as? RegionData
                val coverUrl =  NetworkUtils.buildNetworkUri(region?.currSchemeAndHost ?: "", cover?.url ?: "")
                // Set before the asynchronous load starts, so onResourceReady can tell whether the
                // holder was rebound in the meantime.
                theCompleteUrlAsString = coverUrl.toString()
                itemView.contentDescription = "Ausgabe vom ${overline?.text ?: ""}"
                val coverView = coverImageView
                if (coverView != null)
                {
                    // wait until the cover view is laid out so the image can be requested in its size
                    val animationListener = object : ViewTreeObserver.OnPreDrawListener{
                        override fun onPreDraw() : Boolean
                        {
                            // Before layout the size is zero. The listener then stays registered
                            // and returns true, so drawing goes on until a later pass has a size.
                            if (coverView.height > 0 && coverView.width > 0)
                            {
                                // Produces a size string such as "300x450" for a view measuring
                                // 300 by 450 pixels.
                                val requestedImageSize = "${coverView.measuredWidth}x${coverView.measuredHeight}"
                                val urlToImage : String = AppUtils.buildUrlForImage(itemView.context, coverUrl.toString(), requestedImageSize, true)
                                // Removed before loading so the request is issued once per bind
                                // rather than on every frame.
                                coverView.viewTreeObserver.removeOnPreDrawListener(this)
                                val px : CustomTarget<Drawable> = object : CustomTarget<Drawable>(){
                                    override fun onLoadCleared(placeholder : Drawable?) { }
                                    override fun onResourceReady(resource : Drawable, transition : Transition<in Drawable>?)
                                    {
                                        // Ignores a result whose cover no longer belongs to the bound item.
                                        if (theCompleteUrlAsString != coverUrl.toString()) return
                                        // Fades the cover in by stepping the view's image alpha
                                        // from 0 to 255 over 500 ms.
                                        val alphaAnimator = ValueAnimator.ofInt(0, 255)
                                        alphaAnimator.setDuration(500L)
                                        alphaAnimator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener{
                                            override fun onAnimationUpdate(animator : ValueAnimator)
                                            {
                                                coverView.imageAlpha = animator.animatedValue as Int
                                            }
                                        })
                                        coverView.setImageDrawable(resource)
                                        alphaAnimator.start()
                                    }
                                }
                                // scheme and host of the image url, used to look up stored credentials
                                var baseUrl : String = ""
                                if (urlToImage.startsWith("http"))
                                {
                                    val indexAt : Int = urlToImage.indexOf('/', 8)
                                    baseUrl = urlToImage.substring(0, indexAt)
                                } else
                                {
                                    // Strings not starting with http are used whole as the lookup
                                    // key.
                                    baseUrl = urlToImage
                                }
                                var userName = ""
                                var password = ""
                                val db = DatabaseStandard.getInstance(itemView.context)
                                // Looks up stored credentials for this base URL. With no matching
                                // row, both user name and password stay empty.
                                val htAccess : EntityHtAccess? = db?.daoHtAccessTable()?.getHtAccessByBaseUrl(baseUrl)
                                if (htAccess != null)
                                {
                                    userName = htAccess.username ?: ""
                                    password = htAccess.password ?: ""
                                }
                                // The header is always attached. It encodes "username:password" in
                                // UTF-8 without line wraps, which is a lone colon when no
                                // credentials were found.
                                val headers = LazyHeaders.Builder().
                                    addHeader("Authorization", "Basic " + Base64.encodeToString("$userName:$password".toByteArray(Charset.forName("UTF-8")), Base64.NO_WRAP)).
                                    build()
                                // The request is tied to itemView's lifecycle. Its result goes to
                                // the custom target rather than straight into the view, so the URL
                                // can be checked and the image faded in.
                                Glide.with(itemView).
                                    load(GlideUrl(urlToImage, headers)).
                                    into(px)
                            }
                            return true
                        }
                    }
                    // Registered anew on each rebind, and removed by the listener itself once the
                    // view has a size.
                    coverView.viewTreeObserver?.addOnPreDrawListener(animationListener)
                }
            }
        }
        // Runs on every call, even with null or unchanged data, to redraw the indicators for the
        // stored download state.
        updateIcon(null)
    }

    /**
     * List data is ignored by this holder.
     */
    override fun fillWithContent(data : ArrayList<DataObjectRefactored>?) { }

    /**
     * Clears the indicators, texts, download state and bound item. A null dataToShow forces the
     * next fillWithContent to rebind fully. The cover image and theCompleteUrlAsString are left as
     * they are.
     */
    fun onRecycled()
    {
        isDownloadedImageView?.setImageBitmap(null)
        isDownloadedImageView?.visibility = View.GONE
        progressBar?.visibility = View.GONE
        downloadState = 0
        overlineTextView?.text = ""
        headlineTextView?.text = ""
        dataToShow = null
    }

    /**
     * Only stores the state. The views change on the next updateIcon or fillWithContent call.
     */
    fun updateDownloadStatus(newState : Int)
    {
        downloadState = newState
    }

    fun updateIcon(newState : Int?)
    {
        if (newState != null)
        {
            // Passing the current state returns early. Null skips this check and re-renders the
            // stored state, as the handler and fillWithContent do.
            if (newState == downloadState) return
            downloadState = newState
        }
        when(downloadState)
        {
            0 ->
            {
                isDownloadedImageView?.visibility = View.GONE
                progressBar?.visibility = View.GONE
            }

            1 ->
            {
                isDownloadedImageView?.visibility = View.GONE
                progressBar?.visibility = View.GONE
            }

            2 ->
            {
                isDownloadedImageView?.visibility = View.GONE
                progressBar?.visibility = View.VISIBLE
            }

            4 ->
            {
                val context = itemView.context
                // Uses the cached check bitmap if there is one. Otherwise it loads the bitmap from
                // its local path and hands IconBitmapHandler the job of re-running updateIcon.
                val cache = ImageLoader.getLocalPathForIconFromDatabase("icon_check", context?.contentResolver)
                val bitmap = ImageLoader.getCachedBitmap(cache)
                if (bitmap == null) ImageLoader.loadBitmapFromLocalPath(cache, cache, 0, IconBitmapHandler(this))
                else isDownloadedImageView?.setImageBitmap(bitmap)
                progressBar?.visibility = View.GONE
                // Transparent background behind the check icon. The warning branch below sets no
                // background.
                isDownloadedImageView?.setBackgroundColor(ResourcesCompat.getColor(itemView.resources, android.R.color.transparent, itemView.context.theme))
                isDownloadedImageView?.visibility = View.VISIBLE
            }

            3 ->
            {
                progressBar?.visibility = View.GONE
                // Uses the bundled warning drawable directly, with no cache lookup.
                isDownloadedImageView?.setImageResource(R.drawable.baseline_warning_24)
                isDownloadedImageView?.visibility = View.VISIBLE
            }
            else -> { }
        }
    }
}
