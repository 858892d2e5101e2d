package unnamed;

import android.os.Looper;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

/**
 * A PendingResult that holds an already obtained result.
 * A failed result can only be created for the held result's status code.
 */
public final class StaticPendingResult<R extends Result> extends BasePendingResult<R> {
    public final Result result;

    @Override
    public final R createFailedResult(Status status) {
        // Accepts only a status whose code matches the held result's. In that case the held result
        // itself is returned, not a new one.
        if (status.getStatusCode() != this.result.getStatus().getStatusCode()) {
            throw new UnsupportedOperationException("Creating failed results is not supported");
        }
        return (R) this.result;
    }

    public StaticPendingResult(Result result) {
        // Always uses the main looper, whatever thread constructs the result.
        super(Looper.getMainLooper());
        this.result = result;
    }
}
