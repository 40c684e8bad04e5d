/*
 * Turns grid configuration stored in a content provider into absolutely positioned HTML cell divs
 * and CSS for a web page. Construction reads three JSON blobs (cell definitions, layouts and sets)
 * into nested maps. getGrid then picks a layout for a set key, either the set's first layout or a
 * random one kept for an interval through shared preferences, and returns a GridLayoutObject that
 * hands out integer matrices for the fixed orientation. Each matrix goes to createGridLayout,
 * which merges runs of equal numbers into spanning cells, returns one div per distinct number and
 * records a CSS class per cell, while getGridContainerHTML stacks containers downward through
 * topOffset. The current template, CSS map, container count, placement cursor and top offset are
 * shared mutable state, so createGridLayout must run before the size and container methods, and
 * resetGridInformation clears the page-level parts before a new page.
 */
package elnevo.zennebex.de.apppublishing.utils

import android.content.ContentResolver
import android.content.Context
import android.text.TextUtils
import elnevo.zennebex.de.apppublishing.utils.contracts.ConfigContract
import java.util.Calendar
import java.util.Random
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * isTablet selects the "tablet" or "smartphone" branch of each definition and the cell height
 * formula; isPortrait is handed to every GridLayoutObject this instance builds; template changes
 * gap size, borders and an extra cell class; cssFromCSSFile, when not null, is appended after the
 * generated CSS.
 */
