/*
 * Builds the data for an offline article screen from two JSON sources and publishes the results
 * through LiveData. parseArticleJson hands the article string to JSONParser on an IO coroutine,
 * then posts the resulting ResponseObject to articleData on the main thread. For page geometry,
 * getGeometryData first asks the injected Repository for an entity, exposed as _geometryData. The
 * caller passes its JSON to parseGeometryData, which builds PageItem and ArticleItem objects and
 * posts the list to _parsedGeometryAndArticles. Both parses run in mScope, and onCleared cancels
 * its job together with geometryJob.
 */
package elnevo.zennebex.de.apppublishing.singlepagepdfreader

import android.app.Application
import android.util.Log

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import elnevo.zennebex.de.apppublishing.singlepagepdfreader.dagger.DaggerWrapper

import pridano.zennebex.de.datalibrary.Repository
import pridano.zennebex.de.datalibrary.data.ResponseObject
import pridano.zennebex.de.datalibrary.database.standard.entity.EntityContent
import pridano.zennebex.de.datalibrary.parser.JSONParser

import javax.inject.Inject

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONException
import org.json.JSONObject

/**
 * view-model which handles the data for the offline article view. It parses the passed
 * json string into a data object and parses the geometry data of the pages and their
 * articles into a list of PageItems
 */
class OfflineArticleViewViewModel(application: Application) : AndroidViewModel(application) {

    init {
        // If getComponent returns null, injection is skipped and repo stays unset, so a later
        // getGeometryData call throws UninitializedPropertyAccessException.
        DaggerWrapper.getComponent(application)?.inject(this)
    }

    @Inject
    lateinit var repo: Repository


    /**
     * Parent job of mScope, so cancelling it stops any article or geometry parse still running;
     * the IO dispatcher keeps the parsing off the main thread.
     */
    val job: CompletableJob = Job()
    val mScope = CoroutineScope(Dispatchers.IO + job)

    val geometryJob: CompletableJob = Job()
    val mGeometryScope = CoroutineScope(Dispatchers.IO + geometryJob)

    override fun onCleared() {
        super.onCleared()
        // Cancelling here stops unfinished parses from writing to LiveData after the view model is
        // gone.
        job.cancel()
        geometryJob.cancel()
    }

    /**
     * called to start parsing of the JSON string into data object
     */
    fun parseArticleJson(json: String) {
        // Returns at once; the parsed object arrives later through articleData.
        mScope.launch {
            parseJsonData(json)
        }
    }

    /**
     * Runs the parse on the caller's dispatcher and only switches to Main to publish the result.
     */
    internal suspend fun parseJsonData(json: String) {
        val theData  = JSONParser.transformJsonToDataObject(json)
        withContext(Dispatchers.Main) {
            // If the parser returns null (invalid JSON, e.g. an empty string), articleData is not
            // updated. LiveData.value must be set on the main thread, hence the switch back
            // from IO.
            (theData as? ResponseObject)?.let { articleData.value = it }
        }
    }



    // MutableLiveData which receives the parsed list of PageItems once parsing completes
    val _parsedGeometryAndArticles = MutableLiveData<List<PageItem>>()

    /**
     * prepares loading of geometry data from db
     */
    fun getGeometryData(url : String) {
        // Appends the suffix only when missing: "issue_12" becomes "issue_12_geometry", while
        // "issue_12_geometry" is left unchanged.
        var newUrl = url
        if (!newUrl.endsWith("_geometry")) {
            newUrl += "_geometry"
        }
        // Each call replaces _geometryData with a new LiveData, so observers attached to the
        // previous instance never see the new result; observe after calling this.
        _geometryData = repo.getGeometryOfPdf(newUrl)
    }

    /**
     * Reading this before getGeometryData has run throws, because it is lateinit.
     */
    lateinit var _geometryData : LiveData<EntityContent>


    /**
     * prepares geometry data
     */
    fun parseGeometryData(json: String) {
        mScope.launch {
            // Any malformed value anywhere in the geometry aborts the whole parse here. Nothing is
            // published then, and _parsedGeometryAndArticles keeps its previous value. Exceptions
            // other than JSONException are not caught.
            try {
                parseGeometry(json)
            } catch (e: JSONException) {
                Log.w(OfflineArticleViewViewModel::class.java.simpleName, e.message ?: "")
            }
        }
    }

