package elnevo.zennebex.de.apppublishing.singlepagepdfreader

/**
 * Dataholder class for article items in the PdfViewer
 */
class ArticleItem {
    /**
     * Every field defaults to an empty value, never null.
     */
    var url: String = ""
    var title: String = ""
    var coordinatesHashMap: HashMap<String,String> = hashMapOf()
    var articleIndexId: String = ""
    var offlineData: String = ""
    var mediaType: String = ""
}
