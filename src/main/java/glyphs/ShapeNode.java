/*
 * Base for bounded shapes that supply a segment path and a union; by default the path is also the
 * owner track.
 */
package glyphs;

import app.image.Bounds;
import app.timeline.Timeline;
import app.timeline.Track;

public abstract class ShapeNode extends Bounds.BoundsBase implements Timeline {
    public abstract PolygonShape getPath();
    @Override
    public Track getOwner(){
	return getPath();
	}
    public abstract ShapeNode union(ShapeNode poly);
    }
