/*
 * Static entry points into WindowMetricsCalculator.Companion. getCalculator returns the
 * companion's getOrCreate result on each call, while the test-restricted overrideDecorator and
 * reset forward to the companion's methods of the same names.
 */
package unnamed;

import androidx.annotation.RestrictTo;
import androidx.window.core.ExperimentalWindowApi;
import androidx.window.layout.WindowMetricsCalculator;
import androidx.window.layout.WindowMetricsCalculatorDecorator;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

public final class WindowMetricsCalculatorKt {

    @JvmStatic
    @ExperimentalWindowApi
    @RestrictTo(RestrictTo.Scope.TESTS)
    public static void overrideDecorator(@NotNull WindowMetricsCalculatorDecorator decorator) {
        // Test code should pair this with reset, since the decorator is held by the companion and
        // not by this class.
        WindowMetricsCalculator.Companion.overrideDecorator(decorator);
    }

    @JvmStatic
    @ExperimentalWindowApi
    @RestrictTo(RestrictTo.Scope.TESTS)
    public static void reset() {
        WindowMetricsCalculator.Companion.reset();
    }

    static {
        WindowMetricsCalculator.Companion companion = WindowMetricsCalculator.Companion;
    }

    @JvmStatic
    @NotNull
    public static WindowMetricsCalculator getCalculator() {
        // Nothing is cached here, so each call asks the companion again and reflects any decorator
        // currently set.
        return WindowMetricsCalculator.Companion.getOrCreate();
    }
}
