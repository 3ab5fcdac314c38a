/*
 * Scores a point as the first term minus the magnitude of the second; for example, 7 and -3 give
 * 4.
 */
package app.eval;

public final class AbsDifference extends Heuristic.Composite {
    public AbsDifference(Heuristic... terms) {
        super(terms);
    }
    @Override
    public final int evaluate(
        int    x,
        int    y)
    {
        final var a = terms[0].evaluate(x, y);
        final var b = terms[1].evaluate(x, y);
        return a - (b < 0 ? -b : b);
    }
}
