/*
 * BaseCounter variants with percent formatting. The one-argument form takes a shared Source from
 * Resolvers and passes max and max - 1. The others build a signed percent format with max.
 */
package app.ui8;

import app.format.ScaledFormat;
import app.format.SuffixFormatter;
import app.ui4.BaseCounter;
import app.view2.Resolvers;

public final class BoundedCounter extends BaseCounter {

    public BoundedCounter(final long max) {
        super((BaseCounter.Source) Resolvers.sharedCache.get(BaseCounter.Source.defaultKey), new ScaledFormat(SuffixFormatter.PERCENT, 1), max, max - 1);
    }
    public BoundedCounter(final long max, int index) {
        super(new ScaledFormat(SuffixFormatter.SIGNED_PERCENT, max));
    }
    public BoundedCounter() {
        this(1, 0);
    }
}
