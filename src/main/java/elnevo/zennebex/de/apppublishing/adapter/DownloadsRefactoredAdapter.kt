/*
 * Declares a RecyclerView adapter over generic view holders, together with an inner view holder
 * built on BaseViewHolder that has both fillWithContent overloads. Its setData entry point takes a
 * list of strings.
 */
package elnevo.zennebex.de.apppublishing.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import elnevo.zennebex.de.apppublishing.viewholder.BaseViewHolder
import pridano.zennebex.de.datalibrary.data.DataObjectRefactored

class DownloadsRefactoredAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        TODO("not implemented")
    }

    override fun getItemCount(): Int {
        TODO("not implemented")
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        TODO("not implemented")
    }

    // the given data is ignored
    fun setData(data: ArrayList<String>) {

    }

    /**
     * As an inner class, each ItemViewHolder holds a reference to the adapter instance that
     * created it.
     */
    inner class ItemViewHolder(contentItem: View): BaseViewHolder(contentItem) {
        override fun fillWithContent(items: ArrayList<DataObjectRefactored>) {
            TODO("not implemented")
        }

        override fun fillWithContent(dataObject: DataObjectRefactored) {
            TODO("not implemented")
        }
    }



}
