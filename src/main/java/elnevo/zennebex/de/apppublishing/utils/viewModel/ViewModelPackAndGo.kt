/*
 * Holds a single LiveDataPackAndGo, which lives as long as this view model and so outlasts
 * configuration changes.
 */
package elnevo.zennebex.de.apppublishing.utils.viewModel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import elnevo.zennebex.de.apppublishing.utils.liveData.LiveDataPackAndGo

class ViewModelPackAndGo(mApplication: Application): AndroidViewModel(mApplication) {

    val data: LiveDataPackAndGo = LiveDataPackAndGo()

}
