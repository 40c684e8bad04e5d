/*
 * Preview-issue screen. It inflates its layout, fills the bottom bar with a back item and a
 * spacer, obtains its view model, and closes itself when the back item is tapped.
 */
package elnevo.zennebex.de.apppublishing.singlepagepdfreader

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import elnevo.zennebex.de.apppublishing.singlepagepdfreader.databinding.AccessibilityPreviewIssueActivityBinding

class AccessibilityPreviewIssueActivity: AppCompatActivity(), OnBottomBarItemClickedListener {

    private lateinit var binding: AccessibilityPreviewIssueActivityBinding
    lateinit var viewModel: AccessibilityPreviewIssueActivityViewModel
    val firstBottomBarItem = BottomBarItem("Zurück zu Aktuelles","arrow_right_default", "back", "button", "-2")
    val secondBottomBarItem = BottomBarItem("space","", "", "space", "flex")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before the bottom bar is configured in the following lines.
        binding = DataBindingUtil.setContentView(this, R.layout.accessibility_preview_issue_activity)
        binding.bottomBar.addItemList(arrayListOf(firstBottomBarItem, secondBottomBarItem))
        viewModel = ViewModelProvider(this).get(AccessibilityPreviewIssueActivityViewModel::class.java)
        // The listener is registered after the items are added, and every tap goes to onAction
        // below.
        binding.bottomBar.setOnBottomBarItemClickedListener(this)
    }

    /**
     * Only items whose sourceType is "back" close the screen. Items with any other sourceType are
     * ignored.
     */
    override fun onAction(item: BottomBarItem) {
        if(item.sourceType == "back"){
            finish()
        }
    }

}
