/*
 * Starts a JDK HttpServer on the loopback address as soon as it is constructed, with one handler
 * for every path that records the request and writes the fixed reply. url() builds addresses on
 * the port the OS chose, and header() reads the last recorded request, so it is meaningful only
 * after a request has arrived.
 */
package elnevo.zennebex.de.apppublishing;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * A local HTTP server for tests: answers every request with the given status and body and keeps
 * the last request.
 */
public class LocalServer implements AutoCloseable {
    private final HttpServer server;
    /**
     * Volatile because the handler writes these on the server's thread while the test reads them
     * on its own.
     */
    public volatile String method, body;
    public volatile HttpExchange last;

    public LocalServer(int status, byte[] response) throws IOException {
        // Port 0 lets the OS pick a free port, which url() reads back from the bound address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            method = exchange.getRequestMethod();
            body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            last = exchange;
            // The response length is sent as the content length; for an empty body HttpServer
            // treats 0 as chunked and simply writes nothing.
            exchange.sendResponseHeaders(status, response.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(response);
            }
        });
        server.start();
    }

    public LocalServer(int status, String response) throws IOException {
        this(status, response.getBytes(StandardCharsets.UTF_8));
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public String header(String name) {
        return last.getRequestHeaders().getFirst(name);
    }

    @Override
    public void close() {
        // A delay of 0 stops the server at once, without waiting for open exchanges.
        server.stop(0);
    }
}
