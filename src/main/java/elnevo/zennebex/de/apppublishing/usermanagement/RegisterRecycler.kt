/*
 * Turns a form description into RecyclerView rows. setData keeps the children of the first object
 * it receives. getItemViewType maps each child's meta type string to a row kind, and
 * onCreateViewHolder inflates the matching data-binding layout and gives every holder the shared
 * view model. Binding passes in the item, the action listener for button rows and whether an
 * editable field follows. When a row is recycled, its id and current value go to the registered
 * FormValueChangedListener, so values typed into rows that leave the screen reach that listener.
 */
package elnevo.zennebex.de.apppublishing.usermanagement

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import elnevo.zennebex.de.apppublishing.usermanagement.databinding.CheckboxViewHolderBinding
import elnevo.zennebex.de.apppublishing.usermanagement.databinding.CorneredButtonViewHolderBinding
import elnevo.zennebex.de.apppublishing.usermanagement.databinding.EditTextViewViewholderLayoutBinding
import elnevo.zennebex.de.apppublishing.usermanagement.databinding.PasswordEditTextViewViewholderLayoutBinding
import elnevo.zennebex.de.apppublishing.usermanagement.databinding.RadioGroupViewHolderBinding
import elnevo.zennebex.de.apppublishing.usermanagement.databinding.RegionChooserViewHolderBinding
import elnevo.zennebex.de.apppublishing.usermanagement.databinding.SalutationViewHolderBinding
import elnevo.zennebex.de.apppublishing.usermanagement.databinding.TextViewViewholderLayoutBinding
import elnevo.zennebex.de.apppublishing.usermanagement.utils.FormValueChangedListener
import elnevo.zennebex.de.apppublishing.usermanagement.viewholder.CheckboxViewHolder
import elnevo.zennebex.de.apppublishing.usermanagement.viewholder.CorneredButtonViewHolder
import elnevo.zennebex.de.apppublishing.usermanagement.viewholder.EditTextViewHolder
import elnevo.zennebex.de.apppublishing.usermanagement.viewholder.FormViewHolder
import elnevo.zennebex.de.apppublishing.usermanagement.viewholder.PasswordEditTextViewHolder
import elnevo.zennebex.de.apppublishing.usermanagement.viewholder.RadioGroupViewHolder
import elnevo.zennebex.de.apppublishing.usermanagement.viewholder.RegionChooserViewHolder
import elnevo.zennebex.de.apppublishing.usermanagement.viewholder.SalutationViewHolder
import elnevo.zennebex.de.apppublishing.usermanagement.viewholder.TextViewHolder

import pridano.zennebex.de.datalibrary.data.DataObjectRefactored

import java.util.ArrayList

