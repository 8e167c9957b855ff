/*
 * Stand-in for the account (sign-in) service the com.tallavik library calls through SynapseSDK's
 * three addresses, here one server for all (the paths do not overlap):
 * - COP (XML, SynapseSDK COP URL): /7|5/token/get (email sign-in, or a COP session token for an
 *   OAuth access token), /7|5/user/get (profile), /7/user/post (sign-up; profile fields, user id,
 *   avatar), /5/user/post (password, add/remove email), /5/loginverification/post (verification
 *   mail), /1/settingslist/get, /7/tfamethod/get, GET /check?rzrid= (user id free?);
 * - OAuth (form in, JSON out, SynapseSDK OAuth URL): /token (password grant with a COP token,
 *   refresh_token, razer_jwt_bearer), /nativeappauth, /thirdparty/login|resume|link,
 *   /certificate/sign and /certificate/anonymous (device certificates, signed by Tokens' CA);
 * - account API (JSON): /tos, /tos/consent, /webcookie, /newsletters[/decline], /support/tickets.
 * Members come from data/accounts.json; sign-ups, tokens, profile edits, consents, tickets and
 * guests are kept in memory. GET /verify?code= confirms an email (the link a verification mail
 * would hold; codes are listed at GET /mailbox) and GET /avatars/{uuid} serves uploaded pictures.
 */
package stubservers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

final class AccountServer extends Http {

    static final int ERROR_INVALID_TOKEN = 4114; // CopResponse.ERROR_INVALID_TOKEN
    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");
    private static final Pattern RAZER_ID = Pattern.compile("^[A-Za-z0-9_.-]{3,32}$");

    private final JsonObject data;
    private final Tokens tokens;

    private final Map<String, Account> accounts = new LinkedHashMap<>(); // uuid -> account
    private final Map<String, String[]> copTokens = new LinkedHashMap<>(); // token -> {uuid, expiry}
    private final Map<String, String[]> accessTokens = new LinkedHashMap<>(); // token -> {uuid, expiry, client}
    private final Map<String, String> refreshTokens = new LinkedHashMap<>(); // token -> uuid
    private final Map<String, String> readTokens = new LinkedHashMap<>(); // tos read token -> session
    private final Map<String, String> consentTokens = new LinkedHashMap<>(); // consent token -> tos version
    private final Map<String, String> tosSessions = new LinkedHashMap<>(); // session token -> pending sign-in
    private final Map<String, String> guests = new LinkedHashMap<>(); // device id -> guest uuid
    private final Map<String, String> thirdParty = new LinkedHashMap<>(); // provider:device -> uuid
    private final Map<String, String[]> verifications = new LinkedHashMap<>(); // code -> {uuid, email}
    private final List<String> recoveries = new ArrayList<>(); // emails a password reset was sent to
    private final List<JsonObject> tickets = new ArrayList<>();

    /** One member (or guest). */
    private static final class Account {
        String uuid;
        String email;
        String password;
        String razerId;
        String nickname;
        boolean emailVerified;
        boolean guest;
        long registered;
        String tosVersion;
        byte[] avatar;
        final Map<String, String> profile = new LinkedHashMap<>(); // XML element -> text
        final List<String> otherEmails = new ArrayList<>();
        final List<String> newsletters = new ArrayList<>();
    }

