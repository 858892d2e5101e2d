/*
 * Returns a ServiceHandleFactory handle on API levels 30 through 33, or when
 * BuildCompat.isAtLeastU is true, and null otherwise.
 */
package unnamed;

import android.os.Build;

import androidx.annotation.Nullable;
import androidx.core.os.BuildCompat;

public final class ApiLevelGate {
    @Nullable
    public static ServiceHandle getInstance() {
        // Both bounds are inclusive, so level 29 returns null and level 30 gets a handle.
        if ((30 <= Build.VERSION.SDK_INT && Build.VERSION.SDK_INT <= 33) || BuildCompat.isAtLeastU()) {
            return ServiceHandleFactory.create();
        }

        return null;
    }
}
