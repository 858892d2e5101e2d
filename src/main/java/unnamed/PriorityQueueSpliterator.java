/*
 * Spliterator over a PriorityBlockingQueue that walks an array snapshot taken with toArray on
 * first use, not the live queue. trySplit, tryAdvance, forEachRemaining and estimateSize each call
 * getFence first, which fills array and fence lazily, then work on the range from index up to
 * fence. Halves created by trySplit share the same array. of starts with no array and fence -1, so
 * the snapshot is deferred until traversal or sizing begins.
 */
package unnamed;

import java.util.Comparator;
import java.util.concurrent.PriorityBlockingQueue;

import java9.util.Objects;
import java9.util.Spliterator;
import java9.util.function.Consumer;

public final class PriorityQueueSpliterator<E> implements Spliterator<E> {
    public final PriorityBlockingQueue<E> queue;
    public Object[] array;
    public int index;
    /**
     * Exclusive end of this spliterator's range within array.
     */
    public int fence;

    public PriorityQueueSpliterator(PriorityBlockingQueue<E> queue, Object[] array, int index, int fence) {
        this.queue = queue;
        this.array = array;
        this.index = index;
        this.fence = fence;
    }

    // Snapshots the queue on first use.
    public final int getFence() {
        // A null array means no snapshot yet, and once it is taken, later changes to the queue are
        // not seen.
        if (array == null) {
            Object[] a = queue.toArray();
            this.array = a;
            this.fence = a.length;
        }
        return this.fence;
    }

    @Override
    public PriorityQueueSpliterator<E> trySplit() {
        int hi = this.getFence();
        int lo = this.index;
        // The unsigned shift keeps the midpoint correct even if the sum overflows; for example, lo
        // 0 and hi 5 give mid 2, so the new spliterator takes [0,2) and this one keeps [2,5).
        int mid = hi + lo >>> 1;
        Object split;
        // A range of one or zero elements is not split; for example, lo 4 and hi 5 give mid 4, so
        // null is returned.
        if (lo >= mid) {
            split = null;
        } else {
            split = new PriorityQueueSpliterator(this.queue, this.array, lo, mid);
            this.index = mid;
        }
        return (PriorityQueueSpliterator)split;
    }

    @Override
    public void forEachRemaining(Consumer<? super E> consumer) {
        Objects.requireNonNull(consumer);
        int hi = this.getFence();
        int i = this.index;
        Object[] objArray = this.array;
        // index moves to the end before the loop, so the range counts as consumed even if the
        // consumer throws midway.
        this.index = hi;
        while (i < hi) {
            consumer.accept((E)objArray[i]);
            ++i;
        }
    }

    @Override
    public boolean tryAdvance(Consumer<? super E> consumer) {
        Objects.requireNonNull(consumer);
        int hi = this.getFence();
        int i = this.index;
        // The i >= 0 check keeps a negative index from reading the array.
        if (hi > i && i >= 0) {
            Object[] objArray = this.array;
            this.index = i + 1;
            consumer.accept((E)objArray[i]);
            return true;
        }
        return false;
    }

    public static <T> Spliterator<T> of(PriorityBlockingQueue<T> queue) {
        return new PriorityQueueSpliterator(queue, null, 0, -1);
    }

    @Override
    public int characteristics() {
        return 16704;
    }

    @Override
    public long estimateSize() {
        // Remaining count is fence minus index, exact for the snapshot.
        return getFence() - this.index;
    }

    @Override
    public Comparator getComparator() {return SpliteratorHelpers.getComparator(this);}

    @Override
    public long getExactSizeIfKnown() {return SpliteratorHelpers.getExactSizeIfKnown(this);}

    @Override
    public boolean hasCharacteristics(int i) {return SpliteratorHelpers.hasCharacteristics(this, i);}
}
