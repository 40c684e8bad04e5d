/*
 * Placeholder holder that binds nothing: both fillWithContent overloads ignore their data.
 */
package elnevo.zennebex.de.apppublishing.viewholder

import android.view.View

import pridano.zennebex.de.datalibrary.data.DataObjectRefactored

class EmptyViewHolder(itemView : View) : BaseViewHolder(itemView)
{
    override fun fillWithContent(data : DataObjectRefactored?) { }
    override fun fillWithContent(data : ArrayList<DataObjectRefactored>?) { }
}
