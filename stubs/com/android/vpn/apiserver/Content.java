/*
 * Stand-in for the content and support endpoints the app calls: checkout products, the FAQ per
 * language, DNS filter categories, and support tickets (kept in memory and appended as JSON lines
 * to a file: -Dapiserver.tickets=FILE, default <tmp>/apiserver-tickets.jsonl). Part of the API
 * stand-in in com.android.vpn.apiserver (see ApiServer); data from data/settings.json and data/faq.json.
 */
package com.android.vpn.apiserver;

import com.android.vpn.apiserver.ApiServer.Call;
import com.android.vpn.apiserver.ApiServer.HttpError;
import com.android.vpn.apiserver.ApiServer.Reply;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.time.Instant;

import static com.android.vpn.apiserver.ApiServer.blank;
import static com.android.vpn.apiserver.ApiServer.iso;
import static com.android.vpn.apiserver.ApiServer.json;
import static com.android.vpn.apiserver.ApiServer.str;

final class Content {

    private final ApiServer api;
    private final JsonObject faq;
    /** Tickets received so far; the next one gets this number plus one as its id. */
    private int ticketCount;
    private final Path ticketFile;

    Content(ApiServer api) throws IOException {
        this.api = api;
        faq = api.readJson("faq.json").getAsJsonObject();
        String file = System.getProperty("apiserver.tickets");
        ticketFile = file != null ? Paths.get(file) : Paths.get(System.getProperty("java.io.tmpdir"), "apiserver-tickets.jsonl");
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
        Files.writeString(ticketFile, ApiServer.GSON.toJson(stored) + "\n", StandardCharsets.UTF_8,
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        return Reply.json(201, json("id", stored.get("id"), "received", stored.get("received")));
    }
}
