/*
 * Stand-in for the message centre of the app's REST API server: the inbox of an account, message
 * details per language, read / opened marks and deletion. Part of the API stand-in in
 * com.android.vpn.apiserver (see ApiServer): messages come from data/messages.json and reach the
 * accounts whose current plan matches their audience; marks are kept per account.
 */
package com.android.vpn.apiserver;

import com.android.vpn.apiserver.Accounts.Account;
import com.android.vpn.apiserver.ApiServer.Call;
import com.android.vpn.apiserver.ApiServer.HttpError;
import com.android.vpn.apiserver.ApiServer.Reply;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.android.vpn.apiserver.ApiServer.json;
import static com.android.vpn.apiserver.ApiServer.localized;
import static com.android.vpn.apiserver.ApiServer.str;

final class Messages {

    private static final class Message {
        String id;
        String type;
        String audience;
        boolean autoOpen;
        boolean canDelete;
        boolean canMarkRead;
        Instant expires;
        JsonObject title;
        JsonObject payload;
    }

    /** What one account did with its messages. */
    private static final class Marks {
        final Set<String> read = new HashSet<>();
        final Set<String> opened = new HashSet<>();
        final Set<String> deleted = new HashSet<>();
    }

    private final ApiServer api;
    private final List<Message> messages = new ArrayList<>();
    private final Map<String, Marks> marks = new HashMap<>();

    Messages(ApiServer api) throws IOException {
        this.api = api;
        for (JsonElement e : api.readJson("messages.json").getAsJsonObject().getAsJsonArray("messages")) {
            JsonObject o = e.getAsJsonObject();
            Message m = new Message();
            m.id = str(o, "id");
            m.type = str(o, "type");
            m.audience = str(o, "audience");
            m.autoOpen = o.get("autoOpen").getAsBoolean();
            m.canDelete = o.get("canDelete").getAsBoolean();
            m.canMarkRead = o.get("canMarkRead").getAsBoolean();
            m.expires = api.started.plus(Duration.ofDays(o.get("expiresInDays").getAsLong()));
            m.title = o.getAsJsonObject("title");
            m.payload = o.getAsJsonObject("payload");
            messages.add(m);
        }
    }

    private Marks marks(Account a) {
        return marks.computeIfAbsent(a.uuid, k -> new Marks());
    }

    /** Messages the account can see now: its audience, not expired, not deleted. */
    private List<Message> visible(Account a) {
        List<Message> list = new ArrayList<>();
        String audience = api.accounts.audience(a);
        Marks m = marks(a);
        for (Message msg : messages) {
            if ((msg.audience.equals("all") || msg.audience.equals(audience)) && msg.expires.isAfter(Instant.now())
                    && !m.deleted.contains(msg.id)) {
                list.add(msg);
            }
        }
        return list;
    }

    private Message find(Account a, String id) {
        for (Message msg : visible(a)) if (msg.id.equals(id)) return msg;
        throw new HttpError(404, "no such message: " + id);
    }

    private JsonObject summary(Account a, Message msg, String locale) {
        Marks m = marks(a);
        return json("id", msg.id, "type", msg.type, "title", localized(msg.title, locale),
                "isRead", m.read.contains(msg.id), "isOpened", m.opened.contains(msg.id),
                "canDelete", msg.canDelete, "canMarkRead", msg.canMarkRead, "autoOpen", msg.autoOpen,
                "expires", Math.max(0, Duration.between(Instant.now(), msg.expires).getSeconds()));
    }

    /** GET /v1/messages */
    Reply inbox(Call c) {
        Account a = api.accounts.authenticate(c);
        JsonArray list = new JsonArray();
        for (Message msg : visible(a)) list.add(summary(a, msg, "en"));
        return Reply.json(200, list);
    }

    /** GET /v1/messages/{id}/{locale}: the message with its payload in that language (English when missing). */
    Reply details(Call c) {
        Account a = api.accounts.authenticate(c);
        String locale = c.param(2);
        Message msg = find(a, c.param(1));
        JsonObject o = summary(a, msg, locale);
        JsonObject payload = msg.payload.has(locale) ? msg.payload.getAsJsonObject(locale) : msg.payload.getAsJsonObject("en");
        o.add("payload", payload.deepCopy());
        return Reply.json(200, o);
    }

    /** PUT /v1/messages/{id} */
    Reply read(Call c) {
        Account a = api.accounts.authenticate(c);
        Message msg = find(a, c.param(1));
        if (!msg.canMarkRead) throw new HttpError(409, "this message cannot be marked read");
        marks(a).read.add(msg.id);
        return Reply.json(200, summary(a, msg, "en"));
    }

    /** PUT /v1/messages/{id}/opened */
    Reply opened(Call c) {
        Account a = api.accounts.authenticate(c);
        Message msg = find(a, c.param(1));
        marks(a).opened.add(msg.id);
        return Reply.json(200, summary(a, msg, "en"));
    }

    /** DELETE /v1/messages/{id} */
    Reply delete(Call c) {
        Account a = api.accounts.authenticate(c);
        Message msg = find(a, c.param(1));
        if (!msg.canDelete) throw new HttpError(409, "this message cannot be deleted");
        marks(a).deleted.add(msg.id);
        return Reply.json(200, json("id", msg.id, "deleted", true));
    }

    void forget(String uuid) {
        marks.remove(uuid);
    }
}
