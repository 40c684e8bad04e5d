/*
 * Builds a dialog fragment whose title, message and buttons are gathered by setters and laid out
 * only when the framework calls onCreateDialog. Each piece of text carries a style int from the
 * companion constants. Two styleText overloads turn that int into color, size and weight, one for
 * a TextView and one for a Button. One button is inflated per DialogAction. Tapping it dismisses
 * the dialog and then calls the action's listener with a null view.
 */
package elnevo.zennebex.de.apppublishing.fragments

import android.app.Dialog
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.IntDef
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.DialogFragment
import elnevo.zennebex.de.apppublishing.R
import kotlin.annotation.AnnotationRetention

/**
 * Holds title, message and actions until onCreateDialog reads them, so all setters must be called
 * before the dialog is created. The instance is retained, so a rotated dialog keeps them.
 */
class DialogReformed : DialogFragment() {
    private var title: DialogText? = null
    private var message: DialogText? = null
    /**
     * Buttons appear in the order actions were added, and adding an equal action twice gives two
     * buttons.
     */
    private val actions: ArrayList<DialogAction> = ArrayList()

    init {
        retainInstance = true
    }


    fun setTitle(title: String, style: Int) {
        this.title = DialogText(title, style)
    }

    fun setMessage(message: String, style: Int) {
        this.message = DialogText(message, style)
    }

    fun addAction(action: DialogAction) {
        actions.add(action)
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog: Dialog = super.onCreateDialog(savedInstanceState)
        // The content view must be set before the findViewById lookups below, or they would return
        // null.
        dialog.setContentView(R.layout.dialog_reformed_layout)
        var txtView: TextView?
        var button: Button?


        title?.let { title ->
            txtView = dialog.findViewById(R.id.dialog_reformed_title)
            // styleText runs only when the title is set, and only then is the view made visible.
            // Otherwise it keeps the layout's own visibility.
            styleText(txtView, title)
        }

        message?.let { message ->
            txtView = dialog.findViewById(R.id.dialog_reformed_message)
            styleText(txtView, message)
        }

        val actionLayout = dialog.findViewById<LinearLayout>(R.id.dialog_reformed_button_layout)
        for (action: DialogAction in actions) {
            // Inflating against actionLayout without attaching gives the row that container's
            // layout params. The row is added explicitly only if a button is found in it.
            val holderView = LayoutInflater.from(context)
                .inflate(R.layout.dialog_reformed_button_layout_vertical, actionLayout, false)
            button = holderView?.findViewById(R.id.dialog_reformed_button)
            if (button != null && actionLayout != null) {
                button?.setOnClickListener { clickedView ->
                    clickedView?.setOnClickListener(null)
                    dismiss()
                    // The action's listener runs after dismiss and receives null instead of the
                    // clicked view.
                    action.onClickListener?.onClick(null)
                }
                styleText(button, action)
                actionLayout.addView(holderView)
            }
        }
        return dialog
    }


    private fun styleText(textView: TextView?, dialogText: DialogText) {
        if (textView != null) {
            // Any style value outside the constants falls to else and looks like Default. For
            // example, a Destructive title is red, 18sp and bold, while Small is 16sp and normal.
            when (dialogText.style) {
                Destructive -> {
                    textView.setTextColor(ResourcesCompat.getColor(resources, R.color.dialog_destructive_red, context?.theme))
                    textView.text = dialogText.text
                    textView.textSize = 18f
                    // Passing the current typeface keeps the font family and changes only the
                    // weight.
                    textView.setTypeface(textView.typeface, Typeface.BOLD)
                }
                Bold -> {
                    textView.text = dialogText.text
                    textView.textSize = 19f
                    textView.setTypeface(textView.typeface, Typeface.BOLD)
                }
                Small -> {
                    textView.text = dialogText.text
                    textView.textSize = 16f
                    textView.setTypeface(textView.typeface, Typeface.NORMAL)
                }
                else -> {
                    textView.text = dialogText.text
                    textView.textSize = 18f
                    textView.setTypeface(textView.typeface, Typeface.NORMAL)
                }
            }
            textView.visibility = View.VISIBLE
        }
    }

    /**
     * Unlike the text overload, every branch here sets a color explicitly. Sizes run from 14sp for
     * Small to 16sp for all other styles.
     */
    private fun styleText(button: Button?, dialogAction: DialogAction) {
        if (button != null) {
            when (dialogAction.style) {
                Destructive -> {
                    button.setTextColor(ResourcesCompat.getColor(resources, R.color.dialog_destructive_red, context?.theme))
                    button.text = dialogAction.text
                    button.textSize = 16f
                    button.setTypeface(button.typeface, Typeface.BOLD)
                }
                Bold -> {
                    button.setTextColor(ResourcesCompat.getColor(resources, R.color.dialog_standard_text_color, context?.theme))
                    button.text = dialogAction.text
                    button.textSize = 16f
                    button.setTypeface(button.typeface, Typeface.BOLD)
                }
                Small -> {
                    button.setTextColor(ResourcesCompat.getColor(resources, R.color.dialog_standard_text_color, context?.theme))
                    button.text = dialogAction.text
                    button.textSize = 14f
                    button.setTypeface(button.typeface, Typeface.NORMAL)
                }
                else -> {
                    button.setTextColor(ResourcesCompat.getColor(resources, R.color.dialog_standard_text_color, context?.theme))
                    button.text = dialogAction.text
                    button.textSize = 16f
                    button.setTypeface(button.typeface, Typeface.NORMAL)
                }
            }
            button.visibility = View.VISIBLE
        }
    }


    /**
     * The default style 0 equals Default.
     */
    internal data class DialogText(
            val text: String,
            val style: Int = 0
    )

    data class DialogAction(
            val text: String,
            val style: Int = Default,
            val onClickListener: View.OnClickListener? = null
    )

    companion object {
        const val Default = 0
        const val Bold = 1
        const val Destructive = 2
        const val Small = 3

        /**
         * Only parameters annotated with DialogStyles get lint checks against these four values,
         * and the setters here take a plain Int.
         */
        @Retention(AnnotationRetention.SOURCE)
        @IntDef(Default, Destructive, Bold, Small)
        annotation class DialogStyles
    }
}
