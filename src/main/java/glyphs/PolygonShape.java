/*
 * Defines a path of segments with bounds that also serves as a track. PolygonShapeImpl keeps the
 * segments in a fixed array, and its bounds are four fields set through setBounds rather than
 * computed from the points. get returns a detached copy.
 */
package glyphs;

import app.geometry2.PointF;
import app.image.Bounds;
import app.lifecycle.Provider;
import app.shape.PathSegment;
import app.timeline.Track;

public abstract class PolygonShape extends Bounds.BoundsBase implements Track {

    public static final class PolygonShapeImpl extends PolygonShape implements Provider {
	/**
	 * Has no segments, so get returns this same instance.
	 */
	public static final PolygonShapeImpl EMPTY=new PolygonShapeImpl();
	public float left;
	public float top;
	public float right;
	public float bottom;
	public final PathSegment[] segments;
	public PolygonShapeImpl(PathSegment... segments){
	    this.segments=segments;
	    }
	@Override
	public final int size(){
	    return segments.length;
	    }
	@Override
	public final PathSegment getItem(int index){
	    // No check beyond the array's own, so an index outside 0..size()-1 throws
	    // ArrayIndexOutOfBoundsException.
	    return segments[index];
	    }
	@Override
	public final float maxX(){
	    return right;
	    }
	@Override
	public final float minX(){
	    return left;
	    }
	@Override
	public final float maxY(){
	    return bottom;
	    }
	@Override
	public final float minY(){
	    return top;
	    }
	public final void setBounds(float left, float top, float right, float bottom){
	    this.left=left;
	    this.top=top;
	    this.right=right;
	    this.bottom=bottom;
	    }

	//deep copy of the segments and their points
	@Override
	public final Object get(){
	    final PathSegment[] segments0=this.segments;
	    // An empty path has nothing to copy, so the instance itself is returned, bounds included.
	    if(segments0.length>0){
		final PathSegment[] segments1=new PathSegment[segments0.length];
		for(int j=0;j<segments0.length;++j) {
	    	    PathSegment path=segments0[j];
		    // Each point must be a PointF. Because every segment gets new PointF objects, a point
		    // that several segments shared becomes a separate copy in each, and edits to the copy
		    // leave the original untouched.
		    PointF p0=(PointF) path.p0;
		    PointF p1=(PointF) path.p1;
		    PointF p2=(PointF) path.p2;
		    PathSegment sg=new PathSegment(new PointF(p0.x, p0.y), new PointF(p1.x, p1.y), new PointF(p2.x, p2.y), 3);
		    segments1[j]=sg;
		    }
	    	var copy=new PolygonShapeImpl(segments1);
	    	copy.setBounds(left, top, right, bottom);
	    	return copy;
		}
	    return this;
	    }
	}
    }
