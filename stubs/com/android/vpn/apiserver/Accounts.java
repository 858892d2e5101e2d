/*
 * Stand-in for the account side of the app's REST API server (login, session tokens, user,
 * configuration, bandwidth, credentials, trial / extend / migrate / purchase / restore jobs,
 * account delete). Part of the API stand-in in com.android.vpn.apiserver (see ApiServer): accounts
 * and plan rules come from data/accounts.json; every flag and value is computed from the account.
 */
package com.android.vpn.apiserver;

import com.android.vpn.apiserver.ApiServer.Call;
import com.android.vpn.apiserver.ApiServer.HttpError;
import com.android.vpn.apiserver.ApiServer.Reply;
import com.android.vpn.apiserver.Jobs.Outcome;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;
import java.util.regex.Pattern;

import static com.android.vpn.apiserver.ApiServer.blank;
import static com.android.vpn.apiserver.ApiServer.iso;
import static com.android.vpn.apiserver.ApiServer.json;
import static com.android.vpn.apiserver.ApiServer.same;
import static com.android.vpn.apiserver.ApiServer.str;

final class Accounts {

    static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");
    private static final String ALNUM = "abcdefghijkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    /** Plan rules from accounts.json: what a plan allows. */
    static final class Plan {
        final String key;
        final String name;
        final long bandwidthMB;
        final int bandwidthPeriodDays;
        final List<String> features = new ArrayList<>();
        final JsonObject smartguard;
        final List<String> servers; // country codes; null = every server
        final List<String> networks = new ArrayList<>();

        Plan(String key, JsonObject o) {
            this.key = key;
            name = str(o, "name");
            bandwidthMB = o.has("bandwidthMB") ? o.get("bandwidthMB").getAsLong() : 0;
            bandwidthPeriodDays = o.has("bandwidthPeriodDays") ? o.get("bandwidthPeriodDays").getAsInt() : 30;
            o.getAsJsonArray("features").forEach(e -> features.add(e.getAsString()));
            smartguard = o.getAsJsonObject("smartguard");
            JsonElement s = o.get("servers");
            if (s.isJsonArray()) {
                servers = new ArrayList<>();
                s.getAsJsonArray().forEach(e -> servers.add(e.getAsString()));
            } else {
                servers = null;
            }
            o.getAsJsonArray("networks").forEach(e -> networks.add(e.getAsString()));
        }

        boolean allows(Network.Server server) {
            return servers == null || servers.contains(server.countryCode);
        }

        int smartguard(String key) {
            return smartguard.get(key).getAsInt();
        }
    }

    static final class Account {
        String uuid;
        String username;
        String password;
        String email;
        String status;
        String planType;
        Instant expiration;
        String purchaseToken;
        double bandwidthUsedMB;
        Instant bandwidthResetAt;
        boolean credentialsSet;
        boolean migrate;
        String deviceId;
    }

    private final ApiServer server;
    private final Map<String, Plan> plans = new LinkedHashMap<>();
    private final List<Account> accounts = new ArrayList<>();
    /** Session token -> account uuid. */
    private final Map<String, String> sessions = new HashMap<>();

    Accounts(ApiServer server) throws IOException {
        this.server = server;
        JsonObject data = server.readJson("accounts.json").getAsJsonObject();
        data.getAsJsonObject("plans").entrySet().forEach(e -> plans.put(e.getKey(), new Plan(e.getKey(), e.getValue().getAsJsonObject())));
        for (JsonElement e : data.getAsJsonArray("accounts")) {
            JsonObject o = e.getAsJsonObject();
            JsonObject plan = o.getAsJsonObject("plan");
            Account a = new Account();
            a.uuid = str(o, "uuid");
            a.username = str(o, "username");
            a.password = str(o, "password");
            a.email = str(o, "email");
            a.status = str(o, "status");
            a.planType = str(plan, "type");
            if (plan.has("expiresInDays")) a.expiration = server.started.plus(Duration.ofDays(plan.get("expiresInDays").getAsLong()));
            if (plan.has("expiration")) a.expiration = Instant.parse(str(plan, "expiration"));
            a.purchaseToken = str(plan, "purchaseToken");
            a.bandwidthUsedMB = o.has("bandwidthUsedMB") ? o.get("bandwidthUsedMB").getAsDouble() : 0;
            Plan p = plans.get(a.planType);
            long resetDays = o.has("bandwidthResetInDays") ? o.get("bandwidthResetInDays").getAsLong() : p.bandwidthPeriodDays;
            a.bandwidthResetAt = server.started.plus(Duration.ofDays(resetDays));
            a.credentialsSet = o.has("credentialsSet") && o.get("credentialsSet").getAsBoolean();
            a.migrate = o.has("migrate") && o.get("migrate").getAsBoolean();
            accounts.add(a);
        }
    }

