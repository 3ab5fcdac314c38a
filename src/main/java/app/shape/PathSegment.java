package app.shape;

/**
 * One triangle of a filled path: three corner points.
 */
public final class PathSegment {
    public final Object p0;
    public final Object p1;
    public final Object p2;
    /** Number of corner points. */
    public final int pointCount;

    public PathSegment(final Object p0, final Object p1, final Object p2, final int pointCount) {
        this.p0 = p0;
        this.p1 = p1;
        this.p2 = p2;
        this.pointCount = pointCount;
    }
}
