/*
 * Stand-in for Firebase's Remote Config backend (the fetch the Remote Config SDK makes): POST or GET
 * /v1/projects/{project}/namespaces/firebase:fetch answers {"entries": {key: value}, "state": "UPDATE"}
 * with the operator's values from data/remoteconfig.json (a JSON value that is no string is sent as its
 * JSON text, as the console keeps it; {base} becomes this server's address). Those values name outside
 * hosts, so their addresses point here: any other GET answers a plain landing page for the link.
 */
package stubservers;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Map;

final class RemoteConfigServer extends Http {

    private final JsonObject values;

    RemoteConfigServer(Path dataFile) throws IOException {
        values = load(dataFile).getAsJsonObject().getAsJsonObject("values");
    }

    RemoteConfigServer open(String host, int port) throws IOException {
        start(host, port);
        return this;
    }

    @Override
    void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.startsWith("/v1/projects/") && path.endsWith("/namespaces/firebase:fetch")) {
            JsonObject entries = new JsonObject();
            for (Map.Entry<String, JsonElement> e : values.entrySet()) {
                String v = e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : GSON.toJson(e.getValue());
                entries.addProperty(e.getKey(), v.replace("{base}", baseUrl()));
            }
            JsonObject r = new JsonObject();
            r.add("entries", entries);
            r.addProperty("state", "UPDATE");
            sendJson(ex, 200, r);
        } else if (ex.getRequestMethod().equals("GET")) {
            String html = "<!doctype html><html><head><title>Cortex</title></head><body><h1>Cortex</h1><p>Get the Cortex app.</p></body></html>";
            send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        } else {
            sendText(ex, 404, "No such call");
        }
    }
}
