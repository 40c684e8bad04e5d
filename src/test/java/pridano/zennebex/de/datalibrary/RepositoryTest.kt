/*
 * Drives the Repository, directly and through the app's view models, against a local StandInServer
 * serving the files under stubs/server/data. Each test checks what lands in the Room tables,
 * LiveData and files. The server starts once for the class, and the database is emptied before
 * each test, so a test starts with no config, regions or user unless it loads them through
 * config() or configAndRegions(). Background work is awaited with waitFor and await. Suspend calls
 * run through call, which lets a thrown exception reach the test.
 */
package pridano.zennebex.de.datalibrary

import android.app.Application
import android.net.Uri


import elnevo.zennebex.de.apppublishing.R
import elnevo.zennebex.de.apppublishing.singlepagepdfreader.AccessibilityEnabledReaderViewModel
import elnevo.zennebex.de.apppublishing.singlepagepdfreader.PreviewIssueActivityViewModel
import elnevo.zennebex.de.apppublishing.singlepagepdfreader.SinglePagePdfReaderViewModel
import elnevo.zennebex.de.apppublishing.usermanagement.RegisterDoneViewModel
import elnevo.zennebex.de.apppublishing.usermanagement.RegisterLoginViewModel
import elnevo.zennebex.de.apppublishing.utils.AppUtils
import elnevo.zennebex.de.apppublishing.utils.UserConfigurationManager
import elnevo.zennebex.de.apppublishing.utils.viewModel.ContentServiceViewModel
import elnevo.zennebex.de.apppublishing.utils.viewModel.FullScreenWebViewViewModel
import elnevo.zennebex.de.apppublishing.utils.viewModel.GDPRViewModel
import elnevo.zennebex.de.apppublishing.utils.viewModel.KillScreenViewModel
import elnevo.zennebex.de.apppublishing.utils.viewModel.KioskArchiveViewModel
import elnevo.zennebex.de.apppublishing.utils.viewModel.MyDownloadViewModel
import elnevo.zennebex.de.apppublishing.utils.viewModel.RegionPickerActivityViewModel
import elnevo.zennebex.de.apppublishing.utils.viewModel.SplashActivityRepositoryViewModel
import elnevo.zennebex.de.apppublishing.utils.viewModel.activityViewModel.MainActivityViewModel

import pridano.zennebex.de.datalibrary.database.standard.entity.EntityFeatureConfig
import pridano.zennebex.de.datalibrary.database.standard.entity.EntityPermission
import pridano.zennebex.de.datalibrary.database.standard.entity.EntityUser
import pridano.zennebex.de.datalibrary.exceptions.ConnectionErrorException
import pridano.zennebex.de.datalibrary.parser.data_json.FullDataJsonObject


import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

import standin.StandInServer

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

import java.io.File
import java.net.URLEncoder
import java.nio.file.Files
import java.nio.file.Paths
import elnevo.zennebex.de.apppublishing.TestSupport.subscribe
import elnevo.zennebex.de.apppublishing.await
import elnevo.zennebex.de.apppublishing.call
import elnevo.zennebex.de.apppublishing.TestSupport.waitFor

