/*
 * Stand-in for the CMS, the Contentful Content Delivery API the app reads through
 * com.contentful.java.cda.CDAClient (ContentfulSource): GET /spaces/{space},
 * /spaces/{space}[/environments/{env}]/{locales|content_types|entries|assets}[/{id}] with the
 * filters the SDK sends (content_type, sys.id, sys.id[in], fields.x, limit, skip, order, include,
 * locale; locale=* gives every locale) and /sync. Entries come from data/contentful.json in a short
 * form that is expanded at start into CDA JSON (localized strings become "localizedString" entries,
 * links are resolved through "includes"); content types are derived from the entries. The access
 * token is checked as the CDA does (Authorization: Bearer or access_token=). Asset files are served
 * from /files/{name}. Sync tokens handed out are remembered.
 */
package stubservers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.file.Path;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class ContentfulServer extends Http {

    private static final String LOCALIZED_STRING = "localizedString";

    private final JsonObject data;
    private final String spaceId;
    private final String token;
    private final Set<String> environments = new HashSet<>();
    private final String created = Instant.now().minusSeconds(86_400).toString();

    /** Entries and assets by id, fields keyed by field name (values not yet per locale). */
    private final Map<String, JsonObject> entries = new LinkedHashMap<>();
    private final Map<String, JsonObject> assets = new LinkedHashMap<>();
    private final Map<String, JsonObject> contentTypes = new LinkedHashMap<>();
    private final Map<String, String> syncTokens = new ConcurrentHashMap<>();

    ContentfulServer(Path dataFile) throws IOException {
        data = load(dataFile).getAsJsonObject();
        spaceId = data.getAsJsonObject("space").get("id").getAsString();
        token = data.get("accessToken").getAsString();
        data.getAsJsonArray("environments").forEach(e -> environments.add(e.getAsString()));
    }

    ContentfulServer open(String host, int port) throws IOException {
        start(host, port);
        for (Map.Entry<String, JsonElement> a : data.getAsJsonObject("assets").entrySet()) {
            assets.put(a.getKey(), a.getValue().getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("entries")) {
            JsonObject entry = e.getAsJsonObject();
            JsonObject fields = new JsonObject();
            for (Map.Entry<String, JsonElement> f : entry.getAsJsonObject("fields").entrySet()) {
                fields.add(f.getKey(), expand(entry.get("id").getAsString() + "-" + f.getKey(), f.getValue()));
            }
            addEntry(entry.get("id").getAsString(), entry.get("contentType").getAsString(), fields);
        }
        for (JsonObject entry : entries.values()) {
            deriveType(entry.get("contentType").getAsString(), entry.getAsJsonObject("fields"));
        }
        return this;
    }

    /** Short forms to CDA values: {"$t"} makes a localizedString entry, {"$entry"}/{"$asset"} are links. */
    private JsonElement expand(String id, JsonElement v) {
        if (v.isJsonArray()) {
            JsonArray out = new JsonArray();
            int i = 0;
            for (JsonElement x : v.getAsJsonArray()) {
                out.add(expand(id + "-" + i++, x));
            }
            return out;
        }
        if (!v.isJsonObject()) {
            return v;
        }
        JsonObject o = v.getAsJsonObject();
        if (o.has("$t")) {
            JsonObject fields = new JsonObject();
            fields.add("en_rUS", o.get("$t"));
            for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                if (!e.getKey().equals("$t")) {
                    fields.add(e.getKey(), e.getValue());
                }
            }
            addEntry("str-" + id, LOCALIZED_STRING, fields);
            return link("Entry", "str-" + id);
        }
        if (o.has("$entry")) {
            return link("Entry", o.get("$entry").getAsString());
        }
        if (o.has("$asset")) {
            return link("Asset", o.get("$asset").getAsString());
        }
        return o;
    }

    private void addEntry(String id, String type, JsonObject fields) {
        JsonObject e = new JsonObject();
        e.addProperty("id", id);
        e.addProperty("contentType", type);
        e.add("fields", fields);
        entries.put(id, e);
    }

    private static JsonObject link(String linkType, String id) {
        JsonObject sys = new JsonObject();
        sys.addProperty("type", "Link");
        sys.addProperty("linkType", linkType);
        sys.addProperty("id", id);
        JsonObject l = new JsonObject();
        l.add("sys", sys);
        return l;
    }

    private static String linkType(JsonElement v) {
        if (v.isJsonObject() && v.getAsJsonObject().has("sys")) {
            JsonObject sys = v.getAsJsonObject().getAsJsonObject("sys");
            if ("Link".equals(sys.get("type").getAsString())) {
                return sys.get("linkType").getAsString();
            }
        }
        return null;
    }

    private void deriveType(String id, JsonObject fields) {
        JsonObject type = contentTypes.computeIfAbsent(id, k -> {
            JsonObject t = new JsonObject();
            t.add("sys", sys(k, "ContentType"));
            t.addProperty("name", k);
            t.addProperty("description", "");
            t.add("fields", new JsonArray());
            return t;
        });
        JsonArray defs = type.getAsJsonArray("fields");
        Set<String> known = new HashSet<>();
        defs.forEach(d -> known.add(d.getAsJsonObject().get("id").getAsString()));
        for (Map.Entry<String, JsonElement> f : fields.entrySet()) {
            if (known.add(f.getKey())) {
                JsonObject def = fieldType(f.getValue());
                def.addProperty("id", f.getKey());
                def.addProperty("name", f.getKey());
                def.addProperty("localized", false);
                def.addProperty("required", false);
                def.addProperty("disabled", false);
                def.addProperty("omitted", false);
                defs.add(def);
            }
        }
        if (known.contains("name") && !type.has("displayField")) {
            type.addProperty("displayField", "name");
        }
    }

    private static JsonObject fieldType(JsonElement v) {
        JsonObject def = new JsonObject();
        String link = linkType(v);
        if (link != null) {
            def.addProperty("type", "Link");
            def.addProperty("linkType", link);
        } else if (v.isJsonArray()) {
            def.addProperty("type", "Array");
            JsonArray a = v.getAsJsonArray();
            def.add("items", a.size() == 0 ? typeOnly("Symbol") : fieldType(a.get(0)));
        } else if (v.isJsonObject()) {
            def.addProperty("type", "Object");
        } else if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isBoolean()) {
            def.addProperty("type", "Boolean");
        } else if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isNumber()) {
            def.addProperty("type", v.getAsString().contains(".") ? "Number" : "Integer");
        } else {
            def.addProperty("type", v.isJsonPrimitive() && v.getAsString().length() > 255 ? "Text" : "Symbol");
        }
        return def;
    }

    private static JsonObject typeOnly(String type) {
        JsonObject t = new JsonObject();
        t.addProperty("type", type);
        return t;
    }

    // ================================================================ HTTP

    @Override
    void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = query(ex);
        if (path.startsWith("/files/")) {
            // Every path under /files/ gets a PNG with status 200 here, whatever the name. The CDA
            // never serves files from the API host: asset file URLs point at a separate Contentful
            // asset host.
            send(ex, 200, "image/png", Pictures.png(path));
            return;
        }
        String[] parts = path.replaceAll("^/+|/+$", "").split("/");
        if (parts.length < 2 || !parts[0].equals("spaces")) {
            error(ex, 404, "NotFound", "The resource could not be found.");
            return;
        }
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String given = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : q.get("access_token");
        if (!token.equals(given)) {
            error(ex, 401, "AccessTokenInvalid", "The access token you sent could not be found or is invalid.");
            return;
        }
        if (!parts[1].equals(spaceId)) {
            error(ex, 404, "NotFound", "The resource could not be found.");
            return;
        }
        int i = 2;
        String env = "master";
        if (parts.length > 3 && parts[2].equals("environments")) {
            env = parts[3];
            i = 4;
            if (!environments.contains(env)) {
                error(ex, 404, "NotFound", "The resource could not be found.");
                return;
            }
        }
        // a locale the space does not have falls back to the default one, as its fallback chain ends there
        String locale = q.getOrDefault("locale", defaultLocale());
        if (!locale.equals("*") && !locales().contains(locale)) {
            locale = defaultLocale();
        }
        String collection = parts.length > i ? parts[i] : "";
        String id = parts.length > i + 1 ? parts[i + 1] : null;
        switch (collection) {
            case "" -> sendJson(ex, 200, space());
            case "locales" -> sendJson(ex, 200, array(localeItems(), null));
            case "content_types" -> {
                if (id != null) {
                    one(ex, contentTypes.get(id));
                } else {
                    sendJson(ex, 200, page(new ArrayList<>(contentTypes.values()), q, null));
                }
            }
            case "entries", "assets" -> {
                boolean isEntry = collection.equals("entries");
                if (id != null) {
                    JsonObject r = isEntry ? entries.get(id) : assets.get(id);
                    one(ex, r == null ? null : isEntry ? entryJson(r, env, locale) : assetJson(id, r, env, locale));
                    return;
                }
                List<JsonObject> items = new ArrayList<>();
                for (String key : (isEntry ? entries : assets).keySet()) {
                    JsonObject r = isEntry ? entryJson(entries.get(key), env, locale) : assetJson(key, assets.get(key), env, locale);
                    if (matches(r, q)) {
                        items.add(r);
                    }
                }
                sendJson(ex, 200, page(items, q, isEntry ? includes(items, q, env, locale) : null));
            }
            case "sync" -> sendJson(ex, 200, sync(q, env));
            default -> error(ex, 404, "NotFound", "The resource could not be found.");
        }
    }

    private static void one(HttpExchange ex, JsonObject r) throws IOException {
        if (r == null) {
            error(ex, 404, "NotFound", "The resource could not be found.");
        } else {
            sendJson(ex, 200, r);
        }
    }

    private static void error(HttpExchange ex, int status, String id, String message) throws IOException {
        JsonObject e = new JsonObject();
        JsonObject sys = new JsonObject();
        sys.addProperty("type", "Error");
        sys.addProperty("id", id);
        e.add("sys", sys);
        e.addProperty("message", message);
        e.addProperty("requestId", UUID.randomUUID().toString());
        sendJson(ex, status, e);
    }

    // ================================================================ documents

    private String defaultLocale() {
        for (JsonElement l : data.getAsJsonArray("locales")) {
            if (l.getAsJsonObject().get("default").getAsBoolean()) {
                return l.getAsJsonObject().get("code").getAsString();
            }
        }
        return "en-US";
    }

    private List<String> locales() {
        List<String> out = new ArrayList<>();
        data.getAsJsonArray("locales").forEach(l -> out.add(l.getAsJsonObject().get("code").getAsString()));
        return out;
    }

    private List<JsonObject> localeItems() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement l : data.getAsJsonArray("locales")) {
            JsonObject loc = l.getAsJsonObject().deepCopy();
            loc.add("sys", sys(loc.get("code").getAsString(), "Locale"));
            loc.add("fallbackCode", loc.get("default").getAsBoolean() ? JsonNull.INSTANCE : new JsonPrimitive(defaultLocale()));
            out.add(loc);
        }
        return out;
    }

    private JsonObject space() {
        JsonObject s = new JsonObject();
        JsonObject sys = new JsonObject();
        sys.addProperty("type", "Space");
        sys.addProperty("id", spaceId);
        s.add("sys", sys);
        s.add("name", data.getAsJsonObject("space").get("name"));
        JsonArray locales = new JsonArray();
        localeItems().forEach(locales::add);
        s.add("locales", locales);
        return s;
    }

    private JsonObject sys(String id, String type) {
        JsonObject sys = new JsonObject();
        sys.add("space", link("Space", spaceId));
        sys.addProperty("id", id);
        sys.addProperty("type", type);
        sys.addProperty("createdAt", created);
        sys.addProperty("updatedAt", created);
        // Every resource here has revision 1, and its createdAt and updatedAt are both one moment
        // a day before the server started. The CDA gives each resource its own timestamps and
        // revision count.
        sys.addProperty("revision", 1);
        return sys;
    }

    private JsonObject entryJson(JsonObject e, String env, String locale) {
        JsonObject r = new JsonObject();
        JsonObject sys = sys(e.get("id").getAsString(), "Entry");
        sys.add("environment", link("Environment", env));
        sys.add("contentType", link("ContentType", e.get("contentType").getAsString()));
        if (!locale.equals("*")) {
            sys.addProperty("locale", locale);
        }
        r.add("sys", sys);
        r.add("fields", localized(e.getAsJsonObject("fields"), locale));
        return r;
    }

    private JsonObject assetJson(String id, JsonObject a, String env, String locale) {
        JsonObject fields = new JsonObject();
        fields.add("title", a.get("title"));
        JsonObject file = new JsonObject();
        String name = a.get("file").getAsString();
        // The file details are fixed in this stub: image/png, 96 by 96 pixels and 1024 bytes,
        // whatever the file. The CDA reports each uploaded file's real content type, dimensions
        // and size.
        file.addProperty("url", "//" + baseUrl().substring("http://".length()) + "/files/" + name);
        file.addProperty("fileName", name);
        file.addProperty("contentType", "image/png");
        JsonObject details = new JsonObject();
        JsonObject image = new JsonObject();
        image.addProperty("width", 96);
        image.addProperty("height", 96);
        details.add("image", image);
        details.addProperty("size", 1024);
        file.add("details", details);
        fields.add("file", file);
        JsonObject r = new JsonObject();
        JsonObject sys = sys(id, "Asset");
        sys.add("environment", link("Environment", env));
        if (!locale.equals("*")) {
            sys.addProperty("locale", locale);
        }
        r.add("sys", sys);
        r.add("fields", localized(fields, locale));
        return r;
    }

    /** With locale=* every field value sits under the default locale's code, as the CDA sends it. */
    private JsonObject localized(JsonObject fields, String locale) {
        if (!locale.equals("*")) {
            return fields.deepCopy();
        }
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> f : fields.entrySet()) {
            JsonObject byLocale = new JsonObject();
            byLocale.add(defaultLocale(), f.getValue().deepCopy());
            out.add(f.getKey(), byLocale);
        }
        return out;
    }

    private boolean matches(JsonObject r, Map<String, String> q) {
        JsonObject sys = r.getAsJsonObject("sys");
        for (Map.Entry<String, String> p : q.entrySet()) {
            String k = p.getKey();
            String v = p.getValue();
            if (k.equals("content_type")) {
                if (!sys.has("contentType") || !v.equals(sys.getAsJsonObject("contentType").getAsJsonObject("sys").get("id").getAsString())) {
                    return false;
                }
            } else if (k.equals("sys.id")) {
                if (!v.equals(sys.get("id").getAsString())) {
                    return false;
                }
            } else if (k.equals("sys.id[in]")) {
                if (!Set.of(v.split(",")).contains(sys.get("id").getAsString())) {
                    return false;
                }
            } else if (k.startsWith("fields.")) {
                boolean in = k.endsWith("[in]");
                String name = k.substring("fields.".length(), in ? k.length() - 4 : k.length());
                JsonElement f = r.getAsJsonObject("fields").get(name);
                String have = f == null || f.isJsonNull() ? null : f.isJsonPrimitive() ? f.getAsString() : f.toString();
                if (have == null || (in ? !Set.of(v.split(",")).contains(have) : !v.equals(have))) {
                    return false;
                }
            }
        }
        return true;
    }

    private JsonObject page(List<JsonObject> items, Map<String, String> q, JsonObject includes) {
        String order = q.get("order");
        if (order != null) {
            boolean desc = order.startsWith("-");
            String key = desc ? order.substring(1) : order;
            Comparator<JsonObject> cmp = Comparator.comparing(r -> {
                JsonElement v = key.startsWith("sys.") ? r.getAsJsonObject("sys").get(key.substring(4))
                        : r.getAsJsonObject("fields").get(key.replaceFirst("^fields\\.", ""));
                return v == null || v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString();
            });
            items.sort(desc ? cmp.reversed() : cmp);
        }
        int skip = Integer.parseInt(q.getOrDefault("skip", "0"));
        // A limit above 1000 is quietly cut to 1000 here, whereas the CDA answers such a query
        // with a 400 error.
        int limit = Math.min(1000, Integer.parseInt(q.getOrDefault("limit", "100")));
        List<JsonObject> slice = items.subList(Math.min(skip, items.size()), Math.min(items.size(), skip + limit));
        JsonObject arr = array(slice, includes);
        arr.addProperty("total", items.size());
        arr.addProperty("skip", skip);
        arr.addProperty("limit", limit);
        return arr;
    }

    private static JsonObject array(List<JsonObject> items, JsonObject includes) {
        JsonObject a = new JsonObject();
        JsonObject sys = new JsonObject();
        sys.addProperty("type", "Array");
        a.add("sys", sys);
        a.addProperty("total", items.size());
        a.addProperty("skip", 0);
        a.addProperty("limit", 1000);
        JsonArray list = new JsonArray();
        items.forEach(list::add);
        a.add("items", list);
        if (includes != null) {
            a.add("includes", includes);
        }
        return a;
    }

    /**
     * Linked entries and assets, followed to the include depth (at most 10). Without an include
     * parameter all levels are sent, so the app's nested narratives (list item -> its localized
     * title, its icon) resolve whole; the CDA itself would stop after one level.
     */
    private JsonObject includes(List<JsonObject> items, Map<String, String> q, String env, String locale) {
        int depth = Math.min(10, Integer.parseInt(q.getOrDefault("include", "10")));
        Set<String> seen = new HashSet<>();
        items.forEach(r -> seen.add("Entry:" + r.getAsJsonObject("sys").get("id").getAsString()));
        Set<String> included = new LinkedHashSet<>();
        List<JsonObject> level = items;
        for (int d = 0; d < depth && !level.isEmpty(); d++) {
            List<JsonObject> next = new ArrayList<>();
            for (JsonObject r : level) {
                List<String> links = new ArrayList<>();
                collectLinks(r.getAsJsonObject("fields"), links);
                for (String l : links) {
                    if (seen.add(l)) {
                        included.add(l);
                        if (l.startsWith("Entry:") && entries.containsKey(l.substring(6))) {
                            next.add(entryJson(entries.get(l.substring(6)), env, locale));
                        }
                    }
                }
            }
            level = next;
        }
        JsonObject inc = new JsonObject();
        JsonArray es = new JsonArray();
        JsonArray as = new JsonArray();
        for (String l : included) {
            String id = l.substring(l.indexOf(':') + 1);
            if (l.startsWith("Entry:") && entries.containsKey(id)) {
                es.add(entryJson(entries.get(id), env, locale));
            } else if (l.startsWith("Asset:") && assets.containsKey(id)) {
                as.add(assetJson(id, assets.get(id), env, locale));
            }
        }
        inc.add("Entry", es);
        inc.add("Asset", as);
        return inc;
    }

    private static void collectLinks(JsonElement v, List<String> out) {
        String type = linkType(v);
        if (type != null) {
            out.add(type + ":" + v.getAsJsonObject().getAsJsonObject("sys").get("id").getAsString());
        } else if (v.isJsonArray()) {
            v.getAsJsonArray().forEach(x -> collectLinks(x, out));
        } else if (v.isJsonObject()) {
            v.getAsJsonObject().entrySet().forEach(x -> collectLinks(x.getValue(), out));
        }
    }

    private JsonObject sync(Map<String, String> q, String env) {
        JsonArray items = new JsonArray();
        if ("true".equals(q.get("initial"))) {
            entries.values().forEach(e -> items.add(entryJson(e, env, "*")));
            assets.forEach((id, a) -> items.add(assetJson(id, a, env, "*")));
        } else if (q.get("sync_token") == null || !syncTokens.containsKey(q.get("sync_token"))) {
            JsonObject bad = new JsonObject();
            bad.addProperty("message", "Unknown sync_token");
            return bad;
        }
        // Only an initial sync carries items here. A follow-up sync with a known token always
        // comes back empty, and no answer is ever split into pages, so nextPageUrl never appears.
        // The CDA pages a large initial sync and sends the changes made since the token was
        // issued.
        String next = Tokens.opaque(12);
        syncTokens.put(next, env);
        JsonObject out = new JsonObject();
        JsonObject sys = new JsonObject();
        sys.addProperty("type", "Array");
        out.add("sys", sys);
        out.add("items", items);
        out.addProperty("nextSyncUrl", baseUrl() + "/spaces/" + spaceId + "/environments/" + env + "/sync?sync_token=" + next);
        return out;
    }
}
