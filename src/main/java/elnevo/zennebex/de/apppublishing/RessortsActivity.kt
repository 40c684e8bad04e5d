/*
 * Shows the user's ressorts in a reorderable list of switches and saves every change through
 * RessortsManager. The adapter puts a header at position 0, so adapter position p maps to index
 * p-1 of dataToShow. On the first launch, active states taken from the config defaults are written
 * to the stored entities once, and a flag records that this has been done. A long-press drag only
 * animates the rows; the list is reordered and saved when the row is dropped. Tapping a switch row
 * toggles and saves that ressort, but switching off the only active one shows a toast.
 */
package elnevo.zennebex.de.apppublishing

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import elnevo.zennebex.de.apppublishing.adapter.RessortsActivityAdapter
import elnevo.zennebex.de.apppublishing.utils.AppUtils
import elnevo.zennebex.de.apppublishing.utils.ItemClickSupport
import elnevo.zennebex.de.apppublishing.utils.RessortsManager
import elnevo.zennebex.de.apppublishing.utils.TrackingManager
import elnevo.zennebex.de.apppublishing.utils.viewModel.RessortsActivityViewModel
import elnevo.zennebex.de.apppublishing.viewholder.SwitchViewHolder

import pridano.zennebex.de.datalibrary.data.RessortEntity

/**
 * This Class displays the Ressorts in a configurable way to the user.
 * Ressorts can be moved around, and switched on and off
 */
class RessortsActivity : BaseActivity(), ItemClickSupport.OnItemClickListener {
    private var sharedPreferences: SharedPreferences? = null
    /**
     * Taken from the intent extra; onBackPressed uses it to decide whether another activity is
     * launched before this one finishes.
     */
    private var shouldStartNextActivity = false

    lateinit var viewModel: RessortsActivityViewModel
    /**
     * Handed to the adapter and reordered in clearView; its indices run one behind adapter
     * positions because of the header.
     */
    private var dataToShow = ArrayList<RessortEntity>()
    private val TAG = RessortsActivity::class.java.simpleName

    public override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // Phones get the phone layout and ignore the rotation sensor, while tablets keep the
        // default orientation and use their own layout.
        if (!AppUtils.isTablet(this.applicationContext)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_NOSENSOR
            setContentView(R.layout.topics_activity)
        } else {
            setContentView(R.layout.topics_activity_tablet)
        }
        shouldStartNextActivity = intent.getBooleanExtra("should_start_next_activity", false)
        this.viewModel = ViewModelProvider(this).get(RessortsActivityViewModel::class.java)
        sharedPreferences = getSharedPreferences("ressortPreferences", Context.MODE_PRIVATE)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        AppUtils.colorizeToolbar(toolbar, R.color.toolbar_icon_color, this, null)

        if (supportActionBar != null) {
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }
        val title = resources.getString(R.string.ressorts_toolbar_title)
        if ("" != title) {
            setToolbarTitle(title)
        }
        val recyclerView = findViewById<RecyclerView>(R.id.topicsRecyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)

        // Holds the user-sorted entities as they were loaded at creation time.
        dataToShow = ArrayList(RessortsManager.getUserSortedRessortEntities(applicationContext))
        val adapter = RessortsActivityAdapter(dataToShow, application)


        // Runs only while the user config flag is not the string "true"; the flag is written
        // before the loop, so the defaults are applied at most once.
        if (viewModel.getUserConfigItem(RESSORT_DEFAULTS_SET) != "true") {

            val ressortslistefromconfig = viewModel.getDefaultstoActive() ?: mutableListOf()
            adapter.shouldSetDefaultsToActive(ressortslistefromconfig)
            viewModel.addUserConfigItem(RESSORT_DEFAULTS_SET, "true")

            // Loads the entities again from the store, so the loop below updates these objects
            // rather than the ones the adapter shows.
            val ressortEntities = RessortsManager.getUserSortedRessortEntities(this)
            // search all Ressorts from the Db for the Ressorts of the config file. If they can be found, update those ressorts
            // in the db and set them to the default value from the config

            var number = 0
            // Each stored entity is matched by label against the config values, and defaultActive
            // is parsed with toBoolean, so only "true" (any case) gives true. After the first
            // match, continue@loop moves to the next entity. The loop stops once the number of
            // matches equals the number of config entries; with 3 config entries, it ends at the
            // third matching entity.
            loop@ for (resx in ressortEntities) {
                for (resf in ressortslistefromconfig) {
                    if (resx.label == resf.value) {
                        resx.active = resf.defaultActive.toBoolean()
                        RessortsManager.updateOneEntity(this, resx)
                        number++
                        if (number == ressortslistefromconfig.size) {
                            break@loop
                        }
                        continue@loop
                    }
                }
            }
        }

