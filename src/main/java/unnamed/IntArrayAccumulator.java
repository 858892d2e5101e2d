/*
 * A BiConsumer that passes its stored ToIntFunction, the int[] container and each element to
 * Collectors.c0. andThen chains through BiConsumerChains.
 */
package unnamed;

import java9.util.function.BiConsumer;
import java9.util.function.ToIntFunction;
import java9.util.stream.Collectors;

public final class IntArrayAccumulator implements BiConsumer {
    public final ToIntFunction mapper;

    public IntArrayAccumulator(ToIntFunction mapper) {
        this.mapper = mapper;
    }

    @Override
    public final void accept(Object a, Object t) {
        // The first argument must be an int[], or the cast throws ClassCastException.
        Collectors.c0(this.mapper, (int[]) a, t);
    }

    @Override
    public BiConsumer andThen(BiConsumer consumer) {
        return BiConsumerChains.andThen(this, consumer);
    }
}
