/*
 * Pushes a parsed ResponseObject into staticLayout for its observers.
 */
package pridano.zennebex.de.datalibrary

import pridano.zennebex.de.datalibrary.data.ResponseObject

internal suspend fun Repository.publishStaticLayout(result: ResponseObject){
    staticLayout.value = result
}
