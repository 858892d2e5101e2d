/*
 * Stand-in for the network side of the app's REST API server and of the VPN servers: server lists,
 * recommended lookup, name resolution, GeoIP, network settings (OpenVPN template, ports, pins,
 * leaf certificate), and the VPN-side APIs (WireGuard access token / connect / disconnect,
 * multihop redirect, DNS filter). Part of the API stand-in in com.android.vpn.apiserver (see
 * ApiServer): servers come from data/servers.json, address places from data/geoip.json.
 */
package com.android.vpn.apiserver;

import com.android.vpn.apiserver.Accounts.Account;
import com.android.vpn.apiserver.Accounts.Plan;
import com.android.vpn.apiserver.ApiServer.Call;
import com.android.vpn.apiserver.ApiServer.HttpError;
import com.android.vpn.apiserver.ApiServer.Reply;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.GeneralSecurityException;
import java.security.KeyPairGenerator;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import static com.android.vpn.apiserver.ApiServer.blank;
import static com.android.vpn.apiserver.ApiServer.json;
import static com.android.vpn.apiserver.ApiServer.localized;
import static com.android.vpn.apiserver.ApiServer.str;

final class Network {

    private static final Pattern HOSTNAME = Pattern.compile("^(\\*\\.)?([a-z0-9]([a-z0-9-]{0,61}[a-z0-9])?\\.)+[a-z]{2,63}$");
    private static final Set<String> RISK_LEVELS = Set.of("possible", "medium", "high");
    private static final Set<Integer> PARENTAL_AGES = Set.of(0, 12, 18);

    static final class Server {
        int id;
        int index;
        String hostname;
        String ip;
        String ipv6;
        String countryCode;
        String network;
        String countryName;
        JsonObject displayName;
        JsonObject description;
        JsonObject geo;
        final List<String> tags = new ArrayList<>();
        final List<Server> children = new ArrayList<>();
        String wgPublicKey;
        int nextHost = 2;

        boolean tagged(String tag) {
            return tags.contains(tag);
        }

        double lat() {
            return geo.get("lat").getAsDouble();
        }

        double lon() {
            return geo.get("lon").getAsDouble();
        }

        /** Tunnel address number n (2 and up) in this server's own 10.x.0.0/16. */
        String address(int n) {
            return "10." + (64 + index) + "." + (n >> 8) + "." + (n & 255);
        }
    }

    private static final class Range {
        byte[] network;
        int prefix;
        JsonObject place;

        boolean contains(InetAddress address) {
            byte[] a = address.getAddress();
            if (a.length != network.length) return false;
            for (int bit = 0; bit < prefix; bit++) {
                int mask = 0x80 >> (bit % 8);
                if ((a[bit / 8] & mask) != (network[bit / 8] & mask)) return false;
            }
            return true;
        }
    }

    private static final class AccessToken {
        String uuid;
        Instant issued;
        Instant expires;
    }

    private static final class Session {
        String token;
        String uuid;
        Server server;
        Server exit;
        String address;
        int host;
        String clientKey;
        String remoteIp;
        JsonObject filter;
    }

    private final ApiServer api;
    private final List<Server> servers = new ArrayList<>();
    private final List<Server> all = new ArrayList<>();
    private final List<Range> ranges = new ArrayList<>();
    private final Map<String, AccessToken> accessTokens = new HashMap<>();
    private final Map<String, Session> sessions = new LinkedHashMap<>();
    private final String tlsAuthKey;

