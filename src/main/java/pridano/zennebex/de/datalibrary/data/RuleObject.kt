/*
 * Mutable holder that collects success and fail key-value maps, an operator string and a list of
 * field ids.
 */
package pridano.zennebex.de.datalibrary.data

class RuleObject {

    var success = hashMapOf<String, String>()
    var fail = hashMapOf<String, String>()
    var operator: String = ""
    var fields = arrayListOf<String>()

    /**
     * putAll merges the items, and a later value replaces an earlier one under the same key.
     */
    fun addSuccess(items: HashMap<String, String>) {
        success.putAll(items)
    }

    fun addFailed(items: HashMap<String, String>) {
        fail.putAll(items)
    }

    /**
     * Duplicate ids are kept, since fields is a list.
     */
    fun addIds(ids: ArrayList<String>) {
        fields.addAll(ids)
    }
}
