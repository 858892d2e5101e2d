/*
 * Wraps an Observer and forwards a change only after the shared counter has moved past the value
 * read when the wrapper was made.
 */
package unnamed

import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicInteger

/**
 * Hands values on to observer only when they were set after this wrapper was made. The version
 * counter belongs to the LiveData and goes up on each set, so a new observer does not get the
 * value that was already there when it subscribed.
 */
class VersionedObserver<T>(
    private val version: AtomicInteger,
    private val observer: Observer<in T>
) : Observer<T> {

    /**
     * Read once. For example, made at version 3, a call while the counter is still 3 is dropped,
     * and at 4 it passes.
     */
    private val startVersion = version.get()

    override fun onChanged(value: T) {
        if (version.get() > startVersion) {
            observer.onChanged(value)
        }
    }
}