class GridLayoutViewManager(
        gridResolutionData:Triple<Int,Int,Float>,
        private var cssFromCSSFile:String?,
        private var isTablet: Boolean,
        private var isPortrait: Boolean,
        private var contentResolver: ContentResolver,
        private var template: String
){

    private val density: Float = gridResolutionData.third

    /**
     * Width and height are the first two resolution values divided by the density and truncated;
     * for example 1080 and 3.0 give 360.
     */
    private var gridWidth:Int = (gridResolutionData.first / density).toInt()
    fun getGridWidth():Int{return gridWidth}

    private var gridHeight:Int = (gridResolutionData.second / density).toInt()
    fun getGridHeight():Int{return gridHeight}

    /**
     * Gap in pixels used between cells, around the grid and as container padding; "image_top" and
     * "image_border" get 10 and every other template 0, so their cells touch.
     */
    var offSet = when(template){
        "image_top" -> 10
        "image_border" -> 10
        "image_full" -> 0
        else -> 0
    }

    //grid data from config
    private var gridDefinitionFromConfig = HashMap<String, Any>()
    /**
     * Layout key to its fields, read by getLayout as "type" and "grid_sequence".
     */
    private var gridLayoutFromConfig = HashMap<String, Any>()
    /**
     * Set key to its fields, read by getGrid as "display_type", "display_order", "layout_sequence"
     * and "interval".
     */
    private var gridSetFromConfig = HashMap<String, Any>()



    /**
     * Loading runs once, synchronously, during construction; a config value whose top level is not
     * a JSON object makes the JSONObject constructor throw, nothing here catches that, so
     * construction fails.
     */
    init {getGridData()}

    //load data from DB
    private fun getGridData(){
            var gridDefinitionJSON = ""
            var gridLayoutJSON = ""
            var gridSetJSON = ""
            // Every row of the grid table is read as a KEY/VALUE pair; keys other than the three
            // below are ignored, and when a key repeats the last row wins. A null cursor leaves
            // all three strings empty, so the maps stay empty and getGrid always returns the
            // default grid.
            val cursor = contentResolver.query(ConfigContract.GridEntry.CONTENT_URI, null, null, null, null)
            if (cursor != null) {
                if (cursor.count > 0) {
                    cursor.moveToFirst()

                    do {
                        val key = cursor.getString(cursor.getColumnIndex(ConfigContract.GridEntry.KEY))
                        val value = cursor.getString(cursor.getColumnIndex(ConfigContract.GridEntry.VALUE))
                        when(key){
                            "grid_definition"->gridDefinitionJSON = value
                            "grid_layout"->gridLayoutJSON = value
                            "grid_set"->gridSetJSON = value
                        }
                    } while (cursor.moveToNext())
                }
                cursor.close()
            }

            // The definition blob nests as definition key, then "tablet" or "smartphone", then
            // "portrait" or "landscape", then an array of rows, each an array of integers;
            // getGridDefinition and getLayout read exactly these levels.
            if (!TextUtils.isEmpty(gridDefinitionJSON)) {
                val jsonLevel1 = JSONObject(gridDefinitionJSON)
                var map = HashMap<String, Any>()
                val keysLevel1 = jsonLevel1.keys()
                while (keysLevel1.hasNext()) {
                    val keyLevel1 = keysLevel1.next()
                    var jsonLevel2: JSONObject? = null
                    try {
                        // A value of the wrong JSON type at any level is only printed and skipped,
                        // so its siblings are still parsed.
                        jsonLevel2 = jsonLevel1.getJSONObject(keyLevel1)
                    } catch (e1: JSONException) {
                        e1.printStackTrace()
                    }
                    if(jsonLevel2 != null){
                        val map2 = HashMap<String, Any>()
                        val keysLevel2 = jsonLevel2.keys()
                        while(keysLevel2.hasNext()){
                            val keyLevel2 = keysLevel2.next()
                            var jsonLevel3: JSONObject? = null
                            try {
                                jsonLevel3 = jsonLevel2.getJSONObject(keyLevel2)
                            } catch (e2: JSONException) {
                                e2.printStackTrace()
                            }
                            if(jsonLevel3 != null) {
                                val map3 = HashMap<String, Any>()
                                val keysLevel3 = jsonLevel3.keys()
                                while(keysLevel3.hasNext()){
                                    val keyLevel3 = keysLevel3.next()
                                    var jsonLevel4: JSONArray? = null
                                    try {
                                        jsonLevel4 = jsonLevel3.getJSONArray(keyLevel3)
                                    } catch (e3: JSONException) {
                                        e3.printStackTrace()
                                    }
                                    if(jsonLevel4 != null) {
                                        val arrays = ArrayList<Any>()
                                        for (i in 0..(jsonLevel4.length()-1)){
                                            var jsonLevel5: JSONArray? = null
                                            try {
                                                jsonLevel5 = jsonLevel4.getJSONArray(i)
                                            } catch (e: JSONException) {
                                                e.printStackTrace()
                                            }
                                            if(jsonLevel5 != null) {
                                                //creating array from JSONArray
                                                val ints = ArrayList<Int>()
                                                for (j in 0..(jsonLevel5.length() - 1)) {
                                                    try {
                                                        // A non-integer element is dropped, which shortens
                                                        // that row and shifts its following cells one column
                                                        // left.
                                                        ints.add(jsonLevel5.getInt(j))
                                                    } catch (e: JSONException) {
                                                        e.printStackTrace()
                                                    }
                                                }
                                                arrays.add(ints)
                                            }
                                        }
                                        // An orientation whose array holds no row arrays is still
                                        // stored, as an empty list.
                                        map3[keyLevel3] = arrays
                                    }
                                }
                                map2[keyLevel2] = map3
                            }
                        }
                        map[keyLevel1] = map2
                    }
                }
                gridDefinitionFromConfig = map
            }

            // Layout entries nest as layout key, then named fields; only string values and arrays
            // (stored as string lists) are kept, so "type" and "grid_sequence" survive while
            // numbers or booleans are dropped.
            if (!TextUtils.isEmpty(gridLayoutJSON)) {
                val jsonLevel1 = JSONObject(gridLayoutJSON)
                val map = HashMap<String, Any>()
                val keysLevel1 = jsonLevel1.keys()
                while (keysLevel1.hasNext()) {
                    val keyLevel1 = keysLevel1.next()
                    var jsonLevel2: JSONObject? = null
                    try {
                        jsonLevel2 = jsonLevel1.getJSONObject(keyLevel1)
                    } catch (e1: JSONException) {
                        e1.printStackTrace()
                    }
                    if(jsonLevel2 != null){
                        val map2 = HashMap<String, Any>()
                        val keysLevel2 = jsonLevel2.keys()
                        while(keysLevel2.hasNext()){
                            val keyLevel2 = keysLevel2.next()
                            var valueLevel3: Any? = null
                            try {
                                // The indexing operator is JSONObject.get, which cannot miss here
                                // because the key came from the object's own keys; a JSON null
                                // arrives as JSONObject.NULL, not Kotlin null, matches no branch
                                // and is dropped.
                                valueLevel3 = jsonLevel2[keyLevel2]
                            } catch (e2: JSONException) {
                                e2.printStackTrace()
                            }
                            if(valueLevel3 != null) {
                                when (valueLevel3) {
                                    is String -> map2[keyLevel2] = valueLevel3
                                    is JSONArray -> {
                                        val arrays = ArrayList<String>()
                                        for (i in 0..(valueLevel3.length() - 1)) {
                                            try {
                                                arrays.add(valueLevel3.getString(i))
                                            } catch (e: JSONException) {
                                                e.printStackTrace()
                                            }
                                        }
                                        map2[keyLevel2] = arrays
                                    }
                                }
                            }
                        }
                        map[keyLevel1] = map2
                    }
                }
                gridLayoutFromConfig = map
            }

            // Set entries are parsed like layouts but also keep Int values, which is how
            // "interval" survives; a number org.json parses as Long or Double matches no branch
            // and is lost, and getGrid then uses its default.
            if (!TextUtils.isEmpty(gridSetJSON)) {
                val jsonLevel1 = JSONObject(gridSetJSON)
                val map = HashMap<String, Any>()
                val keysLevel1 = jsonLevel1.keys()
                while (keysLevel1.hasNext()) {
                    val keyLevel1 = keysLevel1.next()
                    var jsonLevel2: JSONObject? = null
                    try {
                        jsonLevel2 = jsonLevel1.getJSONObject(keyLevel1)
                    } catch (e1: JSONException) {
                        e1.printStackTrace()
                    }
                    if(jsonLevel2 != null){
                        val map2 = HashMap<String, Any>()
                        val keysLevel2 = jsonLevel2.keys()
                        while(keysLevel2.hasNext()){
                            val keyLevel2 = keysLevel2.next()
                            var valueLevel3: Any? = null
                            try {
                                valueLevel3 = jsonLevel2[keyLevel2]
                            } catch (e2: JSONException) {
                                e2.printStackTrace()
                            }
                            if(valueLevel3 != null) {
                                when (valueLevel3) {
                                    is String -> map2[keyLevel2] = valueLevel3
                                    is Int -> map2[keyLevel2] = valueLevel3
                                    is JSONArray -> {
                                        val arrays = ArrayList<String>()
                                        for (i in 0..(valueLevel3.length() - 1)) {
                                            try {
                                                arrays.add(valueLevel3.getString(i))
                                            } catch (e: JSONException) {
                                                e.printStackTrace()
                                            }
                                        }
                                        map2[keyLevel2] = arrays
                                    }
                                }
                            }
                        }
                        map[keyLevel1] = map2
                    }
                }
                gridSetFromConfig = map
            }
    }

    /**
     * Holds one chosen layout as a list of grids per orientation plus a counter; the isPortrait
     * given at construction decides which list getGrid walks, and the counter advances on each
     * call for the two repeat types.
     */
    class GridLayoutObject {
        private var type = ""
        private var portraitSequence = ArrayList<ArrayList<ArrayList<Int>>>()
        private var landscapeSequence = ArrayList<ArrayList<ArrayList<Int>>>()
        private var isPortrait: Boolean = false
        var hasLongTouchTeaser: Boolean = false

        /**
         * Built this way the type and both lists are empty, so getGrid reaches the fallback and
         * first() throws NoSuchElementException.
         */
        constructor() {}

        constructor(
                type: String,
                isPortrait: Boolean,
                portrait_sequence: ArrayList<ArrayList<ArrayList<Int>>>,
                landscape_sequence: ArrayList<ArrayList<ArrayList<Int>>>,
                hasLongTouchTeaser: Boolean
        ) {
            this.type = type
            this.isPortrait = isPortrait
            this.portraitSequence = portrait_sequence
            this.landscapeSequence = landscape_sequence
            this.hasLongTouchTeaser = hasLongTouchTeaser
        }

        /**
         * Zero-based position of the next grid; it grows without bound and is only clamped or
         * wrapped when read.
         */
        private var counter = 0

        /**
         * After this the next getGrid returns the first grid again, so a page can be rebuilt from
         * its start.
         */
        fun resetCounter() {
            counter = 0
        }

        private fun increaseCounter() {
            counter++
        }

        /**
         * Hands out the next grid for the fixed orientation. The list read must be non-empty: with
         * an empty one "repeat-last" indexes -1, "repeat-all" takes a modulo by zero and the
         * fallback calls first() on nothing, each of which throws.
         */
        fun getGrid(): ArrayList<ArrayList<Int>> {
            // once the sequence is exhausted, keep returning its last grid
            if (type == "repeat-last") {
                // With three landscape grids, successive calls return indices 0, 1, 2, 2, 2 while
                // the counter keeps rising to 5.
                val currentCount = counter
                return when (isPortrait) {
                    false -> {
                        val index = if (currentCount > landscapeSequence.size - 1) {
                            landscapeSequence.size - 1
                        } else {
                            currentCount
                        }
                        increaseCounter()
                        landscapeSequence[index]
                    }

                    true -> {
                        val index = if (currentCount > portraitSequence.size - 1) {
                            portraitSequence.size - 1
                        } else {
                            currentCount
                        }
                        increaseCounter()
                        portraitSequence[index]
                    }
                }
            } else if (type == "repeat-all") {
                return when (isPortrait) {
                    false -> {
                        // With three grids the modulo cycles 0, 1, 2, 0, 1 across five calls.
                        val index = counter % landscapeSequence.size
                        increaseCounter()
                        landscapeSequence[index]
                    }

                    true -> {
                        val index = counter % portraitSequence.size
                        increaseCounter()
                        portraitSequence[index]
                    }
                }
            } else {
                //fallback: always return the first grid if your type is not correctly set
                return if (!isPortrait) {
                    // This branch leaves the counter untouched, so resetCounter has no effect for
                    // unknown types.
                    landscapeSequence.first()
                } else {
                    portraitSequence.first()
                }
            }
        }
    }

    /**
     * Resolves a set key to a ready GridLayoutObject: display_type sets the long-touch flag,
     * display_order picks the layout key and getLayout expands it into grids. An unknown set key,
     * or a set not parsed as an object, gives the device default grid. context is only used for
     * "random" order, and null there means the pick is not remembered.
     */
    fun getGrid(setKey: String, context: Context?): GridLayoutObject {

        // The as? cast only checks for HashMap, because generic element types are erased at
        // runtime; the maps built by getGridData have the declared shape.
        val gridSet = gridSetFromConfig[setKey] as? HashMap<String, Any>
        return if (gridSet != null) {
            // has_long_touch_teaser
            var hasLongTouchTeaser = false
            val displayType = gridSet["display_type"]  as? String
            if (displayType == "longtouch_teaser") {
                hasLongTouchTeaser = true
            }

            // which grid-layout sequence
            // could be random (random graphics) or sequence (next grid)
            val gridSelectionType = gridSet["display_order"] as? String ?: "sequence"
            // A set without "display_order" counts as "sequence", and a missing or non-array
            // "layout_sequence" becomes empty, which leads to the "default" layout key.
            val layoutSequence = gridSet["layout_sequence"] as? ArrayList<String> ?: ArrayList()
            // With the default interval of 0, a stored random pick is reused only when the current
            // time is earlier than its stored timestamp.
            val intervalInSeconds = gridSet["interval"] as? Int ?: 0
            // "sequence" uses only the first layout key; the GridLayoutObject then steps through
            // that layout's grids. "default" is looked up like any layout key, and when the config
            // has no such layout getLayout returns the built-in default grid.
            val gridLayout = when (gridSelectionType) {
                "random" -> getRandomLayout(layoutSequence, intervalInSeconds, context)
                "sequence" -> layoutSequence.firstOrNull() ?: "default"
                else -> "default"
            }

            getLayout(gridLayout, hasLongTouchTeaser)
        } else {
            getDefaultGrid()
        }
    }

    /**
     * Chooses a layout key at random and keeps it for timeIntervalInSeconds across calls and app
     * runs by storing it in shared preferences under one key shared by every set. Example:
     * interval 60, stored "b###1000000", now 1030000: 30000 ms is below 60000, so "b" is returned
     * without a new draw.
     */
    private fun getRandomLayout(sequence: ArrayList<String>, timeIntervalInSeconds: Int, context: Context?): String {
        if (sequence.isEmpty()) {return "default"}

        // Mode 0 is Context.MODE_PRIVATE. When context is null, preferences and lastItem are null,
        // so every call draws and nothing is saved.
        val preferences = context?.getSharedPreferences("gridPreferences", 0)
        val lastItem = preferences?.getString("lastRandomLayout", "")
        val currentTimestamp = Calendar.getInstance().timeInMillis

        fun returnNewRandomNumber(): String {
            val item = sequence[Random().nextInt(sequence.size)]
            // The pick is saved as the layout key, "###" and the draw time in milliseconds; a
            // fresh draw can return the same key as before.
            preferences?.edit()?.putString("lastRandomLayout", item + "###" + currentTimestamp)?.apply()
            return item
        }

        if (lastItem == null || lastItem == "") {
            return returnNewRandomNumber()
        }

        // A stored value that does not split into exactly two parts, for example a key that itself
        // contains "###", is replaced by a new draw.
        val lastItemSplitted = lastItem.split("###")

        if (lastItemSplitted.size == 2) {

            val lastLayout = lastItemSplitted.first()
            // An unparsable timestamp becomes 0, which makes the stored pick look expired.
            val lastTimeStamp = lastItemSplitted.last().toLongOrNull() ?: 0

            return when {
                // The stored key may come from another set, since the preference key is shared; a
                // key outside this sequence triggers a new draw that overwrites it.
                !sequence.contains(lastLayout) -> returnNewRandomNumber()
                currentTimestamp - lastTimeStamp < timeIntervalInSeconds * 1000L -> lastLayout
                else -> returnNewRandomNumber()
            }
        }

        return returnNewRandomNumber()
    }

    /**
     * Expands a layout key into per-orientation grid lists, one entry per definition key in
     * "grid_sequence", in that order. A missing layout gives the device default grid; a layout
     * without "grid_sequence" yields empty lists, which GridLayoutObject.getGrid cannot read.
     */
    private fun getLayout(layoutKey: String, hasLongTouchTeaser: Boolean):GridLayoutObject {
        val grid = gridLayoutFromConfig[layoutKey] as? HashMap<String, Any>
        return if (grid != null) {
            val gridSequenceKey = grid["grid_sequence"] as? ArrayList<String> ?: ArrayList()
            // Layouts without a "type" keep returning their last grid once the sequence is used
            // up.
            val type = grid["type"] as? String ?: "repeat-last"

            val portraitSequence = ArrayList<ArrayList<ArrayList<Int>>>()
            val landscapeSequence = ArrayList<ArrayList<ArrayList<Int>>>()
            for(item in gridSequenceKey){
                val gridDefinition = getGridDefinition(item)
                // A definition key unknown for this device class, or one lacking an orientation,
                // falls back to one row of three cells, so both lists always hold as many grids as
                // the sequence has keys.
                portraitSequence.add(gridDefinition["portrait"] ?: arrayListOf(arrayListOf(1,2,3)))
                landscapeSequence.add(gridDefinition["landscape"] ?: arrayListOf(arrayListOf(1,2,3)))
            }

            GridLayoutObject(type, isPortrait, portraitSequence, landscapeSequence, hasLongTouchTeaser)
        } else {
            getDefaultGrid()
        }
    }

    /**
     * Built-in layout when config has no match: tablets get one row of three cells in portrait and
     * four in landscape, phones one cell in portrait and two in landscape. Each list holds a
     * single grid, so "repeat-all" returns it on every call.
     */
    private fun getDefaultGrid(): GridLayoutObject {
        return if (isTablet) {
            GridLayoutObject(
                "repeat-all",
                isPortrait,
                arrayListOf(arrayListOf(arrayListOf(1, 2, 3))),
                arrayListOf(arrayListOf(arrayListOf(1, 2, 3, 4))),
                false
            )
        } else {
            GridLayoutObject(
                "repeat-all",
                isPortrait,
                arrayListOf(arrayListOf(arrayListOf(1,))),
                arrayListOf(arrayListOf(arrayListOf(1,2))),
                false
            )
        }
    }

    /**
     * Returns the orientation map ("portrait" or "landscape" to rows of integers) for this device
     * class, or an empty map when the definition or the device class is absent.
     */
    private fun getGridDefinition(definitionKey: String): HashMap<String,ArrayList<ArrayList<Int>>> {
        val smartphoneOrTablet = if (isTablet) "tablet" else "smartphone"
        val gridSequence = gridDefinitionFromConfig[definitionKey] as? HashMap<String, Any>
        return if(gridSequence != null){
            gridSequence[smartphoneOrTablet] as? HashMap<String,ArrayList<ArrayList<Int>>> ?: HashMap()
        }else{
            HashMap()
        }
    }

    /**
     * Grid most recently passed to createGridLayout; the cell size and container methods read it,
     * and their first() throws while it is still empty.
     */
    private var currentGridTemplate: ArrayList<ArrayList<Int>> = ArrayList()
    /**
     * Generated CSS rules keyed by class name, so each class is emitted once per page however many
     * cells use it.
     */
    private var cssClasses: HashMap<String, String> = HashMap()
    /**
     * Container number that is part of every class name, so equal spans in different containers
     * get separate position rules.
     */
    private var numberOfGridContainer: Int = 0
    /**
     * One-based column and row of the next grid slot in row-major order; createCSSClass uses them
     * as a cell's top-left position and then advances them.
     */
    private var lastEndColumn = 1
    private var lastEndRow = 1
    /**
     * Pixel top of the next container, increased by each getGridContainerHTML call.
     */
    private var topOffset = 0



    //resets grid so grid can be made up again if required
    fun resetGridInformation(){
        // currentGridTemplate is kept, so if the next page's first grid equals it the container
        // number stays 0 instead of becoming 1.
        cssClasses.clear()
        topOffset = 0
        numberOfGridContainer = 0
    }


    /**
     * Converts one grid, rows of integers where a number repeated in adjacent positions forms one
     * spanning cell, into div strings, one per distinct number in order of first appearance. Later
     * rows must be at least as long as earlier ones, or the row-span lookup throws. Example
     * [[1,1,2],[3,3,2]]: 1 spans 2 columns, 2 spans 2 rows and 3 spans 2 columns, giving three
     * divs.
     */
    fun createGridLayout(set:ArrayList<ArrayList<Int>>):ArrayList<String>{

        //resetting start position
        this.lastEndColumn = 1
        // Both cursor values restart at the first slot for every grid. The container number rises
        // only when this grid differs by value from the previous one (ArrayList equality compares
        // elements), so rendering the same grid twice in a row reuses its class names.
        this.lastEndRow = 1

        //increase NumberOfGridContainer if it is new grid layout
        if (this.currentGridTemplate != set){numberOfGridContainer += 1}

        val divs = arrayListOf<String>()
        val processedValues = arrayListOf<Int>()

        //save the new grid layout as currentGridTemplate
        currentGridTemplate = set
        // Index of the last row; both span loops compare against last indices rather than sizes.
        val gridRows = currentGridTemplate.size -1
        var gridCellNumber = 1

        for((indexGridRow,row) in set.withIndex()){
            val gridColumns = row.size -1
            for((indexGridColumn,item) in row.withIndex()){
                // Counts the consecutive rows below that hold this number in the same column,
                // stopping at the first different value; a match further down after a gap is not
                // counted.
                val rowsToSpan = {
                    var index = indexGridRow +1
                    var rowSpan = 1
                    if (indexGridRow <= gridRows){
                        //look if cells in the following rows have the same value as the checking one
                        while (index <= gridRows) {
                            // Setting index past the last row in the else branch ends the loop
                            // after the increment below.
                            if (item == currentGridTemplate[index][indexGridColumn]) {
                                rowSpan++
                            } else {
                                //break if do not match the inquired value
                                index = gridRows + 1
                            }
                            index++
                        }
                    }
                    rowSpan
                }()

                // Same count along the row to the right; in [1,1,2] the first 1 gets 2.
                val colsToSpan = {
                    var index = indexGridColumn+1
                    var colSpan = 1
                    if (indexGridColumn <= gridColumns){
                        while (index <= gridColumns){
                            if (item == row[index]) {
                                colSpan++
                            }else{
                                index = gridColumns + 1
                            }
                            index++
                        }
                    }
                    colSpan
                }()

                val cellItemPosition = if(indexGridColumn == gridColumns){"right"} else {"left"}

                //check if item already exist
                if(!processedValues.contains(item)){
                    //add new cell div
                    divs.add(createCellHTML(rowsToSpan, colsToSpan, item, cellItemPosition, gridCellNumber++))
                    // Only a number's first occurrence produces a div, with spans counted from
                    // there, and gridCellNumber numbers those divs from 1.
                    processedValues.add(item)
                }else{
                    //increment lastEndColumn if item already exist
                    if (lastEndColumn >= set.first().size){
                        lastEndColumn = 1
                        lastEndRow++
                    }else{
                        lastEndColumn++
                    }
                }
            }
        }
        return divs
    }

    /**
     * Concatenates the divs in list order without separators.
     */
    private fun getHTMLBodyFromDivList(arrayList: ArrayList<String>):String{
        var bodyString = ""
        //add cells
        for (item in arrayList){
            bodyString += item
        }
        return bodyString
    }

    private fun getCSSString():String{
        // The body margin rule comes first and the CSS from file last, so file rules of equal
        // specificity override the generated ones.
        var cssString = ""
        //create css layout at top
        cssString += "body {margin:0;}"
        // Class order follows HashMap iteration, which is unspecified; every selector is distinct,
        // so the order does not change the result.
        for((_,item) in cssClasses){
            cssString += item
        }

        if (cssFromCSSFile != null){
            cssString += cssFromCSSFile
        }
        return cssString
    }

    /**
     * Wraps the cells in a full document with a viewport meta tag, the CSS from getCSSString and a
     * script tag loading jQuery from Google's hosted libraries. After the cells it writes one
     * closing div tag that no cell div needs; getGridContainerHTML is the method that returns an
     * opening div without its close.
     */
    fun getFullHTMLFromDivList(arrayList: ArrayList<String>): String {
        return "<html><head><meta name=\"viewport\" content=\"initial-scale=1.0\" /><style>${getCSSString()}</style><script src=\"https://ajax.googleapis.com/ajax/libs/jquery/3.3.1/jquery.min.js\"></script></head><body>${getHTMLBodyFromDivList(arrayList)}</div></body></html>"
    }

    /**
     * Builds one cell div and registers its CSS class on first use. Example: cell 1 in container 2
     * spanning 2 columns and 1 row gets class "cell_item_1_2_2-1".
     */
    private fun createCellHTML(rowsToSpan:Int = 1, colsToSpan:Int = 1, index:Int = 0, cellItemPosition:String="left", position: Int = 0):String{
        val cssClass = "cell_item_"+position+"_"+numberOfGridContainer+"_"+colsToSpan+"-"+rowsToSpan
        val cellClass = "cell_item "+cssClass
        //add css clas entry if it does not already exist
        if(cssClasses[cssClass] == null){
            // Only a new class runs createCSSClass and so advances the placement cursor; a class
            // already present from an earlier call leaves the cursor where it is.
            cssClasses[cssClass] = createCSSClass(cssClass, rowsToSpan, colsToSpan, cellItemPosition)
        }

        // The "image_top" template puts one more class in front of the cell classes.
        val cssAddOn = when(template){
            "image_top"-> "cell_item_image_top "
            else -> ""
        }
        // The cell body is only the literal text ###CONTENT###.
        return "<div class ='$cssAddOn$cellClass'>###CONTENT###</div>"
    }

    /**
     * Produces an absolute-position rule for the cell at the current cursor slot, then advances
     * the cursor; width and height include the gaps the cell spans across.
     */
    private fun createCSSClass(className: String, rowsToSpan: Int = 1, colsToSpan: Int = 1, floatDirection: String = "left"):String{
        val columns = currentGridTemplate.first().size
        val cellWidth = getSingleCellWidth()
        val cellHeight = getSingleCellHeight()
        // With cellWidth 100 and offSet 10, a cell spanning 2 columns is 100*2+10*1 = 210 px wide,
        // covering the gap between its columns.
        val width = "width:${cellWidth*colsToSpan+offSet*(colsToSpan-1)}px;"
        val height = "height:${cellHeight*rowsToSpan+offSet*(rowsToSpan-1)}px;"
        // With the same numbers, slot column 3 starts at 10*3+100*2 = 230 px: three gaps and two
        // cells to its left.
        val left = "left:${offSet*lastEndColumn+cellWidth*(lastEndColumn-1)}px;"
        val top = "top:${offSet*lastEndRow+cellHeight*(lastEndRow-1)}px;"
        val position = "position:absolute;"
        val visibility = "overflow:hidden;"
        val border = when(template){
            "text" -> "border-bottom:0.5px solid gray;"
            "image_top" -> "border-bottom:0.5px solid gray;"
            else ->""
        }
        val approvedString = " .$className {$width$height$left$top$position$visibility$border}"
        //increment lastEndColumn
        if (lastEndColumn >= columns){
            // Wrapping uses the first row's length as the column count; after column 3 of a
            // 3-column grid the cursor moves to column 1 of the next row.
            lastEndColumn = 1
            lastEndRow++
        }else{
            lastEndColumn++
        }
        return approvedString
    }

    /**
     * Tablets reuse the column width formula, so their cells are as tall as they are wide; phones
     * use a share of the grid height.
     */
    fun getSingleCellHeight():Int{
        val columns = currentGridTemplate.first().size
        // Example: gridWidth 800, 3 columns, offSet 10 gives (800-40)/3 = 253 after truncation.
        return if(isTablet){
            ((gridWidth - (columns+1).toFloat() * offSet) / columns).toInt()
        }else{
            if (isPortrait){
                // Example: gridHeight 600 with "image_top" and offSet 10 gives 600*0.7 = 420, less
                // 10 = 410; other templates use half the height.
                val heightSpecification = when(template){
                    "image_top" -> gridHeight * 0.7.toFloat()
                    else -> gridHeight * 0.5.toFloat()
                }
                heightSpecification.toInt() - offSet
            }else{
                // In landscape a phone cell is the full grid height less one gap.
                gridHeight - offSet
            }
        }
    }

    /**
     * Splits the width into equal columns after removing one gap per column plus one; 360 wide, 2
     * columns and offSet 10 give (360-30)/2 = 165.
     */
    fun getSingleCellWidth():Int{
        val columns = currentGridTemplate.first().size
        return((gridWidth.toFloat() - (columns+1)*offSet)/columns).toInt()
    }

    /**
     * Returns the opening tag of an absolutely positioned container at the current topOffset and
     * moves topOffset down by this grid's height, so call it once per grid, after createGridLayout
     * for that grid.
     */
    fun getGridContainerHTML():String{
        // Width leaves one gap on each side; with the left and right padding of offSet the box
        // spans the full grid width.
        val containerWidth = gridWidth - offSet*2
        val cellHeight = getSingleCellHeight()
        val rows = currentGridTemplate.size

        // Each row counts one cell height plus one gap; 2 rows of 165 px with offSet 10 add 350 px
        // to topOffset.
        val containerHeight = rows*cellHeight + rows*offSet
        val containerString = "<div style='position:absolute; padding: ${offSet}px ${offSet}px 0px ${offSet}px;width:${containerWidth}px;top:${topOffset}px;left:0px;'>"

        //adding last containers height to top offset identifier
        topOffset += containerHeight

        return containerString
    }
}
