/*
 * Represents a polygon as a list of vertices with cached bounds and a winding flag, and exposes
 * those vertices to callers as an indexed sequence of phases and points padded at both ends. union
 * fuses two closed polygons in several steps: it puts both in clockwise order by reversing their
 * lists in place, then finds every edge crossing. It builds an undirected graph of vertices and
 * crossing points, merges nodes that lie very close together, and walks the outline into a
 * PathBuilder. The bounds and clockwise fields must be set through setBounds or PathBuilder.build
 * before union runs, because union reads them. PathBuilder collects points, drops consecutive
 * duplicates, flattens curves into fixed numbers of points, and build() fills in bounds and
 * winding.
 */
package glyphs;

import static app.timeline.Phase.END;
import static app.timeline.Phase.INI;
import static app.timeline.Phase.INI_BEGIN;
import static app.timeline.Phase.MID;

import app.geometry2.PointF;
import app.log2.Log2;
import app.math.MathUtil;
import app.store2.IdMap;
import app.store2.IntList;
import app.store2.ObjectList;
import app.timeline.Phase;
import app.timeline.Track;

/**
 * A 2D polygon defined by a sequence of vertices, optionally closed back to the first vertex.
 */
public abstract class Polygon extends ShapeNode {

    /**
     * A closed polygon with no points that reports PolygonShapeImpl.EMPTY as both owner and path;
     * union returns it when either input has fewer than three vertices.
     */
    public static final Polygon EMPTY = new Polygon(0) {
        @Override public final Track getOwner() { return PolygonShape.PolygonShapeImpl.EMPTY; }
        @Override public final PolygonShape getPath() { return PolygonShape.PolygonShapeImpl.EMPTY; }
    };

    /**
     * Selects which index layout getCount, getSegment and getSpan use, and whether union may fuse
     * at all.
     */
    public final boolean closed;
    /**
     * The list passed to the constructor is stored as given, and union may reverse it in place.
     */
    public final ObjectList<PointF> points;

    /**
     * Set to signedArea() >= 0 by setBounds and build; isActive returns its negation, and union
     * reverses the points whenever it is false.
     */
    public boolean clockwise;
    /**
     * The four bounds are written only by setBounds and build, so they go stale if points change;
     * union uses them for the merge threshold and the start corner.
     */
    public float minX;
    public float minY;
    public float maxX;
    public float maxY;

    public Polygon(boolean closed, ObjectList<PointF> points) {
        this.closed = closed;
        this.points = points;
    }

    /**
     * Always builds a closed polygon with an empty list of the given capacity.
     */
    public Polygon(int capacity) {
        closed = true;
        points = new ObjectList<>(capacity, 0);
    }

    /**
     * Returns whatever getPath returns.
     */
    @Override
    public Track getOwner() {
        return getPath();
    }

    /**
     * Fewer than two vertices gives 0; otherwise closed adds three padding entries and open adds
     * two, so a closed triangle has 6 entries and an open one 5.
     */
    @Override
    public final int getCount() {
        int n = points.size;
        return n >= 2 ? (closed ? n+3 : n+2) : 0;
    }

    /**
     * Closed, n=3: i=0 INI_BEGIN, 1 INI, 2 and 3 MID, 4 (= n+1) MID, 5 END. Open, n=3: 0
     * INI_BEGIN, 1 INI, 2 and 3 MID, 4 END.
     */
    @Override
    public final Phase getSegment(int i) {
        if (closed) {
            if (0 == i) return INI_BEGIN;
            final int n = points.size;
            if (i > n) return i-1-n == 0 ? MID : END;
            return i == 1 ? INI : MID;
        } else {
            if (i == 0) return INI_BEGIN;
            if (i > points.size) return END;
            return i == 1 ? INI : MID;
        }
    }

    /**
     * Closed, n=3: i=0 gives the last vertex, i=1..3 give vertices 0..2, and i=4 and 5 wrap to
     * vertices 0 and 1. Open: i=0 and i=n+1 both return a neighbour of the end vertex (vertex 1
     * and vertex n-2), which mirrors the path at its ends.
     */
    @Override
    public final PointF getSpan(int i) {
        if (closed) {
            if (0 == i) return points.get(points.size - 1);
            final int n = points.size;
            if (i > n) return points.get(i - 1 - n);
            return points.get(i - 1);
        } else {
            if (0 == i) return points.get(1);
            final int n = points.size;
            if (i > n) return points.get(n-2);
            return points.get(i - 1);
        }
    }

