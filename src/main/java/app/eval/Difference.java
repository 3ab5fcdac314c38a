/*
 * Scores a point as the first term minus the second; any terms beyond two are ignored.
 */
package app.eval;

public final class Difference extends Heuristic.Composite {
    public Difference(Heuristic... terms) {
        super(terms);
    }
    @Override public final int evaluate(int x, int y) {
        return terms[0].evaluate(x, y) - terms[1].evaluate(x, y);
    }
}
