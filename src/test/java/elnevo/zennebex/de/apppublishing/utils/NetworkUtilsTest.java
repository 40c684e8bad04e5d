/*
 * Checks how NetworkUtils.buildNetworkUri joins a base URL and a path. A slash on both sides is
 * kept only once, a slash missing on both sides is added, and a path that is already a full URL is
 * used as it is, ignoring the base.
 */
package elnevo.zennebex.de.apppublishing.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetworkUtilsTest {

    @Test
    public void buildNetworkUriJoinsWithOneSlashAndKeepsAbsoluteUrls() {
        NetworkUtils utils = NetworkUtils.INSTANCE;
        // "…8480/" plus "/api…" gives a single slash, and the query "?x=y" is kept.
        assertEquals("http://localhost:8480/api/page/1?x=y", utils.buildNetworkUri("http://localhost:8480/", "/api/page/1?x=y").toString());
        assertEquals("https://host/issue/7/offline_pdf", utils.buildNetworkUri("https://host/issue/7", "offline_pdf").toString());
        // The absolute second argument wins over the base host.
        assertEquals("https://cdn/a.jpg", utils.buildNetworkUri("https://host", "https://cdn/a.jpg").toString());
    }
}
