/*
 * Tablet variant of the PDF reader that adds only a log tag.
 */
package elnevo.zennebex.de.apppublishing

class WebViewPdfReaderTablet : WebViewPdfReader() {

    private val TAG = WebViewPdfReaderTablet::class.java.simpleName
}
