/*
 * Shows one full-size image in a zoomable SubsamplingScaleImageView and keeps its gestures in step
 * with an enclosing pager. The image URL comes from the fragment's data object. loadImageIntoView
 * resolves that URL against baseUrl and prefers a local file found through the image table. If
 * there is no local file, it asks Glide for a copy that is already cached. The swipe-refresh
 * indicator is switched on before loading and switched off and disabled once an image arrives.
 * data and baseUrl are set by setData or the arguments, and they survive recreation through the
 * saved state bundle.
 */
package elnevo.zennebex.de.apppublishing.fragments

import android.graphics.PointF
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import elnevo.zennebex.de.apppublishing.R
import elnevo.zennebex.de.apppublishing.utils.AppUtils
import elnevo.zennebex.de.apppublishing.utils.NetworkUtils
import elnevo.zennebex.de.apppublishing.utils.customviews.ScrollableViewPager

import pridano.zennebex.de.datalibrary.data.DataObjectRefactored
import pridano.zennebex.de.datalibrary.database.standard.DatabaseStandard

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView

import java.io.Serializable

class OfflineReaderFragment: BaseFragment() {

    var position: Int? = null
    private var baseUrl: String = ""
        set(value) {
            field = value
        }
    private var swipeRefresh: SwipeRefreshLayout? = null
    private var subsampling: SubsamplingScaleImageView? = null
    private var parentViewPager: ScrollableViewPager? = null

    companion object {
        fun newInstance(): OfflineReaderFragment {
            return OfflineReaderFragment()
        }
    }

