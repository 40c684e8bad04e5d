/*
 * Turns stored grid JSON into column and row spans for each position of a grid. Three lazily
 * parsed maps (sets, layouts, definitions) come from the grid table, or from built-in JSON when an
 * entry is missing or empty. setupGridLayout walks from a set to a layout to its definitions and
 * turns each definition's matrix into span pairs. It stores them per orientation, along with the
 * layout's repeat type and a column count. getCellSizeForPosition reads that stored state, so it
 * returns (1,1) for every position until setup has finished for the current orientation.
 */
package elnevo.zennebex.de.apppublishing.gridlayout

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import elnevo.zennebex.de.apppublishing.gridlayout.dagger.DaggerWrapper
import elnevo.zennebex.de.apppublishing.gridlayout.json_objects.DefinitionJsonObject
import elnevo.zennebex.de.apppublishing.gridlayout.json_objects.LayoutJsonObject
import elnevo.zennebex.de.apppublishing.gridlayout.json_objects.SetJsonObject
import elnevo.zennebex.de.apppublishing.utils.viewModel.activityViewModel.BaseViewModel
import pridano.zennebex.de.datalibrary.Repository
import pridano.zennebex.de.datalibrary.database.standard.DatabaseStandard
import pridano.zennebex.de.datalibrary.database.standard.entity.EntityPermission
import com.google.gson.Gson
import java.util.Calendar
import java.util.HashMap
import java.util.Random
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * repo and database are filled in by the init block; the lazy maps below read database the first
 * time they are accessed.
 */
class GridViewModel(private val mApplication: Application) : BaseViewModel(mApplication) {
    @Inject
    lateinit var repo: Repository

    @Inject
    lateinit var database: DatabaseStandard

    /**
     * On tablets this is the width of the first row of the first definition in the applied layout;
     * on smartphones it is always 1.
     */
    var totalColumnSpan = 1
        private set
    /**
     * Keyed by the Configuration orientation constant. Each value holds one list per definition in
     * the layout's grid_sequence, and each list holds (columnSpan, rowSpan) pairs ordered by cell
     * number.
     */
    private val orientationCellSizeMap = HashMap<Int, ArrayList<ArrayList<Pair<Int, Int>>>>()
    /**
     * Only "repeat-all" and "repeat-last" produce spans in getCellSizeForPosition; any other value
     * gives (1,1). It is shared across orientations, so the most recent setup decides it.
     */
    private var currentType = "repeat-all"
    private var hasLongTouchTeaser = false

    /**
     * Parsed once, on first access. Each definition maps a device form and an orientation to a
     * matrix of cell numbers; equal numbers mark one cell that spans several positions.
     */
    private val definitionMap: HashMap<String, DefinitionJsonObject> by lazy {
        val gridDefinitionString =
            (database.daoGridTable().getGridEntryWithKey("grid_definition")?.value) ?: ""
        val localMap = HashMap<String, DefinitionJsonObject>()
        val defaultString = """{ "grid_definition": {
      "definition_1": {
        "smartphone": {
          "landscape": [
            [
              1,
              2
            ],
            [
              3,
              4
            ]
          ],
          "portrait": [
            [
              1
            ],
            [
              2
            ],
            [
              3
            ]
          ]
        },
        "tablet": {
          "landscape": [
            [
              1,
              2,
              3,
              4
            ]
          ],
          "portrait": [
            [
              1,
              2,
              3
            ]
          ]
        }
      }
    } }"""
        val gsonString = gridDefinitionString.ifEmpty {
            defaultString
        }
        if (gsonString.isNotEmpty()) {
            // getJSONObject throws if the text is not JSON or lacks this key. The exception leaves
            // the lazy uninitialised, so the next access parses again.
            val listObject = JSONObject(gsonString).getJSONObject("grid_definition")
            // Each key inside the stored JSON's "grid_definition" object becomes a map key, and its value is parsed
            // with Gson.
            listObject.keys().forEach { key ->
                val gridDefinitionsAsString = listObject.optString(key)
                // optString returns the nested object as JSON text, which Gson parses again into
                // the typed object.
                val gridDefinitionObject =
                    Gson().fromJson(gridDefinitionsAsString, DefinitionJsonObject::class.java)
                localMap[key] = gridDefinitionObject
            }
        }
        return@lazy localMap
    }

    /**
     * Each layout holds a repeat type and a grid_sequence of definition keys, which are looked up
     * in definitionMap.
     */
    private val layoutMap: HashMap<String, LayoutJsonObject> by lazy {
        val gridLayoutString =
            (database.daoGridTable().getGridEntryWithKey("grid_layout")?.value) ?: ""
        val localMap = HashMap<String, LayoutJsonObject>()
        val defaultString = """{ "grid_layout": {
      "layout_1": {
        "label": "Layout 1 repeat-last",
        "type": "repeat-last",
        "grid_sequence": [
          "definition_1"
        ]
      },
      "layout_2": {
        "label": "Layout 2 repeat-all",
        "type": "repeat-all",
        "grid_sequence": [
          "definition_2"
        ]
      }
    } }"""
        val gsonString = gridLayoutString.ifEmpty {
            defaultString
        }
        if (gsonString.isNotEmpty()) {
            val listObject = JSONObject(gsonString).getJSONObject("grid_layout")
            listObject.keys().forEach { key ->
                val gridObjectsAsString = listObject.optString(key)
                val gridObject =
                    Gson().fromJson(gridObjectsAsString, LayoutJsonObject::class.java)
                localMap[key] = gridObject
            }
        }
        return@lazy localMap
    }