    /**
     * parses the geometry JSON string into a list of PageItems including their articles
     */
    internal suspend fun parseGeometry(json: String) {
        // No sorting is done; pages stay in the order that keys() yields the top-level keys.
        val geometrySortedList = ArrayList<PageItem>()

        val geometryJson = JSONObject(json)
        val keys: Iterator<String> = geometryJson.keys()

        while (keys.hasNext()) {
            // Each top-level key is taken as a page index whose value must be an object; otherwise
            // getJSONObject throws and ends the parse.
            val pageNumberIndex: String = keys.next()
            var pp = PageItem()
            pp.pageIndex = pageNumberIndex
            var pageGeometryJson = geometryJson.getJSONObject(pageNumberIndex)

           pp.pageImageUrl = if (pageGeometryJson.has(JSON_CONSTANT_PAGE_IMAGE_URL)) pageGeometryJson.getString(
                JSON_CONSTANT_PAGE_IMAGE_URL) else ""
            // The page id is read as an int and stored as text; a missing id becomes "".
            pp.pageId = if (pageGeometryJson.has(JSON_CONSTANT_PAGE_ID)) pageGeometryJson.getInt(JSON_CONSTANT_PAGE_ID).toString() else ""
            pp.pageUrl = if (pageGeometryJson.has(JSON_CONSTANT_PAGE_URL)) pageGeometryJson.getString(
                JSON_CONSTANT_PAGE_URL) else ""


            // baseWidth and baseHeight are set only when the size object exists. Inside it, a
            // missing side falls back to the text "1.0f". For example, {"w":1200} gives baseWidth
            // "1200.0" and baseHeight "1.0f".
            if (pageGeometryJson.has(JSON_CONSTANT_PAGE_IMAGE_SIZE)) {
                val imageJsonObject = pageGeometryJson.getJSONObject(JSON_CONSTANT_PAGE_IMAGE_SIZE)
                pp.baseWidth =
                    if (imageJsonObject.has(JSON_CONSTANT_PAGE_ARTICLE_COORDINATES_WIDTH)) imageJsonObject.getDouble(JSON_CONSTANT_PAGE_ARTICLE_COORDINATES_WIDTH)
                        .toString() else "1.0f"
                pp.baseHeight =
                    if (imageJsonObject.has(JSON_CONSTANT_PAGE_ARTICLE_COORDINATES_HEIGHT)) imageJsonObject.getDouble(JSON_CONSTANT_PAGE_ARTICLE_COORDINATES_HEIGHT)
                        .toString() else "1.0f"
            }

            if (pageGeometryJson.has(JSON_CONSTANT_PAGE_ARTICLES)) {
                var articlesJsonObject : JSONObject
                // If "articles" is present but not an object, the error is logged and an empty
                // object is used, so the page is still added with no articles.
                try{
                    articlesJsonObject = pageGeometryJson.getJSONObject(JSON_CONSTANT_PAGE_ARTICLES)
                }catch (e: JSONException) {
                    Log.w(SinglePagePdfReaderViewModel::class.java.simpleName, e.message ?: "")
                    articlesJsonObject = JSONObject()
                }
                val articlesKeys = articlesJsonObject.keys()
                while (articlesKeys.hasNext()) {
                    var articleId = articlesKeys.next()
                    var articleItem = ArticleItem()
                    articleItem.articleIndexId = articleId

                    // Every article value must itself be an object, otherwise the exception ends
                    // the whole geometry parse.
                    var detailedArticles = articlesJsonObject.getJSONObject(articleId)

                    if (detailedArticles.has(JSON_CONSTANT_PAGE_ARTICLE_URL)) {
                        articleItem.url = detailedArticles.getString(JSON_CONSTANT_PAGE_ARTICLE_URL)
                    }
                    if (detailedArticles.has(JSON_CONSTANT_PAGE_ARTICLE_TITLE)) {
                        articleItem.title = detailedArticles.getString(JSON_CONSTANT_PAGE_ARTICLE_TITLE)
                    }
                    if (detailedArticles.has(JSON_CONSTANT_PAGE_ARTICLE_CONTENT)) {
                        // The content object is kept as its serialized JSON text rather than being
                        // parsed further.
                        articleItem.offlineData =
                            detailedArticles.getJSONObject(JSON_CONSTANT_PAGE_ARTICLE_CONTENT).toString()
                    }

                    // get a list of coordinates for the given article;
                    // an article can be displayed over different locations on one page
                    if (detailedArticles.has(JSON_CONSTANT_PAGE_ARTICLE_COORDINATES)) {
                        var coOrdinateJsonArray = detailedArticles.getJSONArray(JSON_CONSTANT_PAGE_ARTICLE_COORDINATES)
                        var cLength = coOrdinateJsonArray.length()
                        var coordinateIndex = 0
                        // Each coordinate entry becomes four map entries keyed by its position and
                        // the field name. For example, [{"x":10,"y":20,"w":100,"h":50}] yields
                        // "0_h"="50.0", "0_w"="100.0", "0_x"="10.0" and "0_y"="20.0". A field that
                        // is missing is stored as "".
                        for (j in 0 until cLength) {
                            val coordinatesJsonObject =
                               coOrdinateJsonArray.getJSONObject(j)
                            val newH =
                                if (coordinatesJsonObject.has(JSON_CONSTANT_PAGE_ARTICLE_COORDINATES_HEIGHT)) coordinatesJsonObject.getDouble(JSON_CONSTANT_PAGE_ARTICLE_COORDINATES_HEIGHT)
                                    .toString() else ""
                            val newW =
                                if (coordinatesJsonObject.has(JSON_CONSTANT_PAGE_ARTICLE_COORDINATES_WIDTH)) coordinatesJsonObject.getDouble(
                                    JSON_CONSTANT_PAGE_ARTICLE_COORDINATES_WIDTH).toString() else ""
                            val newX =
                                if (coordinatesJsonObject.has(JSON_CONSTANT_PAGE_ARTICLE_COORDINATES_X)) coordinatesJsonObject.getDouble(
                                    JSON_CONSTANT_PAGE_ARTICLE_COORDINATES_X).toString() else ""
                            val newY =
                                if (coordinatesJsonObject.has(JSON_CONSTANT_PAGE_ARTICLE_COORDINATES_Y)) coordinatesJsonObject.getDouble(
                                    JSON_CONSTANT_PAGE_ARTICLE_COORDINATES_Y).toString() else ""

                            articleItem.coordinatesHashMap.put(
                                coordinateIndex.toString() + "_" + JSON_CONSTANT_PAGE_ARTICLE_COORDINATES_HEIGHT, newH
                            )
                            articleItem.coordinatesHashMap.put(
                                coordinateIndex.toString() + "_" + JSON_CONSTANT_PAGE_ARTICLE_COORDINATES_WIDTH, newW
                            )
                            articleItem.coordinatesHashMap.put(
                                coordinateIndex.toString() + "_" + JSON_CONSTANT_PAGE_ARTICLE_COORDINATES_X, newX
                            )
                            articleItem.coordinatesHashMap.put(
                                coordinateIndex.toString() + "_" + JSON_CONSTANT_PAGE_ARTICLE_COORDINATES_Y, newY
                            )
                            coordinateIndex++
                        }
                    }
                    pp.articles.add(articleItem)
                }

            }

            // Pages are added even when they have no size or articles.
            geometrySortedList.add(pp)

        }

        // LiveData.value must be set on the main thread, so the finished list is published only
        // after switching from IO.
        withContext(Dispatchers.Main){
            _parsedGeometryAndArticles.value = geometrySortedList
        }
    }




