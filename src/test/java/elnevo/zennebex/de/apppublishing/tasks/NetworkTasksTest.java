/*
 * Runs the network tasks against LocalServer and records what they report through a Handler on the
 * main looper. Each task is started with execute().get(), which waits for its background work. The
 * main looper is then idled so the posted messages reach handleMessage, which appends the what and
 * a copy of the data to the two lists. The config, geometry and JSON loaders are checked for
 * success, HTTP errors, refused connections, the form of their requests and a round trip through
 * the content provider.
 */
package elnevo.zennebex.de.apppublishing.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import elnevo.zennebex.de.apppublishing.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class NetworkTasksTest {
    /**
     * Codes and bundles in delivery order; the same index in both lists belongs to the same
     * message.
     */
    private final List<Integer> whats = new ArrayList<>();
    private final List<Bundle> data = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            whats.add(msg.what);
            // Copies the bundle so the record does not share the message's own Bundle object.
            data.add(new Bundle(msg.getData()));
        }
    };

    private void loadConfig(String url) throws Exception {
        new AsyncConfigLoaderTask(handler).execute(url, "GET").get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void configLoaderGetsTheBodyOfTheServer() throws Exception {
        try (LocalServer server = new LocalServer(200, "{\"header\":{\"checksum\":\"1\"}}")) {
            loadConfig(server.url("/app/config"));
            // server.method is the method of the request the server received.
            assertEquals("GET", server.method);
        }
        assertEquals(List.of(AsyncConfigLoaderTask.CONFIG_SUCCESS), whats);
        assertEquals("{\"header\":{\"checksum\":\"1\"}}", data.get(0).getString("CONFIG_PAYLOAD"));
    }

    @Test
    public void configLoaderReportsTheErrorStatusOfTheServer() throws Exception {
        try (LocalServer server = new LocalServer(503, "down")) {
            loadConfig(server.url("/app/config"));
        }
        assertEquals(List.of(AsyncConfigLoaderTask.CONFIG_ERROR), whats);
        // The HTTP status comes back as an int under CONFIG_ERROR.
        assertEquals(503, data.get(0).getInt("CONFIG_ERROR"));
    }

    @Test
    public void configLoaderReportsAMissingConnection() throws Exception {
        int port;
        // Binding port 0 takes a free port from the system; closing the socket leaves nothing
        // listening there, so the connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        loadConfig("http://127.0.0.1:" + port + "/app/config");
        assertEquals(List.of(AsyncConfigLoaderTask.CONFIG_ERROR), whats);
        // A refused connection posts CONFIG_ERROR without a status, unlike the 503 case.
        assertFalse(data.get(0).containsKey("CONFIG_ERROR"));
    }

    @Test
    public void geometryLoaderPostsPayloadAndHeadersWithTheHtaccessCredentials() throws Exception {
        HashMap<String, String> payload = new HashMap<>();
        // The two credential keys are taken out of the form body and sent as a Basic Authorization
        // header holding username:password in Base64 without line breaks.
        payload.put("HT_ACCESS_USERNAME", "epaper");
        payload.put("HT_ACCESS_PASSWORD", "secret");
        payload.put("article", "a 1");
        Bundle result = new Bundle();
        try (LocalServer server = new LocalServer(200, "{\"areas\":[]}")) {
            // The result bundle is passed in and receives the response under geometry_data.
            new AsyncGeometryLoaderTask(server.url("/article/1"), "POST", payload, new HashMap<>(), handler, result)
                    .execute().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("POST", server.method);
            // Only article remains in the body, form-encoded with its space as +.
            assertEquals("article=a+1", server.body);
            assertEquals("1", server.header("app-article-geometry"));
            assertEquals("Basic " + Base64.encodeToString("epaper:secret".getBytes(), Base64.NO_WRAP),
                    server.header("Authorization"));
        }
        // 67 is the only what this task posts here.
        assertEquals(List.of(67), whats);
        assertEquals("{\"areas\":[]}", result.getString("geometry_data"));
    }

    @Test
    public void jsonStoredThroughTheProviderByTheRemoteLoaderIsReadBackByTheLocalLoader() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        String url;
        try (LocalServer server = new LocalServer(200, "{\"rows\":[]}")) {
            // The remote loader stores the response through the resolver under this URL.
            url = server.url("/api/page/start");
            new AsyncLoadJsonFromRemoteTask(handler, url, resolver, 0, false, "GET", "", 1, "", new HashMap<>(), new HashMap<>())
                    .execute().get();
        }
        // This runs after the server has closed, so the JSON can only come from the provider.
        new AsyncLoadJsonLocallyTask(handler, url, resolver, 0, 1).execute().get();
        // Messages are only delivered at this idle, after both tasks, so the remote loader's come
        // first and the local loader's is the last entry.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("{\"rows\":[]}", data.get(data.size() - 1).getString("json"));
        assertEquals(0, data.get(data.size() - 1).getInt("download_type"));
    }
}
