package elnevo.zennebex.de.apppublishing.utils

import android.os.Handler
import android.os.Message
import android.webkit.JavascriptInterface

/*
* Forwards swipe messages from the web page to the handler (1 = left, 2 = right).
*/
class JavaScriptWebInterface(private val messageHandler: Handler) {
    /**
     * Called on a WebView thread, and the Handler delivers the message on its own looper.
     */
    @JavascriptInterface
    fun postMessage(article: String) {
        val msg = Message()
        // Any other string still sends a message, with what = 0.
        if(article == "swipe_left" || article == "left_swipe") {
            msg.what = 1
        }
        if(article == "swipe_right" || article == "right_swipe") {
            msg.what = 2
        }
        messageHandler.sendMessage(msg)
    }
}
