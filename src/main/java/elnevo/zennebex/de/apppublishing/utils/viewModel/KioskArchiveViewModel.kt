/*
 * Injects a Repository through the Dagger component at construction and forwards user permission
 * checks to it, without extending the shared base view model.
 */
package elnevo.zennebex.de.apppublishing.utils.viewModel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import elnevo.zennebex.de.apppublishing.dagger.DaggerWrapper
import pridano.zennebex.de.datalibrary.Repository
import pridano.zennebex.de.datalibrary.database.standard.entity.EntityPermission
import javax.inject.Inject

class KioskArchiveViewModel(application: Application): AndroidViewModel(application){

    @Inject
    lateinit var repo: Repository

    init {
        val dagger = DaggerWrapper.getComponent(application)
        // When no component is returned, repo stays unset and checkUserPermissions throws on its
        // first call.
        dagger?.inject(this)
    }


    fun checkUserPermissions(permissions: List<EntityPermission>): Boolean {
        return repo.checkUserPermissions(permissions)
    }


}
