/*
 * Callbacks for checking a job's status, with distinct outcomes for a missing job, a failed
 * restore, no network, a server error and a generic failure.
 */
package co.taltevio.hide.me.mvp.listeners;

import com.android.vpn.models.wrappers.JobStatusWrapper;

public interface JobStatusListener extends BaseListener {

    void showProgress();

    void hideProgress();

    void onJobNotFound();

    void onFailure();

    void onRestoreFailure();

    void onNoNetwork();

    void onServerError();

    void onSuccess(JobStatusWrapper response);
}