    /**
     * setupGridLayout reads display_order, layout_sequence, interval and display_type from these
     * objects, and applies its own defaults when a field is null.
     */
    private val setMap: HashMap<String, SetJsonObject> by lazy {
        val gridSetString =
            (database.daoGridTable().getGridEntryWithKey("grid_set")?.value) ?: ""
        val localMap = HashMap<String, SetJsonObject>()
        val defaultString = """{ "grid_set": {
      "set_1": {
        "label": "Set 1 repeat-last",
        "type": "sequence",
        "layout_sequence": [
          "layout_1"
        ]
      },
      "set_2": {
        "label": "Set 2 repeat-all",
        "type": "sequence",
        "layout_sequence": [
          "layout_2"
        ]
      }
    } }"""
        val gsonString = gridSetString.ifEmpty {
            defaultString
        }
        if (gsonString.isNotEmpty()) {
            val listObject = JSONObject(gsonString).getJSONObject("grid_set")
            listObject.keys().forEach { key ->
                val gridObjectAsString = listObject.optString(key)
                val gridObject =
                    Gson().fromJson(gridObjectAsString, SetJsonObject::class.java)
                localMap[key] = gridObject
            }
        }
        return@lazy localMap
    }

    init {
        // When getComponent returns null, nothing is injected.
        val component = DaggerWrapper.getComponent(mApplication)
        component?.inject(this)
    }

    fun getCellSizeForPosition(position: Int): Pair<Int, Int> {
        // The orientation is read at call time, so results come from whichever orientation
        // setupGridLayout stored under that value.
        val orientation = mApplication.resources.configuration.orientation
        val setUsed =
            orientationCellSizeMap[orientation] ?: arrayListOf(arrayListOf(Pair(1, 1)))
        var positionToUse = position
        var resultPair: Pair<Int, Int>? = null
        // Example with stored sets A of size 2 and B of size 3 at position 7. Under repeat-all, 7
        // becomes 5 after A and 2 after B, then 0 on the next pass, giving B[0]. Under
        // repeat-last, the loop leaves 2 and the fallback gives B[2 % 3] = B[2].
        when (currentType) {
            "repeat-all" -> {
                // cycle through all sets again and again until the position is reached
                outer@ while (positionToUse >= 0 && setUsed.any { it.isNotEmpty() }) {
                    for (innerSet in setUsed) {
                        if (positionToUse < innerSet.size) {
                            resultPair = innerSet[positionToUse]
                            break@outer
                        } else {
                            positionToUse -= innerSet.size
                        }
                    }
                }
            }
            "repeat-last" -> {
                for (innerSet in setUsed) {
                    if (positionToUse >= innerSet.size) {
                        positionToUse -= innerSet.size
                    } else {
                        resultPair = innerSet[positionToUse]
                        break
                    }
                }
                if (resultPair == null) {
                    // The leftover index wraps inside the last set, so positions past the end
                    // repeat only that set.
                    resultPair = setUsed.lastOrNull()?.get(positionToUse % setUsed.last().size)
                }
            }
        }
        return resultPair ?: Pair(1, 1)
    }

