/*
 * Shows one region entry as a cover image with two lines of text. setData turns a relative image
 * path into a full URL and looks up stored htaccess credentials for that URL's scheme and host. It
 * then has Glide load the image with a Basic Authorization header. Both fillWithContent overrides
 * are empty, so this holder is filled only through setData.
 */
package elnevo.zennebex.de.apppublishing.viewholder

import android.util.Base64
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import elnevo.zennebex.de.apppublishing.R
import elnevo.zennebex.de.apppublishing.utils.NetworkUtils
import pridano.zennebex.de.datalibrary.data.DataObjectRefactored
import pridano.zennebex.de.datalibrary.database.standard.DatabaseStandard
import pridano.zennebex.de.datalibrary.database.standard.entity.EntityRegion
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders

class RegioPickerItem
/**
 * Constructor
 *
 * @param itemView The inflated layout file
 */
(itemView: View) : BaseViewHolder(itemView) {

    var overlineTextView: TextView? = null
    var headlineTextView: TextView? = null
    var coverImage: ImageView? = null

    init {
        coverImage =  itemView.findViewById(R.id.regio_picker_item_image_view)
        overlineTextView =  itemView.findViewById(R.id.regio_picker_item_overline_text_view)
        headlineTextView =  itemView.findViewById(R.id.regio_picker_item_headline_text_view)
    }

    fun setData(data: EntityRegion) {
        var url = data.image
        // Paths that do not start with http are joined with the region's scheme and host before
        // loading.
        if (!url.startsWith("http")) {
            val uri = NetworkUtils.buildNetworkUri(data.currSchemeAndHost, data.image)
            url = uri.toString()
        }
        coverImage?.let {
            // Scheme and host part of the url, used to look up the htaccess credentials.
            val baseUrl = if(url.startsWith("http")){
                val uri = url.indexOf('/',8)
                url.substring(0, uri)
            } else {
                url
            }
            val access = DatabaseStandard.getInstance(itemView.context)?.daoHtAccessTable()?.getHtAccessByBaseUrl(baseUrl)
            // A missing table entry or missing fields become empty strings, so the header is sent
            // in every case.
            val authorization = (access?.username ?: "") + ":" + (access?.password ?: "")
            val authHeader = LazyHeaders.Builder()
                    .addHeader("Authorization", "Basic " + Base64.encodeToString(authorization.toByteArray(charset("UTF-8")), Base64.NO_WRAP))
                    .build()
            Glide.with(itemView)
                    .load(GlideUrl(url, authHeader))
                    .into(it)
        }
        overlineTextView?.text = data.label
        headlineTextView?.text = data.subLabel
    }

    override fun fillWithContent(data: DataObjectRefactored?) {
    }

    override fun fillWithContent(data: ArrayList<DataObjectRefactored>?) {
    }
}
