package elnevo.zennebex.de.apppublishing.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Base64

import elnevo.zennebex.de.apppublishing.exceptions.ServerErrorException

import pridano.zennebex.de.datalibrary.constants.Constants

import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/**
 * The app's HTTP layer. A status outside 2xx throws ServerErrorException with that status, a
 * failed connection throws IOException.
 */
object NetworkUtils {

    /**
     * Web views send it as X-TOKEN = sha512(theToken + scheme and host). A local value.
     */
    val theToken = "epaper-app-local-token"

    /**
     * Appends each path to base with one slash between them. A path starting with "http" is
     * absolute and replaces what was built so far.
     */
    fun buildNetworkUri(base: String?, vararg paths: String?): Uri =
        Uri.parse(paths.fold(base ?: "") { url, path ->
            when {
                path.isNullOrEmpty() -> url
                path.startsWith("http") -> path
                else -> url.trimEnd('/') + "/" + path.trimStart('/')
            }
        })

    /**
     * The payload goes as form fields, in the query for GET and in the body otherwise.
     * HT_ACCESS_USERNAME and HT_ACCESS_PASSWORD in it become a Basic Authorization header.
     */
    @JvmOverloads
    @Throws(IOException::class, ServerErrorException::class)
    fun loadJsonFromRemote(url: String, method: String, useCaches: Boolean,
                           payload: Map<out String?, String?>? = null,
                           headers: Map<String, String>? = null): String =
        connect(url, method, useCaches, payload, headers).inputStream.bufferedReader().use { it.readText() }

    @Throws(IOException::class, ServerErrorException::class)
    fun loadJsonFromRemote(url: String, method: String, headers: Map<String, String>?, useCaches: Boolean): String =
        loadJsonFromRemote(url, method, useCaches, null, headers)

    @Throws(IOException::class, ServerErrorException::class)
    fun loadBitmapFromRemote(url: String, method: String, payload: Map<out String?, String?>?): Bitmap? =
        connect(url, method, false, payload, null).inputStream.use { BitmapFactory.decodeStream(it) }

    /**
     * Returns null when the server answers with an error status.
     */
    @Throws(IOException::class)
    fun loadSvgStringFromRemote(url: String): String? = try {
        connect(url, "GET", false, null, null).inputStream.bufferedReader().use { it.readText() }
    } catch (e: ServerErrorException) {
        null
    }

    /**
     * Publishes the percentage as text ("42 %"), the first time flagged as just started, and
     * stops reading once the publisher reports it has been cancelled.
     */
    @Throws(IOException::class, ServerErrorException::class)
    fun writeFromRemoteToFile(url: String, file: File, publisher: ProgressPublisher?) {
        val connection = connect(url, "GET", false, null, null)
        val total = connection.contentLengthLong
        file.parentFile?.mkdirs()
        publisher?.publishProgress("0 %", true)
        connection.inputStream.use { input ->
            file.outputStream().use { output ->
                val buffer = ByteArray(8192)
                var done = 0L
                var percent = 0L
                while (publisher?.hasBeenCancelled() != true) {
                    val read = input.read(buffer)
                    if (read < 0) break
                    output.write(buffer, 0, read)
                    done += read
                    if (total > 0 && done * 100 / total != percent) {
                        percent = done * 100 / total
                        publisher?.publishProgress("$percent %", false)
                    }
                }
            }
        }
    }

    private fun connect(url: String, method: String, useCaches: Boolean,
                        payload: Map<out String?, String?>?, headers: Map<String, String>?): HttpURLConnection {
        val user = payload?.get(Constants.BUNDLE_HT_ACCESS_USERNAME)
        val password = payload?.get(Constants.BUNDLE_HT_ACCESS_PASSWORD)
        val form = payload.orEmpty()
            .filterKeys { it != Constants.BUNDLE_HT_ACCESS_USERNAME && it != Constants.BUNDLE_HT_ACCESS_PASSWORD }
            .entries.joinToString("&") { URLEncoder.encode(it.key ?: "", "UTF-8") + "=" + URLEncoder.encode(it.value ?: "", "UTF-8") }
        val get = method.equals("GET", ignoreCase = true)
        val target = if (get && form.isNotEmpty()) url + (if ('?' in url) "&" else "?") + form else url

        val connection = URL(target).openConnection() as HttpURLConnection
        connection.requestMethod = method.uppercase()
        connection.useCaches = useCaches
        if (user != null && password != null) {
            connection.setRequestProperty("Authorization",
                "Basic " + Base64.encodeToString("$user:$password".toByteArray(), Base64.NO_WRAP))
        }
        headers?.forEach { (key, value) -> connection.setRequestProperty(key, value) }
        if (!get && form.isNotEmpty()) {
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            connection.outputStream.use { it.write(form.toByteArray()) }
        }
        val code = connection.responseCode
        if (code !in 200..299) {
            connection.disconnect()
            throw ServerErrorException(code)
        }
        return connection
    }
}