    @Override
    public final float maxY() {
        return maxY;
    }

    @Override
    public final float minY() {
        return minY;
    }

    @Override
    public final float maxX() {
        return maxX;
    }

    /**
     * Ignores i and depends only on the winding flag.
     */
    @Override
    public final boolean isActive(int i) {
        return !clockwise;
    }

    @Override
    public final float minX() {
        return minX;
    }


    /**
     * with must be a CompositeShape or a Polygon, because of the cast below. Open polygons with
     * three or more points skip fusion and end in a CompositeShape. Both inputs may have their
     * point lists reversed as a side effect.
     */
    @Override
    public final ShapeNode union(ShapeNode with) {
        if (with instanceof CompositeShape) {
            return with.union(this);
        }
        if(this.points.size<3 || ((Polygon)with).points.size<3) {
            return EMPTY;
        }
        final Polygon other = (Polygon) with;
        if (this.closed && other.closed) {
            if(false==other.clockwise) {
                other.points.reverse();
                other.clockwise=true;
            }
            if(false==this.clockwise) {
                this.points.reverse();
                this.clockwise=true;
            }
            int sizeA = this.points.size;
            int sizeB = other.points.size;
            
            // Used only as a capacity hint. For example, 30×40 vertices gives 1200/100 = 12, which
            // is raised to 16, and 100×100 gives 100, which is capped at 64.
            int expectedIntersections = MathUtil.clamp(sizeA * sizeB / 100, 16, 64);

            // Keys are edge indices, where edge i runs from vertex i to vertex (i+1) mod size.
            // Values are positions in the intersections list, and each crossing is recorded under
            // both its A edge and its B edge.
            IdMap<Integer, IntList> aToIntersec = new IdMap<>(expectedIntersections); // intersection indices per edge of A
            IdMap<Integer, IntList> bToIntersec = new IdMap<>(expectedIntersections); // intersection indices per edge of B
            ObjectList<PointF> intersections = new ObjectList<>(expectedIntersections, 0);
            
            // Reused as the output of intersect for every pair, so each hit is copied into a fresh
            // PointF before it is stored.
            PointF temp = new PointF();
            
            
            // Tests all sizeA×sizeB edge pairs; the modulo makes the last edge close back to
            // vertex 0.
            for (int ia = 0; ia < sizeA; ia++) {
                PointF a1 = this.points.get(ia);
                PointF a2 = this.points.get((ia + 1) % sizeA);
                
                for (int ib = 0; ib < sizeB; ib++) {
                    PointF b1 = other.points.get(ib);
                    PointF b2 = other.points.get((ib + 1) % sizeB);
                    
                    boolean hit = intersect(a1, a2, b1, b2, temp);
                    if (hit) {
                        intersections.add(new PointF(temp.x, temp.y));
                        
                        IntList listA = aToIntersec.get(ia);
                        if (listA == null) { listA = new IntList(1, 0); aToIntersec.put(ia, listA); }
                        listA.add(intersections.size - 1);
                        
                        IntList listB = bToIntersec.get(ib);
                        if (listB == null) { listB = new IntList(1, 0); bToIntersec.put(ib, listB); }
                        listB.add(intersections.size - 1);
                    }
                }
            }
            
            // Any exception while building or walking the graph is caught below, and the code
            // falls back to a CompositeShape.
            if (intersections.size > 0) {
                try {
                    // Nodes occupy index blocks [0,sizeA) for A's vertices, [sizeA,sizeA+sizeB)
                    // for B's vertices, then one node per crossing, so crossing k is node
                    // interNodeStart+k.
                    ObjectList<FusionNode> nodes = new ObjectList<FusionNode>(sizeA + sizeB + intersections.size, 0);
                    
                    for (int i = 0; i < sizeA; i++) nodes.add(new FusionNode(this.points.get(i)));
                    for (int i = 0; i < sizeB; i++) nodes.add(new FusionNode(other.points.get(i)));
                    for (int i = 0; i < intersections.size; i++) nodes.add(new FusionNode(intersections.get(i)));
                    
                    int interNodeStart = sizeA + sizeB;
                    
                    // wire A
                    for (int i = 0; i < sizeA; i++) {
                        // Chains the edge's crossings greedily, each time taking the crossing
                        // nearest the node added last. For example, hits 2 and 5 units from vertex
                        // i give links vertex i–hit2, hit2–hit5, hit5–vertex i+1.
                        FusionNode prev = nodes.get(i);
                        IntList interIndices = aToIntersec.get(i);
                        
                        // chain the edge's intersections by distance to 'prev'
                        while (interIndices != null && interIndices.size > 0) {
                            // find nearest remaining intersection
                            int bestIdx = -1;
                            float minD = Float.MAX_VALUE;
                            for(int k=0; k<interIndices.size; k++) {
                                int interIdx = interIndices.get(k);
                                float d = prev.point.distance(intersections.get(interIdx));
                                if(d < minD) { minD = d; bestIdx = interIdx; }
                            }
                            
                            FusionNode next = nodes.get(interNodeStart + bestIdx);
                            
                            prev.neighbors.add(next);
                            next.neighbors.add(prev);
                            
                            // Consumes the entry so the while loop ends; this empties the lists in
                            // the maps, which are not read again.
                            interIndices.removeValue(bestIdx);
                            prev = next;
                        }
                        
                        // last intersection to next point
                        FusionNode nextPt = nodes.get((i + 1) % sizeA);
                        prev.neighbors.add(nextPt);
                        nextPt.neighbors.add(prev);
                    }
                    
                    // wire B
                    for (int i = 0; i < sizeB; i++) {
                        // Same chaining for B, offset by sizeA; each crossing node now typically
                        // links to two A nodes and two B nodes.
                        FusionNode prev = nodes.get(sizeA + i);
                        IntList interIndices = bToIntersec.get(i);
                        
                        while (interIndices != null && interIndices.size > 0) {
                            int bestIdx = -1;
                            float minD = Float.MAX_VALUE;
                            for(int k=0; k<interIndices.size; k++) {
                                int interIdx = interIndices.get(k);
                                float d = prev.point.distance(intersections.get(interIdx));
                                if(d < minD) { minD = d; bestIdx = interIdx; }
                            }
                            
                            FusionNode next = nodes.get(interNodeStart + bestIdx);
                            
                            prev.neighbors.add(next);
                            next.neighbors.add(prev);
                            
                            interIndices.removeValue(bestIdx);
                            prev = next;
                        }
                        
                        FusionNode nextPt = nodes.get(sizeA + ((i + 1) % sizeB));
                        prev.neighbors.add(nextPt);
                        nextPt.neighbors.add(prev);
                    }
                    
                    // The threshold comes only from this polygon's bounds and is compared with a
                    // squared distance. For example, bounds of 200×100 give eps 0.1, so nodes
                    // merge when they are within about 0.316 units.
                    float spatialScale = MathUtil.min(maxX - minX, maxY - minY);
                    float eps = spatialScale * 0.001f;
                    boolean mergedAny;
                    // merge nearly coincident nodes, rescanning after each node that merged
                    do {
                        // When a neighbour b lies within eps of a, b is removed from the node list
                        // and its links are moved to a, skipping any link a already has. jE counts
                        // down from the original end, so links appended during the pass are not
                        // visited; after any merge the scan restarts, and it stops once a full
                        // pass merges nothing.
                        mergedAny = false;
                        for (int i0 = nodes.size - 1; i0 >= 0; i0--) {
                            FusionNode a = nodes.get(i0);
                            int jE = a.neighbors.size - 1;
                            while (0 <= jE) {
                                FusionNode b = a.neighbors.get(jE);
                                
                                PointF pointA = a.point;
                                PointF pointB = b.point;
                                
                                float dist2 = (pointA.x - pointB.x) * (pointA.x - pointB.x) + 
                                              (pointA.y - pointB.y) * (pointA.y - pointB.y);
                                
                                if (dist2 <= eps) {
                                    nodes.removeValue(b);
                                    a.neighbors.removeValue(b);
                                    b.neighbors.removeValue(a);
                                    
                                    // reconnect neighbours
                                    for(int k=0; k<b.neighbors.size; k++) {
                                        FusionNode neighbor = b.neighbors.get(k);
                                        neighbor.neighbors.removeValue(b);
                                        if (!neighbor.neighbors.contains(a)) {
                                            a.neighbors.add(neighbor);
                                            neighbor.neighbors.add(a);
                                        }
                                    }
                                    mergedAny = true;
                                }
                                jE -= 1;
                            }
                            if (mergedAny) {
                                break;
                            }
                        }
                    } while (mergedAny);
                    
                    // The corner is the smaller of both polygons' minimum x and y, and the walk
                    // starts at the node nearest to it by squared distance.
                    float firstX = MathUtil.min(minX, other.minX), firstY = MathUtil.min(minY, other.minY);
                    FusionNode startNode = null;
                    float minDist2 = Float.MAX_VALUE;
                    
                    // find the node nearest to the combined minimum corner
                    for (int i = 0; i < nodes.size; i++) {
                        PointF node = nodes.get(i).point;
                        float d = (node.x - firstX) * (node.x - firstX) + 
                                  (node.y - firstY) * (node.y - firstY);
                        if (d < minDist2) { minDist2 = d; startNode = nodes.get(i); }
                    }
                    
                    // incomingAngle is the direction from the start node back toward the corner,
                    // in degrees in [0,360); 57.295776 converts radians to degrees. If the start
                    // is within about 0.0316 of the corner, 225° is used, which is the direction
                    // toward decreasing x and y.
                    FusionNode current = startNode;
                    float incomingAngle;
                    float startDx = startNode.point.x - firstX;
                    float startDy = startNode.point.y - firstY;
                    if (startDy * startDy + startDx * startDx < 0.001f) {
                        incomingAngle = 225.0f;
                    } else {
                        incomingAngle = MathUtil.atan2(firstY - startNode.point.y, firstX - startNode.point.x) * 57.295776f;
                        if (incomingAngle < 0) incomingAngle += 360f;
                    }
                    
                    // walk the outer outline
                    PathBuilder polyBuilder = PathBuilder.create(nodes.size);
                    // Each step picks the unvisited neighbour first met when turning
                    // counterclockwise from the direction back to the previous node. For example,
                    // with incoming 180° and candidates at 90° and 270°, ccwv is 90 and 270, so
                    // the 270° neighbour is chosen.
                    while (true) {
                        polyBuilder.addPoint(current.point);
                        
                        FusionNode nextNode = null;
                        // Float.MIN_VALUE is the smallest positive float, so a neighbour at ccwv
                        // exactly 0, straight back along the incoming direction, is never picked
                        // by this loop.
                        float maxCcw = Float.MIN_VALUE;
                        
                        for (int k = 0; k < current.neighbors.size; k++) {
                            FusionNode neighborNode = current.neighbors.get(k);
                            if (neighborNode.index < 0) {
                                float nextA = MathUtil.atan2(neighborNode.point.y - current.point.y, neighborNode.point.x - current.point.x) * 57.295776f;
                                
                                if (nextA < 0) nextA += 360f;
                                float ccwv = incomingAngle - nextA;
                                if (ccwv < 0) ccwv += 360f;
                                
                                if (ccwv > maxCcw) { maxCcw = ccwv; nextNode = neighborNode; }
                            }
                        }
                        
                        // Once every neighbour has an index, the one with the smallest index wins.
                        // The start node keeps index -1 until the walk reaches it again, so it
                        // beats every visited node and closes the loop.
                        if (nextNode == null) {
                            // fall back to the earliest visited neighbour
                            int nearest = Integer.MAX_VALUE;
                            for (int k=0; k<current.neighbors.size; k++) {
                                FusionNode neighborNode = current.neighbors.get(k);
                                if (neighborNode.index < nearest) {
                                    nearest = neighborNode.index;
                                    nextNode = neighborNode;
                                }
                            }
                        }
                        
                        // The direction is updated only when the step has nonzero length, so
                        // repeated points keep the previous incoming angle.
                        PointF previous = current.point;
                        current = nextNode;
                        if (!current.point.equals(previous)) {
                            incomingAngle = MathUtil.atan2(previous.y - current.point.y, previous.x - current.point.x) * 57.295776f;
                            if (incomingAngle < 0) incomingAngle += 360f;
                        }
                        // Marks the node visited. The stored value is the list position it will
                        // take when added next step, unless addPoint drops it as a duplicate.
                        current.index = polyBuilder.points.size;
                        
                        // Returning to the start node is the only exit from the loop.
                        if (current == startNode) {
                            break; // loop closed
                        }
                    }
                    
                    // build() drops a closing point equal to the first one and computes bounds and
                    // winding.
                    return polyBuilder.build();
                }
                catch (Exception e) {
                    Log2.errorCause("Error fusing polygons (maybe one polygon has self-overlapping points?).", e);
                    return CompositeShape.of(this, other);
                }
            }
            else {
                // With no crossings, only the first vertex of each polygon is tested. The polygon
                // that contains the other is returned itself, not a copy; if neither contains the
                // other, both are kept.
                if(this.contains(other.points.get(0))) return this;
                if(other.contains(this.points.get(0))) return other;
                return CompositeShape.of(this, other);
            }
        }
        // Reached when either polygon is open.
        return CompositeShape.of(this, with);
    }