    Network(ApiServer api) throws IOException {
        this.api = api;
        for (JsonElement e : api.readJson("servers.json").getAsJsonObject().getAsJsonArray("servers")) {
            servers.add(load(e.getAsJsonObject(), null));
        }
        for (JsonElement e : api.readJson("geoip.json").getAsJsonObject().getAsJsonArray("ranges")) {
            JsonObject o = e.getAsJsonObject();
            String[] cidr = str(o, "cidr").split("/");
            Range r = new Range();
            r.network = InetAddress.getByName(cidr[0]).getAddress();
            r.prefix = Integer.parseInt(cidr[1]);
            r.place = o;
            ranges.add(r);
        }
        // OpenVPN static key (2048 bits) for the tls-auth block of the configuration template.
        StringBuilder key = new StringBuilder("-----BEGIN OpenVPN Static key V1-----\n");
        for (int line = 0; line < 16; line++) key.append(ApiServer.randomHex(16)).append('\n');
        tlsAuthKey = key.append("-----END OpenVPN Static key V1-----\n").toString();
    }

    private Server load(JsonObject o, Server parent) throws IOException {
        Server s = new Server();
        s.id = o.get("id").getAsInt();
        s.index = all.size();
        s.hostname = str(o, "hostname");
        s.ip = str(o, "ip");
        s.ipv6 = str(o, "ipv6");
        s.countryCode = str(o, "flag");
        s.network = parent != null ? parent.network : str(o, "network");
        s.countryName = str(o, "countryName");
        s.displayName = o.getAsJsonObject("displayName");
        s.description = o.getAsJsonObject("description");
        s.geo = o.getAsJsonObject("geo");
        o.getAsJsonArray("tags").forEach(t -> s.tags.add(t.getAsString()));
        try {
            byte[] spki = KeyPairGenerator.getInstance("X25519").generateKeyPair().getPublic().getEncoded();
            s.wgPublicKey = Base64.getEncoder().encodeToString(java.util.Arrays.copyOfRange(spki, spki.length - 32, spki.length));
        } catch (GeneralSecurityException e) {
            throw new IOException("no X25519 key generator", e);
        }
        all.add(s);
        if (o.has("children")) {
            for (JsonElement c : o.getAsJsonArray("children")) s.children.add(load(c.getAsJsonObject(), s));
        }
        return s;
    }

    /** Server names for the hosts file and certificate: each name and its "-v4" form, which the app derives for IPv4. */
    Set<String> hostNames() {
        Set<String> names = new LinkedHashSet<>();
        for (Server s : all) {
            names.add(s.hostname);
            names.add(withMarker(s.hostname, "-v4"));
        }
        return names;
    }

    private static String withMarker(String hostname, String marker) {
        int dot = hostname.indexOf('.');
        return hostname.substring(0, dot) + marker + hostname.substring(dot);
    }

    // ------------------------------------------------------------------ rules

    private boolean usable(Account a, Server s) {
        return api.accounts.plan(a).allows(s) && !s.tagged("maintenance") && !s.tagged("disabled") && !s.tagged("hidden");
    }

    /** Locations a plan can use on the main list (for "free" / "paid" location counts). */
    int countFor(Plan plan) {
        int n = 0;
        for (Server s : servers) if ("servers".equals(s.network) && plan.allows(s) && !s.tagged("hidden")) n++;
        return n;
    }

    /** The place an address belongs to, from geoip.json; null when no range holds it. */
    JsonObject placeOf(String ip) {
        try {
            InetAddress address = InetAddress.getByName(ip);
            for (Range r : ranges) if (r.contains(address)) return r.place;
        } catch (UnknownHostException e) {
            return null;
        }
        return null;
    }

    private static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    /** Main-list servers the account can use, nearest to the caller's place first. */
    private List<Server> nearest(Account a, String remoteIp) {
        List<Server> list = new ArrayList<>();
        for (Server s : servers) if ("servers".equals(s.network) && usable(a, s) && !s.tagged("no-best")) list.add(s);
        JsonObject place = placeOf(remoteIp);
        if (place != null) {
            double lat = place.get("lat").getAsDouble(), lon = place.get("lon").getAsDouble();
            list.sort(Comparator.comparingDouble(s -> distanceKm(lat, lon, s.lat(), s.lon())));
        }
        return list;
    }

    Server nearestFor(Account a, String remoteIp) {
        List<Server> list = nearest(a, remoteIp);
        return list.isEmpty() ? null : list.get(0);
    }

