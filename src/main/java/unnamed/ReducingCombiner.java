/*
 * A stateless BinaryOperator that casts both arguments to Collectors$1a_ and returns what
 * Collectors.Q gives for them. andThen chains through BiFunctionChains.
 */
package unnamed;

import java9.util.function.BiFunction;
import java9.util.function.BinaryOperator;
import java9.util.function.Function;
import java9.util.stream.Collectors;
import java9.util.stream.Collectors$1a_;

public final class ReducingCombiner implements BinaryOperator {
    @Override
    public BiFunction andThen(Function function) {
        return BiFunctionChains.andThen(this, function);
    }

    @Override
    public final Object apply(Object o, Object o1) {
        // Either argument of another type throws ClassCastException.
        return Collectors.Q((Collectors$1a_) o, (Collectors$1a_) o1);
    }
}
