/*
 * Yields count consecutive integers starting at start. Each iterator counts up from start and
 * stops before start + count, so a count of zero or less yields nothing.
 */
package af.bluesonic.kaliza.utils;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Yields count numbers from start upwards, for example new Range(1, 31) gives 1 to 31.
 */
public class Range implements Iterable<Integer> {
    private final int start;
    private final int count;

    public Range(int start, int count) {
        this.start = start;
        this.count = count;
    }

    @Override
    public Iterator<Integer> iterator() {
        return new Iterator<Integer>() {
            private int next = start;

            @Override
            public boolean hasNext() {
                // start + count is computed in int, so it must not overflow; with Range(1, 31) the
                // loop stops once next reaches 32.
                return next < start + count;
            }

            @Override
            public Integer next() {
                if (!hasNext()) throw new NoSuchElementException();
                return next++;
            }
        };
    }
}
