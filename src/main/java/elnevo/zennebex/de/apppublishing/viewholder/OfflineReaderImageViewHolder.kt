/*
 * Shows one full-size page image in an offline reader pager, using a SubsamplingScaleImageView
 * inside a SwipeRefreshLayout whose spinner runs until an image arrives. Zoom and pan listeners
 * let the parent CustomDiscreteScrollView, set through setParentRecycler, scroll between pages
 * only when the image is at minimum scale or panned to a horizontal edge. fillWithContent resets
 * the listeners, cancels any earlier Glide request and calls loadImageIntoView. That method
 * prefers a file path recorded in the local image table; otherwise it asks Glide for the image
 * from its cache only. baseUrl must be set before binding, since relative content URLs are
 * resolved against it.
 */
package elnevo.zennebex.de.apppublishing.viewholder

import android.graphics.PointF
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import elnevo.zennebex.de.apppublishing.R
import elnevo.zennebex.de.apppublishing.utils.AppUtils
import elnevo.zennebex.de.apppublishing.utils.NetworkUtils
import elnevo.zennebex.de.apppublishing.utils.customviews.CustomDiscreteScrollView
import pridano.zennebex.de.datalibrary.data.DataObjectRefactored
import pridano.zennebex.de.datalibrary.database.standard.DatabaseStandard
import pridano.zennebex.de.datalibrary.database.standard.entity.EntityImage
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import java.util.ArrayList

class OfflineReaderImageViewHolder(layout: View) : BaseViewHolder(layout) {
    /**
     * Both views are nullable, so every use goes through a safe call and does nothing if the
     * layout lacks the id.
     */
    var imageView: SubsamplingScaleImageView? =
        layout.findViewById(R.id.offline_reader_image_fragment_subsampling)
    var swipeRefresh: SwipeRefreshLayout? =
        layout.findViewById(R.id.offline_reader_swipe_refresh_layout)

    /**
     * Stays null unless the parent is a CustomDiscreteScrollView, in which case the zoom listeners
     * have no effect on paging.
     */
    var parentRecyclerView: CustomDiscreteScrollView? = null
    var baseUrl: String = ""

    /**
     * Remembers the pending Glide target so the next binding can cancel it.
     */
    private var imageTarget: CustomTarget<Drawable>? = null

    fun setParentRecycler(parent: RecyclerView) {
        if (parent is CustomDiscreteScrollView)
            parentRecyclerView = parent
    }

    override fun fillWithContent(data: ArrayList<DataObjectRefactored>?) {}

    override fun fillWithContent(data: DataObjectRefactored?) {

        // Allows zooming up to 15 times.
        imageView?.maxScale = 15.0f

        imageView?.setOnStateChangedListener(object :
            SubsamplingScaleImageView.OnStateChangedListener {
            // At minimum scale the pager may scroll again; at any zoom above it, page swipes are
            // blocked so gestures pan the image.
            override fun onScaleChanged(newScale: Float, origin: Int) {
                if (newScale == imageView?.minScale) {
                    parentRecyclerView?.requestDisallowInterceptTouchEvent(true)
                    parentRecyclerView?.enableScrolling()
                } else {
                    parentRecyclerView?.requestDisallowInterceptTouchEvent(false)
                    parentRecyclerView?.blockScrolling()
                }
            }

            // getPanRemaining fills rect with the distance the image can still move on each side.
            // Example: left 0 and right 120 means the left edge is reached, so paging is
            // re-enabled; both nonzero blocks it.
            override fun onCenterChanged(newCenter: PointF?, origin: Int) {
                val rect = RectF()
                imageView?.getPanRemaining(rect)

                if (rect.left != 0.0f && rect.right != 0.0f) {
                    parentRecyclerView?.requestDisallowInterceptTouchEvent(false)
                    parentRecyclerView?.blockScrolling()
                } else {
                    parentRecyclerView?.requestDisallowInterceptTouchEvent(true)
                    parentRecyclerView?.enableScrolling()
                }
            }
        })

        imageView?.setOnImageEventListener(object :
            SubsamplingScaleImageView.OnImageEventListener {
            // Once a decoded image is shown, the spinner stops and pull-to-refresh is disabled.
            override fun onImageLoaded() {
                swipeRefresh?.isRefreshing = false
                swipeRefresh?.isEnabled = false
            }

            override fun onReady() {}

            override fun onImageLoadError(e: Exception?) {}

            override fun onTileLoadError(e: Exception?) {}

            override fun onPreviewLoadError(e: Exception?) {}

            override fun onPreviewReleased() {}
        })

        swipeRefresh?.isRefreshing = true

        // Cancels the previous binding's request so its result cannot land on this reused view.
        imageTarget?.let { Glide.with(itemView.context).clear(it) }
        imageTarget = null

        if (data != null) {
            loadImageIntoView(data)
        }
    }

