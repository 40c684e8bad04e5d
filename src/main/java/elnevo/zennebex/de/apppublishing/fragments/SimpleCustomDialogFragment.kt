package elnevo.zennebex.de.apppublishing.fragments

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.DialogFragment

import elnevo.zennebex.de.apppublishing.BaseActivity
import elnevo.zennebex.de.apppublishing.R

import pridano.zennebex.de.datalibrary.data.DataObjectRefactored

import java.io.Serializable

/**
 * This Dialog Fragment uses a simple simple_dialog_fragment.xml layout which contains a title, (optional) message text
 * and up to four button views. The fragment is shown using the standard show() method. It notifies its
 * calling fragments right away, if a button is clicked. The caller fragment needs to implement the onActivityResult method.
 */
class SimpleCustomDialogFragment : DialogFragment() {

    companion object {

        /** The identifier for an open play store action */
        const val TAG_OPEN_PLAY_STORE = "open_play_store"

        /** Key for the button IDs for the button click listeners */
        const val ARGUMENT_BUTTON_ID_KEY = "button_ids"
        /** Key of the captions for the Dialog Fragment Buttons */
        const val ARGUMENT_BUTTON_CAPTION_KEY = "button_captions"
        /** Key of the dialog message string */
        private const val ARGUMENT_DIALOG_MESSAGE_KEY = "message"
        /** Key of the dialog title string */
        private const val ARGUMENT_DIALOG_TITLE_KEY = "title"
        /** The position of the object in the list that is shown in this fragment. */
        const val ARGUMENT_DATA_POSITION = "data_pos"
        /**The request code with which the fragment was called. */
        private const val ARGUMENT_REQUEST_CODE = "dialog_fragment_request_code_key"

        /** OK code for the on activity result callback. */
        const val DIALOG_OK = 200

        /**
         * Creates a new instance of the fragment with at least one button and possibly additional buttons and a message string.
         * Button ids below 0 won't be added and empty button texts will be omitted. The first button can't be omitted.
         * It is necessary for the calling fragment to implement onActivityResult() method itself.
         * @param dialogTitle The dialog's headline text.
         * @param dialogMessage The dialog's message text.
         * @param buttonOneId The first (bottom) button's ID (e.g. button-click event switch case). Must not be below 0.
         * @param buttonOneText The first (bottom) button text. Can be empty, which omits the button altogether.
         * @param buttonTwoId The second button's ID. Can be -1 to omit the button.
         * @param buttonTwoText The second button text. Can be empty, which omits the button altogether.
         * @param buttonThreeId The third button's ID. Can be -1 to omit the button.
         * @param buttonThreeText The third button text. Can be empty, which omits the button altogether.
         * @param buttonFourId The fourth button's ID. Can be -1 to omit the button.
         * @param buttonFourText The fourth button text. Can be empty, which omits the button altogether.
         * @param requestCode The request code given as an argument for this fragment. This is just a int representing the fragment, so you can differentiate easier in the callback.
         * @param dataPosition The position in the list at which the data is located.
         * @return A new SimpleCustomDialogFragment instance.
         */
        fun newInstance(dialogTitle: String,
                        dialogMessage: String,
                        buttonOneId: Int,
                        buttonOneText: String,
                        buttonTwoId: Int,
                        buttonTwoText: String,
                        buttonThreeId: Int,
                        buttonThreeText: String,
                        buttonFourId: Int,
                        buttonFourText: String,
                        requestCode: Int,
                        dataPosition: Int): SimpleCustomDialogFragment {
            val fragment = SimpleCustomDialogFragment()
            val args = Bundle()
            val buttonIdsList = ArrayList<Int>()
            val buttonCaptionsList = ArrayList<String>()
            // Ids and captions are later paired only by list index, so each id and its caption are
            // kept or dropped together.
            if(buttonOneId > -1){
                if (buttonOneText != "") buttonIdsList.add(buttonOneId)
            } else {
                // Any first id of -1 or lower fails here, before the bundle is filled. The later
                // ids only need to be 0 or more.
                throw IllegalArgumentException("SimpleCustomDialog needs at least one button")
            }
            if(buttonTwoId > -1 && buttonTwoText != ""){
                buttonIdsList.add(buttonTwoId)
            }
            if (buttonThreeId > -1 && buttonThreeText != ""){
                buttonIdsList.add(buttonThreeId)
            }
            if(buttonFourId > -1 && buttonFourText != ""){
                buttonIdsList.add(buttonFourId)
            }
            // Only the exact empty string is dropped. A blank caption such as " " still yields a
            // button.
            if (buttonOneText != ""){
                buttonCaptionsList.add(buttonOneText)
            }
            if (buttonTwoText != "" && buttonTwoId > -1){
                buttonCaptionsList.add(buttonTwoText)
            }
            if (buttonThreeText != "" && buttonThreeId > -1){
                buttonCaptionsList.add(buttonThreeText)
            }
            if (buttonFourText != "" && buttonFourId > -1){
                buttonCaptionsList.add(buttonFourText)
            }

            // ArrayList is Serializable, which lets the lists go in via putSerializable.
            // setArguments reads them back with a cast to ArrayList.
            args.putSerializable(ARGUMENT_BUTTON_ID_KEY, buttonIdsList)
            args.putSerializable(ARGUMENT_BUTTON_CAPTION_KEY, buttonCaptionsList)
            args.putString(ARGUMENT_DIALOG_TITLE_KEY, dialogTitle)
            args.putString(ARGUMENT_DIALOG_MESSAGE_KEY, dialogMessage)
            args.putInt(ARGUMENT_REQUEST_CODE, requestCode)
            args.putInt(ARGUMENT_DATA_POSITION, dataPosition)

            // Assigning arguments runs the overridden setArguments, which fills the fields from
            // this bundle at once.
            fragment.arguments = args
            return fragment
        }

        /**
         * Same as the other newInstance method, but with up to three buttons, takes a passed data object as an argument
         * and no specific data position value.
         */
        fun newInstance(dialogTitle: String,
                        dialogMessage: String,
                        buttonOneId: Int,
                        buttonOneText: String,
                        buttonTwoId: Int,
                        buttonTwoText: String,
                        buttonThreeId: Int,
                        buttonThreeText: String,
                        requestCode: Int,
                        data: DataObjectRefactored?): SimpleCustomDialogFragment {
            val fragment = SimpleCustomDialogFragment()
            val args = Bundle()
            val buttonIdsList = ArrayList<Int>()
            val buttonCaptionsList = ArrayList<String>()
            if(buttonOneId > -1){
                buttonIdsList.add(buttonOneId)
            } else {
                throw IllegalArgumentException("SimpleCustomDialog needs at least one button")
            }
            if(buttonTwoId > -1){
                buttonIdsList.add(buttonTwoId)
            }
            if (buttonThreeId > -1){
                buttonIdsList.add(buttonThreeId)
            }
            if (buttonOneText != ""){
                buttonCaptionsList.add(buttonOneText)
            }
            if (buttonTwoText != ""){
                buttonCaptionsList.add(buttonTwoText)
            }
            if (buttonThreeText != ""){
                buttonCaptionsList.add(buttonThreeText)
            }

            args.putSerializable(ARGUMENT_BUTTON_ID_KEY, buttonIdsList)
            args.putSerializable(ARGUMENT_BUTTON_CAPTION_KEY, buttonCaptionsList)
            args.putString(ARGUMENT_DIALOG_TITLE_KEY, dialogTitle)
            args.putString(ARGUMENT_DIALOG_MESSAGE_KEY, dialogMessage)
            args.putInt(ARGUMENT_REQUEST_CODE, requestCode)
            // A non-null data object that does not implement Serializable makes this cast throw
            // ClassCastException. This variant stores no data position, so it reads back as -1.
            args.putSerializable("data", data as Serializable?)

            fragment.arguments = args
            return fragment
        }

    }

