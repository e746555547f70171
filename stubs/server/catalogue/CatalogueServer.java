// Stand-in for the catalogue API host, which can't be had here: a small working server on the
// JDK's HTTP server. It answers the app's POST {secret, lastupdated} with HTTP 200 and JSON:
// {"code":400,"data":[...]} with every entry of its catalogue file updated after lastupdated
// when the secret matches, {"code":403} when it doesn't and {"code":500} for a body it can't read.
package catalogue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class CatalogueServer {

    private final HttpServer server;
    private final JSONArray catalogue;
    private final String secret;

    /**
     * Listens on the loopback address at the port (0: any free port) and serves the catalogue file
     * to requests that carry the secret.
     */
    public CatalogueServer(int port, Path catalogueFile, String secret) throws Exception {
        this.catalogue = new JSONArray(new String(Files.readAllBytes(catalogueFile), StandardCharsets.UTF_8));
        this.secret = secret;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/api/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] bytes = reply(exchange.getRequestBody()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String reply(InputStream request) {
        try (InputStream in = request) {
            JSONObject body = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            if (!secret.equals(body.optString("secret"))) {
                return "{\"code\":403}";
            }
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date since = format.parse(body.getString("lastupdated"));
            JSONArray data = new JSONArray();
            for (int i = 0; i < catalogue.length(); i++) {
                JSONObject entry = catalogue.getJSONObject(i);
                if (format.parse(entry.getString("updated")).after(since)) {
                    data.put(entry);
                }
            }
            return new JSONObject().put("code", 400).put("data", data).toString();
        } catch (Exception e) {
            return "{\"code\":500}";
        }
    }
}
