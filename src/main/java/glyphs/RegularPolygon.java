/*
 * Builds an n-sided polygon with its vertices spaced evenly around the ellipse inscribed in its
 * bounds, plus a cached triangle-fan path over them. setBounds2 moves the same point objects in
 * place and updates the cached path's center and bounds, so the cache stays valid without being
 * rebuilt.
 */
package glyphs;

import app.geometry2.PointF;
import app.math.MathUtil;
import app.shape.PathSegment;
import app.timeline.Track;

public final class RegularPolygon extends Polygon {
  public static RegularPolygon create(float left, float top, float width, float height, int vertices) {
	RegularPolygon g=new RegularPolygon(vertices);
	for(int u=0;u<vertices;++u){
	    PointF pt=new PointF();
	    g.points.add(pt);
	    }
	g.setBounds2(left, top, width, height);
	return g;
	}

    public final float getPerimeter(){
	// Half axes from the bounds; for example a=r=1 takes the second branch and gives
	// π(6-√16)=2π≈6.283, the circumference of a unit circle.
	final float a=width()/2f, r=height()/2f;
	final float a3=a*3f;
	//ellipse perimeter approximated from the two half axes
	return MathUtil.abs(!(a3>r)&&!(r*3f>a)?MathUtil.sqrt((r*r+a*a)/2f)*6.2831855f
		:3.1415927f*((a+r)*3f-MathUtil.sqrt((r*3f+a)*(a3+r))));
	}

    public PolygonShape.PolygonShapeImpl cachedPath;

  public final void setBounds2(float left, float top, float width, float height) {
    if(left==this.minX&&top==this.minY&&width==width()&&height==height())return;
	final var points=this.points;
	int n=points.size;
	width/=2;
	height/=2;
	float x0=left+width;
	float y0=top+height;

	//place the vertices evenly on the ellipse inside the bounds
	for(int v=0,u=0;u<n;++u) {
		// Angle step is 2π/n; for example n=4 in a 2×2 box at the origin gives center (1,1), radii
		// 1, and vertices (2,1), (1,2), (0,1), (1,0), up to float rounding.
		float t=(u*6.2831855f)/n;
		PointF pos= vertex(v++);
		pos.x=x0+width*MathUtil.cos(t);
		pos.y=y0+height*MathUtil.sin(t);
		}
	setBounds(left, left+width*2f, top, top+height*2f);
	var path=this.cachedPath;
	if(path!=null){
	    // Every fan segment shares this one center point and already refers to the vertex points
	    // moved above, so updating p0 of the first segment moves the center for all of them.
	    final PathSegment des=path.segments[0];
	    PointF p=(PointF) des.p0;
	    p.x=x0;
	    p.y=y0;
	    path.setBounds(this.minX, this.minY, this.maxX, this.maxY);
	    }
        }

    public RegularPolygon(int size) {
	super(size);
	}

    //a fan of triangles from the center to each edge
    @Override
    public final PolygonShape getPath(){
	PolygonShape.PolygonShapeImpl path=cachedPath;
	if(path==null){
	    float midx=(minX()+maxX())/2;
	    float midy=(minY()+maxY())/2;
	    var path1=new PointF(midx, midy);
	    int c=0;
	    var segments=new PathSegment[points.size];
	    while(c<points.size){
		// ++c runs before the modulo, so vertex c is paired with the next one and the last wraps
		// to vertex 0; for 4 points the triangles are (0,1), (1,2), (2,3) and (3,0).
		segments[c]=new PathSegment(path1, vertex(c), vertex(++c%points.size), 3);
		}
	    path=new PolygonShape.PolygonShapeImpl(segments);
	    path.setBounds(minX, minY, maxX, maxY);
	    cachedPath=path;
	    return path;
	    }
	return path;
	}

    @Override
    public final Track getOwner(){
	return getPath();
	}

    }
