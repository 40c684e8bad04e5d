/*
 * Has no members of its own; everything comes from BaseRepositoryViewModel.
 */
package elnevo.zennebex.de.apppublishing.utils.viewModel

import android.app.Application

class WelcomeScreenActivityViewModel(application: Application)
    : BaseRepositoryViewModel(application)