    private JsonObject serverJson(Server s, Account a, String locale) {
        JsonArray tags = new JsonArray();
        s.tags.forEach(tags::add);
        if (!api.accounts.plan(a).allows(s)) tags.add("upgrade");
        JsonObject o = json("id", s.id, "hostname", s.hostname, "flag", s.countryCode,
                "displayName", localized(s.displayName, locale), "description", localized(s.description, locale),
                "geo", s.geo, "tags", tags);
        if (!s.children.isEmpty()) {
            JsonArray children = new JsonArray();
            for (Server c : s.children) children.add(serverJson(c, a, locale));
            o.add("children", children);
        }
        return o;
    }

    private Server byPrefix(String host) {
        if (blank(host)) return null;
        String label = stripMarker(host.toLowerCase(Locale.ROOT).split("\\.")[0]);
        for (Server s : all) if (s.hostname.substring(0, s.hostname.indexOf('.')).equals(label)) return s;
        return null;
    }

    private Server byHostname(String name) {
        if (blank(name)) return null;
        String n = name.toLowerCase(Locale.ROOT);
        int dot = n.indexOf('.');
        String canonical = dot < 0 ? stripMarker(n) : stripMarker(n.substring(0, dot)) + n.substring(dot);
        for (Server s : all) if (s.hostname.equals(canonical)) return s;
        // A custom location's name (in one of the customServerDomains) stands for the server with the same first label.
        for (JsonElement domain : api.settings.getAsJsonArray("customServerDomains")) {
            if (dot > 0 && n.substring(dot + 1).equals(domain.getAsString())) return byPrefix(n);
        }
        return dot < 0 ? byPrefix(n) : null;
    }

    /** Drops the address-family marker the app puts on the first label ("-ds", "-v4", "-v6"). */
    private static String stripMarker(String label) {
        for (String marker : new String[]{"-ds", "-v4", "-v6"}) {
            if (label.endsWith(marker)) return label.substring(0, label.length() - marker.length());
        }
        return label;
    }

    // ------------------------------------------------------------------ main API

    /** GET /v1/settings/network: OpenVPN template, port range, location count, pins, the leaf certificate, ports. */
    Reply settings(Call c) throws IOException {
        api.accounts.authenticate(c);
        String config = api.readText("openvpn-template.ovpn").replace("{{CA}}", api.tls.pem).replace("{{TLS_AUTH}}", tlsAuthKey);
        JsonObject ports = api.settings.getAsJsonObject("openvpnPorts");
        JsonArray leaves = new JsonArray();
        leaves.add(json("leaf", api.tls.pem));
        return Reply.json(200, json(
                "ovpn", json("config", config, "options", json("port", ports)),
                "loccnt", api.accounts.locations(),
                "pins", json("public", List.of(api.tls.pin)),
                "certs", json("private", leaves),
                "ports", json("ikev2alt", api.settings.get("ikev2AltPort").getAsInt(), "wg", api.wireGuardPort())));
    }

    /** GET /v3/network/{list}/{locale}: one network's servers, tagged for the caller's plan. */
    Reply serverList(Call c) {
        Account a = api.accounts.authenticate(c);
        String list = c.param(1);
        if (!api.accounts.plan(a).networks.contains(list)) throw new HttpError(404, "no such network list: " + list);
        JsonArray result = new JsonArray();
        for (Server s : servers) if (s.network.equals(list)) result.add(serverJson(s, a, c.param(2)));
        return Reply.json(200, result);
    }

    /** GET /v3/network/lookup/{locale}: the usable servers nearest to the caller, tagged "recommended". */
    Reply lookup(Call c) {
        Account a = api.accounts.authenticate(c);
        List<Server> near = nearest(a, c.remoteIp());
        int count = Math.min(api.settings.get("recommendedCount").getAsInt(), near.size());
        if (count == 0) return Reply.json(204, new JsonArray());
        JsonArray result = new JsonArray();
        for (Server s : near.subList(0, count)) {
            JsonObject o = serverJson(s, a, c.param(1));
            o.getAsJsonArray("tags").add("recommended");
            result.add(o);
        }
        return Reply.json(200, result);
    }

