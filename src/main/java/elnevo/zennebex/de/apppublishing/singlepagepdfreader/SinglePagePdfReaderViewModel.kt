/*
 * Holds the state of a single-page PDF reader screen: it asks the repository to fetch an issue and
 * a page geometry, and exposes the stored geometry and ad configuration as LiveData. A geometry
 * JSON string passed to parseGeometryData is turned into PageItem objects, each carrying its
 * ArticleItem entries, on the IO dispatcher. The finished list is then posted on the main
 * dispatcher. Every coroutine here runs in mScope under the single job that onCleared cancels. The
 * page index and tutorial step are plain fields that live as long as the ViewModel.
 */
package elnevo.zennebex.de.apppublishing.singlepagepdfreader

import android.app.Application
import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import elnevo.zennebex.de.apppublishing.utils.viewModel.BaseRepositoryViewModel

import pridano.zennebex.de.datalibrary.database.standard.entity.EntityAd
import pridano.zennebex.de.datalibrary.database.standard.entity.EntityContent

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class SinglePagePdfReaderViewModel(application: Application) : BaseRepositoryViewModel(application) {


    /**
     * Page index of the reader, written by currenlyShownPage, read by getCurrentlyShownPeg and
     * reset to 0 in onCleared.
     */
    var currentlyShownPage = 0

    /**
     * Set only by getGeometryData, and reading it before that call throws
     * UninitializedPropertyAccessException. Each call replaces it with a new LiveData, so an
     * observer of the previous instance sees no further updates.
     */
    lateinit var _geometryData: LiveData<EntityContent>

    /**
     * Parent of every coroutine launched through mScope, so cancelling it cancels them together.
     */
    val job: CompletableJob = Job()


    /**
     * Work here runs off the main thread, so parseGeometry must switch to Main before it sets a
     * LiveData value.
     */
    private val mScope = CoroutineScope( Dispatchers.IO + job )

    val issueDownloadProgress: LiveData<String>
        get() = _issueDownloadProgress
    private val _issueDownloadProgress = MutableLiveData<String>()

    val issueDownloadError: LiveData<String>
        get() = _issueDownloadError
    private val _issueDownloadError = MutableLiveData<String>()

    val issueDownloadSuccess: LiveData<Boolean>
        get() = _issueDownloadSuccess
    /**
     * Starts at false, so observers get a definite value before any result arrives.
     */
    private val _issueDownloadSuccess = MutableLiveData<Boolean>(false)

    var currentTutorialStep = -1

    /**
     * Returns at once without waiting for the download, and reports nothing about its outcome.
     */
    fun getIssueFromRemote(url : String) {
        mScope.launch {
            repo.getSinglePageIssueFromRemote(url)
        }
    }


    /**
     * Appends the suffix at most once, so the result does not depend on the caller. Example: "abc"
     * becomes "abc_geometry", and "abc_geometry" stays as it is. The geometry is loaded from that
     * URL into the database, where _geometryData shows it.
     */
    fun getGeometryData(url : String) {
        var tempLink = url
        if(!tempLink.endsWith("_geometry")){
            tempLink+="_geometry"
        }
        // Assigned before the launch, so _geometryData is initialised by the time this method
        // returns, even while the download is still running.
        _geometryData = repo.getGeometryOfPdf(tempLink)
        mScope.launch { repo.downloadGeometry(tempLink, null, null) }
    }

    /**
     * Holds the pages from the latest successful parse. A parse that throws leaves the previous
     * list in place.
     */
    val _parsedGeometryAndArticles = MutableLiveData<List<PageItem>>()
    /**
     * Any JSONException, from malformed text or a field of the wrong type, aborts the whole parse
     * and is only logged. Other exceptions are not caught here.
     */
    fun parseGeometryData(json : String) {
        mScope.launch {
            try {
                parseGeometry(json)
            } catch (je: JSONException) {
                Log.w(SinglePagePdfReaderViewModel::class.java.simpleName, je.message ?: "")
            }
        }
    }

    /**
     * Reads the top-level object as page key to page object and builds one PageItem per key, then
     * publishes the complete list once. Example: {"3":{"pageId":42}} gives one page with pageIndex
     * "3", pageId "42", and empty pageImageUrl, pageUrl and articles.
     */
    suspend fun parseGeometry(json: String) {
        val readerObject = JSONObject(json)

        val resultArrayList = ArrayList<PageItem>()
        val pageIterator = readerObject.keys()
        // Iterating all pages listing each as a key
        while (pageIterator.hasNext()) {
            val pageIndexValue = pageIterator.next()

            // Creating new object for pages
            val pageModel = PageItem()
            pageModel!!.pageIndex = pageIndexValue
            val pageInfoObject = readerObject.getJSONObject(pageIndexValue)

            // Setting the url of every page rendered image
            pageModel!!.pageImageUrl = if (pageInfoObject.has(JSON_CONSTANT_PAGE_IMAGE_URL)) pageInfoObject.getString(JSON_CONSTANT_PAGE_IMAGE_URL) else ""
            // A missing key gives "" rather than an exception, and the same holds for the two
            // string fields beside it.
            pageModel!!.pageId = if (pageInfoObject.has(JSON_CONSTANT_PAGE_ID)) pageInfoObject.getInt(JSON_CONSTANT_PAGE_ID).toString() else ""
            pageModel!!.pageUrl = if (pageInfoObject.has(JSON_CONSTANT_PAGE_URL)) pageInfoObject.getString(JSON_CONSTANT_PAGE_URL) else ""

            // Parsing pages original size
            if (pageInfoObject.has(JSON_CONSTANT_PAGE_IMAGE_SIZE)) {
                val pageSizeInfo = pageInfoObject.getJSONObject(JSON_CONSTANT_PAGE_IMAGE_SIZE)
                pageModel.baseWidth = if (pageSizeInfo.has(JSON_CONSTANT_PAGE_ARTICLE_COORDINATES_WIDTH)) "" + pageSizeInfo.getDouble(
                    JSON_CONSTANT_PAGE_ARTICLE_COORDINATES_WIDTH
                ) else "1.0f"
                pageModel.baseHeight = if (pageSizeInfo.has(JSON_CONSTANT_PAGE_ARTICLE_COORDINATES_HEIGHT)) "" + pageSizeInfo.getDouble(
                    JSON_CONSTANT_PAGE_ARTICLE_COORDINATES_HEIGHT
                ) else "1.0f"
            }

            // Parse articles of each page
            if (pageInfoObject.has(JSON_CONSTANT_PAGE_ARTICLES)) {
                // An articles value that is not an object is logged and replaced by an empty
                // object, so the page is still added, with no articles.
                var articleCollectionJsonObject: JSONObject? = null
                try {
                    articleCollectionJsonObject =
                        pageInfoObject.getJSONObject(JSON_CONSTANT_PAGE_ARTICLES)
                } catch (je: JSONException) {
                    Log.w(
                        SinglePagePdfReaderViewModel::class.java.simpleName,
                        if (je.message != null) je.message else ""
                    )
                    articleCollectionJsonObject = JSONObject()
                }
                val articleIterator = articleCollectionJsonObject!!.keys()
                while (articleIterator.hasNext()) {
                    val articleIndex = articleIterator.next()
                    val article = ArticleItem()
                    article.articleIndexId = articleIndex
                    // Each article value must itself be an object; otherwise the JSONException
                    // ends the whole parse.
                    val articleJsonObject = articleCollectionJsonObject.getJSONObject(articleIndex)

                    // Article url
                    if (articleJsonObject.has(JSON_CONSTANT_PAGE_ARTICLE_URL)) {
                        article.url = articleJsonObject.getString(JSON_CONSTANT_PAGE_ARTICLE_URL)
                    }

                    // Article title
                    if (articleJsonObject.has(JSON_CONSTANT_PAGE_ARTICLE_TITLE)) {
                        article.title = articleJsonObject.getString(JSON_CONSTANT_PAGE_ARTICLE_TITLE)
                    }

                    // Article cached content
                    if (articleJsonObject.has(JSON_CONSTANT_PAGE_ARTICLE_CONTENT)) {
                        // The content object is stored re-serialised as JSON text.
                        article.offlineData = articleJsonObject.getJSONObject(JSON_CONSTANT_PAGE_ARTICLE_CONTENT).toString()
                    }

                    // Article media type, also collected once per page as an overlay icon identifier
                    if (articleJsonObject.has(JSON_CONSTANT_PAGE_ARTICLE_MEDIA_TYPES)) {
                        // Only the first entry counts. Example: ["video","audio"] sets mediaType
                        // to "video" and adds "overlay_icon_video" to the page list, and the
                        // contains check keeps that entry single when several articles share it.
                        val mediaTypesArray = articleJsonObject.getJSONArray(JSON_CONSTANT_PAGE_ARTICLE_MEDIA_TYPES) as JSONArray
                        if (mediaTypesArray.length() > 0) {
                            article.mediaType = mediaTypesArray.get(0).toString()
                            if (!pageModel.mediaTypes.contains("overlay_icon_" + mediaTypesArray.get(0).toString())) {
                                pageModel!!.mediaTypes.add("overlay_icon_" + mediaTypesArray.get(0).toString())
                            }
                        }
                    }

                    // The coordinate boxes of the article, stored per box index
                    if (articleJsonObject.has(JSON_CONSTANT_PAGE_ARTICLE_COORDINATES)) {
                        val coordinatesArray = articleJsonObject.getJSONArray(JSON_CONSTANT_PAGE_ARTICLE_COORDINATES)
                        val coordinatesNumber = coordinatesArray.length()
                        // Each box index i adds four entries: the h value under "i_h", w under
                        // "i_w", x under "i_x" and y under "i_y". For example, box 0 with h 0.25
                        // stores "0_h" as "0.25", and a missing field is stored as "".
                        for (index in 0 until coordinatesNumber) {
                            val coordinatesInfo = coordinatesArray.getJSONObject(index)
                            val currentPartYValue = if (coordinatesInfo.has(JSON_CONSTANT_PAGE_ARTICLE_COORDINATES_HEIGHT)) "" + coordinatesInfo.getDouble(
                                JSON_CONSTANT_PAGE_ARTICLE_COORDINATES_HEIGHT) else ""
                            val currentPartXValue = if (coordinatesInfo.has(JSON_CONSTANT_PAGE_ARTICLE_COORDINATES_WIDTH)) "" + coordinatesInfo.getDouble(
                                JSON_CONSTANT_PAGE_ARTICLE_COORDINATES_WIDTH) else ""
                            val currentPartInSinglePageHeightValue: String
                            currentPartInSinglePageHeightValue =
                                if (coordinatesInfo.has(JSON_CONSTANT_PAGE_ARTICLE_COORDINATES_X)) "" + coordinatesInfo.getDouble(
                                    JSON_CONSTANT_PAGE_ARTICLE_COORDINATES_X
                                ) else ""
                            val currentSinglePageYPositionValue: String
                            currentSinglePageYPositionValue =
                                if (coordinatesInfo.has(JSON_CONSTANT_PAGE_ARTICLE_COORDINATES_Y)) "" + coordinatesInfo.getDouble(
                                    JSON_CONSTANT_PAGE_ARTICLE_COORDINATES_Y
                                ) else ""
                            article.coordinatesHashMap.put(
                                Integer.toString(index) + "_" + JSON_CONSTANT_PAGE_ARTICLE_COORDINATES_HEIGHT,
                                currentPartYValue
                            )
                            article.coordinatesHashMap.put(
                                Integer.toString(index) + "_" + JSON_CONSTANT_PAGE_ARTICLE_COORDINATES_WIDTH,
                                currentPartXValue
                            )
                            article.coordinatesHashMap.put(
                                Integer.toString(index) + "_" + JSON_CONSTANT_PAGE_ARTICLE_COORDINATES_X,
                                currentPartInSinglePageHeightValue
                            )
                            article.coordinatesHashMap.put(
                                Integer.toString(index) + "_" + JSON_CONSTANT_PAGE_ARTICLE_COORDINATES_Y,
                                currentSinglePageYPositionValue
                            )
                        }
                    }
                    // Articles are added even when every optional field was absent.
                    pageModel!!.articles.add(article)
                }
            }
            resultArrayList.add(pageModel)
        }
        // LiveData.value may only be set on the main thread. withContext also checks for
        // cancellation on entry, so a parse still running when job is cancelled never publishes.
        withContext(Dispatchers.Main) {
            _parsedGeometryAndArticles.value = resultArrayList
        }
    }

    fun currenlyShownPage(page: Int) {
        currentlyShownPage = page
    }

    fun getCurrentlyShownPeg(): Int {
        return currentlyShownPage
    }

    /**
     * Cancelling job stops further work in mScope and keeps any pending parse result from being
     * published.
     */
    override fun onCleared() {
        currentlyShownPage = 0
        job.cancel()
        super.onCleared()
    }

    val adConfig: LiveData<List<EntityAd>>
        get() = _adConfig

    /**
     * Built on first access through adConfig or _adConfig, so repo.getAdConfig runs at most once
     * per ViewModel.
     */
    val _adConfig : LiveData<List<EntityAd>> by lazy {
        repo.getAdConfig()
    }

    companion object {

        const val JSON_CONSTANT_PAGES  = "pages"
        // For every page with number n

        // Page unique id
        const val JSON_CONSTANT_PAGE_ID  = "pageId"

        // The original size!
        const val JSON_CONSTANT_PAGE_IMAGE_SIZE  = "pageImageSizeOriginal"

        // The image preview url
        const val JSON_CONSTANT_PAGE_IMAGE_URL  = "pageImageUrl"

        // The page url
        const val JSON_CONSTANT_PAGE_URL  = "pageUrl"

        // Articles and their coordinates
        const val JSON_CONSTANT_PAGE_ARTICLES  = "articles"

        // Every Article array structure

        // Article content in json format
        const val JSON_CONSTANT_PAGE_ARTICLE_CONTENT  = "content"

        // Article box coordinates
        const val JSON_CONSTANT_PAGE_ARTICLE_COORDINATES  = "coordinates"

        // Coordinates item height
        const val JSON_CONSTANT_PAGE_ARTICLE_COORDINATES_HEIGHT  = "h"

        // Coordinates item width
        const val JSON_CONSTANT_PAGE_ARTICLE_COORDINATES_WIDTH  = "w"

        // Coordinates X position
        const val JSON_CONSTANT_PAGE_ARTICLE_COORDINATES_X  = "x"

        // Coordinates Y position
        const val JSON_CONSTANT_PAGE_ARTICLE_COORDINATES_Y  = "y"

        // Article Media types
        const val JSON_CONSTANT_PAGE_ARTICLE_MEDIA_TYPES  = "media_types"

        // Article title
        const val JSON_CONSTANT_PAGE_ARTICLE_TITLE  = "title"

        // Article URL
        const val JSON_CONSTANT_PAGE_ARTICLE_URL  = "url"
    }
}
