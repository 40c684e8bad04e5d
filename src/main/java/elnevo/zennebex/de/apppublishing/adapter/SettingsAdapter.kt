/*
 * Turns a tree of DataObjectRefactored nodes from a ResponseObject into a flat list of
 * SettingsItem rows, and shows each row with a view holder chosen by its type string. setData runs
 * buildRowsToShow, which recurses through the tree. Nodes without meta pass their children's rows
 * through. "segment" nodes add one row and then their children's rows. Any other node with meta
 * becomes one leaf row whose fields are read from its direct children, matched by type number or
 * by layout. getItemViewType maps the row type to a view type, onCreateViewHolder inflates the
 * matching layout, and binding hands the whole SettingsItem to the holder.
 */
package elnevo.zennebex.de.apppublishing.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import elnevo.zennebex.de.apppublishing.R
import elnevo.zennebex.de.apppublishing.viewholder.BaseViewHolder
import elnevo.zennebex.de.apppublishing.viewholder.EmptyViewHolder
import elnevo.zennebex.de.apppublishing.viewholder.PassViewHolder
import elnevo.zennebex.de.apppublishing.viewholder.PopupViewHolder
import elnevo.zennebex.de.apppublishing.viewholder.SegmentViewHolder
import elnevo.zennebex.de.apppublishing.viewholder.SwitchSettingsViewHolder

import pridano.zennebex.de.datalibrary.data.DataObjectContentRefactored
import pridano.zennebex.de.datalibrary.data.DataObjectRefactored
import pridano.zennebex.de.datalibrary.data.ResponseObject
import pridano.zennebex.de.datalibrary.data.SettingsItem

class SettingsAdapter : RecyclerView.Adapter<BaseViewHolder>() {

    /**
     * View type numbers returned by getItemViewType and checked in onCreateViewHolder; segment
     * rows use 0.
     */
    private val TYPE_SWITCH = 1
    private val TYPE_PASS = 2
    private val TYPE_POPUP = 3
    private val TYPE_BUTTON = 4
    private var TYPE_SEGMENT = 0

    /**
     * Node types that give a header row followed by their children's rows; every other node with
     * meta gives a single leaf row.
     */
    private val containerTypes = arrayOf(
        "segment"
    )

    /**
     * setData replaces this list as a whole and never appends to it.
     */
    private var dataToShow = ArrayList<SettingsItem>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val eventViewHolder: BaseViewHolder

        if (viewType == TYPE_SEGMENT) {
            val view = layoutInflater.inflate(
                R.layout.settings_segment_view_holder,
                parent,
                false
            )
            eventViewHolder = SegmentViewHolder(
                view
            )
        } else if (viewType == TYPE_SWITCH) {
            val view = layoutInflater.inflate(
                R.layout.settings_switch_view_holder,
                parent,
                false
            )

            eventViewHolder = SwitchSettingsViewHolder(
                view
            )
        } else if (viewType == TYPE_PASS) {
            val viewFlipperPass = layoutInflater.inflate(
                R.layout.settings_pass_view_holder,
                parent,
                false
            )
            eventViewHolder = PassViewHolder(viewFlipperPass)
        } else if (viewType == TYPE_POPUP) {
            val viewFlipperPopup = layoutInflater.inflate(
                R.layout.settings_popup_view_holder,
                parent,
                false
            )
            eventViewHolder = PopupViewHolder(viewFlipperPopup)
        } else if (viewType == TYPE_BUTTON) {
            // "button" rows reuse the pass layout and PassViewHolder, so inside this adapter they
            // are built the same way as pass rows.
            eventViewHolder = layoutInflater.inflate(
                R.layout.settings_pass_view_holder,
                parent,
                false
            ).let {
                PassViewHolder(it)
            }
        } else {
            // Reached for any view type other than the five constants.
            val emptyViewHolder = layoutInflater.inflate(
                R.layout.empty,
                parent,
                false
            )
            eventViewHolder = EmptyViewHolder(
                emptyViewHolder
            )
        }