    // segment intersection; on a hit the point is written to out
    private static boolean intersect(PointF a1, PointF a2, PointF b1, PointF b2, PointF out) {
        float dxA = a2.x - a1.x;
        float dyA = a2.y - a1.y;
        float dxB = b2.x - b1.x;
        float dyB = b2.y - b1.y;
        float denominator = dxA * dyB - dxB * dyA;
        float dx = a1.x - b1.x;
        float dy = a1.y - b1.y;
        float ub = (dxA * dy - dyA * dx) / denominator;
        float ua = (dxB * dy - dyB * dx) / denominator;
        if (ub >= 0.0f && ub <= 1.0f && ua >= 0.0f && ua <= 1.0f) {
            out.x = dxA * ua + a1.x;
            out.y = ua * dyA + a1.y;
            return true;
        }
        return false;
    }

    /**
     * Even-odd rule: each edge that straddles the horizontal line through the point and crosses it
     * to the point's right flips the result. Horizontal edges are skipped, the vertex list is
     * always treated as a closed loop, and an empty polygon contains nothing.
     */
    public final boolean contains(PointF point) {
        float x3 = point.x;
        float y3 = point.y;
        final int n = this.points.size;
        boolean inside = false;

        for (int i = 0, j = n - 1; i < n; j = i++) {
            float x1 = this.vertex(i).x;
            float y1 = this.vertex(i).y;
            float x2 = this.vertex(j).x;
            float y2 = this.vertex(j).y;

            // even-odd ray casting
            if (((y1 > y3) != (y2 > y3)) && (y1 != y2) && (x3 < (y3 - y1) * (x2 - x1) / (y2 - y1) + x1))
                inside = !inside;
        }
        return inside;
    }

