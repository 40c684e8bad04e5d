/*
 * Shows a list of ressort entries as switch rows under one header row, and can switch chosen
 * entries on from a list of defaults. shouldSetDefaultsToActive collects the labels whose default
 * flag is "true" and triggers a full rebind. onBindViewHolder then marks each matching entity
 * active the first time its row is bound. getItemCount adds one row for the header and, when there
 * are no entries, sets the flag that makes row 0 show a hint instead of the description.
 */
package elnevo.zennebex.de.apppublishing.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import elnevo.zennebex.de.apppublishing.R
import elnevo.zennebex.de.apppublishing.viewholder.SwitchViewHolder

import pridano.zennebex.de.datalibrary.data.RessortEntity
import pridano.zennebex.de.datalibrary.database.standard.entity.EntityRessort

/**
 * The entities in dataToShow are changed in place, because binding can set their active flag to
 * true.
 */
class RessortsActivityAdapter(private val dataToShow: List<RessortEntity>, private val context: Context) :
    RecyclerView.Adapter<SwitchViewHolder>() {

    /**
     * Only getItemCount sets this, and only when the list is empty; nothing here sets it back to
     * false.
     */
    private var showHint = false

    /**
     * Labels still waiting to be applied to their entities; the same label can appear more than
     * once.
     */
    private val activeRessorts = ArrayList<String>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SwitchViewHolder {
        // getItemViewType gives view type 0 only to position 0, so the headline layout is used
        // only for the header row.
        return if (viewType == 0) {
            SwitchViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.topics_recycler_headline_cell,
                    parent,
                    false
                ), true
            )
        } else {
            SwitchViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.topics_recycler_content_cell,
                    parent,
                    false
                ), true
            )
        }
    }

    override fun onBindViewHolder(holder: SwitchViewHolder, position: Int) {
        // With an empty list the count is 1, so position 0 is the only row and it shows the hint.
        if (showHint && position == 0) {
            holder.setText(context.resources.getString(R.string.topics_no_remoteconfig_data))
            holder.styleAsHint()
        } else {
            // Position 0 is the description header, data rows are offset by one
            if (position != 0) {
                holder.setId(dataToShow[position - 1].ressortId)
                holder.setText(dataToShow[position - 1].label)
                // A label collected from defaults turns the entity on once, on first bind. After
                // that the entity's own active flag decides, so the user can still turn it off.
                if (activeRessorts.remove(dataToShow[position - 1].label)) {
                    dataToShow[position - 1].active = true
                }
                holder.setSwitchState(dataToShow[position - 1].active)
                holder.setTextColor(context.resources.getColor(R.color.black))
            } else {
                holder.itemView.context?.resources?.getString(R.string.ressorts_description)?.let {
                    holder.setText(
                        it
                    )
                }
                holder.styleBackground(context.resources.getColor(R.color.list_content_default_background))
            }
        }
    }

    fun shouldSetDefaultsToActive(list: List<EntityRessort>) {
        list.forEach {
            // defaultActive is a string, so only the exact text "true" counts. Duplicates are
            // kept; onBindViewHolder removes a label once it is applied.
            if (it.defaultActive == "true") {
                activeRessorts.add(it.value)
            }
        }
        notifyDataSetChanged()
    }

    override fun onViewRecycled(holder: SwitchViewHolder) {
        super.onViewRecycled(holder)
        holder.removeAllData()
    }

    override fun getItemCount(): Int {
        // Example: 3 entities give 4 rows. 0 entities give 1 row and switch the hint on, and it
        // stays on for this adapter instance.
        return (dataToShow.size + 1).also { if (it == 1) showHint = true }
    }

    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> {
                0
            }
            else -> {
                1
            }
        }
    }
}
