/*
 * Declares Retrofit calls that take their URL per call. One is a streamed file download whose body
 * is not buffered in memory. The other is a POST that sends a string body with custom headers and
 * returns a string.
 */
package pridano.zennebex.de.datalibrary.webservice

import java.util.HashMap

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Streaming
import retrofit2.http.Url

interface WebService {
    @GET
    @Streaming
    fun downloadFileWithDynamicUrlSync(@Url fileUrl: String): Call<ResponseBody>

    @Headers("Accept: */*")
    @POST
    fun getJsonFromUrl(@Url url: String, @HeaderMap headers: HashMap<String, String>, @Body payload: String): Call<String>


}
