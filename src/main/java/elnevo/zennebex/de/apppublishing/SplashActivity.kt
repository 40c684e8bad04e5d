/*
 * Startup chain driven by LiveData observers tied to this activity. beginStartUp's result triggers
 * startNextActivity, which starts navigation, settings, region and messaging-segment requests,
 * topic bookkeeping, migration and the removal of outdated issues, then waits for fetched
 * permissions. After that an incoming data URI is run as a magic link, and route opens the
 * activity AppUtils.getNextActivity names and finishes the splash.
 */
package elnevo.zennebex.de.apppublishing

import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import elnevo.zennebex.de.apppublishing.databinding.ActivitySplashRefactoredBinding
import elnevo.zennebex.de.apppublishing.utils.AppUtils
import elnevo.zennebex.de.apppublishing.utils.TopicsManager
import elnevo.zennebex.de.apppublishing.utils.contracts.ConfigContract
import elnevo.zennebex.de.apppublishing.utils.viewModel.SplashActivityRepositoryViewModel
import elnevo.zennebex.de.apppublishing.utils.viewModel.ViewModelDeleteIssueOrPdf

import pridano.zennebex.de.datalibrary.database.standard.DatabaseStandard

/**
 * Splash activity, which starts up the app through its view model and observes
 * the startup result and progress.
 */
class SplashActivity : AppCompatActivity() {
    private lateinit var viewModel: SplashActivityRepositoryViewModel
    private lateinit var binding: ActivitySplashRefactoredBinding

    private var startUpDefaultTimeWaited = false

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //before setContentView
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        // Crash reporting is configured before any layout or view model work.
        configureCrashReporting()

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        // Fullscreen and no-title must be set before setContentView below, or they may not take
        // effect.
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        // binding SplashActivity
        binding = DataBindingUtil.setContentView(this, R.layout.activity_splash_refactored)
        // Set the Viewmodel
        viewModel = ViewModelProvider(this).get(SplashActivityRepositoryViewModel::class.java)

        // Every emission starts the next activity, whatever its value. The observer is bound to
        // this activity's lifecycle.
        viewModel.startupSuccessful.observe(this, Observer {
            startNextActivity()
        })

        //Subscribe to the progress
        viewModel.progress.observe( this, Observer { progress ->

            /* TODO make some cool loading animation */
        })

        // Start the Magic
        viewModel.beginStartUp()
    }

    private fun configureCrashReporting() {
    }


    /**
     * Each observer here is attached before the call that feeds it.
     */
    private fun startNextActivity(){
        viewModel.getNavigation()
        viewModel.getSettings()
        viewModel.fetchRegions()
        viewModel.registerForFirebaseMessagingSegments()
        TopicsManager.getInstance(this).let { topics ->
            if (getSharedPreferences("topicsPreferences", MODE_PRIVATE).getBoolean(Constants.TOPICS_FIRST_RUN_BOOLEAN_KEY, true)) {
                topics.initializeInitialTopics(this)
            }
            topics.updateOSVersion(this)
            topics.setTopicForLastUsage(this)
        }
        // An empty string means no error; any other message is shown as a long toast.
        viewModel.migrationError.observe(this, Observer { error ->
            if (error != "") Toast.makeText(this, error, Toast.LENGTH_LONG).show()
        })
        viewModel.startMigration()
        deleteOutdatedIssues()
        // Only a true emission logs the user out.
        viewModel.needToNewLoginLiveData.observe(this, Observer { if (it) viewModel.logout() })
        // Routing waits for a true emission; false ones are ignored.
        viewModel.permissionsFetched.observe(this, Observer { fetched ->
            if (fetched) executeMagicLinkOrRoute()
        })
        viewModel.fetchPermissionsFromRemote()
    }

    /**
     * Without a data URI routing happens at once; otherwise the link runs first, success routing
     * and an error routing after a toast, while a false success emission does not route.
     */
    private fun executeMagicLinkOrRoute() {
        val link = intent.data
        if (link == null) {
            route()
            return
        }
        viewModel.userMagicLinkSuccess.observe(this, Observer { if (it) route() })
        viewModel.userMagicLinkError.observe(this, Observer { error ->
            Toast.makeText(this, error, Toast.LENGTH_LONG).show()
            route()
        })
        viewModel.beginMagicLinkExecution(link)
    }

    private fun route() {
        // Both magic-link observers can reach route; once the first call has called finish, later
        // calls return, so the next activity starts only once.
        if (isFinishing) return
        // The result is a class name, used as the component of the next activity.
        val next = AppUtils.getNextActivity("SplashActivity", this, viewModel)
        startActivity(Intent().setComponent(ComponentName(this, next)))
        finish()
    }

    /**
     * Downloaded issues older than the config's epaper_delete_interval (days) are deleted.
     */
    private fun deleteOutdatedIssues() {
        // A missing or non-numeric interval returns without deleting anything.
        val days = DatabaseStandard.getInstance(this)?.daoUrlTable()
                ?.getUrlWithKey(Constants.JSON_CONSTANT_EPAPER_DELETE_INTERVAL)?.value?.toIntOrNull() ?: return
        val deleter = ViewModelProvider(this).get(ViewModelDeleteIssueOrPdf::class.java)
        // Long arithmetic keeps large intervals exact: 30 days is 2,592,000,000 ms, beyond Int's
        // 2,147,483,647; 7 days gives a cutoff 604,800,000 ms ago.
        val before = System.currentTimeMillis() - days * 86400000L
        contentResolver.query(ConfigContract.OfflineDocumentCache.CONTENT_URI,
                arrayOf(ConfigContract.OfflineDocumentCache.OFFLINE_URL, ConfigContract.OfflineDocumentCache.REGION),
                ConfigContract.OfflineDocumentCache.DOWNLOAD_DATE + " < ?", arrayOf(before.toString()), null)?.use { cursor ->
            while (cursor.moveToNext()) {
                // Rows without an offline URL are skipped; a null region is passed as an empty
                // string.
                cursor.getString(0)?.let { deleter.deleteIssueOrPdf(it, cursor.getString(1) ?: "", this) }
            }
        }
    }

    companion object {
        const val WAIT: Int = 1
        const val WAIT_TIME: Long = 2000
    }
}
