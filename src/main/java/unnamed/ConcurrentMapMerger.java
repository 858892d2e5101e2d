/*
 * A BinaryOperator over two ConcurrentMap values that forwards them, with the stored merger, to
 * Collectors.g0 and returns its result. andThen chains through BiFunctionChains.
 */
package unnamed;

import java.util.concurrent.ConcurrentMap;

import java9.util.function.BiFunction;
import java9.util.function.BinaryOperator;
import java9.util.function.Function;
import java9.util.stream.Collectors;

public final class ConcurrentMapMerger implements BinaryOperator {
    public final BinaryOperator merger;

    public ConcurrentMapMerger(BinaryOperator merger) {
        this.merger = merger;
    }

    @Override
    public BiFunction andThen(Function function) {
        return BiFunctionChains.andThen(this, function);
    }

    @Override
    public final Object apply(Object o, Object o1) {
        // Both arguments must be ConcurrentMap instances, or the cast throws ClassCastException.
        return Collectors.g0(this.merger, (ConcurrentMap) o, (ConcurrentMap) o1);
    }
}
