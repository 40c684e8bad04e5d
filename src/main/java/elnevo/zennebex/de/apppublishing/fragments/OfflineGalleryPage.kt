/*
 * Gallery page fragment that receives its data object and list position as arguments. setArguments
 * is overridden, so both fields are filled whenever a bundle is set, including from newInstance.
 */
package elnevo.zennebex.de.apppublishing.fragments

import android.os.Bundle
import android.widget.ImageView
import pridano.zennebex.de.datalibrary.data.DataObjectRefactored

class OfflineGalleryPage : BaseFragment() {

    private var position: Int = -1
    private var dataToShow: DataObjectRefactored? = null
    private var imageView: ImageView? = null


    override fun setArguments(bundle: Bundle?) {

        // The non-null cast throws if the bundle is null or lacks "data", so every bundle must
        // carry it.
        dataToShow = bundle?.getSerializable("data") as DataObjectRefactored
        // Without a "recycler_position" entry the position stays -1.
        position = bundle.getInt("recycler_position", -1)

        super.setArguments(bundle)
    }

    fun updateData(mData: DataObjectRefactored) {

    }

    companion object {
        fun newInstance(dataToShow: DataObjectRefactored, position: Int): OfflineGalleryPage {
            val fragment = OfflineGalleryPage()
            val b = Bundle()
            b.putSerializable("data", dataToShow)
            b.putInt("recycler_position", position)
            // Assigning arguments goes through the override above, so the fields are filled at
            // once.
            fragment.arguments = b
            return fragment
        }
    }

}