/**
 * The Repository's jobs as the view models call them, against the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
class RepositoryTest {

    companion object {
        /**
         * Must match the port passed to StandInServer.start, because expected URLs are built from
         * it.
         */
        private const val BASE = "http://localhost:8480"
        private lateinit var server: StandInServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            // One server serves every test of the class and the class never resets it, so state
            // set through subscribe stays until a test sets it again.
            server = StandInServer.start(8480, Paths.get("stubs/server/data"))
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.stop()
    }

    private val app: Application = RuntimeEnvironment.getApplication()
    private lateinit var repo: Repository

    @Before
    fun emptyDatabase() {
        // Tests read through this repo's db what other view models wrote, so they rely on every
        // view model reaching the same database.
        repo = KioskArchiveViewModel(app).repo
        // Wipes every table so no test sees rows that another test stored.
        repo.db.clearAllTables()
    }

    @Test
    fun startUpFillsTheTablesTheSplashAndRoutingRead() {
        // Starts the start-up chain in the background; the assertions below read only what it
        // stored.
        SplashActivityRepositoryViewModel(app).beginStartUp()
        // getConfig stores the A/B test value after the config's transaction, so the wait covers both.
        waitFor { repo.db.daoKillScreen().getKillScreenEntity().orEmpty().isNotEmpty() && repo.getUserConfigData("ab_test_value") != "" }

        // single() fails unless exactly one kill screen row was stored.
        val killScreen = repo.db.daoKillScreen().getKillScreenEntity()!!.single()!!
        assertEquals("36", killScreen.version)
        assertEquals(1, killScreen.deactivateApp)
        assertTrue(repo.isFeatureEnabled("push_screen"))
        assertFalse(repo.isFeatureEnabled("cmp_wall"))
        assertEquals("2024-01-01 00:00:00", repo.db.daoGdprTable().oneEntityGDPR!!.date)
        assertEquals("Eilmeldungen", repo.db.daDaoPushScreenTable().oneEntityPushScreen!!.headline)
        assertEquals("/api/navigation", repo.db.daoUrlTable().getUrlWithKey("navigation").value)
        assertEquals(3, repo.db.daoMediaTable().getAllEntityMedia()!!.size)
        // The A/B test value is kept as text and must parse to a number from 0 to 99.
        assertTrue(repo.getUserConfigData("ab_test_value").toInt() in 0..99)
        assertEquals("elnevo.zennebex.de.apppublishing.GDPRActivity", AppUtils.getNextActivity("SplashActivity", app, GDPRViewModel(app)))
    }

    @Test(expected = ConnectionErrorException::class)
    fun startUpWithoutAServerFailsWithAConnectionError() {
        // Nothing listens on port 1 of localhost here, so the request fails and call passes the
        // ConnectionErrorException on to the test.
        call { repo.getConfig("http://localhost:1/", app.getString(R.string.url_app_entry_point)) }
    }

    @Test
    fun killScreenIsReadById() {
        config()
        // The id is whatever the database assigned, so the row is read first instead of assuming
        // an id.
        val id = repo.db.daoKillScreen().getKillScreenEntity()!!.single()!!.id!!
        assertEquals("daily", KillScreenViewModel(app).getKillScreenById(id)!!.displayFrequency)
    }

    @Test
    fun featureConfigGivesTheConsentWallsUrl() {
        config()
        val viewModel = FullScreenWebViewViewModel(app)
        viewModel.getFeatureConfig()
        // await skips empty values and returns the first URL that is set.
        assertEquals("$BASE/web/cmp", viewModel.url.await { it != "" })
    }

    @Test
    fun aFeatureConfigStoredAgainKeepsItsStoredValue() {
        config()
        val stored = repo.db.daoFeatureConfigTable().getFeatureWithConfigWithLabel("cmp_wall").configList.first()
        // Same key, new value "neu"; the assertion below requires that the first stored row
        // survive, so a conflicting insert must not replace it.
        repo.db.daoFeatureConfigTable().insertFeatureConfigs(EntityFeatureConfig(stored.key, "neu", "cmp_wall"))
        assertEquals(stored, repo.db.daoFeatureConfigTable().getFeatureWithConfigWithLabel("cmp_wall").configList.first { it.key == stored.key })
    }

    @Test
    fun adConfigComesFromTheConfig() {
        config()
        // await skips the null or empty list the LiveData may hold before the config is read.
        assertEquals("/0000/epaper/reader", RegisterLoginViewModel(app).getAdConfig().await { !it.isNullOrEmpty() }!![0].unitId)
    }

    @Test
    fun navigationIsPublished() {
        config()
        val viewModel = SplashActivityRepositoryViewModel(app)
        viewModel.getNavigation()
        assertTrue(viewModel._navigation.await()!!.json.contains("navigation_item"))
    }

    @Test
    fun regionsKeepTheirIdsSoTheChoiceStays() {
        config()
        SplashActivityRepositoryViewModel(app).fetchRegions()
        // fetchRegions works in the background, so the test waits until both regions are stored.
        waitFor { repo.getRegionsPlain().size == 2 }
        // The choice is saved by the local _id of the region whose idString is "2".
        RegionPickerActivityViewModel(app).setUserSelectedRegio(repo.getRegionsPlain().first { it.idString == "2" }._id)

        // Fetching again must keep each region's _id, or the saved choice would point to no region
        // or to a different one.
        call { repo.getRegionData("", "") }
        assertEquals("Südstadt", MainActivityViewModel(app).getUserSelectedRegion().label)
    }

    @Test
    fun regionsFetchedAtOnceAreStoredOnce() {
        config()
        // Two fetches run at once in one coroutineScope; finding two rows afterwards shows
        // concurrent stores do not duplicate regions.
        call { coroutineScope { repeat(2) { launch { repo.getRegionData("", "") } } } }
        assertEquals(2, repo.getRegionsPlain().size)
    }

    @Test
    fun loginWithStoredCredentialsSucceedsAndAWrongOneFails() {
        configAndRegions()
        val viewModel = RegisterLoginViewModel(app)
        // Waits for the regions to be published before any login.
        viewModel.getRegions().await()

        viewModel.login("leser@epaper.example", "falsch")
        assertEquals("E-Mail-Adresse oder Passwort ist falsch.", viewModel.getLoginError().await { !it.isNullOrEmpty() })
        // A failed login leaves no user row behind.
        assertEquals(null, repo.getUserPlain())

        viewModel.login("leser@epaper.example", "lesen123")
        assertTrue(viewModel.getLoginSuccess().await { it == true }!!)
        assertEquals("u1000001", repo.getUserPlain()!!.hash_id)
        // For this account the check fails even when no permission is asked for.
        assertFalse(KioskArchiveViewModel(app).checkUserPermissions(emptyList()))
    }

    @Test
    fun permissionsComeFromTheServer() {
        configAndRegions()
        // The subscription is valid until 2099 at login time, so permissions are stored then.
        subscribe(server, "abo@epaper.example", "2099-12-31")
        call { repo.login("", hashMapOf(), hashMapOf("username" to "abo@epaper.example", "password" to "abo123")) }
        // The server now reports an end in 2020, yet the stored permissions still pass until they
        // are fetched again.
        subscribe(server, "abo@epaper.example", "2020-12-31")
        assertTrue(repo.checkUserPermissions(null))

        val splash = SplashActivityRepositoryViewModel(app)
        splash.fetchPermissionsFromRemote()
        splash.permissionsFetched.await { it == true }
        // After the fetch, permission 101 no longer passes.
        assertFalse(KioskArchiveViewModel(app).checkUserPermissions(listOf(EntityPermission("101", "login", null))))

        subscribe(server, "abo@epaper.example", "2099-12-31")
        // With the subscription valid again, refreshing with token() restores 101, while 102 still
        // fails.
        call { repo.updateUserPermissionFromRemote(token()) }
        assertTrue(KioskArchiveViewModel(app).checkUserPermissions(listOf(EntityPermission("101", "login", null))))
        assertFalse(KioskArchiveViewModel(app).checkUserPermissions(listOf(EntityPermission("102", "login", null))))
    }

    @Test
    fun anUnknownAccountNeedsANewLogin() {
        configAndRegions()
        // A user row and a permission are stored directly, without any login against the server.
        repo.db.daoUser().insertUser(EntityUser("weg@epaper.example", "u0", "", "", null, null))
        repo.db.daoPermissions().insert(mutableListOf(EntityPermission("101", "login", null)))

        val splash = SplashActivityRepositoryViewModel(app)
        splash.fetchPermissionsFromRemote()
        // The permission fetch for this account asks for a new login, and the stored permission no
        // longer passes.
        assertTrue(splash.needToNewLoginLiveData.await { it == true }!!)
        assertFalse(repo.checkUserPermissions(null))
    }

    @Test
    fun logoutForgetsTheLoginButKeepsTheRegion() {
        configAndRegions()
        call { repo.login("", hashMapOf(), hashMapOf("username" to "leser@epaper.example", "password" to "lesen123")) }
        repo.setUserSelectedRegioId(repo.getRegionsPlain()[0]._id)

        MainActivityViewModel(app).logout()
        // Logout works in the background and blanks the hash id. It keeps the user row, whose
        // selected_region must still hold the chosen region.
        waitFor { repo.getUserPlain()!!.hash_id == "" }
        assertEquals(repo.getRegionsPlain()[0]._id, repo.getUserPlain()!!.selected_region)
    }

    @Test
    fun registrationAndResendMailTheConfirmationLink() {
        configAndRegions()
        val viewModel = RegisterLoginViewModel(app)
        viewModel.register(hashMapOf("username" to "neu@epaper.example", "firstname" to "Nora", "lastname" to "Neu",
            "productshortcut" to "101", "optin_privacy" to "true"))
        assertTrue(viewModel.getRegisterSuccess().await()!!)
        // A username that is no e-mail address is refused with the message below.
        viewModel.register(hashMapOf("username" to "kein-name", "optin_privacy" to "true"))
        assertEquals("Bitte geben Sie eine gültige E-Mail-Adresse an.", viewModel.getRegisterError().await { !it.isNullOrEmpty() })

        RegisterDoneViewModel(app).resendVerificationEmail()
        // One link comes from the registration and a second from the resend, both written to the
        // account's mailbox file.
        waitFor { confirmationLinks("neu@epaper.example").size == 2 }
    }

    @Test
    fun magicLinkLogsTheConfirmedUserIn() {
        configAndRegions()
        // Registers through the repository with token() under authtoken, so exactly one
        // confirmation link is expected.
        call { repo.register("", hashMapOf("authtoken" to token()), hashMapOf("username" to "link@epaper.example", "optin_privacy" to "true")) }
        val link = Uri.parse(confirmationLinks("link@epaper.example").single())

        val splash = SplashActivityRepositoryViewModel(app)
        splash.beginMagicLinkExecution(link)
        assertTrue(splash.userMagicLinkSuccess.await { it == true }!!)
        assertEquals("link@epaper.example", repo.getUserPlain()!!.username)

        // Using the same link again must fail, because a link logs in once.
        splash.beginMagicLinkExecution(link)
        assertEquals("Der Link ist ungültig oder wurde schon benutzt.", splash.userMagicLinkError.await { !it.isNullOrEmpty() })
    }

    @Test
    fun registrationLayoutIsPublished() {
        config()
        val viewModel = RegisterLoginViewModel(app)
        viewModel.fetchRegisterLayout()
        assertTrue(viewModel.registerLayout.await()!!.dataObject.children.isNotEmpty())
    }

    @Test
    fun gridJsonIsParsedAndKeptForOfflineUse() {
        val url = "$BASE/api/grid/home"
        // No config is loaded, so the URL is given in full; the parsed grid is returned and its
        // raw JSON is stored under the request URL.
        val grid = call { repo.getContentJsonGeneric(url, hashMapOf("source-type" to "grid"), "", FullDataJsonObject::class.java) }
        assertTrue(grid!!.data!!.rows!!.isNotEmpty())
        assertNotNull(stored(url))
    }

    @Test
    fun geometryIsLoadedForTheReader() {
        config()
        val viewModel = AccessibilityEnabledReaderViewModel(app)
        viewModel.getGeometryData("$BASE/epaper/probe")
        assertTrue(viewModel._geometryData.await()!!.json.contains("pageImageSizeOriginal"))
    }

    @Test
    fun singlePageIssueLoadsThePageListAndGeometry() {
        config()
        // Loading the page list also fetches the issue's geometry; the test waits for that before
        // reading the stored page list.
        SinglePagePdfReaderViewModel(app).getIssueFromRemote("$BASE/epaper/probe/offline_pdf")
        waitFor { stored("$BASE/epaper/probe_geometry") != null }
        assertTrue(stored("$BASE/epaper/probe/offline_pdf")!!.contains("page-2.pdf"))
    }

    @Test
    fun previewIssueIsParsed() {
        config()
        val viewModel = PreviewIssueActivityViewModel(app)
        viewModel.downloadPreviewIssue("$BASE/epaper/probe/offline_pdf")
        // The parsed preview's first child must hold exactly two children.
        assertEquals(2, viewModel.previewIssueJson.await()!!.children[0].children.size)
    }

    @Test
    fun autoDownloadFetchesTodaysIssueForASubscriber() {
        configAndRegions()
        subscribe(server, "abo@epaper.example", "2099-12-31")
        call { repo.login("", hashMapOf(), hashMapOf("username" to "abo@epaper.example", "password" to "abo123")) }
        // Auto download is switched on as a user property before the view model runs.
        UserConfigurationManager.setProperty(app, "epaper_auto_download", "true")

        val viewModel = ContentServiceViewModel(app)
        viewModel.autoDownload()
        assertTrue(viewModel.autodownloadSuccess.await()!!)
        // Exactly one issue must be in the offline cache.
        val download = repo.db.daoOfflineCacheTable().allEntityOfflineCache!!.single()!!
        assertTrue(download.offlineUrl!!.startsWith("$BASE/epaper/nord-heute/offline"))
        // Both page files derived from the offline URL must exist and be non-empty.
        assertEquals(2, pageFiles(download.offlineUrl!!).count { it.length() > 0 })
        // The repository also records that auto download has run.
        assertTrue(repo.autodownloadAllreadyRan())
    }

    @Test
    fun autoDownloadLeavesTheIssueToSubscribers() {
        configAndRegions()
        call { repo.login("", hashMapOf(), hashMapOf("username" to "leser@epaper.example", "password" to "lesen123")) }
        UserConfigurationManager.setProperty(app, "epaper_auto_download", "true")

        val viewModel = ContentServiceViewModel(app)
        viewModel.autoDownload()
        assertFalse(viewModel.autodownloadSuccess.await()!!)
        // The error is read without waiting, so it must be set no later than autodownloadSuccess.
        assertTrue(viewModel.autoDownloadError.value!!.startsWith("Der automatische Download"))
        assertTrue(repo.db.daoOfflineCacheTable().allEntityOfflineCache!!.isEmpty())
    }

    @Test
    fun deletingAnIssueRemovesItsPagesAndEntry() {
        configAndRegions()
        subscribe(server, "abo@epaper.example", "2099-12-31")
        call { repo.login("", hashMapOf(), hashMapOf("username" to "abo@epaper.example", "password" to "abo123")) }
        // Calls autoDownload on the repository with three no-op callbacks, to have an issue to
        // delete.
        call { repo.autoDownload(app, {}, {}, {}) }
        val offlineUrl = repo.db.daoOfflineCacheTable().allEntityOfflineCache!!.single()!!.offlineUrl!!

        MyDownloadViewModel(app).deleteIssue(offlineUrl)
        // deleteIssue works in the background; once the row is gone, its page files and stored
        // content must be gone too.
        waitFor { repo.db.daoOfflineCacheTable().allEntityOfflineCache!!.isEmpty() }
        assertTrue(pageFiles(offlineUrl).none { it.exists() })
        assertEquals(null, stored(offlineUrl))
    }

    @Test
    fun badgeIsDownloadedAndItsPathStored() {
        config()
        // call runs getBadgeOrIcon, and the LiveData it returns is awaited for the media row.
        val badge = call { repo.getBadgeOrIcon("badge_premium") }.await()!!
        repo.downloadBadgeOrIcon(badge, app.cacheDir.absolutePath)
        // The path is written after the download, so await skips values without a localPath.
        val downloaded = repo.db.daoMediaTable().getEntityLiveDataWithName("badge_premium").await { it?.localPath != null }!!
        assertTrue(File(downloaded.localPath!!).length() > 0)
    }

    @Test
    fun migrationTakesOverTheFormerLogin() {
        // No config or regions are loaded; the former login is given as these two user properties.
        UserConfigurationManager.setProperty(app, "plenigo_id", "u1000001")
        UserConfigurationManager.setProperty(app, "username_set", "leser@epaper.example")
        val splash = SplashActivityRepositoryViewModel(app)
        splash.startMigration()
        assertTrue(splash.migrationDone.await { it == true }!!)
        assertEquals("leser@epaper.example", repo.getUserPlain()!!.username)
        // After the migration the check reports that none is needed.
        assertFalse(repo.checkIfMigrationIsNeeded("1"))
    }

    /**
     * Loads the config from the app's base_url and entry point resources.
     */
    private fun config() = call {
        repo.getConfig(app.getString(R.string.base_url), app.getString(R.string.url_app_entry_point))
    }

    /**
     * Config first, then regions; the tests that log in, register or download call this.
     */
    private fun configAndRegions() {
        config()
        call { repo.getRegionData("", "") }
    }

    /**
     * Joins two string resources into the token passed to register and
     * updateUserPermissionFromRemote.
     */
    private fun token() = app.getString(R.string.error_message_string) + app.getString(R.string.error_message_string_the_second)

    /**
     * Returns the JSON of the last content row, in the DAO's order, whose requestUrl equals url,
     * or null if there is none.
     */
    private fun stored(url: String): String? = repo.db.daoContentTable().getAllEntitiesContent().lastOrNull { it.requestUrl == url }?.json

    /**
     * For pages 1 and 2, swaps /offline or /offline_pdf in the URL for /page-N.pdf, so
     * .../epaper/probe/offline_pdf becomes .../epaper/probe/page-1.pdf, and asks the repository
     * for that file's path under filesDir without creating it.
     */
    private fun pageFiles(offlineUrl: String) = (1..2).map {
        File(repo.getRandomTempFileWithoutCreating(offlineUrl.replace(Regex("/offline(_pdf)?"), "/page-$it.pdf"), app.filesDir.absolutePath))
    }

    private fun confirmationLinks(username: String): List<String> {
        val mailbox = server.stateDir().resolve("mail/" + URLEncoder.encode(username, "UTF-8") + ".txt")
        // Every http link ending in token= plus word characters counts; a missing file means no
        // mail and gives an empty list.
        return if (Files.exists(mailbox)) Regex("http\\S+token=\\w+").findAll(Files.readString(mailbox)).map { it.value }.toList()
        else emptyList()
    }
}
