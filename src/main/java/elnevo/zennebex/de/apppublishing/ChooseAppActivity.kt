/*
 * Lets the user pick one of two targets, "AZ" or "AN", by tapping either its image or its text.
 * startApp stores the choice and marks targeting done in UserConfigurationManager. The flow then
 * splits on the SHOULD_RETURN_RESULT extra: when it is true the activity hands the choice back as
 * a result code, otherwise it starts whichever activity AppUtils.getNextActivity names. In both
 * cases it finishes itself afterwards.
 */
package elnevo.zennebex.de.apppublishing

import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import elnevo.zennebex.de.apppublishing.databinding.ChooseAppActivityBinding
import elnevo.zennebex.de.apppublishing.utils.AppUtils
import elnevo.zennebex.de.apppublishing.utils.UserConfigurationManager
import elnevo.zennebex.de.apppublishing.utils.viewModel.ChooseAppViewModel
import com.bumptech.glide.Glide

class ChooseAppActivity : BaseActivity() {

    private val TAG = ChooseAppActivity::class.java.simpleName

    /**
     * These result codes encode the chosen target; setResult passes them as the resultCode instead
     * of RESULT_OK.
     */
    val CODE_RESULT_AN = 222
    val CODE_RESULT_AZ = 333

    private lateinit var binding: ChooseAppActivityBinding

    private lateinit var viewModel: ChooseAppViewModel

    private var shouldReturnResult = false

    private var gdprDate: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.choose_app_activity)
        // Without extras the flag stays false, so the activity goes forward instead of returning a
        // result.
        if (intent.extras != null) {
            shouldReturnResult = intent.extras?.getBoolean("SHOULD_RETURN_RESULT", false) ?: false
        }
        viewModel = ViewModelProvider(this).get(ChooseAppViewModel::class.java)
        Glide.with(this)
            .load(R.drawable.target_one)
            .into(binding.imageViewLeft)
        Glide.with(this)
            .load(R.drawable.target_two)
            .into(binding.imageViewRight)
        ViewCompat.setElevation(binding.imageViewLeft, 5f)
        ViewCompat.setElevation(binding.imageViewRight, 5f)
        binding.imageViewLeft.setOnClickListener {
            startApp("AZ")
        }
        binding.imageViewRight.setOnClickListener {
            startApp("AN")
        }
        binding.textViewLeft.setOnClickListener {
            startApp("AZ")
        }
        binding.textViewRight.setOnClickListener {
            startApp("AN")
        }
    }

    private fun startApp(target: String) {
        UserConfigurationManager.setTarget(this, target)
        if (shouldReturnResult) {
            UserConfigurationManager.setTargetingDone(this)
            // For example, tapping the right image passes "AN" and sets 222; any other target
            // string would leave the default cancelled result.
            when (target) {
                "AN" -> {
                    setResult(CODE_RESULT_AN)
                }
                "AZ" -> {
                    setResult(CODE_RESULT_AZ)
                }
            }
            finish()
        } else {
            UserConfigurationManager.setTargetingDone(this)
            val open = Intent()
            // The next activity is looked up by this class's simple name and started by component
            // name inside the app's own package.
            open.component = ComponentName(
                this.packageName,
                AppUtils.getNextActivity(ChooseAppActivity::class.java.simpleName, this, viewModel)
            )
            this.startActivity(open)
            finish()
        }
    }

}
