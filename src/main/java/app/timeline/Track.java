package app.timeline;

import app.shape.PathSegment;

/**
 * The triangles that fill a path, by index.
 */
public interface Track {
    int size();

    PathSegment getItem(int index);
}