        return eventViewHolder
    }

    override fun getItemCount(): Int {
        return dataToShow.size
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // The holder gets the whole SettingsItem and reads the fields it needs.
        holder.fillWithContentForSettings(dataToShow[position])
    }

    override fun getItemViewType(position: Int): Int {
        // The match is exact and case-sensitive; any other type string falls through to the base
        // adapter's default view type.
        return when (dataToShow[position].type) {
            "segment" -> {
                TYPE_SEGMENT
            }
            "switch" -> {
                TYPE_SWITCH
            }
            "pass" -> {
                TYPE_PASS
            }
            "popup" -> {
                TYPE_POPUP
            }
            "button" -> {
                TYPE_BUTTON
            }
            else -> {
                super.getItemViewType(position)
            }
        }
    }

    fun setData(data: ResponseObject) {
        // A null dataObject keeps the current rows and does not notify the view.
        if (data.dataObject != null) {
            dataToShow = buildRowsToShow(data.dataObject!!)
            notifyDataSetChanged()
        }
    }

    /**
     * Example: a node without meta whose child is a segment, which in turn has one switch child,
     * gives two rows in this order: segment, then switch.
     */
    private fun buildRowsToShow(data: DataObjectRefactored): ArrayList<SettingsItem> {
        val localData: ArrayList<SettingsItem> = ArrayList()

        if (data.meta == null) {
            // A node without meta adds no row of its own; null or empty children give no rows at
            // all.
            data.children?.let {
                if (it.size > 0) {
                    for (i in it) {
                        localData.addAll(buildRowsToShow(i))
                    }
                }
            }
        } else {
            // If meta.type is null, contains is false, so the node takes the leaf-row branch.
            if (containerTypes.contains(data.meta?.type)) {
                val type = data.meta?.type ?: ""
                var text = data.content?.text ?: ""
                // Content text wins; header_text is used only when the content text is missing or
                // empty.
                if (text == "") {
                    text = data.meta?.header_text ?: ""
                }
                val contentType: String = findContentObjectInDataObject(
                    data,
                    9
                )?.text ?: ""
                // For segments, forward and mediatype come from the content of the first type-30
                // child, while id, defValue and action come from that child node's own meta.
                val forward: String =
                    findContentObjectInDataObject(
                        data,
                        30
                    )?.meta?.url ?: ""
                val mediatype: String =
                    findContentObjectInDataObject(
                        data,
                        30
                    )?.meta?.source_type ?: ""
                val id: String =
                    findDataObjectInDataObject(
                        data,
                        30
                    )?.meta?.default ?: ""
                val defValue: String =
                    findDataObjectInDataObject(
                        data,
                        30
                    )?.meta?.id ?: ""
                val action: String =
                    findDataObjectInDataObject(
                        data,
                        30
                    )?.meta?.action ?: ""
                val text_color: String = data.meta?.text_color ?: ""

                // The segment row is added before the recursion, so it appears above its
                // children's rows.
                localData.add(
                    SettingsItem(
                        type,
                        text,
                        contentType,
                        id,
                        defValue,
                        forward,
                        mediatype,
                        text_color,
                        action
                    )
                )

                data.children?.let {
                    for (i in it) {
                        localData.addAll(buildRowsToShow(i))
                    }
                }


            } else {
                val type = data.meta?.type ?: ""
                val text_color = data.meta?.text_color ?: ""
                // The content of the first type-6 child gives the label; the same variable is
                // reused for the type-9 child below.
                var contentType = findContentObjectInDataObject(
                    data,
                    6
                )
                val text = contentType?.text ?: ""
                // The first child whose meta.layout equals DataObjectRefactored.types[31]; its
                // children's content texts become this row's extra data, in order.
                val contentList = findDataObjectInDataObjectByLayout(
                    data,
                    31
                )
                val forward: String =
                    findDataObjectInDataObject(
                        data,
                        30
                    )?.meta?.url ?: ""
                val mediatype: String =
                    findDataObjectInDataObject(
                        data,
                        30
                    )?.meta?.source_type ?: ""
                // Example: default "0" gives id "Immer", "15" gives "15", and no type-30 child or
                // no default gives "".
                val def = findDataObjectInDataObject(
                    data,
                    30
                )?.meta?.default
                // A default of "0" is displayed as "Immer" (always)
                val id: String = if (def == "0") {
                    "Immer"
                } else {
                    findDataObjectInDataObject(
                        data,
                        30
                    )?.meta?.default ?: ""
                }
                val metaId: String =
                    findDataObjectInDataObject(
                        data,
                        30
                    )?.meta?.id ?: ""
                contentType = findContentObjectInDataObject(data, 9)
                val defValue = contentType?.text ?: ""
                val action: String =
                    findDataObjectInDataObject(
                        data,
                        30
                    )?.meta?.action ?: ""
                // For leaf rows the constructor receives the type-9 text third, the id derived
                // from the default fourth, and the type-30 meta id fifth.
                val item = SettingsItem(
                    type,
                    text,
                    defValue,
                    id,
                    metaId,
                    forward,
                    mediatype,
                    text_color,
                    action
                )
                contentList?.children?.let {
                    for (i in it) {
                        // A child without content text still adds an empty string, so the extra
                        // data keeps one entry per child.
                        val listItemSource = i.content?.text ?: ""
                        item.addExtraData(listItemSource)
                    }
                }
                localData.add(item)
            }
        }

        return localData
    }

    /**
     * Looks only at direct children, not deeper nodes, and returns the content of the first child
     * whose type equals the given number; it returns null when nothing matches or there are no
     * children.
     */
    private fun findContentObjectInDataObject(
        dataObject: DataObjectRefactored?,
        type: Int
    ): DataObjectContentRefactored? {
        var localObject: DataObjectContentRefactored? = null
        dataObject?.children?.let {
            if (it.size > 0) {
                for (i in it) {
                    if (i.type == type) {
                        localObject = i.content
                        break
                    }
                }
            }
        }
        return localObject
    }

    /**
     * Same search as findContentObjectInDataObject, but it returns the matching child node itself,
     * so callers can read its meta.
     */
    private fun findDataObjectInDataObject(
        dataObject: DataObjectRefactored?,
        type: Int
    ): DataObjectRefactored? {
        var localObject: DataObjectRefactored? = null
        dataObject?.children?.let {
            if (it.size > 0) {
                for (i in it) {
                    if (i.type == type) {
                        localObject = i
                        break
                    }
                }
            }
        }
        return localObject
    }

    /**
     * Matches children by their meta.layout against the entry at index type of
     * DataObjectRefactored.types, not by their type number; only the first match is returned.
     */
    private fun findDataObjectInDataObjectByLayout(
        dataObject: DataObjectRefactored?,
        type: Int
    ): DataObjectRefactored? {
        var localObject: DataObjectRefactored? = null
        dataObject?.children?.let {
            if (it.size > 0) {
                for (i in it) {
                    if (i.meta?.layout == DataObjectRefactored.types[type]) {
                        localObject = i
                        break
                    }
                }
            }
        }
        return localObject
    }

}