    /**
     * Arguments map to fields in this order: lx→minX, rx→maxX, ty→minY, by→maxY. They are stored
     * without being checked against the points, and the winding flag is recomputed from them.
     */
    public final void setBounds(float lx, float rx, float ty, float by) {
        this.minX = lx;
        this.minY = ty;
        this.maxX = rx;
        this.maxY = by;
        this.clockwise=this.signedArea()>=0;
    }

    /**
     * Shoelace formula. For the unit square (0,0),(1,0),(1,1),(0,1), the terms are 0, 1, 1 and 0,
     * so the result is 2·0.5 = 1. Zero or one vertex gives 0.
     */
    public final float signedArea(){
        float a = 0;
        final int n = points.size;
        for(int i=0;i<n;++i) {
            a += vertex(i).x * vertex((i + 1) % n).y - vertex(i).y * vertex((i + 1) % n).x;
        }
        return a*0.5f;
    }

    public final PointF vertex(int i) {
        return points.get(i);
    }

    /**
     * Accumulates points for a new polygon; the list it holds becomes the polygon's list in
     * build().
     */
    public static final class PathBuilder {

        public final boolean closed;
        public final ObjectList<PointF> points;

        public PathBuilder(boolean closed, int size) {
            this.closed = closed;
            points = new ObjectList<>(size, 0);
        }

