package app.timeline;

import app.geometry2.PointF;

/**
 * Path given as a sequence of entries, each a phase and a point, with the triangles that fill it.
 */
public interface Timeline {
    Track getOwner();

    int getCount();

    Phase getSegment(int index);

    PointF getSpan(int index);

    /**
     * Whether the edge ending at this entry is drawn from its end back to its start.
     */
    boolean isActive(int index);
}