    // the MutableLiveData holding the data object parsed from the article JSON string
    val articleData = MutableLiveData<ResponseObject>()


    /**
     * Key names read from the page geometry JSON; x, y, w and h also serve as suffixes in the
     * coordinate map keys.
     */
    companion object{
        const val JSON_CONSTANT_PAGE_ID = "pageId"
        const val JSON_CONSTANT_PAGE_URL = "pageUrl"
        const val JSON_CONSTANT_PAGE_IMAGE_URL = "pageImageUrl"
        const val JSON_CONSTANT_PAGES = "pages"
        const val JSON_CONSTANT_PAGE_ARTICLES = "articles"
        const val JSON_CONSTANT_PAGE_ARTICLE_URL = "url"
        const val JSON_CONSTANT_PAGE_ARTICLE_TITLE = "title"
        const val JSON_CONSTANT_PAGE_ARTICLE_CONTENT = "content"
        const val JSON_CONSTANT_PAGE_ARTICLE_COORDINATES = "coordinates"
        const val JSON_CONSTANT_PAGE_IMAGE_SIZE = "pageImageSizeOriginal"
        const val JSON_CONSTANT_PAGE_ARTICLE_COORDINATES_X = "x"
        const val JSON_CONSTANT_PAGE_ARTICLE_COORDINATES_Y = "y"
        const val JSON_CONSTANT_PAGE_ARTICLE_COORDINATES_HEIGHT = "h"
        const val JSON_CONSTANT_PAGE_ARTICLE_COORDINATES_WIDTH = "w"

    }
}
