/*
 * Holds an ordered pair of two Comparable types in a Wrapper.Holder; the constructor only forwards
 * the pair.
 */
package series;

import app.ids.Pair;
import app.ids.Wrapper;

public class PairSeries<A extends Comparable, B extends Comparable> extends Wrapper.Holder<Pair.OrderedPair<A, B>> {

    public PairSeries(Pair.OrderedPair<A, B> value) {
        super(value);
    }
}
