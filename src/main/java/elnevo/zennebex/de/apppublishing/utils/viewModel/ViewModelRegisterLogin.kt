/*
 * Registers and logs in users through a LiveDataRegisterLogin built on the repo of
 * BaseRepositoryViewModel. Each call first reads the app's PackageInfo and its app_name string,
 * then forwards these with the user input and the application context. Results are observed on
 * data.
 */
package elnevo.zennebex.de.apppublishing.utils.viewModel

import android.app.Application
import elnevo.zennebex.de.apppublishing.R
import elnevo.zennebex.de.apppublishing.utils.liveData.LiveDataRegisterLogin

class ViewModelRegisterLogin(private val mApplication: Application): BaseRepositoryViewModel(mApplication) {

    /**
     * Built at construction from the inherited repo, so that repo must already be set when this
     * initializer runs.
     */
    val data = LiveDataRegisterLogin(repo)

    fun register(
        username: String,
        salutation: String,
        firstname: String,
        lastname: String,
        productshortcut: String,
        optinPrivacy: String,
        optinNewsletter: String,
        registerUrl: String,
        technicalError: String
    ) {
        // Looked up again on each call with flags 0, which yields the basic package fields and no
        // extra component lists.
        val packageInfo = mApplication.packageManager.getPackageInfo(mApplication.packageName, 0)
        val appName = mApplication.getString(R.string.app_name) ?: ""

        data.register(
            username,
            salutation,
            firstname,
            lastname,
            productshortcut,
            optinPrivacy,
            optinNewsletter,
            packageInfo,
            appName,
            registerUrl,
            technicalError,
            mApplication.applicationContext
        )
    }

    fun login(
        url: String,
        username: String,
        password: String
    ) {
        val packageInfo = mApplication.packageManager.getPackageInfo(mApplication.packageName, 0)
        val appName = mApplication.getString(R.string.app_name) ?: ""

        data.login(
            url,
            username,
            password,
            packageInfo,
            appName,
            mApplication.applicationContext
        )
    }
}
