/*
 * Base class for the app's view models, giving them a coroutine scope tied to the view model's
 * lifetime and pruning of a response tree by display conditions. filterDataByDisplayConditions
 * copies the response header and config. It then checks the root node and walks its children
 * recursively, keeping only nodes that AppUtils.itemShouldBeShown accepts. The scope is cancelled
 * in onCleared.
 */
package elnevo.zennebex.de.apppublishing.utils.viewModel.activityViewModel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import elnevo.zennebex.de.apppublishing.utils.AppUtils
import pridano.zennebex.de.datalibrary.data.DataObjectRefactored
import pridano.zennebex.de.datalibrary.data.ResponseObject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.plus

/**
 * Adding Job() replaces MainScope's SupervisorJob, so one failing child coroutine cancels the
 * whole scope and its siblings.
 */
open class BaseViewModel(application: Application) : AndroidViewModel(application),
    CoroutineScope by MainScope() + Job() {

    override fun onCleared() {
        super.onCleared()

        try {
            this.cancel()
        } catch (e: IllegalArgumentException) {
        }
    }

    fun filterDataByDisplayConditions(responseObject: ResponseObject): ResponseObject {
        val returnValue = ResponseObject()
        returnValue.headObject = responseObject.headObject
        returnValue.config = responseObject.config
        // This throws a NullPointerException when the response has no dataObject.
        returnValue.dataObject = filterDataByDisplayConditions(responseObject.dataObject!!)
        return returnValue

    }

    private fun filterDataByDisplayConditions(dataObject: DataObjectRefactored):
            DataObjectRefactored {
        val returnValue = DataObjectRefactored()

        val shouldBeAdded: Boolean = AppUtils.itemShouldBeShown(
            getApplication(),
            dataObject.meta?.displayConditions?: ArrayList<String>()
        )

        // A hidden root yields an empty DataObjectRefactored, and none of its content, meta, type
        // or children are copied.
        if(shouldBeAdded) {
            returnValue.content = dataObject.content
            returnValue.meta = dataObject.meta
            returnValue.type = dataObject.type

            if(dataObject.children != null) {

                returnValue.setChildren(
                    dataObject.children?.let {
                        filterDataByDisplayConditionRecursive(it)
                    }
                )
            }
        }

        return returnValue
    }

    private fun filterDataByDisplayConditionRecursive(
        list: ArrayList<DataObjectRefactored>
    ): ArrayList<DataObjectRefactored> {
        val returnValue: ArrayList<DataObjectRefactored> = ArrayList()

        // Nodes are changed in place: each node's children list is replaced by its filtered
        // version, so the caller's tree is pruned as well. Example: A shown, with children B
        // hidden and C shown, gives [A] with A.children = [C].
        for(it in list) {

            if(AppUtils.itemShouldBeShown(
                    getApplication(),
                    it.meta?.displayConditions?: ArrayList<String>()
                )) {
                returnValue.add(it)

            }

            // A node that was not added still has its children filtered, but its whole subtree is
            // left out of the result.
            if((it.children?.size ?: 0) > 0) {
                // The copy is needed because the next line empties the original list before the
                // recursion reads it.
                val entries: ArrayList<DataObjectRefactored> =
                    ArrayList(it.children ?: ArrayList<DataObjectRefactored>())
                it.children?.clear()
                it.setChildren(
                    filterDataByDisplayConditionRecursive(
                        entries
                    )
                )
            }
        }

        return returnValue
    }
}
