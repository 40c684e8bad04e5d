/*
 * Base view model that gets a Repository injected through the Dagger component during construction
 * and forwards feature-flag checks and user config reads and writes to it, so subclasses can use
 * repo directly.
 */
package elnevo.zennebex.de.apppublishing.utils.viewModel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import elnevo.zennebex.de.apppublishing.dagger.DaggerWrapper
import pridano.zennebex.de.datalibrary.Repository
import javax.inject.Inject

open class BaseRepositoryViewModel constructor(application: Application): AndroidViewModel(application){

    @Inject
    lateinit var repo: Repository

    init {
        initDagger()
    }

    private fun initDagger(){
        val dagger = DaggerWrapper.getComponent(getApplication())
        // If no component is returned, injection is skipped and the first use of repo throws
        // because the lateinit property is still unset.
        dagger?.inject(this)
    }

    /**
     * Returns whether the feature with the given label is enabled.
     */
    fun isFeatureEnabled(featureLabel: String):Boolean{
        return repo.isFeatureEnabled(featureLabel)
    }

    fun addUserConfigItem(key: String, value: String){
        repo.setUserConfigData(key, value)
    }

    fun getUserConfigItem(key: String): String{
        return repo.getUserConfigData(key)
    }

}
