package pridano.zennebex.de.datalibrary

import android.util.Base64
import android.util.Log
import pridano.zennebex.de.datalibrary.database.standard.entity.EntityContent
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import retrofit2.Response
import java.net.MalformedURLException
import java.net.URL

/**
 * Function to get json from server, save it in db and parse it to an object of returnClass.
 * If the request fails the content stored in db for the url is returned.
 * @param url String url to load
 * @param header HashMap<String, String> request headers
 * @param returnClass Class<*> which Data Object is expected from the JSON in the response
 * @param postParamPayload String POST parameter
 * @return Any|null JsonObject typed from Class
 */
internal suspend fun Repository.loadContentJsonGeneric(url: String, header: HashMap<String, String>,
                                              returnClass: Class<*>,
                                              postParamPayload: String): Any?{
    val baseUrl: String = try{
        val parser = URL(url)
        parser.protocol+"://"+parser.authority
    }
    catch (e: MalformedURLException){
        Log.e("URLError", e.message?:"")
        ""
    }
    catch (e: RuntimeException){
        Log.e("URLError", e.message?:"")
        ""
    }

    // The caller's map is changed in place, and an Authorization header it already holds always
    // wins. NO_WRAP keeps the encoded value on one line inside the header.
    if(!header.containsKey("Authorization")) {
        val htAccess = db.daoHtAccessTable().getHtAccessByBaseUrl(baseUrl)
        if (htAccess != null) {
            val user = htAccess.username
            val password = htAccess.password
            val auth = "$user:$password"
            val encodedAuth =
                Base64.encodeToString(auth.toByteArray(charset("UTF-8")),
                    Base64.NO_WRAP)
            header["Authorization"] = "Basic $encodedAuth"
        }
        else{
            if(url.contains("www-int")) {
                val encodedAuth =
                    Base64.encodeToString("HTACCESS_USER:HTACCESS_PASSWORD".toByteArray(charset("UTF-8")),
                            Base64.NO_WRAP)
                header["Authorization"] = "Basic $encodedAuth"
            }
        }
    }

    //check if content exists in db
    var localData:Any? = null
    // The stored copy is parsed first so it is what gets returned when the request throws or is
    // not successful.
    val storedContent = db.daoContentTable().getOneEntityContentWithRequestUrl(url)
    if(storedContent != null && storedContent.json != ""){
        //turn json string into website post content
        localData = try {
            Gson().fromJson(storedContent.json, returnClass)
        } catch (e: JsonSyntaxException) {
            null
        }
    }
    //try to get new content
    var response: Response<String>? = null
    // Any failure of the request leaves response null, so localData stays the stored copy.
    try {
        response = webService.getJsonFromUrl(url, header, postParamPayload).execute()
    }
    catch (e: Throwable){
    }

    if (response != null && response.isSuccessful) {
        //if content was updated successfully save it and return it
        // else return what is connected with the url in the db
        val json = response.body()
        if (json != null) {
            // The String class gets the raw body. Other classes go through Gson, and a syntax
            // error yields null, replacing the stored copy.
            localData = if(returnClass != String::class.java) {
                try {
                    Gson().fromJson(json, returnClass)
                } catch (e: JsonSyntaxException) {
                    null
                }
            }
            else{json}
            // The raw body is saved under the url whatever the parse result was.
            val contentEntity = EntityContent(null, url, json, null)
            db.daoContentTable().insertEntityContent(arrayListOf(contentEntity))
        }
    }
    return localData
}
