/*
 * Adds one call to the base view model: fetching a kill screen from the repository by its id.
 */
package elnevo.zennebex.de.apppublishing.utils.viewModel

import android.app.Application

class KillScreenViewModel constructor(application: Application): BaseRepositoryViewModel(application){

    fun getKillScreenById(id: Int) = repo.getKillScreenById(id)

}
