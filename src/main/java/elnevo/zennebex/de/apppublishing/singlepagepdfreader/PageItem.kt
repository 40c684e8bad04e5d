package elnevo.zennebex.de.apppublishing.singlepagepdfreader

/**
 * Plain data holder for one page. Every field starts as an empty string, an empty list or "1.0f",
 * never null.
 */
class PageItem {
    /**
     * @var pageImageUrl is the url of the page image
     */

    var pageImageUrl = ""
    var pageUrl =""
    var articles: ArrayList<ArticleItem> = ArrayList()
    var pageId = ""
    var baseWidth = "1.0f" // base-width on which all geometries are calculated
    var baseHeight = "1.0f" // base-height on which all geometries are calculated
    var pageIndexTitle = ""
    var pageIndex = ""
    var mediaTypes = ArrayList<String>()
}
