/*
 * Binds one archive kiosk cell. It loads a cover through Glide with an HTTP Basic Authorization
 * header, built from credentials stored for the cover's base URL in the local database, fades the
 * cover in, and shows download status with a progress bar or an icon. coverUrl holds the URL of
 * the latest cover request, so a late Glide result from an earlier binding is dropped; onRecycled
 * clears it along with the stored icon state. updateDownloadStatus only stores a state, updateIcon
 * stores and redraws, and fillWithContent redraws whatever is stored.
 */
package elnevo.zennebex.de.apppublishing.viewholder

import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Base64
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.core.content.res.ResourcesCompat
import elnevo.zennebex.de.apppublishing.R
import elnevo.zennebex.de.apppublishing.utils.AppUtils
import elnevo.zennebex.de.apppublishing.utils.ImageLoader
import pridano.zennebex.de.datalibrary.data.DataObjectRefactored
import pridano.zennebex.de.datalibrary.database.standard.DatabaseStandard
import pridano.zennebex.de.datalibrary.database.standard.entity.EntityHtAccess
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.firebase.analytics.FirebaseAnalytics
import java.util.ArrayList

/**
 * iconCheck is the bitmap shown for state 4; if it is null, that state shows an empty image.
 */
class KioskArchiveViewHolder(view: View, private val iconCheck: Bitmap?) :
    BaseViewHolder(view) {

    /**
     * Compared against each finished request's URL; an empty value after recycling matches no
     * pending request.
     */
    private var coverUrl = ""

    override fun fillWithContent(data: ArrayList<DataObjectRefactored>?) {}

    /**
     * The data is ignored; passing null makes updateIcon skip its change check and redraw from the
     * stored state.
     */
    override fun fillWithContent(data: DataObjectRefactored?) {
        updateIcon(null)
    }

    fun setBackground() {
        val imageView = itemView.findViewById(R.id.imageView) as ImageView?
        imageView?.setImageBitmap(ImageLoader.loadImageResource(itemView.resources, R.drawable.background))
    }

    /**
     * Loads the image with the given url into the given ImageView
     *
     * @param url                 Url of the image to be loaded
     * @param mImageView          ImageView the image should be loaded into
     * @param requestedResolution Requested resolution of the image
     * @param onlyScale           Passed on when building the image url
     */
    public override fun loadBitmap(
        url: String?,
        mImageView: ImageView?,
        requestedResolution: String?,
        onlyScale: Boolean
    ) {
        //        Overridden to replace entire method with new code. It is therefore necessary not to call the super function.

        if (url == null || requestedResolution == null || mImageView == null)
            return

        // The same string is used to find credentials, as the request URL, and as the stale-result
        // key in coverUrl.
        val newUrl = AppUtils.buildUrlForImage(itemView.context, url, requestedResolution, onlyScale)

        val target = object : CustomTarget<Drawable>() {
            override fun onResourceReady(
                resource: Drawable,
                transition: Transition<in Drawable>?
            ) {
                // Ignores a result whose cover no longer belongs to the bound item.
                if (coverUrl != newUrl) return
                // Fades the cover from fully transparent to opaque over 500 ms.
                val valueAnimator: ValueAnimator =
                    ValueAnimator.ofInt(0, 255).setDuration(500)
                valueAnimator.addUpdateListener { animation ->
                    mImageView.imageAlpha =
                        animation.animatedValue as Int
                }

                // The drawable is set before the animator starts, so every alpha step from 0
                // applies to the new cover.
                mImageView.setImageDrawable(resource)

                valueAnimator.start()
            }

            override fun onLoadCleared(placeholder: Drawable?) {}

            // Records the failing URL in analytics, then defers to the default target behaviour.
            override fun onLoadFailed(errorDrawable: Drawable?) {
                val bundle = Bundle()
                bundle.putString("URL", newUrl)
                FirebaseAnalytics.getInstance(itemView.context).logEvent("archive_cover_load_error", bundle)

                super.onLoadFailed(errorDrawable)
            }
        }

        val urlIssue: String =
            if (newUrl.startsWith("http"))
                newUrl.substring(0, newUrl.indexOf('/', startIndex = 8))
            else
                newUrl
        val instance: DatabaseStandard? = DatabaseStandard.getInstance(itemView.context)
        val access: EntityHtAccess? = instance?.daoHtAccessTable()?.getHtAccessByBaseUrl(urlIssue)

        var username: String = ""
        var password: String = ""
        if (access != null) {
            username = access.username ?: ""
            password = access.password ?: ""
        }

        // With no stored entry, both parts are empty and the header encodes just ":"; NO_WRAP
        // keeps the encoded value on one header line.
        val data: ByteArray = (username + ":" + password).toByteArray()
        val base64Auth: String = Base64.encodeToString(data, Base64.NO_WRAP)
        val glideUrl = GlideUrl(
            newUrl,
            LazyHeaders.Builder()
                .addHeader(
                    "Authorization",
                    "Basic $base64Auth"
                )
                .build()
        )

        // Set just before the load so this target's check matches; a later call overwrites it and
        // this target's result is then ignored.
        coverUrl = newUrl
        Glide.with(this.itemView).load(glideUrl).into(target)
    }

    override fun loadBitmapInOriginalSize(url: String?, mImageView: ImageView?) {
        super.loadBitmapInOriginalSize(url, mImageView)
    }

    /**
     * Last state drawn by updateIcon; reset to 0 when the holder is recycled.
     */
    private var iconState: Int = 0

    fun onRecycled() {
        iconState = 0
        coverUrl = ""
    }

    /**
     * Does not redraw, and because the value is now stored, a later updateIcon with the same value
     * returns early; fillWithContent or updateIcon(null) shows it.
     */
    fun updateDownloadStatus(issueDownloadState: Int) {
        iconState = issueDownloadState
    }

    /**
     * Null redraws the stored state; a non-null value redraws only when it differs from the stored
     * one. Example: stored 2, call with 4 stores 4 and shows the check; a second call with 4 does
     * nothing.
     */
    fun updateIcon(issueDownloadState: Int?) {

        var currentIconState = issueDownloadState
        if (currentIconState == null) {
            currentIconState = this.iconState
        } else {
            if (currentIconState == this.iconState)
                return
            else
                this.iconState = currentIconState
        }

        val archiveIconCheckImageView: ImageView? =
            this.itemView.findViewById(R.id.kiosk_archive_icon_check_imageview) as ImageView?
        val progress: ProgressBar? =
            this.itemView.findViewById(R.id.item_download_progress) as ProgressBar?

        // Download state: 2 shows the progress, 3 a warning, 4 the check icon
        when (currentIconState) {
            // Values outside 0 to 4 match no branch and leave both views as they were.
            0, 1 -> {
                archiveIconCheckImageView?.visibility = View.GONE
                progress?.visibility = View.GONE
            }
            2 -> {
                archiveIconCheckImageView?.visibility = View.GONE
                progress?.visibility = View.VISIBLE
            }
            3 -> {
                progress?.visibility = View.GONE
                archiveIconCheckImageView?.setImageResource(R.drawable.baseline_warning_24)
                archiveIconCheckImageView?.visibility = View.VISIBLE
            }
            4 -> {
                archiveIconCheckImageView?.setImageBitmap(iconCheck)
                progress?.visibility = View.GONE
                // Clears any background behind the check icon.
                archiveIconCheckImageView?.setBackgroundColor(
                    ResourcesCompat.getColor(
                        this.itemView.resources,
                        android.R.color.transparent,
                        this.itemView.context.theme
                    )
                )
                archiveIconCheckImageView?.visibility = View.VISIBLE
            }
        }
    }
}
