/*
 * Stand-in for the job queue of the app's REST API server: long requests (trial, extend, migrate,
 * purchase, restore, set credentials) answer 202 with a Location of /v1/jobs/{id}; the job runs on
 * a worker thread and GET /v1/jobs/{id} answers 202 while it is queued or running, then its
 * result. Part of the API stand-in in com.android.vpn.apiserver (see ApiServer).
 */
package com.android.vpn.apiserver;

import com.android.vpn.apiserver.ApiServer.Reply;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Supplier;

import static com.android.vpn.apiserver.ApiServer.json;

final class Jobs {

    enum State { QUEUED, RUNNING, DONE }

    /** A finished job's answer: HTTP status and body. */
    static final class Outcome {
        final int status;
        final JsonObject body;

        private Outcome(int status, JsonObject body) {
            this.status = status;
            this.body = body;
        }

        static Outcome ok(JsonObject body) {
            return new Outcome(200, body);
        }

        /** A failed job; the app reads "message" from a 409 answer. */
        static Outcome fail(int status, String message) {
            return new Outcome(status, ApiServer.errorBody(status, message));
        }
    }

    private static final class Job {
        final String id;
        final String kind;
        volatile State state = State.QUEUED;
        volatile Outcome outcome;

        Job(String id, String kind) {
            this.id = id;
            this.kind = kind;
        }
    }

    private final Object lock;
    private final Map<String, Job> jobs = new ConcurrentHashMap<>();
    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "api-stand-in-jobs");
        t.setDaemon(true);
        return t;
    });

    Jobs(Object lock) {
        this.lock = lock;
    }

    /** Queues the work and answers 202 with the job's Location. The work runs later under the service lock. */
    Reply submit(String kind, Supplier<Outcome> work) {
        Job job = new Job(UUID.randomUUID().toString(), kind);
        jobs.put(job.id, job);
        worker.execute(() -> {
            job.state = State.RUNNING;
            Outcome outcome;
            try {
                synchronized (lock) {
                    outcome = work.get();
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
                outcome = Outcome.fail(500, "job failed: " + e);
            }
            job.outcome = outcome;
            job.state = State.DONE;
        });
        return Reply.json(202, stateOf(job)).header("Location", "/v1/jobs/" + job.id);
    }

    Reply status(String id) {
        Job job = jobs.get(id);
        if (job == null) return Reply.error(404, "no such job");
        if (job.state != State.DONE) return Reply.json(202, stateOf(job));
        return Reply.json(job.outcome.status, job.outcome.body);
    }

    Reply delete(String id) {
        Job job = jobs.remove(id);
        if (job == null) return Reply.error(404, "no such job");
        return Reply.json(200, stateOf(job));
    }

    void shutdown() {
        worker.shutdownNow();
    }

    private static JsonObject stateOf(Job job) {
        return json("id", job.id, "kind", job.kind, "state", job.state.name().toLowerCase());
    }
}
