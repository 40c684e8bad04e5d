/*
 * Callback that receives a form field's id and its current value as strings.
 */
package elnevo.zennebex.de.apppublishing.usermanagement.utils

interface FormValueChangedListener{
    fun onFormValueChanged(id: String, value : String )
}
