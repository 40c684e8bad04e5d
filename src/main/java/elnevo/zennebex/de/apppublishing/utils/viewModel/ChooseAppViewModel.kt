/*
 * Adds nothing to the base class beyond its injected repository and helpers.
 */
package elnevo.zennebex.de.apppublishing.utils.viewModel

import android.app.Application

class ChooseAppViewModel constructor(application: Application): BaseRepositoryViewModel(application){

}
