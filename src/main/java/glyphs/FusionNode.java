package glyphs;

import app.geometry2.PointF;
import app.store2.ObjectList;

/**
 * Node for polygon fusion, holding the point and adjacency information.
 */
public final class FusionNode {
    public final PointF point;
    /**
     * Capacity 2 fits a plain outline vertex. A crossing node gains up to four links.
     */
    public final ObjectList<FusionNode> neighbors = new ObjectList<>(2, 0);
    /**
     * The walk reads any negative value as unvisited.
     */
    public int index = -1; // output index assigned while walking, -1 if not visited
    public FusionNode(PointF p) { this.point = p; }
}
