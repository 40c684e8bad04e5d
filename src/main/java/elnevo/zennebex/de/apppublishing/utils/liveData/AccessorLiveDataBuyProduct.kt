/*
 * Holds one shared LiveDataBuyProduct and forwards purchase requests and permission-fetch results
 * to it.
 */
package elnevo.zennebex.de.apppublishing.utils.liveData

import android.os.Bundle

object AccessorLiveDataBuyProduct {

    val data : LiveDataBuyProduct = LiveDataBuyProduct()

    fun buyProduct(args : Bundle){

        data.buyProduct(args)

    }

    fun setResult(result : Boolean){

        data.setResult(result)

    }

}