    /** The button Ids given to the fragment from the calling fragment. Interdependent with the button captions list.  */
    private val buttonIds = ArrayList<Int>()

    /** The button captions given to the fragment from the calling fragment. Interdependent with a generic button Ids array. */
    private val buttonTexts = ArrayList<String>()

    /** The dialog's title */
    private var title= ""

    /** The dialog's message */
    private var message = ""

    /** The request Code of the fragment. Is given in constructor and passed to the calling target fragment on a button click.  */
    private var requestCode: Int = -1

    /** The position in the list at which the data is located */
    private var dataPosition: Int = -1

    /**
     * Restored from the "data" key. It is null when the four-button newInstance was used or no
     * data was passed.
     */
    private var dataToShow: DataObjectRefactored? = null


    /**
     * Copies the bundle into fields whenever arguments are assigned, so they are ready before
     * onCreateDialog runs.
     */
    @Suppress("UNCHECKED_CAST")
    override fun setArguments(args: Bundle?) {
        // Map all arguments and throw into the lists to display.
        args?.let { bundle ->
            // Put the button ids and texts into the separate lists.
            (bundle.getSerializable(ARGUMENT_BUTTON_ID_KEY) as ArrayList<*>).forEach {
                // Both list keys must be present, because a missing one makes the non-null cast
                // above throw. Elements that are not Int are skipped.
                if (it is Int){
                    buttonIds.add(it)
                }
            }
            (bundle.getSerializable(ARGUMENT_BUTTON_CAPTION_KEY) as ArrayList<*>).forEach {
                // Non-String elements are skipped, so the caption list may end up shorter than the
                // id list.
                if (it is String){
                    buttonTexts.add(it)
                }
            }

            // A missing title or message shows an empty text.
            title = bundle.getString(ARGUMENT_DIALOG_TITLE_KEY, "")
            message = bundle.getString(ARGUMENT_DIALOG_MESSAGE_KEY, "")
            // -1 marks an absent request code or data position. The three-button newInstance never
            // stores a position.
            requestCode = bundle.getInt(ARGUMENT_REQUEST_CODE, -1)
            dataPosition = bundle.getInt(ARGUMENT_DATA_POSITION, -1)
            // as? yields null when the key is missing or holds another type, instead of throwing.
            dataToShow = bundle.getSerializable("data") as? DataObjectRefactored
        }
        // super keeps the bundle so that arguments still returns it.
        super.setArguments(args)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Assign the layout and find all views.
        val dialog = super.onCreateDialog(savedInstanceState)

        // The layout is set on the dialog itself, so its views are looked up through
        // dialog.findViewById rather than a fragment view.
        dialog.setContentView(R.layout.simple_dialog_fragment)

        // Get all views.
        val dialogTitle = dialog.findViewById<TextView>(R.id.dialog_title)
        val dialogMessage  = dialog.findViewById<TextView>(R.id.dialog_message)
        // Index i of this list pairs with index i of buttonIds and buttonTexts.
        val buttons = arrayListOf(
            dialog.findViewById<Button>(R.id.dialog_button_one),
            dialog.findViewById<Button>(R.id.dialog_button_two),
            dialog.findViewById<Button>(R.id.dialog_button_three),
            dialog.findViewById<Button>(R.id.dialog_button_four)
        )

        // Button i is shown only when both lists have an entry i. Example: 3 ids and 2 captions
        // show two buttons, and the third and fourth are GONE.
        for (i in 0 until buttons.size){
            // Assign the OnClickListeners of the buttons depending on which ones were used.
            if(buttonIds.size > i && buttonTexts.size > i) {
                buttons[i]?.setOnClickListener {
                    // The slot index, not the id, is passed here. buttonClicked maps it back to
                    // buttonIds.
                    buttonClicked(i)
                }
                buttons[i]?.visibility = View.VISIBLE
                buttons[i]?.text = buttonTexts[i]
                // The button with the ID 4 gets the delete text color.
                if(buttonIds[i] == 4) {
                    // This checks the id, not the slot: whichever slot carries id 4 gets the
                    // delete colour, and all others get black. context!! throws if the fragment
                    // has no context.
                    buttons[i]?.setTextColor(
                        ResourcesCompat.getColor(context!!.resources, R.color.delete_button_text_color, context?.theme)
                    )
                } else {
                    buttons[i]?.setTextColor(
                        ResourcesCompat.getColor(context!!.resources, R.color.black, context?.theme)
                    )
                }
            } else {
                // If there aren't more buttons to be assigned, just hide the resting ones to show only the used ones.
                buttons[i]?.visibility = View.GONE
            }
        }

        // Set the texts of the title and message view.
        dialogTitle?.text = title
        dialogMessage?.text = message

        return dialog
    }

    /**
     * Passes the clicked button's ID and the data to the target fragment, opens the app store if the dialog is
     * tagged for it and dismisses the dialog.
     */
    private fun buttonClicked(position: Int){
        val intent = Intent()
        val bundle = Bundle()
        // The callback receives the button's id under "view_id", not its slot index.
        bundle.putInt("view_id", buttonIds[position])
        bundle.putInt(ARGUMENT_DATA_POSITION, dataPosition)
        bundle.putSerializable("data", dataToShow as Serializable?)
        intent.putExtras(bundle)
        // The result code is always DIALOG_OK, so callers tell buttons apart by "view_id". Without
        // a target fragment nothing is delivered, but the dialog still dismisses.
        targetFragment?.onActivityResult(requestCode, DIALOG_OK, intent)
        // tag is the one given to show(). openAppStore receives the slot index, not the button id.
        if(TAG_OPEN_PLAY_STORE == tag){
            val activity = this.activity
            if (activity is BaseActivity){
                activity.openAppStore(position)
            }
        }

        // Dismissed only after the callback and the store action have run.
        this.dismiss()
    }

}
