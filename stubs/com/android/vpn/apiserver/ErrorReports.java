/*
 * Stand-in for the error-report (Sentry) server that the app's DSNs name (R.string.sentry_dsn and the
 * bug-report DSN in CustomSentryManager): it takes the SDK's envelope posts
 * (POST /api/{project}/envelope/, gzip or plain) for the projects that data/settings.json lists
 * under "errorReportProjects" (host -> project id), and keeps every item received (events, user
 * feedback and the SDK's other items) as JSON lines in a file:
 * -Dapiserver.reports=FILE, default <tmp>/apiserver-reports.jsonl. Part of the API stand-in in
 * com.android.vpn.apiserver (see ApiServer).
 */
package com.android.vpn.apiserver;

import com.android.vpn.apiserver.ApiServer.Call;
import com.android.vpn.apiserver.ApiServer.HttpError;
import com.android.vpn.apiserver.ApiServer.Reply;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.time.Instant;
import java.util.Arrays;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import static com.android.vpn.apiserver.ApiServer.blank;
import static com.android.vpn.apiserver.ApiServer.iso;
import static com.android.vpn.apiserver.ApiServer.json;
import static com.android.vpn.apiserver.ApiServer.str;

final class ErrorReports {

    private final JsonObject projects;
    private final Path reportFile;

    ErrorReports(ApiServer api) {
        projects = api.settings.getAsJsonObject("errorReportProjects");
        reportFile = ApiServer.keptFile("apiserver.reports", "apiserver-reports.jsonl");
    }

    /** The host names of the projects, for the certificate and the hosts file. */
    Set<String> hostNames() {
        return projects.keySet();
    }

    /**
     * POST /api/{project}/envelope/ on a project's host: 404 for a project the host does not hold,
     * 401 without a public key, 400 for a body that is no envelope; else 200 with the event id.
     */
    Reply envelope(Call c) throws IOException {
        String host = ApiServer.hostOf(c.header("Host"));
        String project = c.param(1);
        if (!project.equals(str(projects, host))) throw new HttpError(404, "no project " + project + " on " + host);
        String auth = c.header("X-Sentry-Auth");
        // Any value after "sentry_key=" passes here, because only its presence is checked; Sentry
        // itself refuses a public key that does not belong to the project.
        if (auth == null || !auth.contains("sentry_key=")) throw new HttpError(401, "missing sentry_key");
        byte[] body = c.body;
        if ("gzip".equalsIgnoreCase(c.header("Content-Encoding"))) {
            try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(body))) {
                body = in.readAllBytes();
            }
        }
        try {
            int[] pos = {0};
            JsonObject header = JsonParser.parseString(line(body, pos)).getAsJsonObject();
            String eventId = str(header, "event_id");
            while (pos[0] < body.length) {
                String itemHeaderText = line(body, pos);
                if (blank(itemHeaderText)) continue;
                JsonObject itemHeader = JsonParser.parseString(itemHeaderText).getAsJsonObject();
                String payload;
                if (itemHeader.has("length")) {
                    int end = pos[0] + itemHeader.get("length").getAsInt();
                    if (end > body.length) throw new IllegalArgumentException("item longer than the envelope");
                    payload = new String(Arrays.copyOfRange(body, pos[0], end), StandardCharsets.UTF_8);
                    pos[0] = end < body.length && body[end] == '\n' ? end + 1 : end;
                } else {
                    payload = line(body, pos);
                }
                ApiServer.keep(reportFile, json("project", project, "received", iso(Instant.now()), "event_id", eventId,
                        "type", str(itemHeader, "type"), "payload", parsed(payload)));
            }
            return Reply.json(200, json("id", eventId));
        } catch (RuntimeException e) {
            throw new HttpError(400, "not an envelope: " + e.getMessage());
        }
    }

    /** The bytes from pos up to the next newline (or the end), as text; pos moves past the newline. */
    private static String line(byte[] body, int[] pos) {
        int end = pos[0];
        while (end < body.length && body[end] != '\n') end++;
        String text = new String(body, pos[0], end - pos[0], StandardCharsets.UTF_8);
        pos[0] = Math.min(end + 1, body.length);
        return text;
    }

    /** A JSON payload as JSON, anything else (attachments) as text. */
    private static JsonElement parsed(String payload) {
        try {
            return JsonParser.parseString(payload);
        } catch (RuntimeException e) {
            return ApiServer.toJson(payload);
        }
    }
}
