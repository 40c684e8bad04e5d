/*
 * Gives the topics screen the repository's ressort entities unchanged, or null, without holding
 * any state.
 */
package elnevo.zennebex.de.apppublishing.utils.viewModel

import android.app.Application
import pridano.zennebex.de.datalibrary.database.standard.entity.EntityRessort

class TopicsActivityViewModel(application: Application) : BaseRepositoryViewModel(application) {

    fun getDefaultstoActive() : MutableList<EntityRessort>? = repo.getAllRessortEntities()
}
