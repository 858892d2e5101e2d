/*
 * Stand-in for the content and support endpoints the app calls: checkout products, the FAQ per
 * language, DNS filter categories, support tickets (kept in memory and appended as JSON lines
 * to a file: -Dapiserver.tickets=FILE, default <tmp>/apiserver-tickets.jsonl), and the search
 * suggestions of the outside search engine that the social center asks (SEARCH_HOST), computed from
 * the word list in data/words.txt. Part of the API stand-in in com.android.vpn.apiserver (see
 * ApiServer); data from data/settings.json, data/faq.json and data/words.txt.
 */
package com.android.vpn.apiserver;

import com.android.vpn.apiserver.ApiServer.Call;
import com.android.vpn.apiserver.ApiServer.HttpError;
import com.android.vpn.apiserver.ApiServer.Reply;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.file.Path;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static com.android.vpn.apiserver.ApiServer.blank;
import static com.android.vpn.apiserver.ApiServer.iso;
import static com.android.vpn.apiserver.ApiServer.json;
import static com.android.vpn.apiserver.ApiServer.str;

final class Content {

    /** The search engine whose suggestions StartpageRepository asks for. */
    static final String SEARCH_HOST = "www.startpage.com";
    /** The most suggestions one answer holds. */
    static final int MAX_SUGGESTIONS = 8;

    private final ApiServer api;
    private final JsonObject faq;
    private final List<String> words = new ArrayList<>();
    /** Tickets received so far; the next one gets this number plus one as its id. */
    private int ticketCount;
    private final Path ticketFile;

    Content(ApiServer api) throws IOException {
        this.api = api;
        faq = api.readJson("faq.json").getAsJsonObject();
        for (String line : api.readText("words.txt").split("\n")) {
            if (!blank(line) && !line.startsWith("#")) words.add(line.trim());
        }
        ticketFile = ApiServer.keptFile("apiserver.tickets", "apiserver-tickets.jsonl");
    }

    /** GET /v1/settings/checkout: the in-app subscription products. */
    Reply checkout(Call c) {
        return Reply.json(200, api.settings.getAsJsonObject("checkout"));
    }

    /** GET /{lang}/software/android/faq.json */
    Reply faq(Call c) {
        String lang = c.param(1);
        JsonElement entries = faq.get(lang);
        if (entries == null || !entries.isJsonArray()) throw new HttpError(404, "no FAQ in " + lang);
        return Reply.json(200, entries);
    }

    /** GET /categorization/categories.json (a VPN server's DNS filter categories). */
    Reply dnsCategories(Call c) {
        return Reply.json(200, api.settings.getAsJsonArray("dnsCategories"));
    }

    /** POST /api/v1/support/ticket: checks and stores the ticket; 422 when a required field is missing or wrong. */
    Reply ticket(Call c) throws IOException {
        JsonObject t = c.json();
        String email = str(t, "email");
        if (blank(email) || !Accounts.EMAIL.matcher(email).matches()) throw new HttpError(422, "a valid email is required");
        if (blank(str(t, "title"))) throw new HttpError(422, "title is required");
        if (blank(str(t, "message"))) throw new HttpError(422, "message is required");
        String uuid = str(t, "uuid");
        if (!blank(uuid) && api.accounts.byUuid(uuid) == null) throw new HttpError(422, "unknown account uuid");
        JsonObject stored = t.deepCopy();
        stored.addProperty("id", ++ticketCount);
        stored.addProperty("received", iso(Instant.now()));
        ApiServer.keep(ticketFile, stored);
        return Reply.json(201, json("id", stored.get("id"), "received", stored.get("received")));
    }

    /**
     * GET /suggestions?q=... on SEARCH_HOST, in the OpenSearch format [query, [suggestions]]: the
     * words that start with the query, then those that contain it elsewhere (case ignored), at most
     * MAX_SUGGESTIONS; an empty list when none match. 400 without q.
     */
    Reply suggestions(Call c) {
        String query = c.query("q");
        if (query == null) throw new HttpError(400, "q is required");
        String q = query.trim().toLowerCase(Locale.ROOT);
        List<String> starting = new ArrayList<>();
        List<String> containing = new ArrayList<>();
        for (String word : words) {
            String w = word.toLowerCase(Locale.ROOT);
            if (w.startsWith(q)) starting.add(word);
            else if (w.contains(q)) containing.add(word);
        }
        starting.addAll(containing);
        List<String> found = starting.subList(0, Math.min(MAX_SUGGESTIONS, starting.size()));
        return Reply.json(200, ApiServer.toJson(List.of(query, found)));
    }
}
