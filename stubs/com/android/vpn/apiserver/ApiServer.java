/*
 * Stand-in for the app's own REST API server and the service hosts it calls by fixed name
 * (vpn.example, api.provider.example, v6.ip-lookup.example, support.example, the VPN servers'
 * WireGuard API, storage.vpnservice.example for the alternative endpoint list), and two outside
 * servers the app calls: the error-report server of its Sentry DSNs (see ErrorReports) and the search
 * suggestions of its social center (see Content). The real service cannot be reached here, so this is a small working replacement
 * on 127.0.0.1, built on the JDK's com.sun.net.httpserver and Gson: accounts, plans, servers,
 * messages and settings come from the data files in data/, and every answer is computed from them
 * and from what earlier calls changed (tokens, jobs, sessions, tickets).
 *
 * The app reaches it through its base_url / base_url_ip settings (http://127.0.0.1:PORT/); the
 * fixed host names reach this machine through a hosts file (-Djdk.net.hosts.file, see data/hosts)
 * and are answered on the TLS ports (443, 4321, 432) with a self-signed certificate made at start.
 */
package com.android.vpn.apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Loads settings.json and the service parts from the data folder, registers the routes, then binds
 * the plain port and each fixed TLS port it can get, skipping any port already taken. Every
 * request on any port goes through exchange and then dispatch. Host-bound routes sit ahead of the
 * shared ones, so a request checks those first, then matches on path and then on method. A path
 * that matches with the wrong method gets 405, and an unknown path gets 404. The matching handler
 * runs under the shared lock. An HttpError is answered with its JSON body, and any other exception
 * becomes 500. A 204, a 304 or an empty reply is sent with no body.
 */
public final class ApiServer {

    /** Fixed TLS ports the app's code names: 443 (FAQ, IPv6 probe, support, /online), 4321 (GeoIP, multihop, DNS filter), 432 (WireGuard API default). */
    static final int[] TLS_PORTS = {443, 4321, 432};
    static final String TOKEN_HEADER = "X-Token";
    static final String DATA_RESOURCE = "/com/android/vpn/apiserver/data/";
    static final Path DATA_SOURCE_DIR = Paths.get("stubs", "com", "android", "vpn", "apiserver", "data");
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final SecureRandom RANDOM = new SecureRandom();

    /** One lock for all service state: handlers and job bodies run under it, one at a time. */
    final Object lock = new Object();
    final Instant started = Instant.now();
    final Path dataDir;
    final JsonObject settings;
    final Accounts accounts;
    final Network network;
    final Jobs jobs;
    final Messages messages;
    final Content content;
    final Endpoints endpoints;
    final ErrorReports errorReports;
    Tls tls;

