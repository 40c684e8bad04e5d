/*
 * Checks two rules through public calls. The first is the download-state code that
 * CoverflowRecyclerAdapter gives its only cover as progress for that cover's URL arrives. The
 * second is how PermissionManager.isUserEntitled weighs a user's groups against an issue's group
 * list.
 */
package elnevo.zennebex.de.apppublishing.fragments

import com.google.gson.Gson

import elnevo.zennebex.de.apppublishing.adapter.CoverflowRecyclerAdapter
import elnevo.zennebex.de.apppublishing.utils.PermissionManager
import elnevo.zennebex.de.apppublishing.utils.liveData.AccessorLiveDataIssueDownloadProgress

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

import pridano.zennebex.de.datalibrary.data.DataObjectMetaRefactored
import pridano.zennebex.de.datalibrary.data.DataObjectRefactored

/**
 * The rules the kiosk jobs rest on: the download state a cover shows, and who is entitled to an issue.
 */
@RunWith(RobolectricTestRunner::class)
class KioskRulesTest {

    @Test
    fun aCoverShowsNotDownloadedQueuedDownloadingOrDone() {
        val url = "http://localhost:8480/epaper/rules/offline"
        val adapter = CoverflowRecyclerAdapter(object : CoverflowRecyclerAdapter.OnItemHolderClick {
            override fun onItemHolderClicked(dataObject: DataObjectRefactored, downloadState: Int?) {}
        })
        adapter.setData(arrayListOf(DataObjectRefactored().apply {
            // The cover's meta holds only the path of its offline URL, while progress arrives for
            // the full URL on localhost:8480. The codes below change only if the adapter ties the
            // two together.
            meta = Gson().fromJson("""{"offline_url": "/epaper/rules/offline"}""", DataObjectMetaRefactored::class.java) }))
        // Each call feeds one progress map for the URL and reads back the code at position 0, so
        // the steps below build on each other on the same adapter.
        val state = { progress: HashMap<String, Int>? ->
            adapter.notifyItemWithDownloadData(null, Pair(url, progress))
            adapter.getDownloadStateForPosition(0)
        }

        // Null progress gives 1. A half-done map (1 of 2 downloaded) gives 3. The same map after
        // continueWith(2, 1, url) gives 2. A finished map (2 of 2) gives 4.
        assertEquals(1, state(null))
        assertEquals(3, state(hashMapOf("alreadyDownloaded" to 1, "toBeDownloaded" to 2)))
        AccessorLiveDataIssueDownloadProgress.continueWith(2, 1, url)
        assertEquals(2, state(hashMapOf("alreadyDownloaded" to 1, "toBeDownloaded" to 2)))
        assertEquals(4, state(hashMapOf("alreadyDownloaded" to 2, "toBeDownloaded" to 2)))
    }

    @Test
    fun anyOneSharedAccessGroupEntitlesAndIssuesWithoutGroupsAreFree() {
        // A null group list entitles anyone, and one shared group ("101") is enough even among
        // others. No shared group refuses, and so does an empty list, so null and empty are not
        // treated alike.
        assertTrue(PermissionManager.isUserEntitled(setOf("101"), null))
        assertTrue(PermissionManager.isUserEntitled(setOf("102", "101"), arrayListOf("101")))
        assertFalse(PermissionManager.isUserEntitled(setOf("102"), arrayListOf("101")))
        assertFalse(PermissionManager.isUserEntitled(setOf("101"), arrayListOf()))
    }
}