    // ------------------------------------------------------------------ rules

    boolean expired(Account a) {
        return a.expiration != null && !a.expiration.isAfter(Instant.now());
    }

    boolean paidActive(Account a) {
        return !"free".equals(a.planType) && !expired(a);
    }

    /** The plan whose rules apply now: a plan past its expiration falls back to the "expired" rules. */
    Plan plan(Account a) {
        return expired(a) ? plans.get("expired") : plans.get(a.planType);
    }

    Plan planNamed(String key) {
        return plans.get(key);
    }

    /** Audience name for messages: free, premium (any paid plan in force) or expired. */
    String audience(Account a) {
        return expired(a) ? "expired" : "free".equals(a.planType) ? "free" : "premium";
    }

    boolean canConnect(Account a) {
        return "active".equals(a.status) && !expired(a);
    }

    /** Moves the bandwidth period forward when it has ended and starts the new one at zero. */
    private void rollBandwidth(Account a) {
        Plan p = plan(a);
        Instant now = Instant.now();
        while (p.bandwidthMB > 0 && !a.bandwidthResetAt.isAfter(now)) {
            a.bandwidthResetAt = a.bandwidthResetAt.plus(Duration.ofDays(p.bandwidthPeriodDays));
            a.bandwidthUsedMB = 0;
        }
    }

    List<String> flags(Account a) {
        rollBandwidth(a);
        Plan p = plan(a);
        List<String> flags = new ArrayList<>();
        if (canConnect(a)) flags.add("canConnect");
        if (p.bandwidthMB > 0) flags.add("hasBwLimit");
        if (p.bandwidthMB > 0 && a.bandwidthUsedMB >= p.bandwidthMB) flags.add("bandwidthSpent");
        flags.addAll(p.features);
        if (!a.credentialsSet) flags.add("canSetCredentials");
        // A subscription in force has to be cancelled in the member area first.
        flags.add(paidActive(a) ? "canDeleteRedirect" : "canDelete");
        if (a.migrate) flags.add("doMigrate");
        return flags;
    }

    JsonObject configurationJson(Account a, String locale, String remoteIp) {
        Plan p = plan(a);
        List<String> flags = flags(a);
        JsonObject config = json("flags", flags);
        Network.Server best = server.network.nearestFor(a, remoteIp);
        if (best != null) {
            config.add("defaultLocation", json("hostname", best.hostname,
                    "protocol", flags.contains("canUseWireGuard") ? "wireguard" : "ikev2", "tcp", false));
        }
        config.add("smartguard", p.smartguard.deepCopy());
        // A bandwidth-limited plan reports the end of the bandwidth period, when it is reactivated.
        Instant planEnd = p.bandwidthMB > 0 ? a.bandwidthResetAt : a.expiration;
        config.add("plan", json("type", p.name, "expiration", planEnd == null ? null : iso(planEnd)));
        JsonArray networks = new JsonArray();
        for (String n : p.networks) networks.add(json("url", "v3/network/" + n + "/" + locale, "private", true));
        config.add("networkList", networks);
        // The streaming page's "request a location" item opens this survey page.
        config.addProperty("surveyUrl", server.settings.get("surveyUrl").getAsString());
        JsonObject action = json("inapp_enabled", server.settings.get("inAppEnabled").getAsBoolean(),
                "inapp_subs", server.settings.getAsJsonObject("checkout").deepCopy());
        JsonObject upgradeAction = new JsonObject();
        if (expired(a)) upgradeAction.add("extend", action);
        else if ("free".equals(a.planType)) upgradeAction.add("upgrade", action);
        config.add("upgradeAction", upgradeAction);
        return config;
    }

