/*
 * Takes the list of strings, the preselected item and the configuration key from the intent on
 * first launch and from the saved state after recreation. It shows the list in a RecyclerView
 * along with the index of the preselected item. A click stores the chosen string under the key and
 * returns it to the caller as "popup_data" with RESULT_OK.
 */
package elnevo.zennebex.de.apppublishing

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import elnevo.zennebex.de.apppublishing.adapter.AccessGroupChooserAdapter
import elnevo.zennebex.de.apppublishing.utils.ItemClickSupport
import elnevo.zennebex.de.apppublishing.utils.UserConfigurationManager

/*
    Lets the user pick one entry of a list and saves the choice
 */
class PopupWindowActivity : AppCompatActivity(), ItemClickSupport.OnItemClickListener{

    private val TAG: String = PopupWindowActivity::class.java.simpleName

    private var dataShownByAdapter: Array<String>? = null
    private var selectedItem: String? = null

    private var constantToSave: String? = null

    @Override
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.access_group_chooser_activity)

        // A null bundle means first launch, so the intent extras are read.
        if(savedInstanceState == null){
            val extras = intent.extras
            if(extras != null){
                dataShownByAdapter = extras.getStringArray("popup_data")  // The data shown in the popup
                selectedItem = extras.getString("selected_item")    // The item that is selected by default
                constantToSave = extras.getString("popup_save_key")   // The constant for saving data into configuration manager
            }
        } else {
            dataShownByAdapter = savedInstanceState.getStringArray("popup_data")
            selectedItem = savedInstanceState.getString("selected_item")
            constantToSave = savedInstanceState.getString("popup_save_key")
        }


        /**
         * Adding the available access groups to the adapter
         */
        val recyclerView = this.findViewById<RecyclerView>(R.id.recycler_access_chooser)
        recyclerView.layoutManager = LinearLayoutManager(this)

        /**
         * Handling user click to the items
         */
        ItemClickSupport.addTo(recyclerView).setOnItemClickListener(this)

        // indexOf gives -1 when selectedItem is null or absent, and 0 is passed when there is no
        // data; for data ["A","B"] with "B" preselected, the index is 1.
        val adapter = AccessGroupChooserAdapter(dataShownByAdapter, if(dataShownByAdapter != null) dataShownByAdapter!!.indexOf(selectedItem) else 0)
        recyclerView.adapter = adapter
    }

    @Override
    override fun onItemClicked(recyclerView: RecyclerView?, position: Int, v: View?) {
        // The position indexes the same array that the adapter shows.
        val selectedItem = if (dataShownByAdapter != null) dataShownByAdapter!![position] else null
        if(selectedItem != null){
            // Saved before the result is returned, so the caller can read the new value from the
            // configuration.
            UserConfigurationManager.setProperty(this, constantToSave, selectedItem)

            val i = Intent()
            // The key used for the input array now carries the single chosen string.
            i.putExtra("popup_data", selectedItem)
            setResult(Activity.RESULT_OK, i)
            finish()
        }
    }

    @Override
    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        super.onSaveInstanceState(savedInstanceState)
        savedInstanceState.putStringArray("popup_data", dataShownByAdapter)
        // selectedItem still holds the preselected value, because a click finishes the activity
        // and does not update it.
        savedInstanceState.putString("selected_item", selectedItem)
        savedInstanceState.putString("popup_save_key", constantToSave)
    }
}