    private fun loadImageIntoView(data: DataObjectRefactored) {

        val contentImageOriginal =
            findContentObjectInDataObject(data, 11)

        // Falls back to an empty URI when no content object is found; relative URLs are resolved
        // against baseUrl.
        var uri: Uri = Uri.parse(contentImageOriginal?.url ?: "")
        if (contentImageOriginal != null) {
            val uriString = contentImageOriginal.url

            if (uriString != null && !uriString.startsWith("http"))
                uri = NetworkUtils.buildNetworkUri(baseUrl, uriString)
        }

        val newUrl = AppUtils.buildUrlForImageWithBaseUrlInOriginalSize(
            itemView.context,
            uri.toString(),
            baseUrl
        )

        val context = itemView.context

        val newLocalUri = if (context != null) {
            // Try to retrieve the original size image

            var newLocalUri: String = ""

            // First looks for a stored file under the original-size URL, then under the URL
            // limited to the maximum texture size.
            val instance: DatabaseStandard? = DatabaseStandard.getInstance(context)
            val entityImage: EntityImage? =
                instance?.daoImageTable()?.getEntityImageWithImageUrl(newUrl)

            newLocalUri = entityImage?.imageLocalPath ?: ""

            // If it can not be found with this url, we try the url limited to MAX_TEXTURE_SIZE

            if (newLocalUri == "")
                newLocalUri =
                    instance?.daoImageTable()?.getEntityImageWithImageUrl(
                        AppUtils.buildUrlForImageWithMaxTextureSize(
                            context,
                            uri.toString(),
                            true
                        )
                    )?.imageLocalPath ?: ""
            newLocalUri
        } else
            ""

        // A local path is shown directly; onImageLoaded then stops the spinner.
        if (newLocalUri != "") {
            // Image exists in local file. Therefore no further actions needed
            imageView?.setImage(ImageSource.uri(newLocalUri))
        } else {
            // Image is only taken from Glide's cache
            val target = object : CustomTarget<Drawable>() {
                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable>?
                ) {
                    // Other drawable types are ignored, which leaves the spinner running.
                    if (resource is BitmapDrawable) {

                        imageView?.setImage(
                            ImageSource.cachedBitmap(
                                resource.bitmap
                            )
                        )

                        swipeRefresh?.isRefreshing = false
                        swipeRefresh?.isEnabled = false
                    }
                }

                // On a cache miss nothing is shown and the spinner keeps running.
                override fun onLoadFailed(errorDrawable: Drawable?) {}

                override fun onLoadCleared(placeholder: Drawable?) {}

                override fun onStart() {}

                override fun onDestroy() {}

                override fun onLoadStarted(placeholder: Drawable?) {}

                override fun onStop() {}
            }

            // Stored before loading so the next fillWithContent can clear this request.
            imageTarget = target
            Glide.with(itemView.context).load(newUrl).onlyRetrieveFromCache(true).into(target)
        }
    }
}