    // returns true if there is a longtouch_teaser
    suspend fun setupGridLayout(
        setKey : String,
        orientation: Int,
        isTablet: Boolean
    ) : Boolean {
        // Stays false when any lookup along the path fails, because each return@withContext leaves
        // every stored field unchanged.
        var hasLongTouchTeaser = false
        // The parsing runs off the main thread, which includes the database read a lazy map does
        // on first access.
        withContext(Dispatchers.Default) {
            val listOfListOfCellSizes = ArrayList<ArrayList<Pair<Int, Int>>>()
            val setObject = setMap[setKey] ?: return@withContext
            val setType = setObject.display_order ?: "sequence"
            val setSequence = setObject.layout_sequence ?: ArrayList()
            val setInterval = setObject.interval ?: 0

            // "sequence" always uses the first layout; "random" defers to getRandomLayout; any
            // other order aborts the setup.
            val layoutUsed = when (setType) {
                "sequence" -> {
                    setSequence.firstOrNull() ?: return@withContext
                }
                "random" -> {
                    getRandomLayout(setSequence, setInterval)
                }
                else -> return@withContext
            }

            val layoutObject = layoutMap[layoutUsed] ?: return@withContext
            val displayLayout = layoutObject.grid_sequence ?: return@withContext
            // This local shadows the property and takes its value from the first row of the first
            // definition only.
            var totalColumnSpan: Int? = null
            for (definition in displayLayout) {
                // A single missing definition aborts the whole setup, even when earlier
                // definitions were already converted.
                val gridDefinitionObject = definitionMap[definition] ?: return@withContext
                val usedForm = if (isTablet) {
                    gridDefinitionObject.tablet
                } else {
                    gridDefinitionObject.smartphone
                } ?: return@withContext
                val gridLayoutObject = if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    usedForm.landscape
                } else {
                    usedForm.portrait
                } ?: return@withContext
                if (totalColumnSpan == null) {
                    totalColumnSpan = gridLayoutObject.firstOrNull()?.size
                }
                // The sorted map orders spans by cell number. Example: [[1,1],[2,3],[2,4]] gives
                // cell 1 (2,1), cell 2 (1,2), cell 3 (1,1) and cell 4 (1,1).
                val cellSizeMap = sortedMapOf<Int, Pair<Int, Int>>()
                val knownValues = ArrayList<Int>()
                for (rowIndex in 0 until gridLayoutObject.size) {
                    val rowAsList = gridLayoutObject[rowIndex]
                    for (columnIndex in 0 until rowAsList.size) {
                        val currentValue = rowAsList[columnIndex]
                        // Only the first occurrence in row-major order sets a cell's span; later
                        // occurrences are skipped.
                        if (!knownValues.contains(currentValue)) {
                            knownValues.add(currentValue)
                            var columnSpan = 1
                            // Every later match in the same row is counted, whether or not it is
                            // adjacent.
                            for (i in columnIndex + 1 until rowAsList.size) {
                                val newValue = rowAsList[i]
                                if (newValue == currentValue) {
                                    columnSpan += 1
                                }
                            }
                            var rowSpan = 1
                            for (j in rowIndex + 1 until gridLayoutObject.size) {
                                // The row span counts matches only in the column where the cell
                                // was first found.
                                val newValue = gridLayoutObject[j][columnIndex]
                                if (newValue == currentValue) {
                                    rowSpan += 1
                                }
                            }
                            cellSizeMap[currentValue] = Pair(columnSpan, rowSpan)
                        }
                    }
                }
                val singleSet = ArrayList<Pair<Int, Int>>()
                singleSet.addAll(cellSizeMap.values)
                listOfListOfCellSizes.add(singleSet)
            }
            // The state is published on the main thread, and only if the coroutine is still
            // active; a cancelled setup changes nothing.
            withContext(Dispatchers.Main) {
                if (isActive) {
                    hasLongTouchTeaser = setObject.display_type == "longtouch_teaser"
                    this@GridViewModel.hasLongTouchTeaser = hasLongTouchTeaser
                    currentType = layoutObject.type ?: "repeat-all"
                    orientationCellSizeMap[orientation] = listOfListOfCellSizes
                    // On smartphones the span is forced to 1, whatever the definition's width.
                    this@GridViewModel.totalColumnSpan = if (isTablet) {
                        totalColumnSpan ?: 1
                    } else {
                        1
                    }
                }
            }
        }
        return hasLongTouchTeaser
    }

    /**
     * Keeps a randomly chosen layout for setInterval milliseconds, storing it as
     * "key###timestamp". An empty sequence returns "default", which is then looked up in layoutMap
     * like any other key.
     */
    private fun getRandomLayout(layoutSequence: List<String>, setInterval: Int): String {
        if (layoutSequence.isEmpty()) return "default"

        // read the latest used element (timestamp and used layout) from sharedPref
        val sharedPref = mApplication.getSharedPreferences("gridPreferences", Context.MODE_PRIVATE)
        val latestSetString = sharedPref?.getString("lastRandomLayout", "")
        val now = Calendar.getInstance().timeInMillis
        if (latestSetString != null && latestSetString != "") {
            val listOfElements = latestSetString.split("###")
            // A stored value that does not split into exactly two parts is ignored, and a new
            // layout is picked.
            if (listOfElements.size == 2) {
                val layoutKey       = listOfElements.first()
                val timestampString = listOfElements.last()
                // An unreadable timestamp becomes 0, so the interval check below fails and a new
                // layout is picked.
                val timestamp = timestampString.toLongOrNull() ?: 0L
                // Example: with an interval of 60000, a call 30000 ms after the pick reuses it,
                // while a call 60000 ms after picks again, possibly the same key. The stored key
                // must also still be in this set's sequence.
                if (layoutSequence.contains(layoutKey) && now - timestamp < setInterval) {
                    return layoutKey
                }
            }
        }

        val randomIndex = Random().nextInt(layoutSequence.size)
        val newRandomLayout = layoutSequence[randomIndex]

        // write the used layout key to the shared preferences
        sharedPref?.edit()?.putString("lastRandomLayout", "$newRandomLayout###$now")?.apply()
        return newRandomLayout
    }

    /**
     * checks if the user has the required permissions
     * @param permissionList = the list of required permissions
     */
    fun checkUserPermissions(permissionList: ArrayList<EntityPermission>): Boolean {
        // The check is delegated to the repository.
        return repo.checkUserPermissions(permissionList)
    }
}