        /**
         * Always creates a closed builder.
         */
        public static PathBuilder create(int size) {
            return new PathBuilder(true, size);
        }

        public final void lineTo(float x2, float y2) {
            addPoint(new PointF(x2, y2));
        }

        /**
         * Skips a point only when it equals the last point added, judged by PointF.equals; repeats
         * that are not adjacent are kept.
         */
        public final void addPoint(PointF p) {
            final int m = this.points.size;
            if (m != 0) {
                int idx = this.points.size - 1;
                if (this.points.get(idx).equals(p)) {
                    return;
                }
            }
            points.add(p);
        }

        /**
         * Adds 19 samples at t = 1/20..19/20, then (cx,cy) as the end point. The arguments are
         * passed as they stand: (x2,y2) go in the middle slot and (cx,cy) in the last. An empty
         * builder starts the curve from (0,0).
         */
        public final void addQuadCurve(float cx, float cy, float x2, float y2) {
            PointF p2 = new PointF(cx, cy);

            int segmentCount = 20;
            float lastX = 0, lastY = 0;
            if (this.points.size > 0) {
                lastX = this.points.get(this.points.size - 1).x;
                lastY = this.points.get(this.points.size - 1).y;
            }

            for (int i = 1; i < segmentCount; i++) {
                float t = (float) i / segmentCount;
                float x = MathUtil.quadraticBezier(t, lastX, x2, p2.x);
                float y = MathUtil.quadraticBezier(t, lastY, y2, p2.y);
                addPoint(new PointF(x, y));
            }
            addPoint(p2);
        }