    /** Changes whenever anything the configuration shows changes, so the app reloads it. */
    private String hash(Account a, String remoteIp) {
        return ApiServer.sha1(a.uuid + "|" + a.username + "|" + configurationJson(a, "en", remoteIp));
    }

    // ------------------------------------------------------------------ lookups

    /** The account of the X-Token header: 401 without a token, 403 for an unknown or ended one. */
    Account authenticate(Call c) {
        String token = c.header(ApiServer.TOKEN_HEADER);
        if (blank(token)) throw new HttpError(401, "missing " + ApiServer.TOKEN_HEADER);
        Account a = byToken(token);
        if (a == null) throw new HttpError(403, "session ended or unknown");
        return a;
    }

    Account byToken(String token) {
        String uuid = token == null ? null : sessions.get(token);
        return uuid == null ? null : byUuid(uuid);
    }

    Account byUuid(String uuid) {
        for (Account a : accounts) if (a.uuid.equals(uuid)) return a;
        return null;
    }

    Account byUsername(String username) {
        for (Account a : accounts) if (a.username.equals(username)) return a;
        return null;
    }

    /** Username and password check for the VPN side (WireGuard access token / connect). */
    Account check(String username, String password) {
        Account a = username == null ? null : byUsername(username);
        return a != null && same(a.password, password) ? a : null;
    }

