/*
 * Android view model whose only member is a Repository marked for javax.inject field injection. No
 * code in this class assigns it.
 */
package elnevo.zennebex.de.apppublishing.singlepagepdfreader

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import pridano.zennebex.de.datalibrary.Repository
import javax.inject.Inject

class AccessibilityPreviewIssueActivityViewModel(application: Application): AndroidViewModel(application) {

    @Inject lateinit var  repo: Repository

}
