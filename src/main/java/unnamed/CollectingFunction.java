/*
 * Adapts a java9 Collector into a Function. apply passes the stored collector and its argument to
 * Collectors.h0 and returns that result, while andThen and compose chain through FunctionChains.
 */
package unnamed;

import java9.util.function.Function;
import java9.util.stream.Collector;
import java9.util.stream.Collectors;

public final class CollectingFunction implements Function {
    public final Collector collector;

    public CollectingFunction(Collector collector) {
        this.collector = collector;
    }

    @Override
    public Function andThen(Function function) {
        return FunctionChains.andThen(this, function);
    }

    @Override
    public final Object apply(Object o) {
        // An argument that is not a Collectors.d throws ClassCastException here.
        return Collectors.h0(this.collector, (Collectors.d) o);
    }

    @Override
    public Function compose(Function function) {
        return FunctionChains.compose(this, function);
    }
}
