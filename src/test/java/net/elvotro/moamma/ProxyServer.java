package net.elvotro.moamma;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

/**
 * A server on this machine that the app's http requests reach through the JVM's proxy settings;
 * it answers each path with the bytes put for it, and 404 for any other.
 */
class ProxyServer implements AutoCloseable {
    final Map<String, byte[]> answers = new HashMap<>();
    volatile int requests;
    private final HttpServer server;

    ProxyServer() throws IOException {
        // Port 0 takes any free port, and a backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // This runs on the server's thread; volatile lets the test thread see the count.
            requests++;
            byte[] body = answers.get(exchange.getRequestURI().getPath());
            // A length of -1 sends no body, for paths with no answer put.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
        // Only the http.* properties are set, so https requests still go out directly.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @Override
    public void close() {
        // Cleared so that later requests stop going to this server once it is stopped.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }
}