    /** GET /v2/network/resolve/{name}: addresses of a server name (with or without the -ds/-v4/-v6 marker). */
    Reply resolve(Call c) {
        Server s = byHostname(c.param(1));
        if (s == null) throw new HttpError(404, "unknown server: " + c.param(1));
        return Reply.json(200, json("hostname", s.hostname, "ip", s.ip, "ipv6", s.ipv6));
    }

    /** GET /ip and GET /geoip: the caller's public address and place; through a tunnel, the VPN server's. */
    Reply geoIp(Call c) {
        Session session = null;
        for (Session s : sessions.values()) if (s.remoteIp.equals(c.remoteIp())) session = s;
        if (session != null) {
            Server s = session.exit != null ? session.exit : session.server;
            return Reply.json(200, json("ip", s.ip, "countryCode", s.countryCode, "countryName", s.countryName,
                    "cityName", str(s.geo, "cityName"), "lat", s.geo.get("lat"), "lon", s.geo.get("lon"), "isConnected", true));
        }
        JsonObject place = placeOf(c.remoteIp());
        return Reply.json(200, json("ip", c.remoteIp(), "countryCode", str(place, "countryCode"),
                "countryName", str(place, "countryName"), "cityName", str(place, "cityName"),
                "lat", place == null ? null : place.get("lat"), "lon", place == null ? null : place.get("lon"),
                "isConnected", false));
    }

    /** GET / on v6.ip-lookup.example: the caller's IPv6 address, which only an IPv6 connection has. */
    Reply ipv6Probe(Call c) {
        if (!(c.remoteAddress() instanceof Inet6Address)) throw new HttpError(400, "not an IPv6 connection");
        return Reply.text(200, c.remoteIp());
    }

    // ------------------------------------------------------------------ VPN side

    private String issue(Account a) {
        AccessToken t = new AccessToken();
        t.uuid = a.uuid;
        t.issued = Instant.now();
        t.expires = t.issued.plus(Duration.ofHours(api.settings.get("accessTokenHours").getAsLong()));
        String token = ApiServer.randomHex(24);
        accessTokens.put(token, t);
        return token;
    }

    private AccessToken valid(String token) {
        AccessToken t = token == null ? null : accessTokens.get(token);
        if (t == null) return null;
        if (!t.expires.isAfter(Instant.now()) || api.accounts.byUuid(t.uuid) == null) {
            accessTokens.remove(token);
            return null;
        }
        return t;
    }

    /** The account of the body's access token (401 when expired or unknown), or without one, of its username and password (401 when wrong). */
    private Account vpnAccount(JsonObject body) {
        String token = str(body, "accessToken");
        if (blank(token)) {
            Account a = api.accounts.check(str(body, "username"), str(body, "password"));
            if (a == null) throw new HttpError(401, "invalid credentials");
            return a;
        }
        AccessToken t = valid(token);
        if (t == null) throw new HttpError(401, "access token expired or unknown");
        return api.accounts.byUuid(t.uuid);
    }

    /** The account of a VPN access token sent to the multihop / filter API: 403 when it is expired or unknown. */
    private Account tokenAccount(String token) {
        AccessToken t = valid(token);
        if (t == null) throw new HttpError(403, "access token expired or unknown");
        return api.accounts.byUuid(t.uuid);
    }

    /** POST /v1.0.0/accessToken: a VPN access token for username/password, or a fresh one for a valid token. Plain text. */
    Reply accessToken(Call c) {
        JsonObject body = c.json();
        Account a = vpnAccount(body);
        // A valid token given in exchange is used up.
        accessTokens.remove(str(body, "accessToken"));
        if (!api.accounts.canConnect(a)) throw new HttpError(403, "the account cannot connect");
        return Reply.text(200, issue(a));
    }

