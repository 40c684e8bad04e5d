/*
 * Supplies the rows of a home-screen collection widget from cached JSON content. onCreate reads
 * the source URL from the widget preferences and keeps its scheme and authority as a base.
 * onDataSetChanged looks up the JSON stored under that URL through the content resolver and parses
 * it into a data object. getCount and getViewAt then read that object's children: each row gets
 * headline and teaser text, a click intent to the web page and an image. The host must call
 * onCreate, then onDataSetChanged, before any rows appear.
 */
package elnevo.zennebex.de.apppublishing

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.database.Cursor
import android.graphics.Bitmap
import android.os.Binder
import android.os.Bundle
import android.util.Log
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import android.graphics.BitmapFactory
import elnevo.zennebex.de.apppublishing.utils.AppUtils
import elnevo.zennebex.de.apppublishing.utils.JSONParser
import elnevo.zennebex.de.apppublishing.utils.contracts.ContentContract
import pridano.zennebex.de.datalibrary.data.DataObjectRefactored
import pridano.zennebex.de.datalibrary.database.standard.DatabaseStandard
import com.bumptech.glide.Glide
import java.net.URL

class WidgetTeaserRemoteViewsFactory(private val mContext: Context, intent: Intent) : RemoteViewsService.RemoteViewsFactory{

    /**
     * Stays null only before onCreate runs; without a stored preference it holds an empty string.
     */
    private var widgetSourceDataURL: String? = null
    /**
     * Protocol plus "://" plus authority, so the path and query of the source URL are dropped;
     * stays empty when no source URL is set.
     */
    private var widgetBaseURL = ""
    /**
     * Its children are the widget rows; stays null until a query finds a row and keeps its old
     * value when a later query finds none.
     */
    private var dataObject : DataObjectRefactored? = null

    override fun onCreate() {
        val resources: Resources? = mContext.resources
        // read widget source data url from the widget preferences file
        val sharedPref = mContext.getSharedPreferences("widget_configuration", Context.MODE_PRIVATE)
        widgetSourceDataURL = sharedPref.getString("widget_source_url", "")

        // generate content prefix URL
        if (!widgetSourceDataURL.isNullOrEmpty()) {
            // java.net.URL throws MalformedURLException for a string it cannot parse.
            val url = URL(widgetSourceDataURL)
            widgetBaseURL = url.protocol + "://" + url.authority
        }
    }

    override fun onDataSetChanged() {
        if(widgetSourceDataURL != null) {
            // Runs the provider query under this app's own identity rather than the calling
            // host's; restored once the cursor is closed.
            val origIdentityToken = Binder.clearCallingIdentity()
            val mSelectionClause = ContentContract.ContentData.REQUEST_URL + "= ?"
            val mSelectionArgs = arrayOf(widgetSourceDataURL!!)
            val mProjection = arrayOf(ContentContract.ContentData.JSON_CONTENT)
            val cursor: Cursor? = mContext.contentResolver.query(ContentContract.ContentData.CONTENT_URI, mProjection, mSelectionClause, mSelectionArgs, null)
            // Only the first matching row is read, and column 0 is JSON_CONTENT as the projection
            // asks.
            if (cursor != null && cursor.moveToPosition(0)) {
                dataObject = JSONParser.transformJsonToDataObject(cursor.getString(0))?.dataObject
            }
            cursor?.close()
            Binder.restoreCallingIdentity(origIdentityToken)
        }
    }

    override fun onDestroy() {
    }

    override fun getCount(): Int {
        // Zero while nothing has been parsed, so the widget shows an empty list.
        return dataObject?.children?.size ?: 0
    }

    override fun getViewAt(position: Int): RemoteViews? {
        val listItemView = RemoteViews(mContext.packageName, R.layout.widget_teaser_list_item)

        val item = dataObject?.children?.get(position)
        if (item != null) {
            try {
                // content object types: 6 = headline, 7 = teaser, 11 = image
                var mContentObject = AppUtils.findContentObjectByType(item, 6)
                listItemView.setTextViewText(R.id.widgetItemHeadline, mContentObject?.text)
                mContentObject = AppUtils.findContentObjectByType(item, 7)
                listItemView.setTextViewText(R.id.widgetItemTeaser, mContentObject?.text)
                val targetUrl = item.meta?.url
                val activityToCall = if (AppUtils.isTablet(mContext)) MainContentActivityTablet::class.java else MainContentActivity::class.java
                val intent = Intent(mContext, activityToCall)
                val args = Bundle()
                // The opened activity reads the page address under the key "URL" and the key
                // "type" set to "web".
                args.putString("URL", widgetBaseURL + targetUrl)
                args.putString("type", "web")
                intent.putExtras(args)
                // Rows without a page path get no fill-in intent, so tapping them does nothing.
                if (targetUrl != null && targetUrl != "") {
                    listItemView.setOnClickFillInIntent(R.id.widgetItemContainer, intent)
                }
                mContentObject = AppUtils.findContentObjectByType(item, 11)
                val databaseStandard: DatabaseStandard? = DatabaseStandard.getInstance(mContext)
                val resources = mContext.resources
                // load picture if one is available, set standard icon if not
                if (position > 0 && mContentObject != null) {
                    val sharedPref = mContext.getSharedPreferences("texture", Context.MODE_PRIVATE)
                    val imageTextureSize = AppUtils.getMaxTextureSize(sharedPref)
                    val imageUrl: String = widgetBaseURL + mContentObject.url!!
                    val urlToLoad = AppUtils.buildUrlForImage(databaseStandard!!, resources, imageTextureSize, imageUrl, "100x100", true)
                    // get() blocks until Glide delivers the 100x100 bitmap; getViewAt runs off the
                    // main thread, so waiting here is allowed.
                    val bitmap: Bitmap = Glide.with(mContext).asBitmap().load(urlToLoad).submit(100,100).get()
                    listItemView.setImageViewBitmap(R.id.widgetItemImage, bitmap)
                } else {
                    val bitmap: Bitmap = BitmapFactory.decodeResource(resources, R.drawable.logo)
                    listItemView.setImageViewBitmap(R.id.widgetItemImage, bitmap)
                }
            } catch (e: Exception) {
                Log.e("MRO", "Exception in getView at " + e.toString())
                e.printStackTrace()
            }
        }
        return listItemView
    }

    override fun getLoadingView(): RemoteViews? {
        // Null lets the host show its default loading view.
        return null
    }

    override fun getViewTypeCount(): Int {
        return 1
    }

    override fun getItemId(position: Int): Long {
        // Ids are the positions, which hasStableIds reports as stable.
        return position.toLong()
    }

    override fun hasStableIds(): Boolean {
        return true
    }
}
