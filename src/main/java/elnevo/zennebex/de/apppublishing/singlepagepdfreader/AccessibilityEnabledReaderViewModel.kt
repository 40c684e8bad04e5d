/*
 * Gets a PDF's page geometry from the repository, starts a background download of it, and turns
 * the geometry JSON into a list of PageItem objects, each holding its ArticleItem entries. A
 * caller first calls getGeometryData, which sets _geometryData and launches the download on
 * downloadScope; progress and error strings from the repository callbacks go into two LiveData
 * fields. A caller then passes a JSON string to parseGeometryData, which parses it on the IO scope
 * and publishes the list to _parsedGeometryAndArticles on the main thread. The download and
 * parsing run under separate jobs, and onCleared cancels both.
 */
package elnevo.zennebex.de.apppublishing.singlepagepdfreader

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import elnevo.zennebex.de.apppublishing.utils.viewModel.BaseRepositoryViewModel

import pridano.zennebex.de.datalibrary.database.standard.entity.EntityContent

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONException
import org.json.JSONObject

class AccessibilityEnabledReaderViewModel(application: Application) :
    BaseRepositoryViewModel(application) {
    /**
     * Assigned only by getGeometryData, so reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var _geometryData: LiveData<EntityContent>
    val job = Job()
    /**
     * Parsing runs in this IO scope, tied to job, so cancelling job stops any parse still running.
     */
    private val mScope = CoroutineScope(Dispatchers.IO + job)
    /**
     * Assigned in the init block along with downloadScope, so the download can be cancelled apart
     * from parsing.
     */
    val downloadJob: CompletableJob
    private val downloadScope: CoroutineScope
    /**
     * Both start as empty strings and are then set only by the repository's download callbacks.
     */
    val downloadError = MutableLiveData("")
    val downloadProgress = MutableLiveData("")
    val _parsedGeometryAndArticles = MutableLiveData<List<PageItem>>()

    /**
     * Adds the "_geometry" suffix at most once: "issue1" becomes "issue1_geometry", while
     * "issue1_geometry" stays as it is.
     */
    fun getGeometryData(url: String) {
        var urlItem = url
        if (!urlItem.endsWith("_geometry")) {
            urlItem += "_geometry"
        }
        // Each call swaps in a new LiveData, so observers must attach after this call to see the
        // new geometry.
        _geometryData = repo.getGeometryOfPdf(urlItem)
        downloadScope.launch {
            repo.downloadGeometry(urlItem, { downloadProgress.value = it}, {downloadError.value = it})
        }
    }

    /**
     * A JSONException anywhere in the document ends the parse silently, and
     * _parsedGeometryAndArticles keeps its previous value.
     */
    fun parseGeometryData(json: String) {
        mScope.launch {
            try {
                parseGeometry(json)
            } catch (e: JSONException) {
            }
        }
    }

    /**
     * Cancels both jobs so that neither a parse nor a download keeps running after the view model
     * is gone.
     */
    override fun onCleared() {
        super.onCleared()
        job.cancel()
        downloadJob.cancel()
    }

    private suspend fun parseGeometry(json: String) {

        val json = JSONObject(json)

        val resultArrayList = ArrayList<PageItem>()



        // Each top-level key is taken as a page index, and its value must be an object, or
        // getJSONObject throws and the whole parse stops.
        for (page in json.keys()) {
            val pageItem = PageItem()
            pageItem.pageIndex = page
            val pageGeometry = json.getJSONObject(page)



            // A missing page field becomes an empty string rather than null.
            if(pageGeometry.has(JSON_CONSTANT_PAGE_IMAGE_URL)) {
                pageItem.pageImageUrl = pageGeometry.getString(JSON_CONSTANT_PAGE_IMAGE_URL)
            }
            else {
                pageItem.pageImageUrl = ""
            }

            if(pageGeometry.has(JSON_CONSTANT_PAGE_ID)) {
                // The id is read as an int and stored as text, so a non-numeric pageId throws and
                // the parse stops.
                pageItem.pageId = "${pageGeometry.getInt(JSON_CONSTANT_PAGE_ID)}"
            }
            else {
                pageItem.pageId = ""
            }

            if(pageGeometry.has(JSON_CONSTANT_PAGE_URL)) {
                pageItem.pageUrl = pageGeometry.getString(JSON_CONSTANT_PAGE_URL)
            }
            else {
                pageItem.pageUrl = ""
            }

            // Width and height are kept as the text of a double, for example 595 gives "595.0",
            // with the literal "1.0f" when a key is missing; if the size object is absent, both
            // keep PageItem's defaults.
            if(pageGeometry.has(JSON_CONSTANT_PAGE_IMAGE_SIZE)) {
                val pageSize = pageGeometry.getJSONObject(JSON_CONSTANT_PAGE_IMAGE_SIZE)
                pageItem.baseWidth = pageSize.run {
                    if (has(JSON_CONSTANT_PAGE_ARTICLE_COORDINATES_WIDTH)) {
                        "${pageSize.getDouble(JSON_CONSTANT_PAGE_ARTICLE_COORDINATES_WIDTH)}"
                    } else {
                        "1.0f"
                    }
                }
                pageItem.baseHeight = pageSize.run {
                    if (has(JSON_CONSTANT_PAGE_ARTICLE_COORDINATES_HEIGHT)) {
                        "${pageSize.getDouble(JSON_CONSTANT_PAGE_ARTICLE_COORDINATES_HEIGHT)}"
                    }else {
                        "1.0f"
                    }
                }
            }

            if (pageGeometry.has(JSON_CONSTANT_PAGE_ARTICLES)) {

                // If "articles" is not an object, the page is still kept, only without any
                // articles.
                val articles = try {
                    pageGeometry.getJSONObject(JSON_CONSTANT_PAGE_ARTICLES)
                } catch (e : JSONException) {
                    JSONObject()
                }
                for (article in articles.keys()) {
                    val articleItem = ArticleItem()
                    articleItem.articleIndexId = article
                    val articleItemJson = articles.getJSONObject(article)

                    if (articleItemJson.has(JSON_CONSTANT_PAGE_ARTICLE_URL)) {
                        articleItem.url = articleItemJson.getString(JSON_CONSTANT_PAGE_ARTICLE_URL)
                    }

                    if (articleItemJson.has(JSON_CONSTANT_PAGE_ARTICLE_TITLE)) {
                        articleItem.title = articleItemJson.getString(JSON_CONSTANT_PAGE_ARTICLE_TITLE)
                    }

                    if (articleItemJson.has(JSON_CONSTANT_PAGE_ARTICLE_CONTENT)) {
                        articleItem.offlineData = articleItemJson.getJSONObject(JSON_CONSTANT_PAGE_ARTICLE_CONTENT).toString()
                    }

                    // Only the first media type is used; for ["video","audio"] the article gets
                    // "video" and the page gets "overlay_icon_video", added once however many
                    // articles share it.
                    if (articleItemJson.has(JSON_CONSTANT_PAGE_ARTICLE_MEDIA_TYPES)) {

                        val mediaTypes = articleItemJson.getJSONArray(JSON_CONSTANT_PAGE_ARTICLE_MEDIA_TYPES)
                        if (mediaTypes.length() > 0) {
                            articleItem.mediaType = mediaTypes.get(0).toString()
                            if(!pageItem.mediaTypes.contains("overlay_icon_${mediaTypes.get(0)}")) {
                                pageItem.mediaTypes.add("overlay_icon_${mediaTypes.get(0)}")
                            }


                        }
                    }

                    // Each rectangle is flattened into the map by its index and an axis suffix: a
                    // second rectangle {x:10,y:20,w:100,h:50} gives "1_x"="10.0", "1_y"="20.0",
                    // "1_w"="100.0" and "1_h"="50.0", and a missing value gives "".
                    if (articleItemJson.has(JSON_CONSTANT_PAGE_ARTICLE_COORDINATES)) {
                        val coordinates = articleItemJson.getJSONArray(JSON_CONSTANT_PAGE_ARTICLE_COORDINATES)
                        for (i in 0 until coordinates.length()) {
                            val coordinatesItem = coordinates.getJSONObject(i)
                            val height =
                                if (coordinatesItem.has(JSON_CONSTANT_PAGE_ARTICLE_COORDINATES_HEIGHT)) {
                                    "${coordinatesItem.getDouble(JSON_CONSTANT_PAGE_ARTICLE_COORDINATES_HEIGHT)}"
                                } else ""

                            val width =
                                if (coordinatesItem.has(JSON_CONSTANT_PAGE_ARTICLE_COORDINATES_WIDTH)) {
                                    "${coordinatesItem.getDouble(JSON_CONSTANT_PAGE_ARTICLE_COORDINATES_WIDTH)}"
                                } else ""

                            val x =
                                if (coordinatesItem.has(JSON_CONSTANT_PAGE_ARTICLE_COORDINATES_X)) {
                                    "${coordinatesItem.getDouble(JSON_CONSTANT_PAGE_ARTICLE_COORDINATES_X)}"
                                } else ""

                            val y =
                                if (coordinatesItem.has(JSON_CONSTANT_PAGE_ARTICLE_COORDINATES_Y)) {
                                    "${coordinatesItem.getDouble(JSON_CONSTANT_PAGE_ARTICLE_COORDINATES_Y)}"
                                } else ""

                            articleItem.coordinatesHashMap[("$i" + "_h")] = height
                            articleItem.coordinatesHashMap[("$i" + "_w")] = width
                            articleItem.coordinatesHashMap[("$i" + "_x")] = x
                            articleItem.coordinatesHashMap[("$i" + "_y")] = y
                        }
                    }
                    pageItem.articles.add(articleItem)
                }
            }

            resultArrayList.add(pageItem)
        }

        // LiveData.value may only be set on the main thread, so the result is posted from there.
        withContext(Dispatchers.Main) {
            _parsedGeometryAndArticles.value = resultArrayList
        }



    }

    companion object {
        const val JSON_CONSTANT_PAGE_ID = "pageId"
        const val JSON_CONSTANT_PAGE_URL = "pageUrl"
        const val JSON_CONSTANT_PAGE_IMAGE_SIZE = "pageImageSizeOriginal"
        const val JSON_CONSTANT_PAGE_IMAGE_URL = "pageImageUrl"
        const val JSON_CONSTANT_PAGES = "pages"
        const val JSON_CONSTANT_PAGE_ARTICLES = "articles"
        const val JSON_CONSTANT_PAGE_ARTICLE_MEDIA_TYPES = "media_types"
        const val JSON_CONSTANT_PAGE_ARTICLE_URL = "url"
        const val JSON_CONSTANT_PAGE_ARTICLE_CONTENT = "content"
        const val JSON_CONSTANT_PAGE_ARTICLE_TITLE = "title"
        const val JSON_CONSTANT_PAGE_ARTICLE_COORDINATES_HEIGHT = "h"
        const val JSON_CONSTANT_PAGE_ARTICLE_COORDINATES_WIDTH = "w"
        const val JSON_CONSTANT_PAGE_ARTICLE_COORDINATES_X = "x"
        const val JSON_CONSTANT_PAGE_ARTICLE_COORDINATES_Y = "y"
        const val JSON_CONSTANT_PAGE_ARTICLE_COORDINATES = "coordinates"
    }

    /**
     * Gives the download its own job and IO scope, so cancelling it leaves parsing unaffected.
     */
    init {
        downloadJob = Job()
        downloadScope = CoroutineScope(Dispatchers.IO + downloadJob)
    }
}