class RegisterRecycler(
    viewModel: RegisterLoginViewModel
) : RecyclerView.Adapter<FormViewHolder>() {

    /**
     * View type ids, which must stay distinct. CORNERED_BUTTON (2) is also the kind that any
     * unmatched meta type maps to.
     */
    private val TEXT_VIEW = 0
    private val EDIT_TEXT = 1
    private val CORNERED_BUTTON = 2
    private val CHECKBOX = 3
    private val RADIO_GROUP = 4
    private val SALUTATION = 5
    private val REGION_PICKER = 6
    private val PASSWORD_TEXT = 7

    private var viewModel = viewModel
    /**
     * The rows shown. Only setData replaces them, and they alone drive the item count, view types
     * and binding.
     */
    private val dataToShow = ArrayList<DataObjectRefactored>()
    /**
     * Read at bind time, so a listener set after rows are bound reaches only button rows bound
     * afterwards.
     */
    private var onActionClickListener: OnActionClickListener? = null
    private var formValueChangedListener: FormValueChangedListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FormViewHolder {
        val holder: FormViewHolder
        if (viewType == TEXT_VIEW) {
            val textViewBinding = DataBindingUtil.inflate<TextViewViewholderLayoutBinding>(
                LayoutInflater.from(parent.context),
                R.layout.text_view_viewholder_layout,
                parent,
                false)
            holder = TextViewHolder(textViewBinding)
        } else if (viewType == EDIT_TEXT) {
            val editTextBinding = DataBindingUtil.inflate<EditTextViewViewholderLayoutBinding>(
                LayoutInflater.from(parent.context),
                R.layout.edit_text_view_viewholder_layout,
                parent,
                false)
            holder = EditTextViewHolder(editTextBinding)
        } else if (viewType == CHECKBOX) {
            val checkBoxBinding = DataBindingUtil.inflate<CheckboxViewHolderBinding>(
                LayoutInflater.from(parent.context),
                R.layout.checkbox_view_holder,
                parent,
                false)
            holder = CheckboxViewHolder(checkBoxBinding)
        } else if (viewType == RADIO_GROUP) {
            val radioGroupBinding = DataBindingUtil.inflate<RadioGroupViewHolderBinding>(
                LayoutInflater.from(parent.context),
                R.layout.radio_group_view_holder,
                parent,
                false)
            holder = RadioGroupViewHolder(radioGroupBinding)
        } else if (viewType == SALUTATION) {
            val salutationBinding = DataBindingUtil.inflate<SalutationViewHolderBinding>(
                LayoutInflater.from(parent.context),
                R.layout.salutation_view_holder,
                parent,
                false)
            holder = SalutationViewHolder(salutationBinding)
        } else if (viewType == REGION_PICKER) {
            val regionChooserBinding = DataBindingUtil.inflate<RegionChooserViewHolderBinding>(
                LayoutInflater.from(parent.context),
                R.layout.region_chooser_view_holder,
                parent,
                false)
            holder = RegionChooserViewHolder(regionChooserBinding)
        } else if (viewType == PASSWORD_TEXT) {
            val editTextBinding = DataBindingUtil.inflate<PasswordEditTextViewViewholderLayoutBinding>(
                LayoutInflater.from(parent.context),
                R.layout.password_edit_text_view_viewholder_layout,
                parent,
                false)
            holder = PasswordEditTextViewHolder(editTextBinding)
        } else {
            // Any type not matched above, including CORNERED_BUTTON itself, gets a cornered button
            // row.
            val corneredButtonBinding = DataBindingUtil.inflate<CorneredButtonViewHolderBinding>(
                LayoutInflater.from(parent.context),
                R.layout.cornered_button_view_holder,
                parent,
                false)
            holder = CorneredButtonViewHolder(corneredButtonBinding)
        }

        // Every holder, whatever its kind, receives the same view model that was given to the
        // constructor.
        holder.setRegisterViewModel(viewModel)

        return holder
    }

    override fun getItemCount(): Int {
        return dataToShow.size
    }

    fun onItemChanged(id: String, value: String) {
    }

    fun setOnActionListener(onActionListener: OnActionClickListener) {
        this.onActionClickListener = onActionListener
    }

    override fun onBindViewHolder(holder: FormViewHolder, position: Int) {
        val dataObject = dataToShow[position]

        holder.onBind(dataObject)

        if (holder is CorneredButtonViewHolder) {
            holder.setOnActionClickListener(onActionClickListener)
        }

        // Tells the holder whether a text or password field exists anywhere below it. For rows
        // [textfield, text, secure_textfield, button], position 0 gets true and position 2 gets
        // false.
        holder.shouldFollowFocus(hasNextEditText(position))
    }

    /**
     * Walks every later row on each bind, so the cost grows with the number of rows after the
     * position. The last position returns false without looping.
     */
    private fun hasNextEditText(currentPosition: Int): Boolean {
        val itemCount = dataToShow.size

        // look for an editable text field after the current position
        for (pos in (currentPosition + 1) until itemCount) {
            if (getItemViewType(pos) == EDIT_TEXT
                || getItemViewType(pos) == PASSWORD_TEXT) {

                return true
            }
        }
        return false
    }

    fun updateRegionPicker() {
        // Rebinds every visible row, not just the region picker, because no position for the
        // picker is tracked.
        notifyDataSetChanged()
    }

    fun registerFormValueChangedListener(changedListener: FormValueChangedListener) {
        formValueChangedListener = changedListener
    }

    /**
     * A null meta or a null type falls through to the else branch like an unknown string, so such
     * items render as cornered buttons.
     */
    override fun getItemViewType(position: Int): Int {
        val item = dataToShow[position]
        val itemType = item.meta?.type

        when (itemType) {
            "text" -> {
                return TEXT_VIEW
            }
            "checkbox" -> {
                return CHECKBOX
            }
            "radio_group" -> {
                return RADIO_GROUP
            }
            "salutation" -> {
                return SALUTATION
            }
            "region_picker" -> {
                return REGION_PICKER
            }
            "textfield" -> {
                return EDIT_TEXT
            }
            "secure_textfield" -> {
                return PASSWORD_TEXT
            }
            else -> {
                return CORNERED_BUTTON
            }
        }

    }

    fun setData(dataObjects: ArrayList<DataObjectRefactored>) {
        // An empty list leaves the current rows untouched. Otherwise only the first object's
        // children are shown, and null children leave the form empty.
        if (dataObjects.size > 0) {
            this.dataToShow.clear()
            this.dataToShow.addAll(dataObjects[0].children ?: arrayListOf())

            notifyDataSetChanged()
        }
    }

    /**
     * The id and value are read before super runs, while the holder still holds this row's
     * content. Rows that are still on screen are not reported here.
     */
    override fun onViewRecycled(holder: FormViewHolder) {
        val id = holder.getId()
        val newValue = holder.getValue()

        formValueChangedListener?.onFormValueChanged(id, newValue)

        super.onViewRecycled(holder)
    }
}