    AccountServer(Path dataFile, Tokens tokens) throws IOException {
        this.data = load(dataFile).getAsJsonObject();
        this.tokens = tokens;
        String tos = data.getAsJsonObject("tos").get("version").getAsString();
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            Account a = new Account();
            a.uuid = u.get("uuid").getAsString();
            a.email = u.get("email").getAsString();
            a.password = u.get("password").getAsString();
            a.razerId = text(u, "razerId");
            a.nickname = text(u, "nickname");
            a.emailVerified = u.has("emailVerified") && u.get("emailVerified").getAsBoolean();
            a.registered = Instant.now().minusSeconds(86_400L * (u.has("registeredDaysAgo") ? u.get("registeredDaysAgo").getAsLong() : 0))
                    .getEpochSecond();
            a.tosVersion = tos;
            String[][] fields = {{"firstName", "FirstName"}, {"lastName", "LastName"}, {"gender", "Gender"}, {"country", "Country"},
                    {"city", "City"}, {"language", "Language"}, {"birthYear", "BirthYear"}, {"birthMonth", "BirthMonth"},
                    {"birthDay", "BirthDay"}, {"aboutMe", "AboutMe"}};
            for (String[] f : fields) {
                if (text(u, f[0]) != null) {
                    a.profile.put(f[1], text(u, f[0]));
                }
            }
            put(a);
        }
    }

    AccountServer open(String host, int port) throws IOException {
        start(host, port);
        return this;
    }

    private void put(Account a) {
        accounts.put(a.uuid, a);
        tokens.person(a.uuid, a.razerId, a.nickname != null ? a.nickname : a.razerId, a.guest);
    }

    // ================================================================ HTTP

    @Override
    void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("/+$", "");
        String method = ex.getRequestMethod();
        synchronized (this) {
            if (path.matches("/\\d+/[a-z]+/[a-z]+")) {
                sendXml(ex, 200, cop(path, bodyText(ex)));
                return;
            }
            switch (method + " " + path) {
                case "GET /check" -> {
                    String id = query(ex).get("rzrid");
                    JsonObject r = new JsonObject();
                    r.addProperty("available", id != null && RAZER_ID.matcher(id).matches() && byRazerId(id) == null);
                    sendJson(ex, 200, r);
                }
                case "POST /token" -> oauthToken(ex, form(bodyText(ex)));
                case "POST /nativeappauth" -> {
                    Map<String, String> f = form(bodyText(ex));
                    String uuid = accessUser(f.get("refresh_token"));
                    if (uuid == null) {
                        oauthError(ex, 400, "invalid_grant", "Unknown access token");
                    } else {
                        sendJson(ex, 200, issueTokens(uuid, f.get("client_id"), f.get("scope")));
                    }
                }
                case "POST /thirdparty/login" -> thirdPartyLogin(ex, form(bodyText(ex)));
                case "POST /thirdparty/resume" -> {
                    Map<String, String> f = form(bodyText(ex));
                    String pending = tosSessions.remove(f.getOrDefault("session_token", ""));
                    if (pending == null || !consentTokens.containsKey(f.getOrDefault("consent_token", ""))) {
                        oauthError(ex, 400, "invalid_request", "Unknown session or terms not accepted");
                    } else {
                        accounts.get(pending).tosVersion = consentTokens.get(f.get("consent_token"));
                        sendJson(ex, 200, thirdPartyReply(accounts.get(pending), f.get("client_id")));
                    }
                }
                case "POST /thirdparty/link" -> {
                    Map<String, String> f = form(bodyText(ex));
                    String uuid = accessUser(f.get("access_token"));
                    String[] link = f.get("link_key") == null ? null : f.get("link_key").split(":", 2);
                    if (uuid == null || link == null || link.length != 2) {
                        oauthError(ex, 400, "invalid_request", "Unknown access token or link key");
                    } else {
                        thirdParty.put(link[1], uuid);
                        JsonObject r = new JsonObject();
                        r.addProperty("linked", true);
                        sendJson(ex, 200, r);
                    }
                }
                case "POST /certificate/sign" -> {
                    Map<String, String> f = form(bodyText(ex));
                    String uuid = accessUser(f.get("access_token"));
                    if (uuid == null) {
                        oauthError(ex, 401, "invalid_token", "Unknown or expired access token");
                    } else {
                        certificate(ex, f.get("csr"), uuid, null);
                    }
                }
                case "POST /certificate/anonymous" -> {
                    Map<String, String> f = form(bodyText(ex));
                    String device = f.getOrDefault("device_id", "");
                    if (device.isEmpty()) {
                        oauthError(ex, 400, "invalid_request", "device_id is required");
                        return;
                    }
                    String uuid = guests.get(device);
                    if (uuid == null) {
                        Account g = new Account();
                        g.uuid = "GST_" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
                        g.guest = true;
                        g.registered = Instant.now().getEpochSecond();
                        put(g);
                        guests.put(device, g.uuid);
                        uuid = g.uuid;
                    }
                    certificate(ex, f.get("csr"), uuid, uuid);
                }
                case "GET /tos" -> {
                    JsonObject tos = data.getAsJsonObject("tos");
                    String read = Tokens.opaque(12);
                    readTokens.put(read, query(ex).getOrDefault("session_token", ""));
                    JsonObject r = new JsonObject();
                    r.add("title", tos.get("title"));
                    r.add("content", tos.get("content"));
                    r.add("version", tos.get("version"));
                    r.addProperty("read_token", read);
                    sendJson(ex, 200, r);
                }
                case "POST /tos/consent" -> {
                    Map<String, String> f = form(bodyText(ex));
                    if (readTokens.remove(f.getOrDefault("read_token", "")) == null) {
                        oauthError(ex, 400, "invalid_request", "Unknown read_token: read the terms first");
                    } else {
                        String consent = Tokens.opaque(12);
                        consentTokens.put(consent, data.getAsJsonObject("tos").get("version").getAsString());
                        JsonObject r = new JsonObject();
                        r.addProperty("consent_token", consent);
                        sendJson(ex, 200, r);
                    }
                }
                case "GET /webcookie" -> {
                    String uuid = bearerUser(ex);
                    if (uuid == null) {
                        sendText(ex, 401, "Unauthorized");
                        return;
                    }
                    JsonObject r = new JsonObject();
                    // The web session is for the account's web sites, named localhost (the Gold site, Goama's).
                    r.addProperty("url", baseUrl().replace("//127.0.0.1:", "//localhost:"));
                    JsonArray cookies = new JsonArray();
                    JsonObject session = new JsonObject();
                    session.addProperty("sub", uuid);
                    cookies.add("account_session=" + tokens.issue(session, data.get("copTokenSeconds").getAsLong()) + "; Path=/; HttpOnly");
                    r.add("cookies", cookies);
                    sendJson(ex, 200, r);
                }
                case "GET /newsletters" -> {
                    String uuid = bearerUser(ex);
                    if (uuid == null) {
                        sendText(ex, 401, "Unauthorized");
                        return;
                    }
                    JsonArray list = new JsonArray();
                    for (JsonElement n : data.getAsJsonArray("newsletters")) {
                        JsonObject item = n.getAsJsonObject().deepCopy();
                        item.addProperty("checked", accounts.get(uuid).newsletters.contains(item.get("id").getAsString()));
                        list.add(item);
                    }
                    sendJson(ex, 200, list);
                }
                case "POST /newsletters", "POST /newsletters/decline" -> {
                    String uuid = bearerUser(ex);
                    if (uuid == null) {
                        sendText(ex, 401, "Unauthorized");
                        return;
                    }
                    String text = bodyText(ex);
                    JsonObject body = JsonParser.parseString(text.isBlank() ? "{}" : text).getAsJsonObject();
                    List<String> subs = accounts.get(uuid).newsletters;
                    subs.clear();
                    if (path.equals("/newsletters")) {
                        // The app's choices: {"apps":[{"app_name":id,"check":1|0},...]}; none sent = all.
                        JsonArray ids = null;
                        if (body.has("apps")) {
                            ids = new JsonArray();
                            for (JsonElement app : body.getAsJsonArray("apps")) {
                                if (app.getAsJsonObject().get("check").getAsInt() == 1) {
                                    ids.add(app.getAsJsonObject().get("app_name"));
                                }
                            }
                        }
                        for (JsonElement n : data.getAsJsonArray("newsletters")) {
                            String id = n.getAsJsonObject().get("id").getAsString();
                            if (ids == null || ids.contains(n.getAsJsonObject().get("id"))) {
                                subs.add(id);
                            }
                        }
                    }
                    JsonObject r = new JsonObject();
                    JsonArray now = new JsonArray();
                    subs.forEach(now::add);
                    r.add("subscribed", now);
                    r.addProperty("success", true);
                    sendJson(ex, 200, r);
                }
                case "POST /support/tickets" -> {
                    JsonObject ticket = JsonParser.parseString(bodyText(ex)).getAsJsonObject();
                    ticket.addProperty("id", "T-" + (1000 + tickets.size()));
                    ticket.addProperty("receivedAt", Instant.now().toString());
                    ticket.addProperty("user", bearerUser(ex));
                    tickets.add(ticket);
                    JsonObject r = new JsonObject();
                    r.add("ticket_id", ticket.get("id"));
                    r.addProperty("status", "received");
                    sendJson(ex, 200, r);
                }
                case "GET /verify" -> {
                    String[] v = verifications.remove(query(ex).getOrDefault("code", ""));
                    if (v == null) {
                        sendText(ex, 404, "Unknown or used verification code");
                    } else {
                        Account a = accounts.get(v[0]);
                        if (v[1].equalsIgnoreCase(a.email)) {
                            a.emailVerified = true;
                        }
                        sendText(ex, 200, v[1] + " is verified");
                    }
                }
                case "GET /mailbox" -> {
                    JsonArray mails = new JsonArray();
                    verifications.forEach((code, v) -> {
                        JsonObject m = new JsonObject();
                        m.addProperty("to", v[1]);
                        m.addProperty("link", baseUrl() + "/verify?code=" + code);
                        mails.add(m);
                    });
                    recoveries.forEach(to -> {
                        JsonObject m = new JsonObject();
                        m.addProperty("to", to);
                        m.addProperty("subject", "Reset your password");
                        mails.add(m);
                    });
                    sendJson(ex, 200, mails);
                }
                default -> {
                    if (method.equals("GET") && path.startsWith("/avatars/") && accounts.containsKey(path.substring(9))
                            && accounts.get(path.substring(9)).avatar != null) {
                        send(ex, 200, "image/jpeg", accounts.get(path.substring(9)).avatar);
                    } else {
                        sendText(ex, 404, "Not found: " + method + " " + path);
                    }
                }
            }
        }
    }

    // ================================================================ COP

    private String cop(String path, String body) {
        Element root;
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Document doc = f.newDocumentBuilder().parse(new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8)));
            root = doc.getDocumentElement();
        } catch (Exception e) {
            return copError(400, "Malformed request: " + e.getMessage(), "");
        }
        Element user = child(root, "User");
        String op = path.substring(path.indexOf('/', 1));
        switch (op) {
            case "/token/get": {
                if (child(root, "auth-opts") != null) {
                    return copError(4120, "Two-factor authentication is not set up for this account", "");
                }
                String login = childText(user, "login");
                Account a;
                if (login != null) {
                    a = byEmail(login);
                    if (a == null || !a.password.equals(childText(user, "password"))) {
                        return copError(4001, "Invalid login", "");
                    }
                } else {
                    String uuid = accessUser(childText(user, "access-token"));
                    if (uuid == null || !uuid.equals(childText(user, "ID"))) {
                        return copError(ERROR_INVALID_TOKEN, "Access token is invalid or expired", "");
                    }
                    a = accounts.get(uuid);
                }
                String current = data.getAsJsonObject("tos").get("version").getAsString();
                if (!current.equals(a.tosVersion) && !acceptTos(a, child(root, "Tos"))) {
                    return copError(4005, "Accept the terms of service first", "<Tos><scope>login</scope></Tos>");
                }
                return copOk("<User><ID>" + a.uuid + "</ID><Token>" + issueCop(a.uuid) + "</Token></User>");
            }
            case "/user/get": {
                Account a = copUser(user);
                return a == null ? copError(ERROR_INVALID_TOKEN, "Token is invalid or expired", "") : copOk(userXml(a));
            }
            case "/user/post": {
                if (childText(user, "login") != null && childText(user, "Token") == null) {
                    return signUp(root, user);
                }
                Account a = copUser(user);
                if (a == null) {
                    return copError(ERROR_INVALID_TOKEN, "Token is invalid or expired", "");
                }
                if (path.startsWith("/5/")) {
                    return updateLogin(a, user);
                }
                String razerId = childText(user, "razer-id");
                if (razerId != null) {
                    if (!RAZER_ID.matcher(razerId).matches()) {
                        return copError(4003, "User id is not available: use 3 to 32 letters, digits, _ . -", "");
                    }
                    Account other = byRazerId(razerId);
                    if (other != null && other != a) {
                        return copError(4003, "User id is not available", "");
                    }
                    a.razerId = razerId;
                }
                for (Node n = user.getFirstChild(); n != null; n = n.getNextSibling()) {
                    if (n instanceof Element e && !List.of("ID", "Token", "razer-id", "Avatar", "Nickname", "login", "password").contains(e.getTagName())) {
                        a.profile.put(e.getTagName(), e.getTextContent().trim());
                    }
                }
                if (childText(user, "Nickname") != null) {
                    a.nickname = childText(user, "Nickname");
                }
                if (childText(user, "Avatar") != null) {
                    try {
                        a.avatar = Base64.getMimeDecoder().decode(childText(user, "Avatar"));
                    } catch (IllegalArgumentException e) {
                        return copError(4006, "Avatar is not base64", "");
                    }
                }
                put(a);
                return copOk(userXml(a));
            }
            case "/loginverification/post": {
                String email = childText(user, "email");
                Account a = email == null ? null : byEmail(email);
                if (a == null) {
                    return copError(4004, "Invalid email", "");
                }
                verifications.put(Tokens.opaque(9), new String[] {a.uuid, email});
                return copOk("");
            }
            case "/recovery/get": {
                String email = childText(child(root, "recovery"), "email");
                Account a = email == null ? null : byEmail(email);
                if (a == null) {
                    return copError(4101, "User not found", "");
                }
                recoveries.add(email);
                return copOk("");
            }
            case "/settingslist/get":
                return copUser(user) == null ? copError(ERROR_INVALID_TOKEN, "Token is invalid or expired", "") : copOk("<SettingList/>");
            case "/tfamethod/get":
                return copUser(user) == null ? copError(ERROR_INVALID_TOKEN, "Token is invalid or expired", "")
                        : copError(4120, "Two-factor authentication is not set up for this account", "");
            default:
                return copError(4040, "Not offered by the account stand-in: " + path, "");
        }
    }

    private String signUp(Element root, Element user) {
        String email = childText(user, "login");
        String password = childText(user, "password");
        if (!EMAIL.matcher(email).matches()) {
            return copError(4004, "Invalid email", "");
        }
        if (byEmail(email) != null) {
            return copError(4002, "An account with this email already exists", "");
        }
        if (password == null || password.length() < 8) {
            return copError(4007, "The password needs at least 8 characters", "");
        }
        String razerId = childText(user, "razer-id");
        if (razerId != null && (!RAZER_ID.matcher(razerId).matches() || byRazerId(razerId) != null)) {
            return copError(4003, "User id is not available", "");
        }
        Account a = new Account();
        if (!acceptTos(a, child(root, "Tos"))) {
            return copError(4005, "Accept the terms of service first", "<Tos><scope>signup</scope></Tos>");
        }
        a.uuid = "RZR_" + String.format("%016d", Math.abs(UUID.randomUUID().getMostSignificantBits() % 10_000_000_000_000_000L));
        a.email = email;
        a.password = password;
        a.razerId = razerId;
        a.registered = Instant.now().getEpochSecond();
        if (childText(user, "Language") != null) {
            a.profile.put("Language", childText(user, "Language"));
        }
        put(a);
        verifications.put(Tokens.opaque(9), new String[] {a.uuid, email});
        return copOk("<User><ID>" + a.uuid + "</ID></User>");
    }

    private String updateLogin(Account a, Element user) {
        String password = childText(user, "password");
        if (password != null) {
            if (!a.password.equals(password)) {
                return copError(4001, "The current password is wrong", "");
            }
            String next = childText(user, "new-password");
            if (next != null && !next.isEmpty()) {
                if (next.length() < 8) {
                    return copError(4007, "The password needs at least 8 characters", "");
                }
                a.password = next;
            }
        }
        Element login = child(user, "login");
        String email = childText(login, "email");
        String how = childText(login, "method");
        if (email != null && "add".equals(how)) {
            if (!EMAIL.matcher(email).matches()) {
                return copError(4004, "Invalid email", "");
            }
            if (byEmail(email) != null) {
                return copError(4002, "An account with this email already exists", "");
            }
            a.otherEmails.add(email);
            verifications.put(Tokens.opaque(9), new String[] {a.uuid, email});
        } else if (email != null && "remove".equals(how)) {
            if (email.equalsIgnoreCase(a.email)) {
                return copError(4008, "The primary email cannot be removed", "");
            }
            a.otherEmails.removeIf(e -> e.equalsIgnoreCase(email));
        }
        return copOk(userXml(a));
    }

    private boolean acceptTos(Account a, Element tos) {
        String consent = tos == null ? null : childText(tos, "consent-token");
        String version = consent == null ? null : consentTokens.remove(consent);
        if (version != null) {
            a.tosVersion = version;
        }
        return version != null;
    }

    private Account copUser(Element user) {
        String[] t = copTokens.get(childText(user, "Token"));
        if (t == null || Long.parseLong(t[1]) < Instant.now().getEpochSecond() || !t[0].equals(childText(user, "ID"))) {
            return null;
        }
        return accounts.get(t[0]);
    }

    private String userXml(Account a) {
        StringBuilder x = new StringBuilder("<User>");
        x.append(tag("ID", a.uuid));
        if (a.razerId != null) {
            x.append(tag("razer-id", a.razerId));
        }
        if (a.nickname != null) {
            x.append(tag("Nickname", a.nickname));
        }
        x.append(tag("RegisteredDate", String.valueOf(a.registered)));
        a.profile.forEach((k, v) -> x.append(tag(k, v)));
        if (a.avatar != null) {
            x.append(tag("Avatar", baseUrl() + "/avatars/" + a.uuid));
        }
        x.append("<login><emails>");
        if (a.email != null) {
            x.append(email(a.email, a.emailVerified, true, a.registered));
        }
        for (String e : a.otherEmails) {
            x.append(email(e, false, false, a.registered));
        }
        x.append("</emails><phones/></login></User>");
        return x.toString();
    }

    private static String email(String address, boolean verified, boolean primary, long created) {
        return "<email>" + tag("address", address) + tag("status", verified ? "verified" : "unverified")
                + tag("primary", primary ? "1" : "0") + tag("create-ts", String.valueOf(created))
                + tag("current-login", primary ? "1" : "0") + "</email>";
    }

    private static String copOk(String body) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<COP><RequestStatus><Errno>0</Errno><Message>OK</Message><Timestamp>"
                + Instant.now().getEpochSecond() + "</Timestamp><Server>127.0.0.1</Server></RequestStatus>" + body + "</COP>\n";
    }

    private static String copError(int code, String message, String extra) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<COP><RequestStatus><Errno>1</Errno>" + tag("Message", message)
                + "<ErrorList><Error><ErrorCode>" + code + "</ErrorCode></Error></ErrorList><Timestamp>" + Instant.now().getEpochSecond()
                + "</Timestamp><Server>127.0.0.1</Server></RequestStatus>" + extra + "</COP>\n";
    }

    private static String tag(String name, String value) {
        return "<" + name + ">" + (value == null ? "" : value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")) + "</" + name + ">";
    }

    // ================================================================ OAuth

    private void oauthToken(HttpExchange ex, Map<String, String> f) throws IOException {
        String grant = f.getOrDefault("grant_type", "");
        String uuid = null;
        switch (grant) {
            case "password" -> {
                String[] t = copTokens.get(f.getOrDefault("token", ""));
                if (t != null && t[0].equals(f.get("uuid")) && Long.parseLong(t[1]) >= Instant.now().getEpochSecond()) {
                    uuid = t[0];
                }
            }
            case "refresh_token" -> uuid = refreshTokens.remove(f.getOrDefault("refresh_token", ""));
            case "razer_jwt_bearer" -> {
                JsonObject claims = tokens.verify(f.get("assertion"));
                uuid = claims == null || !claims.has("uuid") ? null : claims.get("uuid").getAsString();
                if (uuid != null && !accounts.containsKey(uuid)) {
                    uuid = null;
                }
            }
            default -> {
                oauthError(ex, 400, "unsupported_grant_type", "Unsupported grant_type: " + grant);
                return;
            }
        }
        if (uuid == null) {
            oauthError(ex, 400, "invalid_grant", "The grant is invalid, expired or already used");
            return;
        }
        sendJson(ex, 200, issueTokens(uuid, f.get("client_id"), f.get("scope")));
    }

    private void thirdPartyLogin(HttpExchange ex, Map<String, String> f) throws IOException {
        String provider = f.getOrDefault("provider", "");
        if (!List.of("facebook", "google", "twitch", "wechat").contains(provider) || f.getOrDefault("access_token", "").isEmpty()) {
            oauthError(ex, 400, "invalid_request", "provider and access_token are required");
            return;
        }
        // the social stand-ins' tokens carry no identity, so one device is one person per provider
        String identity = provider + "|" + f.getOrDefault("device_id", f.get("access_token"));
        String uuid = thirdParty.get(identity);
        Account a;
        if (uuid == null) {
            a = new Account();
            a.uuid = "RZR_" + String.format("%016d", Math.abs(UUID.randomUUID().getMostSignificantBits() % 10_000_000_000_000_000L));
            a.registered = Instant.now().getEpochSecond();
            a.password = Tokens.opaque(12);
            a.profile.put("Language", "en-US");
            put(a);
            thirdParty.put(identity, a.uuid);
        } else {
            a = accounts.get(uuid);
        }
        if (!data.getAsJsonObject("tos").get("version").getAsString().equals(a.tosVersion)) {
            String session = Tokens.opaque(12);
            tosSessions.put(session, a.uuid);
            JsonObject r = new JsonObject();
            r.addProperty("error", "tos_required");
            r.addProperty("session_token", session);
            r.addProperty("tos_scope", "signup");
            sendJson(ex, 403, r);
            return;
        }
        sendJson(ex, 200, thirdPartyReply(a, f.get("client_id")));
    }

    private JsonObject thirdPartyReply(Account a, String client) {
        JsonObject r = issueTokens(a.uuid, client, null);
        r.addProperty("razer_id", a.uuid);
        if (a.nickname != null) {
            r.addProperty("nickname", a.nickname);
        }
        if (a.email != null) {
            r.addProperty("email", a.email);
        }
        return r;
    }

    private void certificate(HttpExchange ex, String csr, String uuid, String guestUuid) throws IOException {
        if (csr == null || csr.isBlank()) {
            oauthError(ex, 400, "invalid_request", "csr is required");
            return;
        }
        try {
            JsonObject r = new JsonObject();
            r.addProperty("certificate", tokens.signCertificate(csr, uuid, data.get("certificateDays").getAsInt()));
            if (guestUuid != null) {
                r.addProperty("uuid", guestUuid);
            }
            sendJson(ex, 200, r);
        } catch (GeneralSecurityException | RuntimeException e) {
            oauthError(ex, 400, "invalid_request", "Bad certificate request: " + e.getMessage());
        }
    }

    private JsonObject issueTokens(String uuid, String client, String scope) {
        long ttl = data.get("accessTokenSeconds").getAsLong();
        String access = Tokens.opaque(24);
        String refresh = Tokens.opaque(24);
        accessTokens.put(access, new String[] {uuid, String.valueOf(Instant.now().getEpochSecond() + ttl), String.valueOf(client)});
        refreshTokens.put(refresh, uuid);
        JsonObject r = new JsonObject();
        r.addProperty("access_token", access);
        r.addProperty("refresh_token", refresh);
        r.addProperty("token_type", "Bearer");
        r.addProperty("scope", scope == null ? "" : scope);
        r.addProperty("expires_in", ttl);
        return r;
    }

    /** The uuid of the member with this e-mail, or null. */
    synchronized String memberOf(String email) {
        for (Account a : accounts.values()) {
            if (!a.guest && email.equalsIgnoreCase(a.email)) {
                return a.uuid;
            }
        }
        return null;
    }

    private String issueCop(String uuid) {
        String t = Tokens.opaque(24);
        copTokens.put(t, new String[] {uuid, String.valueOf(Instant.now().getEpochSecond() + data.get("copTokenSeconds").getAsLong())});
        return t;
    }

    private String accessUser(String token) {
        String[] t = token == null ? null : accessTokens.get(token);
        return t == null || Long.parseLong(t[1]) < Instant.now().getEpochSecond() ? null : t[0];
    }

    private String bearerUser(HttpExchange ex) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        return auth == null || !auth.startsWith("Bearer ") ? null : accessUser(auth.substring(7).trim());
    }

    private static void oauthError(HttpExchange ex, int status, String error, String description) throws IOException {
        JsonObject e = new JsonObject();
        e.addProperty("error", error);
        e.addProperty("error_description", description);
        sendJson(ex, status, e);
    }

    // ================================================================ helpers

    private Account byEmail(String email) {
        for (Account a : accounts.values()) {
            if (email.equalsIgnoreCase(a.email) || a.otherEmails.stream().anyMatch(email::equalsIgnoreCase)) {
                return a;
            }
        }
        return null;
    }

    private Account byRazerId(String id) {
        for (Account a : accounts.values()) {
            if (a.razerId != null && a.razerId.toLowerCase(Locale.ROOT).equals(id.toLowerCase(Locale.ROOT))) {
                return a;
            }
        }
        return null;
    }

    private static Element child(Element parent, String name) {
        if (parent == null) {
            return null;
        }
        NodeList list = parent.getChildNodes();
        for (int i = 0; i < list.getLength(); i++) {
            if (list.item(i) instanceof Element e && e.getTagName().equals(name)) {
                return e;
            }
        }
        return null;
    }

    private static String childText(Element parent, String name) {
        Element e = child(parent, name);
        return e == null ? null : e.getTextContent().trim();
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }
}
