package de.zennebex.remotelayoutinflater

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import pridano.zennebex.de.datalibrary.data.DataObjectRefactored
import pridano.zennebex.de.datalibrary.data.ResponseObject
import pridano.zennebex.de.datalibrary.parser.JSONParser

import de.zennebex.remotelayoutinflater.exceptions.RemoteInflateException
import elnevo.zennebex.de.apppublishing.utils.ViewIdGenerator

import org.json.JSONException

/**
 * Builds a view tree from parsed JSON and records generated view ids under their placeholder ids.
 */
class RemoteLayoutInflater {

    /**
     * Never cleared, so entries from earlier inflations on the same instance remain, and a
     * repeated placeholder id overwrites the older entry.
     */
    private val createdIdsHashMap : HashMap<String, Int> = HashMap<String, Int>()

    companion object {

        /** Layout types */
        const val LAYOUT_CONSTRAINT_LAYOUT: String = "constraintlayout"
        const val LAYOUT_IMAGE_VIEW: String = "imageview"
        const val LAYOUT_TEXT_VIEW: String = "textview"
        // Shared instance: every caller using it shares one id map.
        val instance: RemoteLayoutInflater = RemoteLayoutInflater()
    }

    @Throws(RemoteInflateException::class)
    suspend fun inflate(c: Context, json: String, layoutDescriptionKey: String): View {
        val responseObject: ResponseObject = try {
           JSONParser.transformJsonToDataObject(json)
        } catch (ex: JSONException) {
            // JSON errors are rethrown as RemoteInflateException; a null message becomes an empty
            // string.
            throw RemoteInflateException(ex.message ?: "")
        }
        return createView(c, responseObject, layoutDescriptionKey);
    }

    /**
     * Creates a view based on the structure of the parsed json.
     * Nested elements will be accessed by recursion.
     *
     * @param c: Context
     * @param rootJsonObject: ResponseObject that represents the root element.
     * @param layoutDescriptionKey: source type of the layout description to use.
     */
    private fun createView(c: Context, rootJsonObject: ResponseObject?, layoutDescriptionKey: String):View {
        // The root is always a ConstraintLayout and is returned empty when no child matches the
        // key.
        val layout: ConstraintLayout = ConstraintLayout(c)
        var mLayoutDescker: DataObjectRefactored? = null

        /** Check for rootJsonObject element and from where on nested element can be used. */
        if (rootJsonObject != null && rootJsonObject.getDataObject() != null) {
            val dataObject: DataObjectRefactored = rootJsonObject.getDataObject()
            if (dataObject.getChildren() != null && dataObject.getChildren()?.size!! > 0) {
                for (it in dataObject.getChildren()!!) {
                    // The first child whose source_type equals the key is used; later matches are
                    // ignored.
                    if (it.getMeta()?.getSource_type() == layoutDescriptionKey) {
                        mLayoutDescker = it
                        break
                    }
                }
            }
        }

        if (mLayoutDescker != null  && mLayoutDescker!!.getChildren() != null && mLayoutDescker!!.getChildren()?.size!! > 0) {

            /** All nested elements will be added recursively */
            mLayoutDescker!!.getChildren()?.forEach {
                val view: View = createView(c, it)
                layout.addView(view)
            }
        }
        return layout
    }

    private fun createView(c: Context, layoutItem: DataObjectRefactored) : View {
        var view: View

        /** Check for layout type. By the type view will be created and returned. */
        when(layoutItem.getMeta()?.getSource_type() ) {
            LAYOUT_CONSTRAINT_LAYOUT -> {
                view = ConstraintLayout(c)
            }
            LAYOUT_IMAGE_VIEW -> {
                view = ImageView(c)
            }
            LAYOUT_TEXT_VIEW -> {
                view = TextView(c)
            }
            else -> {
                // Unknown or missing types fall back to a plain View.
                view = View(c)
            }
        }

        val viewId = ViewIdGenerator.generateViewId()
        view.id = viewId

        /** Check for placeholder id. The view id will be stored inside a hashmap if a placeholder ids provided. */
        val layoutId: String = layoutItem.getMeta()?.getPlaceholder_id() ?: ""
        // Empty or missing placeholder ids are not recorded.
        if (layoutId != "") {
            createdIdsHashMap.put(layoutId, view.id)
        }

        /** View can have child views. If child elements available they needs to be created to */
        if (layoutItem.getChildren() != null && layoutItem.getChildren()?.size!! > 0) {

            layoutItem.getChildren()?.forEach {
                // Of the created types, only ConstraintLayout is a ViewGroup, so children of
                // ImageView, TextView or plain View are skipped.
                if (view is ViewGroup) {
                    view.addView(createView(c, it))
                }
            }
        }
        return view
    }

    private fun inflateInBackground(c: Context, url: String) {

    }
}
