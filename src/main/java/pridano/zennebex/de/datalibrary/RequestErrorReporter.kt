/*
 * Publishes a per-URL request error message through LiveData, creating the holder on first use.
 */
package pridano.zennebex.de.datalibrary

import androidx.lifecycle.MutableLiveData

internal suspend fun Repository.reportRequestError(url: String, t: Exception){
    if(_requestError[url] == null){
        _requestError[url] = MutableLiveData()
    }
    // The exception's message is appended only when non-null.
    _requestError[url]?.value = "Fehler beim Abruf von Daten."+if(t.message != null){" Fehlermeldung: "+t.message}else{""}
}