    private static String randomText(int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) sb.append(ALNUM.charAt(ApiServer.RANDOM.nextInt(ALNUM.length())));
        return sb.toString();
    }

    private static JsonObject credentials(Account a) {
        return json("processed", true, "code", 200, "username", a.username, "password", a.password);
    }

    /** Location counts of the free and the paid plan ("free" / "paid"). */
    JsonObject locations() {
        return json("free", server.network.countFor(planNamed("free")), "paid", server.network.countFor(planNamed("premium")));
    }

    /** A plan offer: where to post it, its type, whether to prompt, and the location counts. */
    private Reply offer(String action, String type) {
        return Reply.json(200, json("action", action, "type", type,
                "prompt", server.settings.get("trialPrompt").getAsBoolean(), "locations", locations()));
    }

    /** Queues a job for the account, which is looked up again when the job runs: 404 when it is gone by then. */
    private Reply accountJob(Account a, String kind, Function<Account, Outcome> work) {
        String uuid = a.uuid;
        return server.jobs.submit(kind, () -> {
            Account acc = byUuid(uuid);
            if (acc == null) return Outcome.fail(404, "account no longer exists");
            return work.apply(acc);
        });
    }

    // ------------------------------------------------------------------ endpoints

    /** POST /v1/login: X-Auth must be sha1(username); 403 with code 1 (credentials), 2 (not active) or 3 (banned). */
    Reply login(Call c) {
        JsonObject body = c.json();
        String username = str(body, "username");
        String password = str(body, "password");
        if (blank(username) || password == null) throw new HttpError(400, "username and password are required");
        if (!ApiServer.sha1(username).equals(c.header("X-Auth"))) {
            throw new HttpError(400, "X-Auth does not match the username");
        }
        Account a = check(username, password);
        if (a == null) throw new HttpError(403, json("code", 1, "message", "invalid credentials"));
        if ("banned".equals(a.status)) throw new HttpError(403, json("code", 3, "message", "account banned"));
        if (!"active".equals(a.status)) throw new HttpError(403, json("code", 2, "message", "account not active"));
        String token = ApiServer.randomHex(32);
        sessions.put(token, a.uuid);
        return Reply.json(200, json("token", token, "code", 0));
    }

    /** GET /v1/user/logout: ends the session token. */
    Reply logout(Call c) {
        authenticate(c);
        sessions.remove(c.header(ApiServer.TOKEN_HEADER));
        return Reply.json(200, json("loggedOut", true));
    }

    Reply user(Call c) {
        Account a = authenticate(c);
        return Reply.json(200, json("uuid", a.uuid, "username", a.username, "hash", hash(a, c.remoteIp())));
    }

    Reply configuration(Call c) {
        Account a = authenticate(c);
        return Reply.json(200, configurationJson(a, c.param(1), c.remoteIp()));
    }

    Reply bandwidth(Call c) {
        Account a = authenticate(c);
        rollBandwidth(a);
        Plan p = plan(a);
        return Reply.json(200, json("bw", a.bandwidthUsedMB, "bw_available", p.bandwidthMB,
                "bw_reset_at", p.bandwidthMB > 0 ? iso(a.bandwidthResetAt) : null));
    }

    Reply email(Call c) {
        Account a = authenticate(c);
        return Reply.json(200, json("email", a.email));
    }

    /** DELETE /v2/user: removes the account and everything it holds; a subscription in force must be cancelled first (409). */
    Reply delete(Call c) {
        Account a = authenticate(c);
        if (paidActive(a)) throw new HttpError(409, "cancel the subscription in the member area first");
        accounts.remove(a);
        sessions.values().removeIf(a.uuid::equals);
        server.network.forget(a.uuid);
        server.messages.forget(a.uuid);
        return Reply.json(200, json("deleted", true));
    }

    /** POST /v2/user/credentials: a job that checks and sets username, password and email (error type 3, codes 3 to 5). */
    Reply setCredentials(Call c) {
        Account a = authenticate(c);
        JsonObject body = c.json();
        String username = str(body, "username");
        String password = str(body, "password");
        String email = str(body, "email");
        return accountJob(a, "credentials", acc -> {
            if (acc.credentialsSet) return Outcome.ok(json("error_type", 3, "error_code", 1, "error_message", "Credentials are already set."));
            if (username == null || !username.matches(server.settings.get("usernamePattern").getAsString())) {
                return Outcome.ok(json("error_type", 3, "error_code", 3, "error_message", "Invalid username"));
            }
            Account other = byUsername(username);
            if (other != null && other != acc) {
                return Outcome.ok(json("error_type", 3, "error_code", 3, "error_message", "This username is taken"));
            }
            if (password == null || password.length() < server.settings.get("passwordMinLength").getAsInt()) {
                return Outcome.ok(json("error_type", 3, "error_code", 4, "error_message", "Invalid password"));
            }
            if (!blank(email) && !EMAIL.matcher(email).matches()) {
                return Outcome.ok(json("error_type", 3, "error_code", 5, "error_message", "Invalid email"));
            }
            acc.username = username;
            acc.password = password;
            if (!blank(email)) acc.email = email;
            acc.credentialsSet = true;
            return Outcome.ok(json("processed", true, "code", 200));
        });
    }

    /** POST /v2/user/migrate/{language}: a job that moves a legacy account over and hands back its credentials. */
    Reply migrate(Call c) {
        Account a = authenticate(c);
        if (!a.migrate) throw new HttpError(409, "nothing to migrate");
        return accountJob(a, "migrate", acc -> {
            acc.migrate = false;
            return Outcome.ok(credentials(acc));
        });
    }

    /** GET /v2/user/create: the free plan offer for a new device. */
    Reply freePlan(Call c) {
        return offer(server.settings.get("trialPath").getAsString(), "free");
    }

    /** POST {trialPath}: a job that creates a free account, one per device identifier. */
    Reply createTrial(Call c) {
        JsonObject body = c.json();
        String identifier = str(body, "identifier");
        if (blank(identifier)) throw new HttpError(400, "identifier is required");
        return server.jobs.submit("trial", () -> {
            for (Account a : accounts) {
                if (identifier.equals(a.deviceId)) return Outcome.fail(409, "A free account already exists for this device.");
            }
            Account a = new Account();
            a.uuid = UUID.randomUUID().toString();
            do {
                a.username = "free-" + randomText(8).toLowerCase();
            } while (byUsername(a.username) != null);
            a.password = randomText(16);
            a.status = "active";
            a.planType = "free";
            a.bandwidthResetAt = Instant.now().plus(Duration.ofDays(plans.get("free").bandwidthPeriodDays));
            a.deviceId = identifier;
            accounts.add(a);
            return Outcome.ok(credentials(a));
        });
    }

    /** GET /v2/user/extend: the offer to go on with a free plan once a paid plan has ended (409 otherwise). */
    Reply extendOffer(Call c) {
        Account a = authenticate(c);
        if (!expired(a)) throw new HttpError(409, "the plan has not ended");
        return offer("v2/user/extend", "extend");
    }

    /** POST /v2/user/extend: a job that moves an account whose plan has ended to the free plan. */
    Reply extend(Call c) {
        Account a = authenticate(c);
        if (!expired(a)) throw new HttpError(409, "the plan has not ended");
        return accountJob(a, "extend", acc -> {
            acc.planType = "free";
            acc.expiration = null;
            acc.bandwidthUsedMB = 0;
            acc.bandwidthResetAt = Instant.now().plus(Duration.ofDays(plans.get("free").bandwidthPeriodDays));
            return Outcome.ok(credentials(acc));
        });
    }

    /** The receipt fields every purchase needs; null when they are complete, else the error to report (type 1, code 1). */
    private JsonObject receiptError(JsonObject receipt) {
        if (receipt == null) return receiptProblem("receipt-data is missing");
        for (String field : new String[]{"orderId", "packageName", "productId", "purchaseToken"}) {
            if (blank(str(receipt, field))) return receiptProblem(field + " is missing");
        }
        if (!str(receipt, "packageName").equals(server.settings.get("packageName").getAsString())) {
            return receiptProblem("the receipt is for another app");
        }
        if (!str(receipt, "productId").equals(server.settings.getAsJsonObject("checkout").get("id").getAsString())) {
            return receiptProblem("unknown product");
        }
        // Play Billing's Purchase.PurchaseState.PURCHASED is 1.
        if (!receipt.has("purchaseState") || receipt.get("purchaseState").getAsInt() != 1) {
            return receiptProblem("the purchase is not completed");
        }
        return null;
    }

    private static JsonObject receiptProblem(String message) {
        return json("error_type", 1, "error_code", 1, "error_message", "There has been an error with your receipt: " + message);
    }

    private static JsonObject unpaid() {
        return json("error_type", 2, "error_code", 6, "error_message", "The payment could not be confirmed.");
    }

    private Account byPurchase(JsonObject receipt) {
        for (Account a : accounts) {
            if (a.purchaseToken != null && a.purchaseToken.equals(str(receipt, "purchaseToken"))) return a;
        }
        return null;
    }

    /**
     * POST /v2/user/purchase: a job that checks the receipt. This stand-in cannot ask the store
     * whether a payment happened, so a purchase counts as paid only for an account whose paid plan
     * is in force; every other account gets the unpaid answer (error type 2, code 6).
     */
    Reply submitPurchase(Call c) {
        Account a = authenticate(c);
        JsonObject receipt = c.json().getAsJsonObject("receipt-data");
        if (receipt == null) throw new HttpError(400, "receipt-data is required");
        return accountJob(a, "purchase", acc -> {
            JsonObject problem = receiptError(receipt);
            if (problem != null) return Outcome.ok(problem);
            Account owner = byPurchase(receipt);
            if (owner != null && owner != acc) return Outcome.ok(receiptProblem("the purchase belongs to another account"));
            if (!paidActive(acc)) return Outcome.ok(unpaid());
            acc.purchaseToken = str(receipt, "purchaseToken");
            return Outcome.ok(credentials(acc));
        });
    }

    /**
     * POST /v2/purchase/restore: a job that finds the account the receipt belongs to. Unknown
     * purchases and ended plans are unpaid (2/6); an account with its own password needs that
     * password (3/7 asks for it, with the username).
     */
    Reply restorePurchase(Call c) {
        JsonObject body = c.json();
        JsonObject receipt = body.getAsJsonObject("receipt-data");
        if (receipt == null) throw new HttpError(400, "receipt-data is required");
        String password = str(body, "password");
        return server.jobs.submit("restore", () -> {
            JsonObject problem = receiptError(receipt);
            if (problem != null) return Outcome.ok(problem);
            Account acc = byPurchase(receipt);
            if (acc == null || !paidActive(acc)) return Outcome.ok(unpaid());
            if (acc.credentialsSet && !same(acc.password, password)) {
                return Outcome.ok(json("error_type", 3, "error_code", 7,
                        "error_message", password == null ? "Enter the account password." : "Wrong password.",
                        "data", json("username", acc.username)));
            }
            return Outcome.ok(credentials(acc));
        });
    }
}
