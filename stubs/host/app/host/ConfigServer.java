package app.host;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the app's remote config server (update offer, cross-promotion list): serves the JSON it is given
 * at http://127.0.0.1:<port>/config on this machine. The app reaches it through the "config_url" setting (app_settings).
 */
public final class ConfigServer implements AutoCloseable {

    private final HttpServer server;
    private volatile String json;

    public ConfigServer(String json) throws IOException {
        this.json = json;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Any request method, and any path that begins with /config, gets the same JSON with
        // status 200.
        server.createContext("/config", exchange -> {
            byte[] body = this.json.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/config";
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
