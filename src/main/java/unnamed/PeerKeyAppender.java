/*
 * A Consumer bound to one StringBuilder that hands each accepted Key, together with that builder,
 * to Peer.h. andThen chains through ConsumerChains.
 */
package unnamed;

import com.wireguard.config.Peer;
import com.wireguard.crypto.Key;

import java9.util.function.Consumer;

public final class PeerKeyAppender implements Consumer {
    public final StringBuilder builder;

    public PeerKeyAppender(StringBuilder builder) {
        this.builder = builder;
    }

    @Override
    public final void accept(Object obj) {
        // Every accepted key shares the same builder; input that is not a Key throws
        // ClassCastException.
        Peer.h(this.builder, (Key) obj);
    }

    @Override
    public Consumer andThen(Consumer consumer) {
        return ConsumerChains.andThen(this, consumer);
    }
}
