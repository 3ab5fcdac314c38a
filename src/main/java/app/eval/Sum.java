package app.eval;

public final class Sum extends Heuristic.Composite {
    public Sum(Heuristic... terms) {
        super(terms);
    }
    @Override public final int evaluate(int x, int y) {
        // Only the first two terms are added; int overflow wraps.
        return terms[0].evaluate(x, y)
             + terms[1].evaluate(x, y)
        ;
    }
}