        /**
         * Adds 23 samples at t = 1/24..23/24, then (c1x,c1y) as the end point. The last point,
         * (c2x,c2y), (x2,y2) and (c1x,c1y) are passed in that order, and an empty builder starts
         * the curve from (0,0).
         */
        public final void addCubicCurve(float c1x, float c1y, float c2x, float c2y, float x2, float y2) {
            PointF p3 = new PointF(c1x, c1y);

            int segmentCount = 24;
            float lastX = 0, lastY = 0;
            if (this.points.size > 0) {
                lastX = this.points.get(this.points.size - 1).x;
                lastY = this.points.get(this.points.size - 1).y;
            }

            for (int i = 1; i < segmentCount; i++) {
                float t = (float) i / segmentCount;
                float x = MathUtil.cubicBezier(t, lastX, c2x, x2, p3.x);
                float y = MathUtil.cubicBezier(t, lastY, c2y, y2, p3.y);
                addPoint(new PointF(x, y));
            }
            addPoint(p3);
        }

        /**
         * The builder's own list is trimmed and handed to the polygon without a copy, so later
         * additions to this builder would change the built polygon.
         */
        public final BuiltPolygon build() {
            ObjectList<PointF> final_vertices = this.points;
            boolean final_closed = this.closed;

            // remove last vertex if identical to first
            if (final_closed && final_vertices.size >= 2 &&
                    final_vertices.get(0).equals(final_vertices.get(final_vertices.size - 1)))
                final_vertices.removeIndex(final_vertices.size - 1);

            // construct the polygon shape
            final BuiltPolygon p = new BuiltPolygon(this, final_closed, final_vertices);

            // Starting from the extreme float values makes the first point set all four bounds;
            // with no points, min stays above max.
            p.minX = Float.MAX_VALUE;
            p.minY = Float.MAX_VALUE;
            p.maxX = -Float.MAX_VALUE;
            p.maxY = -Float.MAX_VALUE;

            for (int i = 0; i < p.points.size; i++) {
                float x = p.points.get(i).x;
                float y = p.points.get(i).y;
                if (x < p.minX) p.minX = x;
                if (y < p.minY) p.minY = y;
                if (x > p.maxX) p.maxX = x;
                if (y > p.maxY) p.maxY = y;
            }

            // The same winding rule that setBounds uses.
            p.clockwise = p.signedArea() >= 0;

            return p;
        }

    }

}
