/*
 * Stand-in for the Cortex GraphQL backend (ServerEnvironment.graphQLCortexUrl), the server the app's
 * Apollo 2 and Apollo 3 clients call. It answers every query and mutation of
 * com.daltanor.cortex.models.graphql from a data set loaded at start (data/cortex.json) and keeps
 * each user's state in memory: claiming a reward marks it claimed and credits the wallet, claiming
 * a cosmetic spends Silver, daily loot and loot-cycle days are claimed once a day, and so on.
 *
 * Protocol: POST {operationName, variables, query[, extensions.persistedQuery]} (or a batch array)
 * or GET with the same as query parameters, to any path (the app posts to /cortex/graphql).
 * X-Razer-JWT names the user (a token from the account stand-in); a bad or expired one gets a
 * plain-text 401, as the app's error interceptor expects. A body sent with X-ENCRYPTED: true is
 * read as the JSON it carries. Also served:
 * PUT/GET /uploads/... (pre-signed image uploads), GET /share/{id}, GET /img/{name}.png, and Goama's
 * tournament site (GET /goama/tournament, POST /goama/entry; see goama). For a test only: GET /events/{user uuid}
 * (the analytics event names the user's app registered, one a line) and POST /failed-rewards/{user uuid} (paying the
 * user a Tapjoy reward failed just now).
 */
package stubservers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Routes each request by path prefix: uploads, shares, events, failed rewards (POST only), images,
 * the Goama pages and /track/ hits are answered directly, and any other path is treated as
 * GraphQL. For GraphQL, a non-empty X-Razer-JWT must verify or the caller gets a 401, and a
 * request without one is served as the shared anonymous user, who is LoggedOut. Under the server's
 * lock, the user and device fields are set for the length of one request or batch, and resolve
 * reads them to route each query or mutation to a helper. open must run before any request,
 * because the User constructor and the resolvers read the data set that open loads. Per-user
 * objects keep their own state under underscore-prefixed keys, which typed drops from anything
 * sent back. Mutations call progress, which updates the matching achievements and reruns
 * checkCompletion; that completes achievements and creates the rewards that claimReward later
 * credits to the wallet.
 */
final class CortexGraphQlServer extends Http implements GraphQl.Resolver {

