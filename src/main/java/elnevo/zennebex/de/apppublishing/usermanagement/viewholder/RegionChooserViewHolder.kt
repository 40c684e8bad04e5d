/*
 * Shows the user's selected region in a read-only form field and opens a region picker screen when
 * the field is tapped. Both onBind and getValue read the stored user row from the local database,
 * take its selected region number and fetch that region. onBind shows the region's label and
 * sub-label, and getValue returns its idString. Each text change reports that database value to
 * the view model under an empty id, so the reported value follows the database, not the shown
 * text.
 */
package elnevo.zennebex.de.apppublishing.usermanagement.viewholder

import android.app.AlertDialog
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.View

import elnevo.zennebex.de.apppublishing.usermanagement.R
import elnevo.zennebex.de.apppublishing.usermanagement.databinding.RegionChooserViewHolderBinding
import elnevo.zennebex.de.apppublishing.utils.AppUtils

import pridano.zennebex.de.datalibrary.data.DataObjectRefactored
import pridano.zennebex.de.datalibrary.database.standard.DatabaseStandard

class RegionChooserViewHolder(val binding: RegionChooserViewHolderBinding): FormViewHolder(binding) {

    /**
     * The holding data
     */
    private var dataToShow: DataObjectRefactored? = null

    override fun getId(): String {

        return ""
    }

    /**
     * Function to return the value, which is the selected region from database, by id
     */
    override fun getValue(): String {

        val context = this.itemView.context

        val regions = DatabaseStandard.getInstance(context)?.daoUser()?.getUserPlain()

        // A missing or negative selected_region gives an empty string: -1 returns "" with no
        // region query, while 3 queries region 3 and returns its idString, or "" if no such region
        // exists.
        val regionIdFromDb = if (regions?.selected_region != null){
            if (regions.selected_region!! > -1) {
                val databaseRegion = DatabaseStandard.getInstance(context)?.daoRegions()?.getRegionById(
                    regions?.selected_region ?: -1
                )

                val regionId = databaseRegion?.idString
                regionId ?: ""
            } else {
                ""
            }
        } else {
            ""
        }
        return regionIdFromDb
    }


    /**
     * Init the buttons and actions
     */
    init {

        //Init actions
        binding.regionChooserTextView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                val intent = Intent()
                val bundle = Bundle()
                bundle.putBoolean("should_start_next_activity", false)
                intent.putExtras(bundle)
                intent.putExtra("should_start_next_activity", false)
                // The picker is started by class name inside this app's own package, with
                // should_start_next_activity set to false both in a bundle and as a direct extra.
                intent.component = ComponentName(itemView.context.packageName, "elnevo.zennebex.de.apppublishing.RegionPickerActivity")
                binding.root.context.startActivity(intent)
            }

        })

        binding.regionChooserTextView.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable) {
                // This also fires when onBind sets the region label, so once a view model is set,
                // each bind with a stored region sends it the value read from the database.
                viewModel?.formValueChanged(getId(), getValue())
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

        })

        //Disable the keyboard popup
        binding.regionChooserTextView.isFocusable = false

    }

    /**
     * Init bind the data
     */
    override fun onBind(dataToShow: DataObjectRefactored) {

        //Get the label content
        val contentObject = AppUtils.findContentObjectByType(dataToShow, 6)

        //Keep the current data
        this.dataToShow = dataToShow

        //Set the label to the view
        binding.regionChooserTextView.hint = contentObject?.text

        //Find the current region by id
        val context = this.itemView.context

        val regions = DatabaseStandard.getInstance(context)?.daoUser()?.getUserPlain()

        if (regions != null){

            // With no selected region the lookup uses -1; if no region is found, the field keeps
            // the text it already had.
            val databaseRegion = DatabaseStandard.getInstance(context)?.daoRegions()?.getRegionById(regions.selected_region?: -1)

            if (databaseRegion != null){

                val label = databaseRegion.label
                val sub_label = databaseRegion.subLabel

                // Android versions before N have no flags parameter, so the one-argument form is
                // used there; both show the label in bold, then the sub-label.
                val fullLabel = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Html.fromHtml("<b>$label</b> $sub_label", Html.FROM_HTML_MODE_LEGACY)
                }else{
                    Html.fromHtml("<b>$label</b> $sub_label")
                }

                //Set it to the textview
                binding.regionChooserTextView.text = Editable.Factory.getInstance().newEditable(fullLabel)
            }
        }

    }

    /**
     * Check the field and set an error on it
     */
    override fun checkAndSetError(): Boolean {

        //Decide if we have an error or not
        val isRequired = dataToShow?.meta?._default == "required"

        //Check if we have the required flag set
        if (isRequired){
            //Check actual value
            if (binding.regionChooserTextView.text.isEmpty()){

                //Set the error on the field
                binding.regionChooserTextView.error = itemView.resources.getString(R.string.error_field_required)

                //Show the error message, if there is one
                var errorMessage: String? = dataToShow?.meta?.message
                // The dialog appears only for a non-empty meta message; the field error is set
                // either way, and true marks the field as failing.
                if (errorMessage != null && errorMessage != "") {
                    AlertDialog.Builder(itemView.context)
                        .setMessage(errorMessage)
                        .setPositiveButton("OK", object : DialogInterface.OnClickListener{
                            override fun onClick(dialog: DialogInterface, p1: Int) {

                                //Dismiss the dialog
                                dialog.dismiss()
                            }

                        })
                        .show()
                }
                return true

            } else {
                // Clears an earlier error once the field has text; a field that is not marked
                // required never has its error cleared here.
                binding.regionChooserTextView.error = null
            }

        }

        return false

    }

}