        // dragFrom is set only by the first onMove of a gesture, and dragTo follows the latest
        // target. The data is changed only in clearView, so a gesture moves one element however
        // many rows it passes.
        val simpleItemTouchCallback: ItemTouchHelper.Callback = object : ItemTouchHelper.Callback() {
            var dragFrom = -1
            var dragTo = -1

            override fun isLongPressDragEnabled(): Boolean {
                return true
            }

            override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
                // View type 0 gets no movement flags, so that row cannot be picked up.
                return if (viewHolder.itemViewType > 0) { //0: HeaderHolder?
                    makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)
                } else 0
            }

            override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
                // Refuses a move onto position 0, which keeps the header first.
                if (target.adapterPosition == 0) {
                    return false
                }
                if (dragFrom == -1) {
                    dragFrom = viewHolder.adapterPosition
                }
                dragTo = target.adapterPosition
                adapter.notifyItemMoved(viewHolder.adapterPosition, dragTo)

                return true
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, i: Int) {
            }

            override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
                super.clearView(recyclerView, viewHolder)
                if (dragFrom != -1 && dragTo != -1 && dragFrom != dragTo) {
                    // Maps adapter positions to list indices; a drag from position 2 to position 5
                    // removes index 1 and reinserts it at index 4. The whole reordered list is
                    // then saved.
                    dataToShow.add(dragTo - 1, dataToShow.removeAt(dragFrom - 1))

                    RessortsManager.deleteAndSetRessortEntities(applicationContext, dataToShow)
                }
                // Resets the positions so the next gesture starts fresh; a tap with no move leaves
                // both at -1 and nothing is saved.
                dragFrom = -1
                dragTo = -1
            }
        }
        val itemTouchHelper = ItemTouchHelper(simpleItemTouchCallback)
        itemTouchHelper.attachToRecyclerView(recyclerView)
        recyclerView.itemAnimator = DefaultItemAnimator()
        recyclerView.adapter = adapter

        ItemClickSupport.addTo(recyclerView).setOnItemClickListener(this)
    }

    override fun onItemClicked(recyclerView: RecyclerView, position:Int, v:View ) {
        val holder = recyclerView.getChildViewHolder(v) as SwitchViewHolder
        if (holder.hasSwitch()) {

            // the last remaining active Ressort must not be switched off
            val onlyActive =  dataToShow.singleOrNull { ressortEntity -> ressortEntity.active }

            // With exactly one active ressort, only an inactive row may be toggled, so that the
            // last active one stays on. A row without a switch, or a refused tap, falls through to
            // the toast.
            if (onlyActive == null || !dataToShow.get(position-1).active) { // position-1 cos of header;
                holder.changeState() // change state of Switch.
                val id = holder.id
                // The switch is toggled in any case, but the data is flipped and saved only when
                // the holder's id matches the ressort at that index.
                if (dataToShow[position-1].ressortId == id) {
                    dataToShow[position-1].active = !dataToShow[position-1].active
                    RessortsManager.updateOneEntity(applicationContext, dataToShow[position-1])
                }
                return
            }
        }
        Toast.makeText(applicationContext, resources.getString(R.string.ressorts_invalid_selection), Toast.LENGTH_SHORT).show()
    }

    /**
     *  react on selection of items on the menu
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var rval=false
        val nItemId = item.itemId

        if (nItemId == android.R.id.home) {
            TrackingManager.getInstance().trackEventNew(this, "navbar", "click_left_item", "navbar_back", 0)
            onBackPressed()
            rval = true
        }
        return rval
    }


    override fun onBackPressed() {
        if (shouldStartNextActivity) {
            val intent = Intent()
            AppUtils.getNextActivity(RessortsActivity::class.java.simpleName, this, viewModel)
            // The next activity's class name comes from AppUtils for this screen and the view
            // model, and is resolved inside this app's package.
            intent.component = ComponentName(packageName, AppUtils.getNextActivity(RessortsActivity::class.java.simpleName, this, viewModel)) // The component that the Intent have to load
            startActivity(intent)
        }
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right)
        finish()
    }

    companion object {
        /**
         * Key in the user config whose value "true" marks that the ressort defaults have been
         * applied.
         */
        const val RESSORT_DEFAULTS_SET = "ressort_defaults_set"
    }
}