    private final List<Route> routes = new ArrayList<>();
    private final List<HttpServer> listeners = new ArrayList<>();
    private final List<Integer> tlsPorts = new ArrayList<>();
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "api-stand-in");
        t.setDaemon(true);
        return t;
    });
    private HttpServer http;

    private ApiServer(Path dataDir) throws IOException {
        this.dataDir = dataDir;
        settings = readJson("settings.json").getAsJsonObject();
        network = new Network(this);
        accounts = new Accounts(this);
        jobs = new Jobs(lock);
        messages = new Messages(this);
        content = new Content(this);
        endpoints = new Endpoints(this);
        errorReports = new ErrorReports(this);
        addRoutes();
    }

    // ------------------------------------------------------------------ public API

    /** Starts the server on 127.0.0.1 at the given port (0 = any free port) with the data files found as described in {@link #readText}. */
    public static ApiServer start(int port) throws IOException {
        return start(port, dataDirFromProperty());
    }

    /** As {@link #start(int)}, reading the data files from the given folder (null = class path, then the source folder). */
    public static ApiServer start(int port, Path dataDir) throws IOException {
        ApiServer server = new ApiServer(dataDir);
        server.listen(port);
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Base URL for the app's base_url / base_url_ip settings, ending with "/". */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** The fixed TLS ports this instance could bind (a port another process holds is left out). */
    public List<Integer> tlsPorts() {
        return new ArrayList<>(tlsPorts);
    }

    /** PKCS12 trust store (password "changeit") holding the self-signed certificate of the TLS ports. */
    public Path trustStore() {
        return tls.trustStore;
    }

    /** Lines for a hosts file (jdk.net.hosts.file) that point every fixed host name of the app at 127.0.0.1. */
    public List<String> hostsFileLines() {
        List<String> lines = new ArrayList<>();
        lines.add("# hosts file for the API stand-in (com.android.vpn.apiserver): every name the app calls goes to this machine");
        lines.add("127.0.0.1 localhost");
        for (String name : hostNames()) {
            if (!name.startsWith("*.") && !name.equals("localhost")) lines.add("127.0.0.1 " + name);
        }
        return lines;
    }

    public void stop() {
        for (HttpServer s : listeners) s.stop(0);
        listeners.clear();
        jobs.shutdown();
        pool.shutdownNow();
    }

    /**
     * Usage: ApiServer [port] [--data DIR] [--tls-dir DIR] [--print-hosts]
     * Starts on 127.0.0.1 (port 0 or none = any free port) and prints the URL; --print-hosts prints
     * the hosts file lines and exits.
     */
    public static void main(String[] args) throws Exception {
        int port = 0;
        Path data = dataDirFromProperty();
        boolean printHosts = false;
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--data": data = Paths.get(args[++i]); break;
                case "--tls-dir": System.setProperty("apiserver.tls.dir", args[++i]); break;
                case "--print-hosts": printHosts = true; break;
                default: port = Integer.parseInt(args[i]);
            }
        }
        if (printHosts) {
            ApiServer probe = new ApiServer(data);
            probe.hostsFileLines().forEach(System.out::println);
            return;
        }
        ApiServer server = start(port, data);
        System.out.println("API stand-in listening on " + server.url());
        System.out.println("TLS ports on 127.0.0.1: " + server.tlsPorts()
                + " (self-signed; trust store " + server.trustStore() + ", password changeit)");
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        Thread.currentThread().join();
    }

    // ------------------------------------------------------------------ listening

    private void listen(int port) throws IOException {
        tls = Tls.load(tlsDir(), hostNames());
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        http = HttpServer.create(new InetSocketAddress(loopback, port), 64);
        serve(http);
        for (int tlsPort : TLS_PORTS) {
            try {
                HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, tlsPort), 64);
                https.setHttpsConfigurator(new HttpsConfigurator(tls.context));
                serve(https);
                tlsPorts.add(tlsPort);
            } catch (BindException e) {
                System.err.println("API stand-in: TLS port " + tlsPort + " is taken, not served: " + e.getMessage());
            }
        }
    }

    /** The port the settings name for the WireGuard API: 432 when bound, else another TLS port, else the plain port. */
    int wireGuardPort() {
        return tlsPorts.contains(432) ? 432 : tlsPorts.isEmpty() ? port() : tlsPorts.get(0);
    }

    private void serve(HttpServer server) {
        server.createContext("/", this::exchange);
        server.setExecutor(pool);
        server.start();
        listeners.add(server);
    }

    /** Every name the TLS certificate covers and the hosts file points here. */
    Set<String> hostNames() {
        Set<String> names = new LinkedHashSet<>(List.of("vpn.example", "api.provider.example",
                "v6.ip-lookup.example", "support.example", "*.provider.example", "localhost", Endpoints.HOST, Content.SEARCH_HOST));
        names.addAll(network.hostNames());
        names.addAll(errorReports.hostNames());
        return names;
    }

    private static Path tlsDir() {
        String dir = System.getProperty("apiserver.tls.dir");
        return dir != null ? Paths.get(dir) : Paths.get(System.getProperty("java.io.tmpdir"), "apiserver-tls");
    }

    private static Path dataDirFromProperty() {
        String dir = System.getProperty("apiserver.data");
        return dir != null ? Paths.get(dir) : null;
    }

    // ------------------------------------------------------------------ data files

    /** Reads a data file: from the given folder, else the class path (DATA_RESOURCE), else the source folder under the working directory. */
    String readText(String name) throws IOException {
        if (dataDir != null) return Files.readString(dataDir.resolve(name));
        try (InputStream in = ApiServer.class.getResourceAsStream(DATA_RESOURCE + name)) {
            if (in != null) return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        return Files.readString(DATA_SOURCE_DIR.resolve(name));
    }

    JsonElement readJson(String name) throws IOException {
        return JsonParser.parseString(readText(name));
    }

    // ------------------------------------------------------------------ routing

    private void addRoutes() {
        // account and session
        route("POST", "/v1/login", accounts::login);
        route("GET", "/v1/user/logout", accounts::logout);
        route("GET", "/v2/user", accounts::user);
        route("DELETE", "/v2/user", accounts::delete);
        route("GET", "/v3/configuration/([^/]+)", accounts::configuration);
        route("GET", "/v2/user/bandwidth", accounts::bandwidth);
        route("GET", "/v1/user/email", accounts::email);
        route("POST", "/v2/user/credentials", accounts::setCredentials);
        route("POST", "/v2/user/migrate/([^/]+)", accounts::migrate);
        route("GET", "/v2/user/create", accounts::freePlan);
        route("POST", "/" + Pattern.quote(settings.get("trialPath").getAsString()), accounts::createTrial);
        route("GET", "/v2/user/extend", accounts::extendOffer);
        route("POST", "/v2/user/extend", accounts::extend);
        route("POST", "/v2/user/purchase", accounts::submitPurchase);
        route("POST", "/v2/purchase/restore", accounts::restorePurchase);
        route("POST", "/v1/access-token/refresh", network::refreshAccessToken);
        // jobs
        route("GET", "/v1/jobs/([^/]+)", c -> jobs.status(c.param(1)));
        route("DELETE", "/v1/jobs/([^/]+)", c -> jobs.delete(c.param(1)));
        // settings and servers
        route("GET", "/v1/settings/checkout", content::checkout);
        route("GET", "/v1/settings/network", network::settings);
        route("GET", "/v3/network/lookup/([^/]+)", network::lookup);
        route("GET", "/v3/network/([^/]+)/([^/]+)", network::serverList);
        route("GET", "/v2/network/resolve/([^/]+)", network::resolve);
        route("GET", "/ip", network::geoIp);
        // The app counts an endpoint as online only when /online answers 204 No Content.
        route("GET", "/online", c -> Reply.text(204, ""));
        // messages
        route("GET", "/v1/messages", messages::inbox);
        route("GET", "/v1/messages/([^/]+)/([^/]+)", messages::details);
        route("PUT", "/v1/messages/([^/]+)/opened", messages::opened);
        route("PUT", "/v1/messages/([^/]+)", messages::read);
        route("DELETE", "/v1/messages/([^/]+)", messages::delete);
        // support and content
        route("POST", "/api/v1/support/ticket", content::ticket);
        route("GET", "/([a-z]{2})/software/android/faq.json", content::faq);
        // VPN side: WireGuard API, GeoIP through the tunnel, multihop, DNS filter, IPv6 probe
        route("POST", "/v1.0.0/accessToken", network::accessToken);
        route("POST", "/v1.0.0/connect", network::connect);
        route("POST", "/v1.0.0/disconnect", network::disconnect);
        route("GET", "/geoip", network::geoIp);
        route("POST", "/redirect", network::redirect);
        route("POST", "/filter", network::filter);
        route("GET", "/categorization/categories.json", content::dnsCategories);
        hostRoute("v6.ip-lookup.example", "GET", "/", network::ipv6Probe);
        // alternative endpoint list
        hostRoute(Endpoints.HOST, "GET", "/misc/combo", endpoints::combo);
        // outside servers: error reports (the hosts of the Sentry DSNs) and search suggestions
        for (String host : errorReports.hostNames()) hostRoute(host, "POST", "/api/([0-9]+)/envelope/", errorReports::envelope);
        hostRoute(Content.SEARCH_HOST, "GET", "/suggestions", content::suggestions);
    }

    private void route(String method, String path, Handler handler) {
        routes.add(new Route(null, method, Pattern.compile(path), handler));
    }

    private void hostRoute(String host, String method, String path, Handler handler) {
        routes.add(0, new Route(host, method, Pattern.compile(path), handler));
    }

    private void exchange(HttpExchange ex) {
        Reply reply;
        try {
            reply = dispatch(ex);
        } catch (HttpError e) {
            reply = Reply.json(e.status, e.body);
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.error(500, "internal error: " + e);
        }
        try (ex) {
            byte[] bytes = reply.body;
            ex.getResponseHeaders().set("Content-Type", reply.contentType);
            reply.headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
            boolean noBody = bytes.length == 0 || reply.status == 204 || reply.status == 304;
            ex.sendResponseHeaders(reply.status, noBody ? -1 : bytes.length);
            if (!noBody) {
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(bytes);
                }
            }
        } catch (IOException e) {
            System.err.println("API stand-in: could not answer " + ex.getRequestURI() + ": " + e.getMessage());
        }
    }

    private Reply dispatch(HttpExchange ex) throws IOException {
        String host = hostOf(ex.getRequestHeaders().getFirst("Host"));
        String path = ex.getRequestURI().getRawPath();
        byte[] body = ex.getRequestBody().readAllBytes();
        boolean pathKnown = false;
        for (Route route : routes) {
            if (route.host != null && !route.host.equals(host)) continue;
            Matcher m = route.pattern.matcher(path);
            if (!m.matches()) continue;
            pathKnown = true;
            if (!route.method.equals(ex.getRequestMethod())) continue;
            Call call = new Call(ex, m, body);
            synchronized (lock) {
                return route.handler.handle(call);
            }
        }
        return pathKnown ? Reply.error(405, "method not allowed") : Reply.error(404, "no such endpoint: " + path);
    }

    static String hostOf(String hostHeader) {
        if (hostHeader == null) return "";
        String h = hostHeader.trim().toLowerCase(Locale.ROOT);
        if (h.startsWith("[")) return h.substring(0, h.indexOf(']') + 1);
        int colon = h.lastIndexOf(':');
        return colon > 0 ? h.substring(0, colon) : h;
    }

    // ------------------------------------------------------------------ plumbing types

    interface Handler {
        Reply handle(Call call) throws IOException;
    }

    private static final class Route {
        final String host;
        final String method;
        final Pattern pattern;
        final Handler handler;

        Route(String host, String method, Pattern pattern, Handler handler) {
            this.host = host;
            this.method = method;
            this.pattern = pattern;
            this.handler = handler;
        }
    }

    /** One request: path parameters, headers, JSON body, caller address. */
    static final class Call {
        final HttpExchange ex;
        final Matcher match;
        final byte[] body;

        Call(HttpExchange ex, Matcher match, byte[] body) {
            this.ex = ex;
            this.match = match;
            this.body = body;
        }

        String param(int group) {
            return URLDecoder.decode(match.group(group), StandardCharsets.UTF_8);
        }

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        /** The first value of a query parameter, decoded; null when the URL has none. */
        String query(String name) {
            String raw = ex.getRequestURI().getRawQuery();
            if (raw == null) return null;
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                if (key.equals(name)) return eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
            return null;
        }

        String remoteIp() {
            return ex.getRemoteAddress().getAddress().getHostAddress();
        }

        InetAddress remoteAddress() {
            return ex.getRemoteAddress().getAddress();
        }

        /** The body as a JSON object; 400 when it is missing or not an object. */
        JsonObject json() {
            try {
                JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                if (e.isJsonObject()) return e.getAsJsonObject();
            } catch (RuntimeException ignored) {
                // answered below
            }
            throw new HttpError(400, "request body must be a JSON object");
        }
    }

    static final class Reply {
        final int status;
        final byte[] body;
        final String contentType;
        final Map<String, String> headers = new LinkedHashMap<>();

        private Reply(int status, byte[] body, String contentType) {
            this.status = status;
            this.body = body;
            this.contentType = contentType;
        }

        static Reply json(int status, JsonElement body) {
            return new Reply(status, GSON.toJson(body).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        }

        static Reply text(int status, String body) {
            return new Reply(status, body.getBytes(StandardCharsets.UTF_8), "text/plain; charset=utf-8");
        }

        static Reply error(int status, String message) {
            return json(status, errorBody(status, message));
        }

        Reply header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    /** Thrown by handlers to answer with an error status. */
    static final class HttpError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final JsonObject body;

        HttpError(int status, String message) {
            this(status, errorBody(status, message));
        }

        HttpError(int status, JsonObject body) {
            super(body.toString());
            this.status = status;
            this.body = body;
        }
    }

    // ------------------------------------------------------------------ small helpers

    /** Where received records are kept: the path the system property names, else <tmp>/name. */
    static Path keptFile(String property, String name) {
        String file = System.getProperty(property);
        return file != null ? Paths.get(file) : Paths.get(System.getProperty("java.io.tmpdir"), name);
    }

    /** Appends one record to a kept file as a JSON line. */
    static void keep(Path file, JsonElement record) throws IOException {
        Files.writeString(file, GSON.toJson(record) + "\n", StandardCharsets.UTF_8,
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    }

    /** The body of every error answer: {"code": status, "message": message}. */
    static JsonObject errorBody(int status, String message) {
        return json("code", status, "message", message);
    }

    /** The text for the locale, else the English one; null when there are no texts. */
    static String localized(JsonObject texts, String locale) {
        if (texts == null) return null;
        String text = str(texts, locale);
        return text != null ? text : str(texts, "en");
    }

    /** JSON object from alternating keys and values; null values are left out. */
    static JsonObject json(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            JsonElement v = toJson(keysAndValues[i + 1]);
            if (!v.isJsonNull()) o.add((String) keysAndValues[i], v);
        }
        return o;
    }

    static JsonElement toJson(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof String) return new JsonPrimitive((String) v);
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Iterable) {
            JsonArray a = new JsonArray();
            for (Object item : (Iterable<?>) v) a.add(toJson(item));
            return a;
        }
        return GSON.toJsonTree(v);
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    static String iso(Instant instant) {
        return DateTimeFormatter.ISO_INSTANT.format(instant.truncatedTo(ChronoUnit.SECONDS));
    }

    static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        return hex(b);
    }

    static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b & 0xff));
        return sb.toString();
    }

    static byte[] digest(String algorithm, byte[] input) {
        try {
            return MessageDigest.getInstance(algorithm).digest(input);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lowercase hex SHA-1 of the UTF-8 text, as the app's CryptUtil.sha1 sends it in X-Auth. */
    static String sha1(String text) {
        return hex(digest("SHA-1", text.getBytes(StandardCharsets.UTF_8)));
    }

    /** Constant-time comparison of two secrets. */
    static boolean same(String a, String b) {
        return a != null && b != null && MessageDigest.isEqual(a.getBytes(StandardCharsets.UTF_8), b.getBytes(StandardCharsets.UTF_8));
    }
}
