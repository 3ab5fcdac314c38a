package app.geometry3;

import app.geometry2.PointF;
import app.math.MathUtil;
import app.store2.IntList;
import app.store2.ObjectList;

/**
 * Orientation lookups for a ring of point indices.
 */
public final class WindingTester {
    // The point indices of the ring.
    public final IntList leftRing;
    public final IntList rightRing;
    
    // The points referenced by the ring indices.
    public ObjectList<PointF> triangles;
    
    // The number of indices in the ring.
    public int count;
    
    public final ObjectList<PointF> points;

    
    // Constructor with the number of points.
    public WindingTester(int points) {
        leftRing = new IntList(points, 0);
        count = 0;
        rightRing = new IntList(points, 0);
        // Sized as 3 * points - 2 entries, e.g. 10 for 4 points.
        this.points = new ObjectList<PointF>(3 * points - 2, 0);
    }
    

    /**
     * Returns the sign of the doubled signed area of the triangle p1, p2, p3: 1, -1, or 0 for
     * colinear points. For (0,0), (1,0), (0,1) the sum is 0 + (0 - 1) * 1 + 0 = -1, so with this
     * term order a counterclockwise turn in y-up axes gives -1.
     */
    public static int orientation(PointF p1, PointF p2, PointF p3) {
        final float x1 = p1.x, y1 = p1.y; 
        final float x2 = p2.x, y2 = p2.y; 
        final float x3 = p3.x, y3 = p3.y;
        
        // sign of the orientation of 3 points (0 for colinear points)
        float cross = (y3 - y2) * x1;
        cross += (y1 - y3) * x2;
        cross += (y2 - y1) * x3;
        return (int)MathUtil.sign(cross);
    }
    
    /**
     * Returns the orientation of the points at ring positions i - 1, i and i + 1,
     * wrapping around the ring.
     */
    public int orientationAt(int i) {
        // Requires count > 0 and i in [0, count). At i = 0 the previous position wraps to count -
        // 1, e.g. count 5 gives 4.
        int previous = i;
        if (i == 0) previous = count;
        previous--;
        // get vertices and return orientation
        int i1 = leftRing.get(previous);
        int i2 = leftRing.get(i);
        // The modulo wraps the last position to 0, e.g. i = 4 with count 5 reads position 0.
        int i3 = leftRing.get((i + 1) % count);
        // Ring entries index into triangles, not into points, so triangles must be set before this
        // is called.
        return orientation(triangles.get(i1), triangles.get(i2), triangles.get(i3));
    }
    
}
