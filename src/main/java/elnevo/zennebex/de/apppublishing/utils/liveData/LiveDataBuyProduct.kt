/*
 * Publishes the outcomes of purchases and of permission fetches to observers as integer codes.
 * buyProduct starts AsyncTaskBuyProduct with this object as its callback. message maps that task's
 * result to the PERMISSION_ADDED codes, while setResult maps a fetch result to the
 * PERMISSIONS_FETCHED codes.
 */
package elnevo.zennebex.de.apppublishing.utils.liveData

import android.os.Bundle
import androidx.lifecycle.LiveData
import elnevo.zennebex.de.apppublishing.tasks.AsyncTaskBuyProduct

class LiveDataBuyProduct : LiveData<Int>(), AsyncTaskBuyProduct.BuyProductInterface {

    companion object {

        val PERMISSION_ADDED = 0
        val PERMISSION_ADDED_ERROR = 1
        val PERMISSIONS_FETCHED = 2
        val PERMISSIONS_FETCHED_ERROR = 3

    }

    fun buyProduct(args : Bundle){

        AsyncTaskBuyProduct(this, args).execute()

    }

    fun setResult(result : Boolean){
        value = if(result) PERMISSIONS_FETCHED else PERMISSIONS_FETCHED_ERROR
    }

    /**
     * Sets value directly, which LiveData only allows on the main thread.
     */
    override fun message(data: Boolean) {

        value = if(data) PERMISSION_ADDED else PERMISSION_ADDED_ERROR

    }

}
