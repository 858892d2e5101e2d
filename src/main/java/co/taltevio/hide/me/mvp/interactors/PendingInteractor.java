package co.taltevio.hide.me.mvp.interactors;

import androidx.annotation.IntRange;

import co.taltevio.hide.me.mvp.listeners.JobStatusListener;

/**
 * Status checks for server jobs that finish later. The attempt count starts at zero; the
 * two-argument overload takes no attempt count from the caller.
 */
public interface PendingInteractor {

    /**
     * Checks if given job is completed.
     * @param jobId {@link String} @NotNull Job id to retrieve result
     * @param attempt retry attempt count
     * @param callback {@link JobStatusListener} First attempt callback with result
     */
    void checkStatus(String jobId, @IntRange(from = 0) int attempt, JobStatusListener callback);

    /**
     * Checks if given job is completed.
     * @param jobId {@link String} @NotNull Job id to retrieve result
     * @param callback {@link JobStatusListener} First attempt callback with result
     */
    void checkStatus(String jobId, JobStatusListener callback);

}