    /** POST /v1/access-token/refresh (main API, X-Token): a fresh VPN access token for the session's account. */
    Reply refreshAccessToken(Call c) {
        Account a = api.accounts.authenticate(c);
        if (!api.accounts.canConnect(a)) throw new HttpError(403, "the account cannot connect");
        String token = str(c.json(), "accessToken");
        AccessToken old = valid(token);
        if (old != null && old.uuid.equals(a.uuid)) accessTokens.remove(token);
        return Reply.json(200, json("accessToken", issue(a)));
    }

    /** POST /v1.0.0/connect: checks the account and the client's key, opens a session and answers the peer configuration. */
    Reply connect(Call c) {
        JsonObject body = c.json();
        String clientKey = str(body, "publicKey");
        byte[] key;
        try {
            key = clientKey == null ? null : Base64.getDecoder().decode(clientKey);
        } catch (IllegalArgumentException e) {
            key = null;
        }
        if (key == null || key.length != 32) throw new HttpError(400, "publicKey must be a Base64 WireGuard key");
        Account a = vpnAccount(body);
        // Found only when the account came from an access token, which vpnAccount has checked.
        AccessToken t = accessTokens.get(str(body, "accessToken"));
        boolean stale = t != null
                && Duration.between(t.issued, Instant.now()).compareTo(Duration.between(t.issued, t.expires).dividedBy(2)) > 0;
        if (!api.accounts.canConnect(a) || !api.accounts.plan(a).features.contains("canUseWireGuard")) {
            throw new HttpError(403, "the account cannot connect with WireGuard");
        }
        Server s = byPrefix(str(body, "host"));
        if (s == null) throw new HttpError(400, "unknown host: " + str(body, "host"));
        if (!api.accounts.plan(a).allows(s)) throw new HttpError(403, "the plan does not include " + s.hostname);
        if (s.tagged("maintenance") || s.tagged("disabled")) throw new HttpError(503, s.hostname + " is in maintenance");
        sessions.values().removeIf(old -> old.clientKey.equals(clientKey));
        Session session = new Session();
        session.token = ApiServer.randomHex(24);
        session.uuid = a.uuid;
        session.server = s;
        session.clientKey = clientKey;
        session.remoteIp = c.remoteIp();
        session.host = freeHost(s);
        session.address = s.address(session.host);
        sessions.put(session.token, session);
        byte[] psk = new byte[32];
        ApiServer.RANDOM.nextBytes(psk);
        String gateway = s.address(1);
        return Reply.json(200, json(
                "publicKey", s.wgPublicKey,
                "presharedKey", Base64.getEncoder().encodeToString(psk),
                "endpoint", json("IP", s.ip, "Port", api.settings.get("wireguardEndpointPort").getAsInt()),
                "persistentKeepalive", 20,
                "allowedIps", List.of(session.address + "/32"),
                "DNS", List.of(gateway),
                "gateway", List.of(gateway),
                "sessionToken", session.token,
                "staleAccessToken", stale));
    }

    private int freeHost(Server s) {
        Set<Integer> used = new HashSet<>();
        for (Session x : sessions.values()) if (x.server == s) used.add(x.host);
        for (int i = 0; i < 65533; i++) {
            int n = 2 + (s.nextHost - 2 + i) % 65533;
            if (!used.contains(n)) {
                s.nextHost = n + 1 > 65534 ? 2 : n + 1;
                return n;
            }
        }
        throw new HttpError(503, s.hostname + " has no free tunnel address");
    }

    /** POST /v1.0.0/disconnect: ends the session (its address goes back to the pool). */
    Reply disconnect(Call c) {
        Session s = sessions.remove(str(c.json(), "sessionToken"));
        if (s == null) throw new HttpError(404, "no such session");
        return Reply.json(200, json("disconnected", true, "host", s.server.hostname));
    }

