/*
 * Triangulates a polygon made by a PathBuilder by ear clipping and caches the result. getPath
 * copies the vertices into a working list and keeps removing a corner that isEar accepts: convex
 * for the polygon's winding, with inside finding no other remaining vertex in its triangle. The
 * triangles and the bounds form a PolygonShape that is reused while cachedPath stays set.
 */
package glyphs;

import app.geometry2.PointF;
import app.shape.PathSegment;
import app.store2.ObjectList;

/**
 * A polygon made by a PathBuilder, filled through triangles cut from its outline one ear at a time.
 */
public final class BuiltPolygon extends Polygon {

    public final Polygon.PathBuilder builder;

    public PolygonShape.PolygonShapeImpl cachedPath;

    public BuiltPolygon(Polygon.PathBuilder builder, boolean closed, ObjectList<PointF> points) {
        super(closed, points);
        this.builder = builder;
    }

    /**
     * Built once on first use; the triangles share the polygon's vertex objects.
     */
    @Override
    public final PolygonShape getPath() {
        PolygonShape.PolygonShapeImpl path = cachedPath;
        if (path == null) {
            final ObjectList<PathSegment> triangles = new ObjectList<>(points.size, 0);
            final ObjectList<PointF> left = new ObjectList<>(points.size, 0);
            for (int k = 0; k < points.size; k++) {
                left.add(points.get(k));
            }
            // The ear test depends on the winding, read from the sign of the area.
            final boolean positive = signedArea() >= 0;
            // The guard caps the attempts at n squared; if it runs out with more than three
            // vertices left, those vertices add no triangles, and fewer than three points give
            // none at all.
            int guard = left.size * left.size;
            int i = 0;
            while (left.size > 3 && guard-- > 0) {
                final int n = left.size;
                final PointF a = left.get((i + n - 1) % n);
                final PointF b = left.get(i % n);
                final PointF c = left.get((i + 1) % n);
                if (isEar(a, b, c, left, positive)) {
                    triangles.add(new PathSegment(a, b, c, 3));
                    // The old c takes b's place (index 0 when b was last), so it is tested next as
                    // the middle corner.
                    left.removeAt(i % n);
                } else {
                    i++;
                }
                i = left.size > 0 ? i % left.size : 0;
            }
            if (left.size == 3) {
                triangles.add(new PathSegment(left.get(0), left.get(1), left.get(2), 3));
            }
            final PathSegment[] segments = new PathSegment[triangles.size];
            for (int k = 0; k < segments.length; k++) {
                segments[k] = triangles.get(k);
            }
            path = new PolygonShape.PolygonShapeImpl(segments);
            path.setBounds(minX, minY, maxX, maxY);
            cachedPath = path;
        }
        return path;
    }

    private static boolean isEar(PointF a, PointF b, PointF c, ObjectList<PointF> left, boolean positive) {
        // Cross product of ab and ac; e.g. a=(0,1), b=(0,0), c=(1,0) gives 0*(-1) - (-1)*1 = 1,
        // which passes when the area is non-negative.
        final float cross = (b.x - a.x) * (c.y - a.y) - (b.y - a.y) * (c.x - a.x);
        // A reflex corner, or a flat one, is no ear.
        if (positive ? cross <= 0 : cross >= 0) {
            return false;
        }
        for (int k = 0; k < left.size; k++) {
            final PointF p = left.get(k);
            // Only identity skips the triangle's own corners, so a duplicate vertex with equal
            // coordinates elsewhere counts as a blocking point.
            if (p == a || p == b || p == c) {
                continue;
            }
            if (inside(p, a, b, c, positive)) {
                return false;
            }
        }
        return true;
    }

    private static boolean inside(PointF p, PointF a, PointF b, PointF c, boolean positive) {
        final float d1 = (b.x - a.x) * (p.y - a.y) - (b.y - a.y) * (p.x - a.x);
        final float d2 = (c.x - b.x) * (p.y - b.y) - (c.y - b.y) * (p.x - b.x);
        final float d3 = (a.x - c.x) * (p.y - c.y) - (a.y - c.y) * (p.x - c.x);
        // Zero is allowed, so a point on an edge or corner counts as inside and blocks the ear.
        return positive ? d1 >= 0 && d2 >= 0 && d3 >= 0 : d1 <= 0 && d2 <= 0 && d3 <= 0;
    }
}
