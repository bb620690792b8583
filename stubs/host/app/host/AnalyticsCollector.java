package app.host;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the analytics collector that PAanalyticsService posts its payloads to: takes the posted JSON array
 * of payloads at http://127.0.0.1:<port>/ on this machine, keeps each one (received()) and answers
 * {"status":"OK"}; a body that is not a JSON array is refused with {"status":"ERROR"}. The app reaches it through
 * PAanalytics.setEndpoint(url()) (the service's analytics_url).
 */
public final class AnalyticsCollector implements AutoCloseable {

    private final HttpServer server;
    private final List<JSONArray> received = new CopyOnWriteArrayList<>();

    public AnalyticsCollector() throws IOException {
        // Port 0 lets the system choose a free port, so the address is known only through url()
        // after construction.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String status = "OK";
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
                received.add(new JSONArray(body.toString("UTF-8")));
            } catch (JSONException e) {
                status = "ERROR";
            }
            byte[] reply = ("{\"status\":\"" + status + "\"}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders("OK".equals(status) ? 200 : 400, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The payload arrays posted so far, oldest first. */
    public List<JSONArray> received() {
        return new ArrayList<>(received);
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