    private Session latestSession(String uuid) {
        Session latest = null;
        for (Session s : sessions.values()) if (s.uuid.equals(uuid)) latest = s;
        return latest;
    }

    /** POST /redirect on api.provider.example: routes the account's open session out through another server. */
    Reply redirect(Call c) {
        JsonObject body = c.json();
        Account a = tokenAccount(str(body, "AccessToken"));
        if (!api.accounts.plan(a).features.contains("canUseMultihop")) throw new HttpError(403, "the plan does not include multihop");
        Server exit = byHostname(str(body, "Gateway"));
        if (exit == null) throw new HttpError(404, "unknown exit server: " + str(body, "Gateway"));
        if (!usable(a, exit)) throw new HttpError(403, exit.hostname + " cannot be used");
        if (exit.tagged("no-hop-out")) throw new HttpError(400, exit.hostname + " cannot be an exit server");
        Session session = latestSession(a.uuid);
        if (session == null) throw new HttpError(409, "no open VPN session");
        if (session.server.tagged("no-hop-in")) throw new HttpError(400, session.server.hostname + " cannot be an entry server");
        if (session.server == exit) throw new HttpError(400, "entry and exit are the same server");
        session.exit = exit;
        return Reply.json(200, json("entry", session.server.hostname, "exit", exit.hostname));
    }

    /** POST /filter on api.provider.example: checks the DNS filter settings against the plan and applies them to the open session. */
    Reply filter(Call c) {
        JsonObject f = c.json();
        Account a = tokenAccount(str(f, "accessToken"));
        Plan plan = api.accounts.plan(a);
        boolean advanced = bool(f, "advanced");
        int pg = f.has("pg") ? f.get("pg").getAsInt() : 0;
        if (!PARENTAL_AGES.contains(pg)) throw new HttpError(400, "pg must be one of " + PARENTAL_AGES);
        if (bool(f, "ads") && plan.smartguard("ag") != 2) throw new HttpError(400, "ad blocking is not part of the plan");
        if (bool(f, "malware") && plan.smartguard("mp") != 2) throw new HttpError(400, "malware protection is not part of the plan");
        if (pg > 0 && plan.smartguard("pf") != 2) throw new HttpError(400, "the parental filter is not part of the plan");
        if (advanced && plan.smartguard("ad") != 2) throw new HttpError(400, "advanced filtering is not part of the plan");
        for (String level : list(f, "risk")) {
            if (!RISK_LEVELS.contains(level)) throw new HttpError(400, "unknown risk level: " + level);
        }
        Set<String> categories = new HashSet<>();
        api.settings.getAsJsonArray("dnsCategories").forEach(e -> categories.add(str(e.getAsJsonObject(), "name")));
        for (String category : list(f, "categories")) {
            if (!categories.contains(category)) throw new HttpError(400, "unknown category: " + category);
        }
        for (String listName : new String[]{"whitelist", "blacklist"}) {
            for (String host : list(f, listName)) {
                if (!HOSTNAME.matcher(host.toLowerCase(Locale.ROOT)).matches()) throw new HttpError(400, "not a host name: " + host);
            }
        }
        Session session = latestSession(a.uuid);
        if (session == null) throw new HttpError(409, "no open VPN session");
        JsonObject stored = f.deepCopy();
        stored.remove("accessToken");
        session.filter = stored;
        return Reply.json(200, json("applied", true, "host", session.server.hostname));
    }

    private static boolean bool(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsBoolean();
    }

    private static List<String> list(JsonObject o, String key) {
        List<String> values = new ArrayList<>();
        if (o.has(key) && o.get(key).isJsonArray()) o.getAsJsonArray(key).forEach(e -> values.add(e.getAsString()));
        return values;
    }

    /** Drops the VPN tokens and sessions of an account that is deleted. */
    void forget(String uuid) {
        accessTokens.values().removeIf(t -> t.uuid.equals(uuid));
        sessions.values().removeIf(s -> s.uuid.equals(uuid));
    }
}