    private static final DateTimeFormatter ISO =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH).withZone(ZoneOffset.UTC);

    private final String rawData;
    private final Tokens tokens;
    private JsonObject data;

    private final Map<String, User> users = new HashMap<>();
    private final Map<String, String> persistedQueries = new ConcurrentHashMap<>();
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> shares = new ConcurrentHashMap<>();
    private final Deque<JsonObject> ticker = new ArrayDeque<>();
    private final List<JsonObject> impressions = new ArrayList<>();
    private User user; // the caller of the request being answered (requests run one at a time)
    private String device; // the caller's device (the JWT's cortex_mobile/device_id claim)
    private final Map<String, User> deviceGuests = new HashMap<>(); // device -> its guest, until converted
    private final Map<String, String> paidPurchases = new HashMap<>(); // purchaseToken -> productId, only as a test registers them

    CortexGraphQlServer(Path dataFile, Tokens tokens) throws IOException {
        this.rawData = Files.readString(dataFile, StandardCharsets.UTF_8);
        this.tokens = tokens;
    }

    /** Starts on host:port (0 = any free port) and loads the data set with this server's address. */
    CortexGraphQlServer open(String host, int port) throws IOException {
        start(host, port);
        data = materialize(JsonParser.parseString(rawData.replace("{base}", baseUrl()))).getAsJsonObject();
        for (JsonElement t : arr(data, "ticker")) {
            JsonObject item = t.getAsJsonObject().deepCopy();
            item.addProperty("__typename", "TickerItem");
            ticker.addLast(item);
        }
        return this;
    }

    // ================================================================ HTTP

    @Override
    void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String method = ex.getRequestMethod();
        if (path.startsWith("/uploads/")) {
            String key = path.substring("/uploads/".length());
            if (method.equals("PUT") || method.equals("POST")) {
                uploads.put(key, body(ex));
                send(ex, 200, "text/plain", new byte[0]);
            } else if (uploads.containsKey(key)) {
                send(ex, 200, contentTypeOf(key), uploads.get(key));
            } else {
                sendText(ex, 404, "No such upload");
            }
            return;
        }
        if (path.startsWith("/share/")) {
            JsonObject share = shares.get(path.substring("/share/".length()));
            if (share == null) {
                sendText(ex, 404, "No such share");
            } else {
                String html = "<!doctype html><html><head><meta property=\"og:title\" content=\"" + esc(str(share, "title"))
                        + "\"><meta property=\"og:description\" content=\"" + esc(str(share, "description"))
                        + "\"><meta property=\"og:image\" content=\"" + esc(str(share, "imageUrl")) + "\"></head><body><h1>"
                        + esc(str(share, "title")) + "</h1><p>" + esc(str(share, "description")) + "</p><img src=\""
                        + esc(str(share, "imageUrl")) + "\"></body></html>";
                send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            }
            return;
        }
        if (path.startsWith("/events/")) {
            sendText(ex, 200, String.join("\n", eventNames(path.substring("/events/".length()))));
            return;
        }
        if (path.startsWith("/failed-rewards/") && method.equals("POST")) {
            boolean known = failTapjoyReward(path.substring("/failed-rewards/".length()));
            sendText(ex, known ? 200 : 404, known ? "" : "No such user");
            return;
        }
        if (path.startsWith("/img/")) {
            send(ex, 200, "image/png", Pictures.png(path));
            return;
        }
        if (path.startsWith("/goama/")) {
            goama(ex, path, method);
            return;
        }
        if (path.startsWith("/track/")) {
            JsonObject hit = new JsonObject();
            hit.addProperty("path", ex.getRequestURI().toString());
            hit.addProperty("at", ISO.format(Instant.now()));
            synchronized (this) {
                impressions.add(hit);
            }
            send(ex, 204, "text/plain", new byte[0]);
            return;
        }

        // ---- GraphQL ----
        JsonObject claims = null;
        String jwt = ex.getRequestHeaders().getFirst("X-Razer-JWT");
        if (jwt != null && !jwt.isEmpty()) {
            claims = tokens.verify(jwt);
            if (claims == null) {
                sendText(ex, 401, "Unauthorized: X-Razer-JWT is invalid or expired");
                return;
            }
        }
        JsonElement request;
        try {
            if (method.equals("GET")) {
                Map<String, String> q = query(ex);
                JsonObject r = new JsonObject();
                if (q.containsKey("query")) {
                    r.addProperty("query", q.get("query"));
                }
                if (q.containsKey("operationName")) {
                    r.addProperty("operationName", q.get("operationName"));
                }
                if (q.containsKey("variables")) {
                    r.add("variables", JsonParser.parseString(q.get("variables")));
                }
                if (q.containsKey("extensions")) {
                    r.add("extensions", JsonParser.parseString(q.get("extensions")));
                }
                request = r;
            } else {
                request = JsonParser.parseString(new String(body(ex), StandardCharsets.UTF_8));
            }
        } catch (RuntimeException | IOException e) {
            sendText(ex, 400, "Bad request: " + e.getMessage());
            return;
        }
        JsonElement answer;
        synchronized (this) {
            user = userFor(claims);
            device = str(claims, "cortex_mobile/device_id");
            if (device != null && !device.isEmpty() && user.loginStatus.equals("Guest")) {
                deviceGuests.put(device, user);
            }
            if (request.isJsonArray()) {
                JsonArray all = new JsonArray();
                for (JsonElement r : request.getAsJsonArray()) {
                    all.add(answer(r.getAsJsonObject()));
                }
                answer = all;
            } else {
                answer = answer(request.getAsJsonObject());
            }
            user = null;
            device = null;
        }
        sendJson(ex, 200, answer);
    }

    private JsonObject answer(JsonObject request) {
        String text = str(request, "query");
        String hash = null;
        JsonObject ext = obj(request, "extensions");
        if (ext != null && obj(ext, "persistedQuery") != null) {
            hash = str(obj(ext, "persistedQuery"), "sha256Hash");
        }
        if (text == null && hash != null) {
            text = persistedQueries.get(hash);
            if (text == null) {
                return errorAnswer(new GraphQl.GqlError("PersistedQueryNotFound", "PERSISTED_QUERY_NOT_FOUND"));
            }
        } else if (text != null && hash != null) {
            if (!hash.equalsIgnoreCase(sha256Hex(text))) {
                return errorAnswer(new GraphQl.GqlError("provided sha does not match query", "INTERNAL_SERVER_ERROR"));
            }
            persistedQueries.put(hash, text);
        }
        if (text == null) {
            return errorAnswer(new GraphQl.GqlError("Must provide query string.", "BAD_USER_INPUT"));
        }
        try {
            GraphQl.Document doc = GraphQl.parse(text);
            JsonObject variables = obj(request, "variables");
            return GraphQl.execute(doc, str(request, "operationName"), variables, this);
        } catch (GraphQl.GqlError e) {
            return errorAnswer(e);
        }
    }

    private static JsonObject errorAnswer(GraphQl.GqlError e) {
        JsonObject a = new JsonObject();
        JsonArray errors = new JsonArray();
        errors.add(GraphQl.error(e, null));
        a.add("errors", errors);
        return a;
    }

    // ================================================================ users

    /** One user's state: a copy of the data set's per-user part plus what the user did since. */
    private final class User {
        final String key;
        String razerId;
        String nickname;
        String loginStatus;
        final JsonObject account;
        final List<JsonObject> achievements = new ArrayList<>();
        final List<JsonObject> dailyCards = new ArrayList<>();
        LocalDate dailyCardsDay;
        final List<JsonObject> cosmetics = new ArrayList<>();
        String equippedCosmetic;
        int loginCounter;
        LocalDate lastDailyClaim;
        LocalDate videoShowed;
        LocalDate videoClaimed;
        final Map<String, Cycle> cycles = new LinkedHashMap<>();
        final Map<String, JsonObject> rewards = new LinkedHashMap<>();
        final List<JsonObject> failedRewards = new ArrayList<>();
        final Set<String> claimedCampaigns = new HashSet<>();
        final List<Object[]> earnings = new ArrayList<>(); // {Instant, Integer silver}
        final Map<String, int[]> sessionXp = new HashMap<>(); // mode -> {epochDay, xp}
        final Map<String, Long> sessionCredited = new HashMap<>(); // session -> minutes credited
        final Map<String, String> verifiedPurchases = new HashMap<>(); // purchaseToken -> productId
        final Set<String> disbursed = new HashSet<>();
        final Map<String, Instant> installedGames = new TreeMap<>();
        final List<JsonObject> logs = new ArrayList<>(); // p2p / dt logs, events, tapjoy views
        String firebaseToken;

        User(String key, JsonObject claims) {
            this.key = key;
            this.razerId = claims == null ? null : firstOf(claims, "razer_id", "sub");
            this.nickname = claims == null ? null : firstOf(claims, "nickname", "razer_id", "sub");
            this.loginStatus = claims == null ? "LoggedOut"
                    : claims.has("guest") && claims.get("guest").getAsBoolean() ? "Guest" : "LoggedIn";
            this.account = obj(data, "account").deepCopy();
            JsonObject own = obj(obj(data, "memberAccounts"), key);
            if (own != null) {
                own.entrySet().forEach(e -> account.add(e.getKey(), e.getValue().deepCopy()));
            }
            for (JsonElement a : arr(data, "achievements")) {
                JsonObject copy = a.getAsJsonObject().deepCopy();
                copy.addProperty("_instanceId", "inst-" + str(copy, "id"));
                achievements.add(copy);
            }
            for (JsonElement c : arr(data, "cosmetics")) {
                cosmetics.add(c.getAsJsonObject().deepCopy());
            }
            for (JsonElement c : arr(data, "lootCycles")) {
                Cycle cycle = new Cycle(c.getAsJsonObject());
                cycles.put(cycle.uuid, cycle);
            }
            for (JsonElement r : arr(data, "rewards")) {
                JsonObject copy = r.getAsJsonObject().deepCopy();
                copy.addProperty("userRazerId", razerId);
                rewards.put(str(copy, "uuid"), copy);
            }
            for (JsonElement r : arr(data, "failedRewards")) {
                failedRewards.add(r.getAsJsonObject().deepCopy());
            }
            checkCompletion(this);
        }
    }

    /** A loot cycle and which of its days this user claimed or repaired. */
    private final class Cycle {
        final String uuid;
        final JsonObject meta;
        final LocalDate start;
        final Map<Integer, String> claimed = new TreeMap<>(); // day -> reward uuid
        final Map<Integer, String> created = new HashMap<>(); // day -> created, unclaimed reward uuid
        final Set<Integer> repaired = new HashSet<>();
        final List<JsonObject> repairs = new ArrayList<>();

        Cycle(JsonObject meta) {
            this.meta = meta;
            this.uuid = str(meta, "uuid");
            this.start = Instant.from(ISO.parse(str(meta, "startsAt"))).atZone(ZoneOffset.UTC).toLocalDate();
            for (JsonElement d : arr(meta, "_claimedDays")) {
                claimed.put(d.getAsInt(), null);
            }
        }

        int regularDays() {
            int n = 0;
            for (JsonElement d : arr(meta, "days")) {
                if (!bool(d.getAsJsonObject(), "isBonusDay")) {
                    n++;
                }
            }
            return n;
        }

        int currentDay() {
            return (int) Math.min(regularDays(), ChronoUnit.DAYS.between(start, today()) + 1);
        }

        List<Integer> missed() {
            List<Integer> out = new ArrayList<>();
            for (int d = 1; d < currentDay(); d++) {
                if (!claimed.containsKey(d) && !repaired.contains(d)) {
                    out.add(d);
                }
            }
            return out;
        }

        boolean bonusAvailable() {
            for (int d = 1; d <= regularDays(); d++) {
                if (!claimed.containsKey(d) && !repaired.contains(d)) {
                    return false;
                }
            }
            return !claimed.containsKey(regularDays() + 1);
        }
    }

    /** The Gold site (GoldServer) made a wallet for the member with this uuid. */
    synchronized void goldWalletCreated(String uuid, String currency) {
        JsonObject member = new JsonObject();
        member.addProperty("uuid", uuid);
        (users.containsKey(uuid) ? users.get(uuid) : userFor(member)).account.addProperty("goldCurrency", currency);
    }

    private User userFor(JsonObject claims) {
        String key = claims == null ? "anonymous" : firstOf(claims, "uuid", "sub");
        User u = users.get(key);
        if (u == null) {
            u = new User(key, claims);
            users.put(key, u);
        } else if (claims != null) {
            // the account stand-in may have changed the user name or turned the guest into a member
            u.razerId = firstOf(claims, "razer_id", "sub");
            u.nickname = firstOf(claims, "nickname", "razer_id", "sub");
            if (!(claims.has("guest") && claims.get("guest").getAsBoolean()) && u.loginStatus.equals("Guest")) {
                u.loginStatus = "LoggedIn";
            }
        }
        return u;
    }

    // ================================================================ resolvers

    @Override
    public JsonElement resolve(String type, String field, JsonObject args) {
        User u = user;
        if (type.equals("subscription")) {
            throw new GraphQl.GqlError("Subscriptions are served over a WebSocket; this stand-in has none.");
        }
        if (type.equals("query")) {
            switch (field) {
                case "activeAchievementTargets":
                    return achievementList(u, obj(args, "filter"));
                case "completedAchievementTargets": {
                    JsonArray out = new JsonArray();
                    for (JsonObject a : allAchievements(u)) {
                        if (a.has("_completedAt") && !bool(a, "isNotified")) {
                            out.add(achievementView(u, a));
                        }
                    }
                    return out;
                }
                case "availableCosmetics":
                    return cosmeticList(u, obj(args, "filter"));
                case "equippedCosmetic": {
                    JsonObject c = u.equippedCosmetic == null ? null : cosmetic(u, u.equippedCosmetic);
                    return c == null ? JsonNull.INSTANCE : cosmeticView(u, c);
                }
                case "isCosmeticGiftClaimed": {
                    boolean claimed = false;
                    for (JsonObject c : u.cosmetics) {
                        claimed |= bool(c, "isWelcomeGift") && c.has("_ownedAt");
                    }
                    return success(claimed);
                }
                case "dailyLoot":
                    return dailyLoot(u, args.has("limit") && !args.get("limit").isJsonNull() ? args.get("limit").getAsInt() : 7);
                case "publicEliteRanks": {
                    JsonArray out = new JsonArray();
                    for (JsonElement r : arr(data, "eliteRanks")) {
                        out.add(typed(r.getAsJsonObject(), "EliteRank"));
                    }
                    return out;
                }
                case "accountInfo":
                    return accountInfo(u);
                case "deviceInfo":
                    return deviceInfo(u);
                case "goldWallet": {
                    JsonObject w = new JsonObject();
                    w.addProperty("__typename", "GoldWallet");
                    w.add("goldBalance", u.account.get("goldBalance"));
                    w.add("goldCurrency", u.account.get("goldCurrency"));
                    return w;
                }
                case "userDailyEarnedRewards": {
                    JsonObject e = new JsonObject();
                    e.addProperty("__typename", "UserDailyEarnedRewards");
                    e.addProperty("zSilver", earned(u, "DAILY", null));
                    return e;
                }
                case "getGoamaAuthToken":
                    return goamaToken(u, obj(args, "input"));
                case "getUploadUrl": {
                    String name = str(args, "filename");
                    if (name == null || name.isBlank()) {
                        throw new GraphQl.GqlError("filename must not be empty", "BAD_USER_INPUT");
                    }
                    JsonObject url = new JsonObject();
                    url.addProperty("__typename", "UploadUrl");
                    url.addProperty("url", baseUrl() + "/uploads/" + UUID.randomUUID() + "/" + name.replaceAll("[^A-Za-z0-9._-]", "_"));
                    return url;
                }
                case "publishedLayout":
                    return layout(u, args.get("installed"));
                case "publicLeaderboardEvents": {
                    JsonArray out = new JsonArray();
                    for (JsonElement e : arr(data, "leaderboardEvents")) {
                        out.add(typed(e.getAsJsonObject(), "LeaderboardEvent"));
                    }
                    return out;
                }
                case "silverLeaderboard":
                    return leaderboard(u, str(args, "dateRangeType"), str(args, "eventId"));
                case "lootCycleRepairsPending":
                    return repairsPending(u, str(args, "lootCycleUuid"));
                case "publicPermittedEvents": {
                    JsonArray out = new JsonArray();
                    for (JsonElement e : arr(data, "permittedEvents")) {
                        JsonObject ev = new JsonObject();
                        ev.addProperty("__typename", "PermittedEvent");
                        ev.add("name", e);
                        out.add(ev);
                    }
                    return out;
                }
                case "sessionStatus":
                    return sessionStatus(u, str(args, "mode"));
                case "tickerFeed": {
                    JsonArray out = new JsonArray();
                    ticker.forEach(out::add);
                    return out;
                }
                case "userFailedRewards": {
                    String origin = str(args, "originType");
                    JsonArray out = new JsonArray();
                    for (JsonObject r : u.failedRewards) {
                        if (origin == null || origin.equals(str(r, "originType"))) {
                            out.add(typed(r, "CortexErroredReward"));
                        }
                    }
                    return out;
                }
                case "userLootCycles": {
                    JsonArray out = new JsonArray();
                    for (Cycle c : u.cycles.values()) {
                        out.add(cycleView(u, c));
                    }
                    return out;
                }
                case "userRewardsToNotify":
                    return rewardsToNotify(u, args.get("originTypes"), args.get("currencies"));
                case "apps":
                    return apps(args.get("ids"));
                default:
                    throw new GraphQl.GqlError("Cannot query field \"" + field + "\" on type \"Query\".", "GRAPHQL_VALIDATION_FAILED");
            }
        }
        switch (field) {
            case "claimReward":
                return claimReward(u, required(args, "uuid"));
            case "createReward":
                return createReward(u, required(args, "originType"), str(args, "origin"));
            case "registerAchievementAcknowledged":
            case "registerAchievementNotified": {
                JsonObject a = achievementById(u, required(args, "id"));
                if (a != null) {
                    a.addProperty(field.equals("registerAchievementAcknowledged") ? "isAcknowledged" : "isNotified", true);
                }
                return success(a != null);
            }
            case "generateDailyCards": {
                ensureDailyCards(u, true);
                JsonArray out = new JsonArray();
                for (JsonObject a : u.dailyCards) {
                    out.add(achievementView(u, a));
                }
                return out;
            }
            case "claimCosmetic":
                return claimCosmetic(u, required(args, "uuid"), str(args, "redeemCode"),
                        args.has("isVideoWatched") && !args.get("isVideoWatched").isJsonNull() && args.get("isVideoWatched").getAsBoolean());
            case "equipCosmetic": {
                signedIn(u);
                JsonObject c = cosmetic(u, required(args, "uuid"));
                JsonObject r = new JsonObject();
                r.addProperty("__typename", "EquipCosmeticResponse");
                if (c == null || !c.has("_ownedAt")) {
                    r.addProperty("message", c == null ? "Unknown cosmetic" : "Cosmetic is not owned");
                    r.addProperty("status", false);
                } else {
                    u.equippedCosmetic = str(c, "uuid");
                    r.addProperty("message", "Equipped " + str(c, "title"));
                    r.addProperty("status", true);
                }
                return r;
            }
            case "unequipCosmetic": {
                JsonObject r = new JsonObject();
                r.addProperty("__typename", "UnequipCosmeticResponse");
                r.addProperty("message", u.equippedCosmetic == null ? "Nothing equipped" : "Unequipped");
                r.addProperty("success", u.equippedCosmetic != null);
                u.equippedCosmetic = null;
                return r;
            }
            case "registerFirebaseToken": {
                u.firebaseToken = required(args, "token");
                JsonObject t = new JsonObject();
                t.addProperty("__typename", "FirebaseToken");
                t.addProperty("token", u.firebaseToken);
                return t;
            }
            case "clearFirebaseToken": {
                boolean had = u.firebaseToken != null;
                u.firebaseToken = null;
                return success(had);
            }
            case "convertGuestAccount": {
                User g = convertibleGuest(u);
                if (g != null) {
                    // the device's guest balances move to the member who signed in on it
                    for (String k : new String[] {"silverBalance", "expBalance"}) {
                        u.account.addProperty(k, intOf(u.account, k) + intOf(g.account, k));
                        g.account.addProperty(k, 0);
                    }
                    deviceGuests.remove(device);
                    return success(true);
                }
                boolean guest = u.loginStatus.equals("Guest");
                if (guest) {
                    u.loginStatus = "LoggedIn";
                }
                return success(guest);
            }
            case "createShare":
                return createShare(u, obj(args, "input"));
            case "googlePlayVerifyPurchase":
                return verifyPurchase(u, required(args, "purchaseSignData"), str(args, "purchaseSignature"));
            case "googlePlayDisburseGold":
                return disburseGold(u, required(args, "purchaseToken"), required(args, "productId"));
            case "silverBalanceCacheInvalidate":
                return success(true);
            case "lootCycleRepairClaim":
                return claimRepair(u, required(args, "uuid"));
            case "registerCampaignSessionCheck":
                return success(sessionCheck(u, str(args, "mode"), str(args, "campaignUuid"),
                        required(args, "sessionStartedAt"), required(args, "relatedPackageName")));
            case "registerVideoShowing":
                u.videoShowed = today();
                return success(true);
            case "registerDailyVideoClaimed":
                return success(claimDailyVideo(u));
            case "registerInstalledGames":
                return registerInstalled(u, obj(args, "input"));
            case "registerLevelNotified":
                u.account.addProperty("lastNotifiedLevel", args.get("level").getAsInt());
                return success(true);
            case "registerP2PLog":
            case "registerDtLog":
                return registerLog(u, field.equals("registerP2PLog") ? "P2PLog" : "DtLog", obj(args, "input"));
            case "registerRewardNotified": {
                List<String> ids = new ArrayList<>();
                if (args.has("uuid") && !args.get("uuid").isJsonNull()) {
                    ids.add(args.get("uuid").getAsString());
                }
                for (JsonElement e : arr(args, "uuids")) {
                    ids.add(e.getAsString());
                }
                boolean any = false;
                for (String id : ids) {
                    JsonObject r = u.rewards.get(id);
                    if (r != null) {
                        r.addProperty("_notified", true);
                        any = true;
                    }
                }
                return success(any);
            }
            case "registerTapjoyCampaignView": {
                JsonObject log = new JsonObject();
                log.addProperty("kind", "tapjoyView");
                log.addProperty("campaignUuid", required(args, "campaignUuid"));
                log.add("startedAt", args.get("startedAt"));
                u.logs.add(log);
                JsonObject r = new JsonObject();
                r.addProperty("__typename", "BaseResponse");
                r.addProperty("message", "View of " + str(args, "campaignUuid") + " registered");
                r.addProperty("success", true);
                return r;
            }
            case "registerEvent":
                return registerEvent(u, required(args, "name"), args.get("meta"));
            default:
                throw new GraphQl.GqlError("Cannot query field \"" + field + "\" on type \"Mutation\".", "GRAPHQL_VALIDATION_FAILED");
        }
    }

    // ---------------------------------------------------------------- achievements

    private List<JsonObject> allAchievements(User u) {
        ensureDailyCards(u, false);
        List<JsonObject> all = new ArrayList<>(u.achievements);
        all.addAll(u.dailyCards);
        return all;
    }

    private JsonObject achievementById(User u, String id) {
        for (JsonObject a : allAchievements(u)) {
            if (id.equals(str(a, "id")) || id.equals(str(a, "_instanceId"))) {
                return a;
            }
        }
        return null;
    }

    private JsonArray achievementList(User u, JsonObject filter) {
        JsonArray out = new JsonArray();
        Set<String> ids = new HashSet<>();
        if (filter != null) {
            for (JsonElement e : arr(filter, "ids")) {
                if (!e.isJsonNull()) {
                    ids.add(e.getAsString());
                }
            }
        }
        for (JsonObject a : allAchievements(u)) {
            if (filter != null) {
                if (str(filter, "id") != null && !str(filter, "id").equals(str(a, "id"))) {
                    continue;
                }
                if (filter.has("ids") && !filter.get("ids").isJsonNull() && !ids.contains(str(a, "id"))) {
                    continue;
                }
                if (str(filter, "recurrenceType") != null && !str(filter, "recurrenceType").equals(str(a, "recurrenceType"))) {
                    continue;
                }
                if (str(filter, "parentId") != null && !str(filter, "parentId").equals(str(a, "parentId"))) {
                    continue;
                }
                if (filter.has("composite") && !filter.get("composite").isJsonNull()
                        && filter.get("composite").getAsBoolean() != bool(a, "composite")) {
                    continue;
                }
            }
            out.add(achievementView(u, a));
        }
        return out;
    }

    private List<JsonObject> children(User u, JsonObject a) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : u.achievements) {
            if (str(a, "id").equals(str(c, "parentId"))) {
                out.add(c);
            }
        }
        return out;
    }

    private int[] progressOf(User u, JsonObject a) {
        if (bool(a, "composite")) {
            List<JsonObject> kids = children(u, a);
            int done = 0;
            for (JsonObject k : kids) {
                done += k.has("_completedAt") ? 1 : 0;
            }
            return new int[] {done, Math.max(1, kids.size())};
        }
        int max = a.has("maxProgress") ? a.get("maxProgress").getAsInt() : 1;
        return new int[] {Math.min(max, a.has("_currentProgress") ? a.get("_currentProgress").getAsInt() : 0), max};
    }

    private boolean locked(User u, JsonObject a) {
        if (a.has("lockedUntilLevel") && a.get("lockedUntilLevel").getAsInt() > level(u)) {
            return true;
        }
        String after = str(a, "lockedUntilAchievementTargetId");
        if (after != null) {
            JsonObject other = achievementById(u, after);
            if (other != null && !other.has("_completedAt")) {
                return true;
            }
        }
        String parent = str(a, "parentId");
        JsonObject p = parent == null ? null : achievementById(u, parent);
        return p != null && locked(u, p);
    }

    private JsonObject achievementView(User u, JsonObject a) {
        JsonObject v = typed(a, "AchievementTarget");
        int[] p = progressOf(u, a);
        v.addProperty("achievementId", str(a, "_instanceId"));
        v.addProperty("currentProgress", p[0]);
        v.addProperty("maxProgress", p[1]);
        v.addProperty("composite", bool(a, "composite"));
        v.addProperty("achievementState", a.has("_completedAt") ? "COMPLETED" : locked(u, a) ? "LOCKED" : "AVAILABLE");
        v.add("completedAt", a.has("_completedAt") ? a.get("_completedAt") : JsonNull.INSTANCE);
        v.add("claimState", a.has("_claimState") ? a.get("_claimState") : JsonNull.INSTANCE);
        v.add("rewardUuid", a.has("_rewardUuid") ? a.get("_rewardUuid") : JsonNull.INSTANCE);
        v.addProperty("isAcknowledged", bool(a, "isAcknowledged"));
        v.addProperty("isNotified", bool(a, "isNotified"));
        int exp = intOf(a, "expRewardAmount");
        int silver = intOf(a, "silverRewardAmount");
        if (bool(a, "composite")) {
            for (JsonObject k : children(u, a)) {
                exp += intOf(k, "expRewardAmount");
                silver += intOf(k, "silverRewardAmount");
            }
        }
        v.addProperty("aggregatedExpReward", exp);
        v.addProperty("aggregatedSilverReward", silver);
        if ("DAILY".equals(str(a, "recurrenceType"))) {
            v.addProperty("nextResetTime", ISO.format(startOf(today().plusDays(1))));
        }
        return v;
    }

    /** Completes every achievement whose progress is full (careers once all their steps are). */
    private void checkCompletion(User u) {
        boolean changed = true;
        while (changed) {
            changed = false;
            for (JsonObject a : allAchievements(u)) {
                int[] p = progressOf(u, a);
                boolean full = bool(a, "composite") ? !children(u, a).isEmpty() && p[0] >= p[1] : p[0] >= p[1];
                if (!a.has("_completedAt") && full && !locked(u, a)) {
                    complete(u, a);
                    changed = true;
                }
            }
        }
    }

    private void complete(User u, JsonObject a) {
        a.addProperty("_completedAt", ISO.format(Instant.now()));
        a.addProperty("_claimState", "AWAITING_CLAIM");
        int silver = intOf(a, "silverRewardAmount");
        JsonObject r = newReward(u, silver > 0 ? silver : intOf(a, "expRewardAmount"), silver > 0 ? "zSilver" : "EXP",
                str(a, "id"), "ACHIEVEMENT");
        r.addProperty("_notified", true);
        a.addProperty("_rewardUuid", str(r, "uuid"));
    }

    /** Adds to the progress of the achievements that count this event (absolute: sets it). */
    private void progress(User u, String event, int amount, boolean absolute) {
        progress(u, event, "", amount, absolute);
    }

    /** The same, for an event with this label: an achievement with a _progressLabelEnd counts only labels ending in it. */
    private void progress(User u, String event, String label, int amount, boolean absolute) {
        for (JsonObject a : allAchievements(u)) {
            String end = str(a, "_progressLabelEnd");
            if (event.equals(str(a, "_progressEvent")) && (end == null || label.endsWith(end)) && !a.has("_completedAt") && !locked(u, a)) {
                int now = a.has("_currentProgress") ? a.get("_currentProgress").getAsInt() : 0;
                a.addProperty("_currentProgress", absolute ? amount : now + amount);
            }
        }
        checkCompletion(u);
    }

    private void ensureDailyCards(User u, boolean generate) {
        if (u.dailyCardsDay != null && !u.dailyCardsDay.equals(today())) {
            u.dailyCards.clear();
            u.dailyCardsDay = null;
        }
        if (generate && u.dailyCardsDay == null) {
            u.dailyCardsDay = today();
            for (JsonElement t : arr(data, "dailyQuests")) {
                JsonObject card = t.getAsJsonObject().deepCopy();
                String id = str(card, "id") + "-" + today();
                card.addProperty("id", id);
                card.addProperty("_instanceId", "inst-" + id);
                card.addProperty("recurrenceType", "DAILY");
                u.dailyCards.add(card);
            }
        }
    }

    // ---------------------------------------------------------------- rewards and wallet

    private JsonObject newReward(User u, int amount, String currency, String origin, String originType) {
        JsonObject r = new JsonObject();
        r.addProperty("uuid", UUID.randomUUID().toString());
        r.addProperty("amount", amount);
        r.addProperty("currency", currency);
        r.addProperty("origin", origin);
        r.addProperty("originType", originType);
        r.addProperty("state", "CREATED");
        r.addProperty("createdAt", ISO.format(Instant.now()));
        r.addProperty("userRazerId", u.razerId);
        u.rewards.put(str(r, "uuid"), r);
        return r;
    }

    private void credit(User u, String currency, int amount) {
        if ("EXP".equals(currency)) {
            u.account.addProperty("expBalance", intOf(u.account, "expBalance") + amount);
        } else {
            int limit = intOf(u.account, "silverBalanceLimit");
            int balance = intOf(u.account, "silverBalance");
            int credited = Math.max(0, Math.min(amount, limit - balance));
            u.account.addProperty("silverBalance", balance + credited);
            u.earnings.add(new Object[] {Instant.now(), credited});
        }
    }

    private void toTicker(User u, int amount, String originType) {
        if (u.nickname == null || amount <= 0) {
            return;
        }
        JsonObject t = new JsonObject();
        t.addProperty("__typename", "TickerItem");
        t.addProperty("amount", amount);
        t.addProperty("nickname", u.nickname);
        t.addProperty("originType", originType);
        ticker.addFirst(t);
        while (ticker.size() > 20) {
            ticker.removeLast();
        }
    }

    private JsonObject claimReward(User u, String uuid) {
        signedIn(u);
        JsonObject r = u.rewards.get(uuid);
        if (r == null) {
            throw new GraphQl.GqlError("Reward " + uuid + " not found", "NOT_FOUND");
        }
        if ("CLAIMED".equals(str(r, "state"))) {
            throw new GraphQl.GqlError("Reward " + uuid + " was already claimed", "ALREADY_CLAIMED");
        }
        String originType = str(r, "originType");
        // a member claiming what the device's guest was already paid: a repeated claim from a paid device, fraud, not paid
        User g = convertibleGuest(u);
        for (JsonObject o : g == null ? List.<JsonObject>of() : g.rewards.values()) {
            if ("CLAIMED".equals(str(o, "state")) && java.util.Objects.equals(originType, str(o, "originType"))
                    && java.util.Objects.equals(str(r, "origin"), str(o, "origin")) && intOf(o, "_day") == intOf(r, "_day")) {
                r.addProperty("state", "FRAUDULENT");
                return typed(r, "CortexReward");
            }
        }
        r.addProperty("state", "CLAIMED");
        credit(u, str(r, "currency"), intOf(r, "amount"));
        if ("ACHIEVEMENT".equals(originType)) {
            JsonObject a = achievementById(u, str(r, "origin"));
            if (a != null) {
                a.addProperty("_claimState", "CLAIMED");
                if ("zSilver".equals(str(r, "currency"))) {
                    credit(u, "EXP", intOf(a, "expRewardAmount"));
                }
            }
        } else if ("LOOT_CYCLE".equals(originType) || "LOOT_CYCLE_BONUS".equals(originType)) {
            Cycle c = u.cycles.get(str(r, "origin"));
            if (c != null) {
                int day = intOf(r, "_day");
                c.claimed.put(day, uuid);
                c.created.remove(day);
                if ("LOOT_CYCLE".equals(originType)) {
                    progress(u, "daily_loot", 1, false); // today's loot (MonthlyLootManager.claimDailyLoot)
                }
            }
        } else if ("CORTEX_CAMPAIGN".equals(originType)) {
            u.claimedCampaigns.add(str(r, "origin"));
        }
        toTicker(u, intOf(r, "amount"), originType);
        return typed(r, "CortexReward");
    }

    private JsonObject createReward(User u, String originType, String origin) {
        signedIn(u);
        switch (originType) {
            case "CORTEX_DAILY_REWARD": {
                normalizeDaily(u);
                if (today().equals(u.lastDailyClaim)) {
                    throw new GraphQl.GqlError("Today's daily loot was already claimed", "ALREADY_CLAIMED");
                }
                JsonObject day = dailyDay(u.loginCounter);
                int amount = intOf(day, "amount") + intOf(eliteRank(u), "bonusDailyLootSilverAmount");
                JsonObject r = newReward(u, amount, str(day, "currency"), "daily-loot-" + today(), originType);
                r.addProperty("state", "CLAIMED");
                credit(u, str(day, "currency"), amount);
                u.loginCounter++;
                u.lastDailyClaim = today();
                toTicker(u, amount, originType);
                progress(u, "daily_loot", 1, false);
                return typed(r, "CortexReward");
            }
            case "LOOT_CYCLE":
            case "LOOT_CYCLE_BONUS": {
                Cycle c = u.cycles.get(origin);
                if (c == null) {
                    throw new GraphQl.GqlError("Unknown loot cycle " + origin, "NOT_FOUND");
                }
                boolean bonus = originType.equals("LOOT_CYCLE_BONUS");
                int day = bonus ? c.regularDays() + 1 : c.currentDay();
                if (bonus && !c.bonusAvailable()) {
                    throw new GraphQl.GqlError("The bonus of " + origin + " is not available", "NOT_AVAILABLE");
                }
                if (c.claimed.containsKey(day)) {
                    throw new GraphQl.GqlError("Day " + day + " of " + origin + " was already claimed", "ALREADY_CLAIMED");
                }
                if (c.created.containsKey(day)) {
                    return typed(u.rewards.get(c.created.get(day)), "CortexReward");
                }
                JsonObject d = arr(c.meta, "days").get(day - 1).getAsJsonObject();
                JsonObject r = newReward(u, intOf(d, "amount"), str(d, "currency"), c.uuid, originType);
                r.addProperty("_day", day);
                c.created.put(day, str(r, "uuid"));
                return typed(r, "CortexReward");
            }
            case "CORTEX_CAMPAIGN": {
                JsonObject campaign = campaign(origin);
                if (campaign == null) {
                    throw new GraphQl.GqlError("Unknown campaign " + origin, "NOT_FOUND");
                }
                if (u.claimedCampaigns.contains(origin)) {
                    throw new GraphQl.GqlError("Campaign " + origin + " was already claimed", "ALREADY_CLAIMED");
                }
                if (intOf(campaign, "lockedUntilLevel") > level(u)) {
                    throw new GraphQl.GqlError("Campaign " + origin + " needs level " + intOf(campaign, "lockedUntilLevel"), "LOCKED");
                }
                for (JsonObject r : u.rewards.values()) {
                    if (origin.equals(str(r, "origin")) && "CREATED".equals(str(r, "state"))) {
                        return typed(r, "CortexReward");
                    }
                }
                return typed(newReward(u, intOf(campaign, "rewardAmount"), "zSilver", origin, originType), "CortexReward");
            }
            default:
                throw new GraphQl.GqlError("Rewards of origin type " + originType + " are created by the server", "FORBIDDEN");
        }
    }

    private JsonArray rewardsToNotify(User u, JsonElement originTypes, JsonElement currencies) {
        Set<String> origins = strings(originTypes);
        Set<String> money = strings(currencies);
        JsonArray out = new JsonArray();
        for (JsonObject r : u.rewards.values()) {
            if (!bool(r, "_notified") && "CLAIMED".equals(str(r, "state"))
                    && (origins == null || origins.contains(str(r, "originType")))
                    && (money == null || money.contains(str(r, "currency")))) {
                out.add(typed(r, "CortexReward"));
            }
        }
        return out;
    }

    private int level(User u) {
        int exp = intOf(u.account, "expBalance");
        JsonArray levels = arr(data, "levels");
        int level = 1;
        for (int i = 0; i < levels.size(); i++) {
            if (levels.get(i).getAsInt() <= exp) {
                level = i + 1;
            }
        }
        return level;
    }

    private JsonObject eliteRank(User u) {
        JsonObject best = null;
        for (JsonElement r : arr(data, "eliteRanks")) {
            if (intOf(r.getAsJsonObject(), "minLevelRequired") <= level(u)) {
                best = r.getAsJsonObject();
            }
        }
        return best == null ? new JsonObject() : best;
    }

    private JsonObject accountInfo(User u) {
        JsonObject a = typed(u.account, "Account");
        int level = level(u);
        JsonArray levels = arr(data, "levels");
        int exp = intOf(u.account, "expBalance");
        a.addProperty("level", level);
        a.addProperty("expRequiredCurrentLevel", levels.get(level - 1).getAsInt());
        a.addProperty("expUntilNextLevel", level < levels.size() ? levels.get(level).getAsInt() - exp : 0);
        a.add("eliteRank", typed(eliteRank(u), "EliteRank"));
        a.addProperty("isWalletDisabled", u.loginStatus.equals("LoggedOut"));
        a.addProperty("isSilverBalanceRefreshing", false);
        a.addProperty("dailyEarnedToday", earned(u, "DAILY", null));
        return a;
    }

    /** The guest of the caller's device when the caller is a member other than it, else null. */
    private User convertibleGuest(User u) {
        User g = device == null ? null : deviceGuests.get(device);
        return g != null && g != u && u.loginStatus.equals("LoggedIn") ? g : null;
    }

    private JsonObject deviceInfo(User u) {
        JsonObject d = new JsonObject();
        d.addProperty("__typename", "DeviceInfo");
        User g = convertibleGuest(u);
        // a member on a device a guest used: the guest's balances, which a conversion would move
        d.add("expBalance", (g != null ? g : u).account.get("expBalance"));
        d.add("silverBalance", (g != null ? g : u).account.get("silverBalance"));
        boolean guest = u.loginStatus.equals("Guest");
        d.addProperty("isGuest", guest);
        d.addProperty("isConvertible", guest || g != null);
        d.add("convertionBlockers", new JsonArray());
        d.addProperty("latestRazerId", u.razerId);
        d.addProperty("loginStatus", u.loginStatus);
        return d;
    }

    private int earned(User u, String range, String eventId) {
        Instant from = Instant.EPOCH;
        Instant to = Instant.MAX;
        switch (range == null ? "ALL_TIME" : range) {
            case "DAILY" -> from = startOf(today());
            case "WEEKLY" -> from = Instant.now().minus(Duration.ofDays(7));
            case "MONTHLY" -> from = Instant.now().minus(Duration.ofDays(30));
            case "EVENT" -> {
                JsonObject e = leaderboardEvent(eventId);
                from = Instant.from(ISO.parse(str(e, "startDate")));
                to = Instant.from(ISO.parse(str(e, "endDate")));
            }
            default -> {
            }
        }
        int sum = 0;
        for (Object[] e : u.earnings) {
            Instant at = (Instant) e[0];
            if (!at.isBefore(from) && at.isBefore(to)) {
                sum += (Integer) e[1];
            }
        }
        return sum;
    }

    // ---------------------------------------------------------------- daily loot and loot cycles

    private JsonObject dailyDay(int index) {
        JsonArray schedule = arr(data, "dailyLoot");
        return schedule.get(Math.floorMod(index, schedule.size())).getAsJsonObject();
    }

    /** A streak breaks when a whole day passes without a claim. */
    private void normalizeDaily(User u) {
        if (u.lastDailyClaim != null && u.lastDailyClaim.isBefore(today().minusDays(1))) {
            u.loginCounter = 0;
            u.lastDailyClaim = null;
        }
    }

    private JsonObject dailyLoot(User u, int limit) {
        normalizeDaily(u);
        boolean claimedToday = today().equals(u.lastDailyClaim);
        int index = claimedToday ? u.loginCounter - 1 : u.loginCounter;
        JsonObject loot = new JsonObject();
        loot.addProperty("__typename", "CortexDailyLoot");
        loot.addProperty("loginCounter", u.loginCounter);
        loot.addProperty("isVideoShowed", today().equals(u.videoShowed));
        loot.addProperty("isVideoRewardClaimed", today().equals(u.videoClaimed));
        JsonObject todays = typed(dailyDay(index), "CortexDailyLootReward");
        todays.addProperty("claimed", claimedToday);
        loot.add("todaysReward", todays);
        JsonArray next = new JsonArray();
        for (int i = 1; i <= limit; i++) {
            JsonObject d = typed(dailyDay(index + i), "CortexDailyLootReward");
            d.addProperty("claimed", false);
            next.add(d);
        }
        loot.add("nextDays", next);
        return loot;
    }

    private boolean claimDailyVideo(User u) {
        signedIn(u);
        if (!today().equals(u.videoShowed) || today().equals(u.videoClaimed) || !today().equals(u.lastDailyClaim)) {
            return false; // the bonus video follows today's claim, once a day
        }
        JsonObject day = dailyDay(u.loginCounter - 1);
        JsonObject r = newReward(u, intOf(day, "amount"), str(day, "currency"), "daily-loot-video-" + today(), "CORTEX_DAILY_REWARD");
        r.addProperty("state", "CLAIMED");
        r.addProperty("_notified", true);
        credit(u, str(day, "currency"), intOf(day, "amount"));
        u.videoClaimed = today();
        return true;
    }

    private JsonObject cycleView(User u, Cycle c) {
        JsonObject v = new JsonObject();
        v.addProperty("__typename", "UserLootCycle");
        v.addProperty("uuid", c.uuid);
        v.add("slug", c.meta.get("slug"));
        v.add("title", c.meta.get("title"));
        int today = c.currentDay();
        int regular = c.regularDays();
        boolean ended = ChronoUnit.DAYS.between(c.start, today()) >= regular;
        List<Integer> missed = c.missed();
        v.addProperty("isAvailable", !ended && !c.claimed.containsKey(today));
        v.addProperty("isBonusAvailable", c.bonusAvailable());
        v.addProperty("isRepairAvailable", !missed.isEmpty() && missed.size() <= intOf(c.meta, "streakRepairDaysLimit"));
        v.addProperty("nextDayStartsAt", ISO.format(startOf(c.start.plusDays(today))));
        v.addProperty("currentDayNumber", today);
        v.add("currentCycleNumber", c.meta.get("cycleNumber"));
        v.addProperty("daysMissedNumber", missed.size());
        v.add("cycleDaysSkipsNumber", c.meta.get("cycleDaysSkipsNumber"));
        v.add("streakRepairDaysLimit", c.meta.get("streakRepairDaysLimit"));
        JsonArray days = new JsonArray();
        JsonArray meta = arr(c.meta, "days");
        for (int i = 0; i < meta.size(); i++) {
            JsonObject d = typed(meta.get(i).getAsJsonObject(), "UserLootCycleDay");
            int number = i + 1;
            boolean bonus = bool(d, "isBonusDay");
            LocalDate day = c.start.plusDays(bonus ? regular : i);
            d.addProperty("dayNumber", number);
            d.addProperty("isBonusDay", bonus);
            d.addProperty("startsAt", ISO.format(startOf(day)));
            d.addProperty("endsAt", ISO.format(startOf(day.plusDays(1))));
            d.addProperty("isClaimed", c.claimed.containsKey(number) || c.repaired.contains(number));
            String rewardUuid = c.claimed.get(number);
            d.add("reward", rewardUuid == null ? JsonNull.INSTANCE : typed(u.rewards.get(rewardUuid), "CortexReward"));
            days.add(d);
        }
        v.add("lootCycleDays", days);
        return v;
    }

    private JsonArray repairsPending(User u, String cycleUuid) {
        Cycle c = u.cycles.get(cycleUuid);
        JsonArray out = new JsonArray();
        if (c == null) {
            return out;
        }
        List<Integer> missed = c.missed();
        JsonObject open = null;
        for (JsonObject r : c.repairs) {
            if ("NEW".equals(str(r, "state"))) {
                open = r;
            }
        }
        if (!missed.isEmpty() && missed.size() <= intOf(c.meta, "streakRepairDaysLimit")) {
            if (open == null || intOf(open, "daysRepaired") != missed.size()) {
                if (open != null) {
                    open.addProperty("state", "EXPIRED");
                }
                open = new JsonObject();
                String uuid = UUID.randomUUID().toString();
                open.addProperty("__typename", "LootCycleRepair");
                open.addProperty("uuid", uuid);
                open.addProperty("id", uuid);
                open.addProperty("lootCycleUuid", c.uuid);
                open.add("cycleNumber", c.meta.get("cycleNumber"));
                open.addProperty("daysRepaired", missed.size());
                open.addProperty("price", intOf(c.meta, "repairPrice") * missed.size());
                open.add("currency", c.meta.get("repairCurrency"));
                open.addProperty("state", "NEW");
                open.addProperty("userRazerId", u.razerId);
                open.add("deviceId", JsonNull.INSTANCE);
                JsonObject m = new JsonObject();
                JsonArray days = new JsonArray();
                missed.forEach(days::add);
                m.add("days", days);
                open.add("meta", m);
                open.addProperty("createdAt", ISO.format(Instant.now()));
                open.addProperty("updatedAt", ISO.format(Instant.now()));
                c.repairs.add(open);
            }
            out.add(open);
        }
        return out;
    }

    private JsonObject claimRepair(User u, String uuid) {
        signedIn(u);
        for (Cycle c : u.cycles.values()) {
            for (JsonObject r : c.repairs) {
                if (!uuid.equals(str(r, "uuid"))) {
                    continue;
                }
                if (!"NEW".equals(str(r, "state"))) {
                    throw new GraphQl.GqlError("Repair " + uuid + " is " + str(r, "state"), "NOT_AVAILABLE");
                }
                int price = intOf(r, "price");
                if ("SILVER".equals(str(r, "currency"))) {
                    if (intOf(u.account, "silverBalance") < price) {
                        r.addProperty("state", "FAILED");
                        throw new GraphQl.GqlError("Not enough Silver: " + price + " needed", "INSUFFICIENT_BALANCE");
                    }
                    u.account.addProperty("silverBalance", intOf(u.account, "silverBalance") - price);
                }
                for (JsonElement d : arr(obj(r, "meta"), "days")) {
                    c.repaired.add(d.getAsInt());
                }
                r.addProperty("state", "CLAIMED");
                r.addProperty("updatedAt", ISO.format(Instant.now()));
                return r;
            }
        }
        throw new GraphQl.GqlError("Repair " + uuid + " not found", "NOT_FOUND");
    }

    // ---------------------------------------------------------------- cosmetics

    private JsonObject cosmetic(User u, String uuid) {
        for (JsonObject c : u.cosmetics) {
            if (uuid.equals(str(c, "uuid"))) {
                return c;
            }
        }
        return null;
    }

    private boolean cosmeticLocked(User u, JsonObject c) {
        if (intOf(c, "lockedUntilLevel") > level(u)) {
            return true;
        }
        String after = str(c, "lockedUntilAchievementTargetId");
        JsonObject a = after == null ? null : achievementById(u, after);
        return a != null && !a.has("_completedAt");
    }

    private JsonObject cosmeticView(User u, JsonObject c) {
        JsonObject v = typed(c, "Cosmetic");
        boolean owned = c.has("_ownedAt");
        boolean locked = !owned && cosmeticLocked(u, c);
        if (!locked && !c.has("_unlockedAt")) {
            c.addProperty("_unlockedAt", ISO.format(Instant.now()));
        }
        v.addProperty("state", owned ? "OWNED" : locked ? "LOCKED" : "AVAILABLE");
        v.add("ownedAt", owned ? c.get("_ownedAt") : JsonNull.INSTANCE);
        v.add("unlockedAt", locked ? JsonNull.INSTANCE : c.get("_unlockedAt"));
        v.add("redeemCode", owned && c.has("_redeemedWith") ? c.get("_redeemedWith") : JsonNull.INSTANCE);
        return v;
    }

    private JsonArray cosmeticList(User u, JsonObject filter) {
        JsonArray out = new JsonArray();
        for (JsonObject c : u.cosmetics) {
            JsonObject v = cosmeticView(u, c);
            boolean keep = true;
            if (filter != null) {
                for (String f : List.of("avatarFrameSlug", "avatarFrameThumbnailUrl", "avatarFrameUrl", "state", "isWelcomeGift")) {
                    if (filter.has(f) && !filter.get(f).isJsonNull() && !filter.get(f).equals(v.get(f))) {
                        keep = false;
                    }
                }
            }
            if (keep) {
                out.add(v);
            }
        }
        return out;
    }

    private JsonObject claimCosmetic(User u, String uuid, String redeemCode, boolean videoWatched) {
        signedIn(u);
        JsonObject c = cosmetic(u, uuid);
        if (c == null) {
            throw new GraphQl.GqlError("Cosmetic " + uuid + " not found", "NOT_FOUND");
        }
        if (c.has("_ownedAt")) {
            throw new GraphQl.GqlError("Cosmetic " + uuid + " is already owned", "ALREADY_CLAIMED");
        }
        if (cosmeticLocked(u, c)) {
            throw new GraphQl.GqlError("Cosmetic " + uuid + " is locked", "LOCKED");
        }
        switch (str(c, "claimType")) {
            case "PURCHASABLE" -> {
                int price = intOf(c, "silverPrice");
                if (intOf(u.account, "silverBalance") < price) {
                    throw new GraphQl.GqlError("Not enough Silver: " + price + " needed", "INSUFFICIENT_BALANCE");
                }
                u.account.addProperty("silverBalance", intOf(u.account, "silverBalance") - price);
            }
            case "REDEEMABLE" -> {
                if (redeemCode == null || !redeemCode.trim().equalsIgnoreCase(str(c, "_redeemCode"))) {
                    throw new GraphQl.GqlError("Invalid redeem code", "INVALID_CODE");
                }
                c.addProperty("_redeemedWith", redeemCode.trim());
            }
            case "REWARDED_VIDEO" -> {
                if (!videoWatched) {
                    throw new GraphQl.GqlError("Watch the video to claim this cosmetic", "VIDEO_REQUIRED");
                }
            }
            default -> {
            }
        }
        c.addProperty("_ownedAt", ISO.format(Instant.now()));
        progress(u, "cosmetic_claim", 1, false);
        return cosmeticView(u, c);
    }

    // ---------------------------------------------------------------- layout, apps, leaderboards, sessions

    private JsonObject campaign(String uuid) {
        for (JsonElement row : arr(obj(data, "layout"), "rows")) {
            for (JsonElement item : arr(obj(row.getAsJsonObject(), "feed"), "items")) {
                JsonObject meta = obj(obj(item.getAsJsonObject(), "resource"), "meta");
                JsonObject cm = meta == null ? null : obj(meta, "campaignMeta");
                if (cm != null && uuid != null && uuid.equals(str(cm, "campaignUuid"))) {
                    return cm;
                }
            }
        }
        return null;
    }

    private JsonObject layout(User u, JsonElement installed) {
        Set<String> packages = new HashSet<>();
        if (installed != null && installed.isJsonArray()) {
            for (JsonElement e : installed.getAsJsonArray()) {
                if (e.isJsonObject() && str(e.getAsJsonObject(), "packageName") != null) {
                    packages.add(str(e.getAsJsonObject(), "packageName"));
                }
            }
        }
        JsonObject layout = obj(data, "layout").deepCopy();
        for (JsonElement row : arr(layout, "rows")) {
            for (JsonElement item : arr(obj(row.getAsJsonObject(), "feed"), "items")) {
                JsonObject it = item.getAsJsonObject();
                JsonObject meta = obj(obj(it, "resource"), "meta");
                JsonObject cm = meta == null ? null : obj(meta, "campaignMeta");
                if (cm != null) {
                    cm.addProperty("isClaimed", u.claimedCampaigns.contains(str(cm, "campaignUuid")));
                    // The level lock is sent only while the user is below it.
                    if (cm.has("lockedUntilLevel") && intOf(cm, "lockedUntilLevel") <= level(u)) {
                        cm.remove("lockedUntilLevel");
                    }
                }
                JsonObject app = meta == null ? null : obj(meta, "appMeta");
                JsonObject action = obj(it, "resourceAction");
                if (app != null && action != null && packages.contains(str(app, "packageName"))
                        && "DOWNLOAD".equals(str(action, "actionType"))) {
                    action.addProperty("actionType", "LAUNCH");
                    action.addProperty("title", "Play");
                }
            }
        }
        return layout;
    }

    private JsonObject apps(JsonElement ids) {
        Set<String> wanted = strings(ids);
        JsonArray list = new JsonArray();
        for (JsonElement a : arr(data, "apps")) {
            JsonObject app = a.getAsJsonObject();
            if (wanted == null || wanted.contains(str(app, "id")) || wanted.contains(str(app, "package_name"))) {
                list.add(typed(app, "App"));
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("__typename", "AppsList");
        out.add("list", list);
        return out;
    }

    private JsonObject leaderboardEvent(String id) {
        for (JsonElement e : arr(data, "leaderboardEvents")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new GraphQl.GqlError("Unknown leaderboard event " + id, "NOT_FOUND");
    }

    private JsonObject leaderboard(User u, String range, String eventId) {
        JsonObject boards = obj(data, "leaderboards");
        if (range == null || !boards.has(range) && !range.equals("EVENT")) {
            throw new GraphQl.GqlError("Unknown dateRangeType " + range, "BAD_USER_INPUT");
        }
        List<JsonObject> entries = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        JsonObject me = null;
        for (User o : users.values()) {
            if (!o.loginStatus.equals("LoggedOut") && (o == u || earned(o, range, eventId) > 0)) {
                JsonObject leader = leaderOf(o, range, eventId);
                entries.add(leader);
                seen.add(o.razerId);
                me = o == u ? leader : me;
            }
        }
        for (JsonElement e : range.equals("EVENT") ? arr(leaderboardEvent(eventId), "_leaders") : arr(boards, range)) {
            JsonObject leader = typed(e.getAsJsonObject(), "Leader");
            if (!leader.has("avatarUrl")) {
                leader.addProperty("avatarUrl", baseUrl() + "/img/avatar-" + str(leader, "nickname") + ".png");
            }
            if (!seen.contains(str(leader, "userRazerId"))) {
                entries.add(leader);
            }
        }
        entries.sort((a, b) -> Integer.compare(intOf(b, "amount"), intOf(a, "amount")));
        JsonArray leaders = new JsonArray();
        for (int i = 0; i < entries.size(); i++) {
            entries.get(i).addProperty("position", i + 1);
            if (i < 10) {
                leaders.add(entries.get(i));
            }
        }
        JsonObject board = new JsonObject();
        board.addProperty("__typename", "SilverLeaderboard");
        board.add("leaders", leaders);
        board.add("currentUser", me == null ? JsonNull.INSTANCE : me);
        return board;
    }

    /** A user of this server as a leader: what the user earned in the range (or event). */
    private JsonObject leaderOf(User o, String range, String eventId) {
        JsonObject me = new JsonObject();
        me.addProperty("__typename", "Leader");
        me.addProperty("nickname", o.nickname);
        me.addProperty("userRazerId", o.razerId);
        me.addProperty("avatarUrl", baseUrl() + "/img/avatar-" + o.key + ".png");
        JsonObject frame = o.equippedCosmetic == null ? null : cosmetic(o, o.equippedCosmetic);
        me.add("avatarFrameFullUrl", frame == null ? JsonNull.INSTANCE : frame.get("avatarFrameUrl"));
        me.add("avatarFrameThumbnailUrl", frame == null ? JsonNull.INSTANCE : frame.get("avatarFrameThumbnailUrl"));
        me.addProperty("amount", earned(o, range, eventId));
        return me;
    }

    private JsonObject sessionConfig(String mode) {
        JsonObject all = obj(data, "sessionStatus");
        return all.has(mode == null ? "DEFAULT" : mode) ? obj(all, mode == null ? "DEFAULT" : mode) : obj(all, "DEFAULT");
    }

    private int[] sessionXp(User u, String mode) {
        int[] xp = u.sessionXp.computeIfAbsent(String.valueOf(mode), k -> new int[] {(int) today().toEpochDay(), 0});
        if (xp[0] != today().toEpochDay()) {
            xp[0] = (int) today().toEpochDay();
            xp[1] = 0;
        }
        return xp;
    }

    private JsonObject sessionStatus(User u, String mode) {
        JsonObject cfg = sessionConfig(mode);
        int[] xp = sessionXp(u, mode);
        JsonObject s = new JsonObject();
        s.addProperty("__typename", "SessionStatus");
        s.addProperty("isAvailable", !u.loginStatus.equals("LoggedOut") && xp[1] < intOf(cfg, "dailyLimitXp"));
        s.add("dailyLimitXp", cfg.get("dailyLimitXp"));
        s.addProperty("currentXp", xp[1]);
        s.addProperty("resetTime", ISO.format(startOf(today().plusDays(1))));
        s.add("xpPerMinute", cfg.get("xpPerMinute"));
        s.add("boostCoef", cfg.get("boostCoef"));
        return s;
    }

    private boolean sessionCheck(User u, String mode, String campaignUuid, String startedAt, String packageName) {
        signedIn(u);
        if ("P2P_CAMPAIGN".equals(mode) && campaign(campaignUuid) == null) {
            throw new GraphQl.GqlError("Unknown campaign " + campaignUuid, "NOT_FOUND");
        }
        Instant start;
        try {
            start = Instant.parse(startedAt);
        } catch (RuntimeException e) {
            throw new GraphQl.GqlError("sessionStartedAt is not a DateTime: " + startedAt, "BAD_USER_INPUT");
        }
        long minutes = Math.max(0, Duration.between(start, Instant.now()).toMinutes());
        String session = mode + "|" + campaignUuid + "|" + packageName + "|" + startedAt;
        long done = u.sessionCredited.getOrDefault(session, 0L);
        JsonObject cfg = sessionConfig(mode);
        int[] xp = sessionXp(u, mode);
        int gain = (int) Math.min((minutes - done) * intOf(cfg, "xpPerMinute"), intOf(cfg, "dailyLimitXp") - xp[1]);
        if (gain > 0) {
            xp[1] += gain;
            credit(u, "EXP", gain);
        }
        u.sessionCredited.put(session, minutes);
        progress(u, "session_check", 1, false);
        return true;
    }

    // ---------------------------------------------------------------- sharing, purchases, logs, events

    private JsonObject goamaToken(User u, JsonObject input) {
        signedIn(u);
        if (input == null || str(input, "countryCode") == null || str(input, "profileName") == null) {
            throw new GraphQl.GqlError("countryCode and profileName are required", "BAD_USER_INPUT");
        }
        JsonObject claims = new JsonObject();
        claims.addProperty("sub", u.key);
        claims.addProperty("aud", "goama");
        claims.add("country", input.get("countryCode"));
        claims.add("name", input.get("profileName"));
        claims.add("picture", input.get("profilePictureUrl"));
        claims.add("currency", input.get("walletCurrency"));
        JsonObject t = new JsonObject();
        t.addProperty("__typename", "GoamaToken");
        t.addProperty("token", tokens.issue(claims, 3600));
        t.addProperty("expirationDate", ISO.format(Instant.now().plus(Duration.ofHours(1))));
        return t;
    }

    /**
     * Goama's tournament site, where the app's setting pref_goama_launch_url_override points GoamaFragment. The
     * page takes the handshake token of getGoamaAuthToken (the app's userid parameter) and lists the data set's
     * goamaTournaments with their Silver entry fees. Its script talks to the app's bridge (window.Cortex): it asks
     * for the balance (AccountInfo) and, on Enter, for the fee (RedeemSilverPrompt); once the user confirmed in the
     * app, it posts /goama/entry, which takes the fee from the token's user's Silver (402 when it is too little).
     */
    private void goama(HttpExchange ex, String path, String method) throws IOException {
        Map<String, String> q = method.equals("POST") ? form(bodyText(ex)) : query(ex);
        JsonObject claims = tokens.verify(q.get("userid"));
        if (claims == null || !"goama".equals(str(claims, "aud"))) {
            sendText(ex, 401, "Unauthorized: no valid Goama handshake token");
            return;
        }
        if (path.equals("/goama/entry") && method.equals("POST")) {
            for (JsonElement e : arr(data, "goamaTournaments")) {
                JsonObject t = e.getAsJsonObject();
                if (str(t, "id").equals(q.get("tournament"))) {
                    boolean paid = spendSilver(str(claims, "sub"), intOf(t, "entryFee"));
                    JsonObject r = new JsonObject();
                    r.addProperty("tournament", str(t, "id"));
                    r.addProperty("entered", paid);
                    r.addProperty("message", paid ? "You entered " + str(t, "title") : "Not enough Silver for " + str(t, "title"));
                    sendJson(ex, paid ? 200 : 402, r);
                    return;
                }
            }
            sendText(ex, 404, "No such tournament");
            return;
        }
        if (!path.equals("/goama/tournament")) {
            sendText(ex, 404, "No such page");
            return;
        }
        StringBuilder list = new StringBuilder("<ul>");
        for (JsonElement e : arr(data, "goamaTournaments")) {
            JsonObject t = e.getAsJsonObject();
            list.append("<li id=\"").append(esc(str(t, "id"))).append("\" data-fee=\"").append(intOf(t, "entryFee")).append("\">")
                    .append(esc(str(t, "title"))).append(": entry fee ").append(intOf(t, "entryFee")).append(" Silver <button onclick=\"enter('")
                    .append(esc(str(t, "id"))).append("', ").append(intOf(t, "entryFee")).append(")\">Enter</button></li>");
        }
        String html = "<!doctype html><html><head><meta name=\"viewport\" content=\"width=device-width\"><title>Tournaments</title></head>"
                + "<body><h1>Tournaments</h1><p>" + esc(str(claims, "name")) + "</p><p id=\"balance\"></p>" + list + "</ul><p id=\"status\"></p><script>\n"
                + "var token = new URLSearchParams(location.search).get('userid'), pending = {};\n"
                + "function ask(name, args, done) { pending[Cortex.requestAsync(name, args)] = done; }\n"
                + "function responseAsync(name, uuid, data, error) { var done = pending[uuid]; delete pending[uuid];\n"
                + "  if (done) { done(data, error); } else if (name == 'AccountInfo' && data) { show(data); } }\n"
                + "function show(info) { if (info) document.getElementById('balance').textContent = 'Silver: ' + info.silver_balance; }\n"
                + "function say(text) { document.getElementById('status').textContent = text; }\n"
                + "function enter(id, fee) {\n"
                + "  Cortex.eventActionSilverEntryTap();\n"
                + "  ask('RedeemSilverPrompt', [String(fee)], function (data, error) {\n"
                + "    if (error || !data.is_confirmed) { say(error || 'Not entered'); return; }\n"
                + "    var x = new XMLHttpRequest(); x.open('POST', '/goama/entry');\n"
                + "    x.setRequestHeader('Content-Type', 'application/x-www-form-urlencoded');\n"
                + "    x.onload = function () { var r = JSON.parse(x.responseText); say(r.message);\n"
                + "      if (r.entered) { Cortex.eventActionTournamentEntered(); ask('AccountInfo', [], show); } else { Cortex.showEarnMoreSilverDialog(); } };\n"
                + "    x.send('userid=' + encodeURIComponent(token) + '&tournament=' + encodeURIComponent(id));\n"
                + "  });\n"
                + "}\n"
                + "ask('AccountInfo', [], show);\n"
                + "</script></body></html>";
        send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject createShare(User u, JsonObject input) {
        if (input == null) {
            throw new GraphQl.GqlError("input is required", "BAD_USER_INPUT");
        }
        String id = UUID.randomUUID().toString().substring(0, 8);
        JsonObject share = input.deepCopy();
        String key = str(input, "imageKey");
        String imageUrl = null;
        for (String k : uploads.keySet()) {
            if (key != null && (k.equals(key) || k.endsWith("/" + key))) {
                imageUrl = baseUrl() + "/uploads/" + k;
            }
        }
        share.addProperty("imageUrl", imageUrl != null ? imageUrl : key);
        shares.put(id, share);
        progress(u, "share", 1, false);
        JsonObject out = new JsonObject();
        out.addProperty("__typename", "Share");
        out.addProperty("shareUrl", baseUrl() + "/share/" + id);
        return out;
    }

    private JsonObject verifyPurchase(User u, String signData, String signature) {
        signedIn(u);
        JsonObject result = new JsonObject();
        result.addProperty("__typename", "GooglePlayPurchaseState");
        JsonObject purchase;
        try {
            purchase = JsonParser.parseString(signData).getAsJsonObject();
        } catch (RuntimeException e) {
            result.addProperty("success", false);
            result.addProperty("message", "purchaseSignData is not a purchase");
            return result;
        }
        String product = firstOf(purchase, "productId", "sku");
        String token = str(purchase, "purchaseToken");
        if (signature == null || signature.isBlank() || token == null || product == null
                || !product.equals(paidPurchases.get(token)) || intOf(purchase, "purchaseState") != 0) {
            result.addProperty("success", false);
            result.addProperty("message", "Purchase not verified");
            return result;
        }
        u.verifiedPurchases.put(token, product);
        result.addProperty("success", true);
        result.addProperty("message", "Purchase of " + product + " verified");
        return result;
    }

    /** The Gold site's redeem: spends the user's Silver; false when the user has too little. */
    synchronized boolean spendSilver(String uuid, int price) {
        User u = users.get(uuid);
        if (u == null || u.loginStatus.equals("LoggedOut") || intOf(u.account, "silverBalance") < price) {
            return false;
        }
        u.account.addProperty("silverBalance", intOf(u.account, "silverBalance") - price);
        return true;
    }

    /** A test's own call: Play took payment for this purchase (nothing else registers one). */
    synchronized void registerPurchase(String purchaseToken, String productId) {
        paidPurchases.put(purchaseToken, productId);
    }

    /** A test's own call: paying this user a Tapjoy reward failed just now, as the data set's first failed reward tells. */
    private synchronized boolean failTapjoyReward(String uuid) {
        if (!users.containsKey(uuid)) {
            return false;
        }
        JsonObject failed = arr(data, "failedRewards").get(0).getAsJsonObject().deepCopy();
        failed.addProperty("uuid", "fr-" + UUID.randomUUID());
        failed.addProperty("createdAt", ISO.format(Instant.now()));
        return users.get(uuid).failedRewards.add(failed);
    }

    /** The names of the analytics events this user's app registered (registerEvent), oldest first. */
    private synchronized List<String> eventNames(String uuid) {
        List<String> names = new ArrayList<>();
        for (JsonObject log : users.containsKey(uuid) ? users.get(uuid).logs : List.<JsonObject>of()) {
            if ("Event".equals(str(log, "__typename"))) {
                names.add(str(log, "name"));
            }
        }
        return names;
    }

    private JsonObject disburseGold(User u, String purchaseToken, String productId) {
        signedIn(u);
        JsonObject r = new JsonObject();
        r.addProperty("__typename", "DisburseGoldResponse");
        r.add("refundTransactionUuid", JsonNull.INSTANCE);
        r.add("isRefundSuccess", JsonNull.INSTANCE);
        JsonObject product = obj(obj(data, "goldProducts"), productId);
        if (product == null || !productId.equals(u.verifiedPurchases.get(purchaseToken)) || u.disbursed.contains(purchaseToken)) {
            r.addProperty("success", false);
            r.addProperty("message", product == null ? "Unknown product" : u.disbursed.contains(purchaseToken)
                    ? "Purchase already disbursed" : "Purchase not verified");
            r.addProperty("goldAmount", 0);
            r.add("goldCurrency", product == null ? JsonNull.INSTANCE : product.get("goldCurrency"));
            r.add("internalTransactionUuid", JsonNull.INSTANCE);
            return r;
        }
        u.disbursed.add(purchaseToken);
        double gold = u.account.get("goldBalance").getAsDouble() + product.get("goldAmount").getAsDouble();
        u.account.addProperty("goldBalance", gold);
        r.addProperty("success", true);
        r.addProperty("message", "Gold disbursed");
        r.add("goldAmount", product.get("goldAmount"));
        r.add("goldCurrency", product.get("goldCurrency"));
        r.addProperty("internalTransactionUuid", UUID.randomUUID().toString());
        return r;
    }

    private JsonObject registerInstalled(User u, JsonObject input) {
        int count = 0;
        for (JsonElement g : arr(input, "list")) {
            if (g.isJsonObject() && str(g.getAsJsonObject(), "packageName") != null) {
                String installedAt = str(g.getAsJsonObject(), "installedAt");
                u.installedGames.put(str(g.getAsJsonObject(), "packageName"),
                        installedAt == null ? Instant.now() : Instant.parse(installedAt));
                count++;
            }
        }
        progress(u, "install_game", u.installedGames.size(), true);
        JsonObject r = new JsonObject();
        r.addProperty("__typename", "BaseResponse");
        r.addProperty("message", count + " installed games registered");
        r.addProperty("success", true);
        return r;
    }

    private JsonObject registerLog(User u, String typename, JsonObject input) {
        if (input == null) {
            throw new GraphQl.GqlError("input is required", "BAD_USER_INPUT");
        }
        JsonObject log = typed(input, typename);
        log.add("googleAdsId", JsonNull.INSTANCE);
        log.add("deviceId", JsonNull.INSTANCE);
        log.addProperty("userRazerId", u.razerId);
        if (!log.has("meta")) {
            log.add("meta", JsonNull.INSTANCE);
        }
        u.logs.add(log);
        return log;
    }

    private JsonObject registerEvent(User u, String name, JsonElement meta) {
        boolean permitted = false;
        for (JsonElement e : arr(data, "permittedEvents")) {
            permitted |= e.getAsString().equals(name);
        }
        if (!permitted) {
            throw new GraphQl.GqlError("Event " + name + " is not permitted", "FORBIDDEN");
        }
        JsonObject event = new JsonObject();
        event.addProperty("__typename", "Event");
        event.addProperty("id", UUID.randomUUID().toString());
        event.addProperty("name", name);
        event.add("meta", meta == null ? JsonNull.INSTANCE : meta);
        u.logs.add(event);
        String label = meta != null && meta.isJsonObject() ? str(meta.getAsJsonObject(), "label") : null;
        progress(u, name, label == null ? "" : label, 1, false);
        return event;
    }

    // ================================================================ helpers

    private static void signedIn(User u) {
        if (u.loginStatus.equals("LoggedOut")) {
            throw new GraphQl.GqlError("Sign in (or start a guest session) first", "UNAUTHENTICATED");
        }
    }

    private static JsonObject success(boolean ok) {
        JsonObject r = new JsonObject();
        r.addProperty("__typename", "BaseSuccessResponse");
        r.addProperty("success", ok);
        return r;
    }

    /** A copy without internal (_) keys, with its GraphQL type name. */
    private static JsonObject typed(JsonObject o, String typename) {
        JsonObject out = new JsonObject();
        out.addProperty("__typename", typename);
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (!e.getKey().startsWith("_")) {
                out.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        return out;
    }

    /** Turns {"$days": n} into the UTC midnight n days from today and {"$minutes": n} into now + n minutes. */
    private static JsonElement materialize(JsonElement e) {
        if (e.isJsonArray()) {
            JsonArray out = new JsonArray();
            e.getAsJsonArray().forEach(x -> out.add(materialize(x)));
            return out;
        }
        if (!e.isJsonObject()) {
            return e;
        }
        JsonObject o = e.getAsJsonObject();
        if (o.size() == 1 && o.has("$days")) {
            return new JsonPrimitive(ISO.format(startOf(today().plusDays(o.get("$days").getAsLong()))));
        }
        if (o.size() == 1 && o.has("$minutes")) {
            return new JsonPrimitive(ISO.format(Instant.now().plus(Duration.ofMinutes(o.get("$minutes").getAsLong()))));
        }
        JsonObject out = new JsonObject();
        o.entrySet().forEach(x -> out.add(x.getKey(), materialize(x.getValue())));
        return out;
    }

    static LocalDate today() {
        return LocalDate.now(ZoneOffset.UTC);
    }

    static Instant startOf(LocalDate day) {
        return day.atStartOfDay(ZoneOffset.UTC).toInstant();
    }

    static String str(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) {
            return null;
        }
        JsonElement v = o.get(key);
        return v.isJsonPrimitive() ? v.getAsString() : v.toString();
    }

    private static String required(JsonObject args, String key) {
        String v = str(args, key);
        if (v == null) {
            throw new GraphQl.GqlError("Argument \"" + key + "\" is required", "BAD_USER_INPUT");
        }
        return v;
    }

    private static String firstOf(JsonObject o, String... keys) {
        for (String k : keys) {
            if (str(o, k) != null) {
                return str(o, k);
            }
        }
        return null;
    }

    static JsonObject obj(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonObject() ? o.getAsJsonObject(key) : null;
    }

    static JsonArray arr(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    static boolean bool(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonPrimitive() && o.get(key).getAsBoolean();
    }

    static int intOf(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonPrimitive() ? o.get(key).getAsInt() : 0;
    }

    private static Set<String> strings(JsonElement e) {
        if (e == null || !e.isJsonArray()) {
            return null;
        }
        Set<String> out = new HashSet<>();
        e.getAsJsonArray().forEach(x -> {
            if (!x.isJsonNull()) {
                out.add(x.getAsString());
            }
        });
        return out;
    }

    private static String sha256Hex(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }

    private static String contentTypeOf(String key) {
        String k = key.toLowerCase(Locale.ROOT);
        return k.endsWith(".png") ? "image/png" : k.endsWith(".jpg") || k.endsWith(".jpeg") ? "image/jpeg"
                : k.endsWith(".webp") ? "image/webp" : "application/octet-stream";
    }
}
