/*
 * Stand-in for the Gold service (app.config.GoldEnvironment): its REST API (RazerGoldApiInterface:
 * GET {baseApiUrl}catalogs, the Silver catalog), the catalog images (baseImageUrl + imgName) and the
 * web pages the app opens in web views (baseUrl: wallet creation, item permalinks, redeeming,
 * transactions; a wallet made on the site is the member's Gold wallet in the GraphQL stand-in). Catalogs come from data/gold.json; stock and redemptions are kept in memory, so an
 * item redeemed until its stock is gone is no longer available. Errors are RazerGoldError JSON.
 * The site's user is the one of the account_session cookie (the account stand-in's /webcookie,
 * which the app puts in its web views) or of X-Razer-JWT; a redeem spends that user's Silver on
 * the GraphQL stand-in, and wallets and transactions are per user.
 * One server holds all: /api/... (REST), /images/... and the rest (website).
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
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

final class GoldServer extends Http {

    private static final DateTimeFormatter ISO =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH).withZone(java.time.ZoneOffset.UTC);

    private final String rawData;
    private JsonObject data;
    private final List<JsonObject> transactions = new ArrayList<>();
    private final Map<String, String> wallets = new HashMap<>(); // user uuid -> wallet name
    private final Tokens tokens;
    private final CortexGraphQlServer silver;
    /** The member (account uuid) of a Razer ID e-mail, and where a new wallet is told (StubServers joins them). */
    java.util.function.Function<String, String> memberOf = email -> null;
    java.util.function.BiConsumer<String, String> walletCreated = (member, currency) -> { };

    GoldServer(Path dataFile, Tokens tokens, CortexGraphQlServer silver) throws IOException {
        rawData = Files.readString(dataFile, StandardCharsets.UTF_8);
        this.tokens = tokens;
        this.silver = silver;
    }

    GoldServer open(String host, int port) throws IOException {
        start(host, port);
        data = days(JsonParser.parseString(rawData)).getAsJsonObject();
        data.getAsJsonArray("transactions").forEach(t -> transactions.add(t.getAsJsonObject()));
        return this;
    }

    /** The REST base address the app's Retrofit uses (GoldEnvironment.baseApiUrl), with its slash. */
    String apiUrl() {
        return baseUrl() + "/api/";
    }

    @Override
    void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String method = ex.getRequestMethod();
        if (path.startsWith("/api/")) {
            String call = path.substring("/api/".length());
            if (call.equals("catalogs") && method.equals("GET")) {
                sendJson(ex, 200, catalogs());
            } else {
                error(ex, 404, "NOT_FOUND", "No such API: " + method + " " + call);
            }
            return;
        }
        if (path.startsWith("/images/")) {
            send(ex, 200, "image/png", Pictures.png(path));
            return;
        }
        Map<String, String> form = method.equals("POST") ? form(bodyText(ex)) : query(ex);
        String user = user(ex);
        if (user == null && (path.startsWith("/redeem") || path.equals("/transactions"))) {
            page(ex, 401, "Sign in", "<p>Sign in with your Razer ID first.</p>");
            return;
        }
        if (path.equals("/") || path.equals("/wallet")) {
            if (method.equals("POST")) {
                String name = form.getOrDefault("name", "").trim();
                if (name.isEmpty()) {
                    page(ex, 400, "Create a Gold wallet", "<p>Enter a name.</p>" + walletForm());
                    return;
                }
                String member = memberOf.apply(form.getOrDefault("email", "").trim());
                if (member == null) {
                    page(ex, 400, "Create a Gold wallet", "<p>No Razer ID has that e-mail.</p>" + walletForm());
                    return;
                }
                synchronized (this) {
                    wallets.put(member, name);
                }
                walletCreated.accept(member, form.getOrDefault("currency", "USD"));
                redirect(ex, "/wallet/created?name=" + java.net.URLEncoder.encode(name, StandardCharsets.UTF_8));
            } else {
                page(ex, 200, "Create a Gold wallet", walletForm());
            }
            return;
        }
        if (path.equals("/wallet/created")) {
            synchronized (this) {
                if (!wallets.containsValue(form.getOrDefault("name", ""))) {
                    page(ex, 404, "Not found", "<p>No such wallet.</p>");
                    return;
                }
            }
            page(ex, 200, "Gold wallet created", "<p>Wallet of " + esc(form.get("name")) + " is ready.</p>");
            return;
        }
        if (path.equals("/transactions")) {
            StringBuilder rows = new StringBuilder("<ul>");
            synchronized (this) {
                for (JsonObject t : transactions) {
                    if (!user.equals(t.get("_user").getAsString())) {
                        continue;
                    }
                    rows.append("<li>").append(esc(t.get("at").getAsString())).append(" ").append(esc(t.get("title").getAsString()))
                            .append(" (").append(t.get("amount").getAsLong()).append(" Silver) ").append(esc(t.get("id").getAsString())).append("</li>");
                }
            }
            page(ex, 200, "Transactions", rows.append("</ul>").toString());
            return;
        }
        if (path.startsWith("/redeem/")) {
            JsonObject item = find(path.substring("/redeem/".length()));
            if (item == null || !method.equals("POST")) {
                page(ex, 404, "Not found", "<p>No such item.</p>");
                return;
            }
            JsonObject tx;
            synchronized (this) {
                int stock = item.get("_stock").getAsInt();
                if (stock <= 0) {
                    page(ex, 409, "Sold out", "<p>" + esc(item.get("title").getAsString()) + " is sold out.</p>");
                    return;
                }
                if (!silver.spendSilver(user, (int) Math.round(item.get("amount").getAsDouble()))) {
                    page(ex, 402, "Not enough Silver", "<p>Your Silver does not cover " + esc(item.get("title").getAsString()) + ".</p>");
                    return;
                }
                item.addProperty("_stock", stock - 1);
                tx = new JsonObject();
                tx.addProperty("id", UUID.randomUUID().toString());
                tx.addProperty("at", ISO.format(Instant.now()));
                tx.add("title", item.get("title"));
                tx.addProperty("amount", Math.round(item.get("amount").getAsDouble()));
                tx.addProperty("_user", user);
                transactions.add(tx);
            }
            redirect(ex, "/redeem/success?transaction=" + tx.get("id").getAsString());
            return;
        }
        if (path.equals("/redeem/success")) {
            JsonObject done = null;
            synchronized (this) {
                for (JsonObject t : transactions) {
                    if (t.get("id").getAsString().equals(form.get("transaction")) && user.equals(t.get("_user").getAsString())) {
                        done = t;
                    }
                }
            }
            if (done == null) {
                page(ex, 404, "Not found", "<p>No such transaction.</p>");
                return;
            }
            page(ex, 200, "Redeemed", "<p>" + esc(done.get("title").getAsString()) + ": transaction " + esc(done.get("id").getAsString())
                    + " is complete.</p>");
            return;
        }
        JsonObject item = find(path.substring(1));
        if (item != null) {
            page(ex, 200, item.get("title").getAsString(), "<p>" + esc(item.get("description").getAsString()) + "</p><p>"
                    + item.get("_stock").getAsInt() + " left</p><form method=\"post\" action=\"/redeem/" + esc(item.get("_id").getAsString())
                    + "\"><button>Redeem</button></form>");
            return;
        }
        page(ex, 404, "Not found", "<p>No such page.</p>");
    }

    /** The uuid of the request's signed-in user: the account_session cookie or X-Razer-JWT; null without one. */
    private String user(HttpExchange ex) {
        String jwt = ex.getRequestHeaders().getFirst("X-Razer-JWT");
        for (String c : String.valueOf(ex.getRequestHeaders().getFirst("Cookie")).split(";\\s*")) {
            jwt = c.startsWith("account_session=") ? c.substring("account_session=".length()) : jwt;
        }
        JsonObject claims = tokens.verify(jwt);
        return claims == null || !claims.has("uuid") ? null : claims.get("uuid").getAsString();
    }

    private synchronized JsonObject catalogs() {
        JsonObject out = new JsonObject();
        out.add("cats", data.get("cats").deepCopy());
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("catalogs")) {
            JsonObject c = new JsonObject();
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                if (!f.getKey().startsWith("_") || f.getKey().equals("_id")) {
                    c.add(f.getKey(), f.getValue().deepCopy());
                }
            }
            c.addProperty("isAvailable", e.getAsJsonObject().get("_stock").getAsInt() > 0);
            list.add(c);
        }
        out.add("catalogs", list);
        return out;
    }

    private synchronized JsonObject find(String idOrPermalink) {
        for (JsonElement e : data.getAsJsonArray("catalogs")) {
            JsonObject c = e.getAsJsonObject();
            if (idOrPermalink.equals(c.get("_id").getAsString()) || idOrPermalink.equals(c.get("permalink").getAsString())) {
                return c;
            }
        }
        return null;
    }

    private static String walletForm() {
        return "<form method=\"post\" action=\"/wallet\"><input name=\"name\" placeholder=\"Name\">"
                + "<input name=\"email\" placeholder=\"Razer ID e-mail\"><input type=\"hidden\" name=\"currency\" value=\"USD\"><button>Create wallet</button></form>";
    }

    private static void error(HttpExchange ex, int status, String code, String message) throws IOException {
        JsonObject e = new JsonObject();
        e.addProperty("code", code);
        e.addProperty("message", message);
        sendJson(ex, status, e);
    }

    private static void redirect(HttpExchange ex, String location) throws IOException {
        ex.getResponseHeaders().set("Location", location);
        send(ex, 303, "text/plain", new byte[0]);
    }

    private static void page(HttpExchange ex, int status, String title, String body) throws IOException {
        String html = "<!doctype html><html><head><meta name=\"viewport\" content=\"width=device-width\"><title>" + esc(title)
                + "</title></head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>";
        send(ex, status, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }

    private static JsonElement days(JsonElement e) {
        if (e.isJsonArray()) {
            JsonArray out = new JsonArray();
            e.getAsJsonArray().forEach(x -> out.add(days(x)));
            return out;
        }
        if (!e.isJsonObject()) {
            return e;
        }
        JsonObject o = e.getAsJsonObject();
        if (o.size() == 1 && o.has("$days")) {
            return new JsonPrimitive(ISO.format(CortexGraphQlServer.startOf(CortexGraphQlServer.today().plusDays(o.get("$days").getAsLong()))));
        }
        JsonObject out = new JsonObject();
        o.entrySet().forEach(x -> out.add(x.getKey(), days(x.getValue())));
        return out;
    }
}
