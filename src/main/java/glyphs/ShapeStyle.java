package glyphs;

import app.geometry2.PointF;
import app.math.MathUtil;
import app.shape.PathSegment;

/**
 * A rectangle with rounded corners, each corner drawn with a fixed number of steps; its outline is
 * moved in place whenever a new rectangle is set.
 */
public final class ShapeStyle extends Polygon {

    public final int cornerSteps;

    public PolygonShape.PolygonShapeImpl cachedPath;

    public static ShapeStyle of(int cornerSteps, float x, float y, float width, float height, float radius) {
        ShapeStyle style = new ShapeStyle(cornerSteps);
        style.setRoundRect(x, y, width, height, radius);
        return style;
    }

    public ShapeStyle(int cornerSteps) {
        super(4 * (cornerSteps + 1));
        this.cornerSteps = cornerSteps;
        for (int i = 0; i < 4 * (cornerSteps + 1); i++) {
            points.add(new PointF());
        }
    }

    /**
     * The radius is kept within half the smaller side, so opposite corners never overlap.
     */
    public final void setRoundRect(float x, float y, float width, float height, float radius) {
        float r = MathUtil.min(MathUtil.abs(radius), MathUtil.min(MathUtil.abs(width), MathUtil.abs(height)) / 2f);
        // Corner centres in drawing order: top right, bottom right, bottom left, top left.
        float[] cx = {x + width - r, x + width - r, x + r, x + r};
        float[] cy = {y + r, y + height - r, y + height - r, y + r};
        int k = 0;
        for (int corner = 0; corner < 4; corner++) {
            for (int step = 0; step <= cornerSteps; step++) {
                // Each corner sweeps a quarter turn, starting straight up from the top right one.
                float angle = (corner - 1 + (float) step / cornerSteps) * 1.5707964f;
                PointF p = points.get(k++);
                p.x = cx[corner] + MathUtil.cos(angle) * r;
                p.y = cy[corner] + MathUtil.sin(angle) * r;
            }
        }
        setBounds(x, x + width, y, y + height);
        cachedPath = null;
    }

    /**
     * A fan of triangles from the centre to each edge.
     */
    @Override
    public final PolygonShape getPath() {
        PolygonShape.PolygonShapeImpl path = cachedPath;
        if (path == null) {
            PointF centre = new PointF((minX + maxX) / 2, (minY + maxY) / 2);
            PathSegment[] segments = new PathSegment[points.size];
            for (int c = 0; c < points.size; c++) {
                segments[c] = new PathSegment(centre, vertex(c), vertex((c + 1) % points.size), 3);
            }
            path = new PolygonShape.PolygonShapeImpl(segments);
            path.setBounds(minX, minY, maxX, maxY);
            cachedPath = path;
        }
        return path;
    }
}
