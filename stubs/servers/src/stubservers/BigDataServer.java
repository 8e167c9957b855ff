/*
 * Stand-in for the big-data upload service (com.daltanor.cortex.network.BigDataInterface, the
 * Retrofit base https://bigdata-api.example): POST password {"app_id"} answers a password (a JSON
 * string) for a known app id, POST url {"password"} answers a one-time upload URL (a JSON string)
 * for a valid password, and PUT on that URL stores the upload (an UploadRequest JSON). Passwords,
 * URLs and uploads are kept in memory; GET /uploads lists what was stored.
 */
package stubservers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class BigDataServer extends Http {

    private final JsonObject data;
    private final Map<String, Instant> passwords = new ConcurrentHashMap<>();
    private final Map<String, Instant> uploadUrls = new ConcurrentHashMap<>();
    private final List<JsonObject> uploads = new ArrayList<>();

    BigDataServer(Path dataFile) throws IOException {
        data = load(dataFile).getAsJsonObject();
    }

    BigDataServer open(String host, int port) throws IOException {
        start(host, port);
        return this;
    }

    synchronized List<JsonObject> uploads() {
        return new ArrayList<>(uploads);
    }

    @Override
    void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String method = ex.getRequestMethod();
        try {
            if (method.equals("POST") && path.equals("/password")) {
                String app = field(ex, "app_id");
                if (app == null || !data.getAsJsonObject("apps").has(app)) {
                    sendText(ex, 403, "Unknown app_id");
                    return;
                }
                String password = Tokens.opaque(18);
                passwords.put(password, Instant.now().plusSeconds(data.get("passwordTtlSeconds").getAsLong()));
                sendJson(ex, 200, new JsonPrimitive(password));
            } else if (method.equals("POST") && path.equals("/url")) {
                String password = field(ex, "password");
                Instant until = password == null ? null : passwords.get(password);
                if (until == null || until.isBefore(Instant.now())) {
                    sendText(ex, 401, "Password unknown or expired");
                    return;
                }
                String id = Tokens.opaque(12);
                uploadUrls.put(id, Instant.now().plusSeconds(data.get("uploadUrlTtlSeconds").getAsLong()));
                sendJson(ex, 200, new JsonPrimitive(baseUrl() + "/upload/" + id));
            } else if (method.equals("PUT") && path.startsWith("/upload/")) {
                Instant until = uploadUrls.remove(path.substring("/upload/".length()));
                if (until == null || until.isBefore(Instant.now())) {
                    sendText(ex, 403, "Upload URL unknown, used or expired");
                    return;
                }
                JsonObject upload = JsonParser.parseString(bodyText(ex)).getAsJsonObject();
                if (!upload.has("DataItemType") || !upload.has("DataItems")) {
                    sendText(ex, 400, "An upload needs DataItemType and DataItems");
                    return;
                }
                upload.addProperty("receivedAt", Instant.now().toString());
                synchronized (this) {
                    uploads.add(upload);
                }
                JsonObject ok = new JsonObject();
                ok.addProperty("status", "stored");
                ok.addProperty("count", uploads().size());
                sendJson(ex, 200, ok);
            } else if (method.equals("GET") && path.equals("/uploads")) {
                JsonArray all = new JsonArray();
                uploads().forEach(all::add);
                sendJson(ex, 200, all);
            } else {
                sendText(ex, 404, "Not found");
            }
        } catch (RuntimeException e) {
            sendText(ex, 400, "Bad request: " + e.getMessage());
        }
    }

    private static String field(HttpExchange ex, String name) throws IOException {
        JsonElement body = JsonParser.parseString(new String(body(ex), StandardCharsets.UTF_8));
        return body.isJsonObject() && body.getAsJsonObject().has(name) ? body.getAsJsonObject().get(name).getAsString() : null;
    }
}