    override fun setArguments(args: Bundle?) {
        // The instance is not retained across configuration changes, so data and baseUrl have to
        // come back through the bundle written in onSaveInstanceState.
        retainInstance = false
        args?.let {
            // A null args leaves baseUrl unchanged, and a missing or null "URL" value gives an
            // empty base.
            baseUrl = it.getString("URL", "") ?: ""
        }
        super.setArguments(args)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // data may be null here; the matching read in onCreateView ignores anything that is not a
        // DataObjectRefactored.
        outState.putSerializable("data", data as Serializable?)
        outState.putString("base_url", baseUrl)

        super.onSaveInstanceState(outState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val layout = inflater.inflate(R.layout.offline_reader_item_layout, container, false)

        //
        // Swipe refresh container
        //
        swipeRefresh = layout?.findViewById(R.id.offline_reader_swipe_refresh_layout)

        //
        // Setup subsampling scale image view
        //
        subsampling = layout?.findViewById(R.id.offline_reader_image_fragment_subsampling)
        // Lets the user zoom in up to a scale of 15.
        subsampling?.maxScale = 15F

        // The restore happens before loadImageIntoView runs below, so a recreated fragment loads
        // the same image again.
        if (savedInstanceState != null) {
            (savedInstanceState.getSerializable("data") as? DataObjectRefactored)?.let {
                this.data = it
            }

            baseUrl = savedInstanceState.getString("base_url", "")
        }

        subsampling?.setOnStateChangedListener(object : SubsamplingScaleImageView.OnStateChangedListener {
            override fun onCenterChanged(newCenter: PointF?, origin: Int) {
                val remainingPan = RectF()
                subsampling?.getPanRemaining(remainingPan)

                // Remaining pan on both the left and the right means the zoomed image can still
                // move either way, so the pager's scrolling is blocked. Once either edge is
                // reached, paging is enabled again so a swipe can move to another page.
                if (remainingPan.left != 0F && remainingPan.right != 0F) {
                    parentViewPager?.let {
                        it.blockScrolling()
                        it.requestDisallowInterceptTouchEvent(false)
                    }
                } else {
                    parentViewPager?.let {
                        it.enableScrolling()
                        it.requestDisallowInterceptTouchEvent(true)
                    }
                }
            }

            override fun onScaleChanged(newScale: Float, origin: Int) {
                // At the minimum scale the image is fully zoomed out and swipes go to the pager;
                // any larger scale blocks paging so gestures pan the image instead.
                if (subsampling != null && newScale == subsampling!!.minScale) {
                    parentViewPager?.let {
                        it.enableScrolling()
                        it.requestDisallowInterceptTouchEvent(true)
                    }
                } else {
                    parentViewPager?.let {
                        it.blockScrolling()
                        it.requestDisallowInterceptTouchEvent(false)
                    }
                }
            }
        })

        subsampling?.let { subsamplingImage ->
            subsamplingImage.setOnImageEventListener(object : SubsamplingScaleImageView.OnImageEventListener {
                override fun onReady() { }

                override fun onImageLoaded() {
                    swipeRefresh?.let {
                        it.isRefreshing = false

                        // Disable swipe refresh if image has been loaded
                        it.isEnabled = false
                    }
                }

                override fun onPreviewLoadError(e: Exception?) {}

                override fun onImageLoadError(e: Exception?) {}

                override fun onTileLoadError(e: Exception?) { }

                override fun onPreviewReleased() { }

            })
        }

        // The indicator is shown until one of the image callbacks turns it off, and it stays on if
        // neither loading path delivers an image.
        swipeRefresh?.isRefreshing = true
        loadImageIntoView()

        return layout
    }

    private fun loadImageIntoView() {
        // Falls back to an empty DataObjectRefactored when data is null; the content object is
        // picked by findContentObjectInDataObject with the value 11.
        val imageContentObject = findContentObjectInDataObject(data ?: DataObjectRefactored(), 11)
        val imageUrl = imageContentObject?.url ?: ""
        val imageUri = if (imageContentObject?.url?.startsWith("http") == false) {
            NetworkUtils.buildNetworkUri(baseUrl, imageContentObject.url)
        } else {
            Uri.parse(imageUrl)
        }

        //
        // Retrieve URL from local database
        //
        var imageLocalUrl = ""
        // This original-size URL is the first database key and also the key Glide looks up in its
        // cache.
        val originalImageUrl = AppUtils.buildUrlForImageWithBaseUrlInOriginalSize(activity!!, imageUri.toString(), baseUrl)

        context?.let { context ->
            val database = DatabaseStandard.getInstance(context)
            val storeImageEntity = database
                ?.daoImageTable()
                ?.getEntityImageWithImageUrl(originalImageUrl)

            imageLocalUrl = storeImageEntity?.imageLocalPath ?: ""

            // When no file is stored for the original size, a second lookup uses the URL built for
            // the maximum texture size.
            if (imageLocalUrl == "") {
                val storeImageSharedEntity = database
                    ?.daoImageTable()
                    ?.getEntityImageWithImageUrl(AppUtils.buildUrlForImageWithMaxTextureSize(context, imageUri.toString(), true))
                if (storeImageSharedEntity != null) {
                    imageLocalUrl = storeImageSharedEntity.imageLocalPath
                }
            }
        }

        // Since we are able to fall back to a preview image, we have to check
        // additionally, if we really can load the big original image
        if (imageLocalUrl != "") {
            subsampling?.setImage(ImageSource.uri(imageLocalUrl))
        } else {
            val imageToLoadTarget: CustomTarget<Drawable?> = object : CustomTarget<Drawable?>() {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable?>?) {
                    // Only bitmap drawables are passed to the view. Any other drawable, or a
                    // failed load, leaves the view without an image, and updateImageIfNull can
                    // then try again.
                    if (resource is BitmapDrawable) {
                        subsampling?.setImage(ImageSource.cachedBitmap(resource.bitmap))
                        swipeRefresh?.isRefreshing = false

                        // Disable swipe refresh if image has been loaded
                        swipeRefresh?.isEnabled = false
                    }
                }

                override fun onStart() { }

                override fun onStop() { }

                override fun onDestroy() { }

                override fun onLoadFailed(errorDrawable: Drawable?) { }

                override fun onLoadCleared(placeholder: Drawable?) { }

                override fun onLoadStarted(placeholder: Drawable?) { }
            }

            // With onlyRetrieveFromCache no network request is made, so the image must already be
            // in Glide's cache under originalImageUrl.
            Glide.with(activity!!).load(originalImageUrl).onlyRetrieveFromCache(true).into(imageToLoadTarget)
        }
    }

    fun updateImageIfNull() {
        // Does nothing before the view exists, because a null subsampling yields null here rather
        // than false.
        if (subsampling?.hasImage() == false) {
            loadImageIntoView()
        }
    }

    /**
     * The first load only sees these values if this is called before the view is created; later
     * calls take effect on the next loadImageIntoView.
     */
    fun setData(data: DataObjectRefactored, baseUrl: String, displayMetrics: DisplayMetrics) {
        this.data = data
        this.baseUrl = baseUrl
    }

}
