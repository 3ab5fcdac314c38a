/*
 * Groups polygons into one shape whose segments, bounds and path are the concatenation of its
 * children's. A global index is mapped to a child by subtracting each child's count in order,
 * which keeps getCount, getSegment, getSpan and isActive consistent with one another. addChild
 * flattens nested composites, so the children list holds only polygons. union merges polygons
 * greedily and collapses the result to an empty polygon, a single polygon or a new composite.
 */
package glyphs;

import app.geometry2.PointF;
import app.shape.PathSegment;
import app.store2.ObjectList;
import app.timeline.Phase;
import app.timeline.Track;

public final class CompositeShape extends ShapeNode {
    public final ObjectList<Polygon> children;
    @Override
    public final int getCount(){
        ObjectList<Polygon> children=this.children;
        int tally=0;
        for(int i=0;i<children.size;++i) {
            ShapeNode child=children.get(i);
            tally+=child.getCount();
            }
        return tally;
        }
    @Override
    public final float maxX(){
        // With no children the loop does nothing and -Float.MAX_VALUE is returned, so an empty
        // composite reports inverted bounds; the other three bounds behave the same way.
        float maxx=-Float.MAX_VALUE;
	for(int i=0;i<children.size;++i) {
	    var shape=children.get(i);
	    if(maxx<shape.maxX())maxx=shape.maxX();
            }
        return maxx;
        }
    @Override
    public final float minX(){
        float minx=Float.MAX_VALUE;
        for(int i=0;i<children.size;++i) {
	    var shape=children.get(i);
            if(minx>shape.minX())minx=shape.minX();
            }
        return minx;
        }
    @Override
    public final Phase getSegment(int index){
        ObjectList<Polygon> children=this.children;
	for(int i=0;i<children.size;++i) {
		var shape=children.get(i);
	    int c=shape.getCount();
	    // Example: with children of counts 3 and 5, index 4 fails 3>4 on the first child, becomes
	    // 1, and the second child returns its segment 1. An index past the total falls through to
	    // null.
	    if(c>index){
		return shape.getSegment(index);
	        }
	    index-=c;
	    }
	return null;
        }
    @Override
    public final Track getOwner(){
       return path;
        }
    @Override
    public final float maxY(){
        float maxy=-Float.MAX_VALUE;
        for(int i=0;i<children.size;++i) {
	    var shape=children.get(i);
            if(maxy<shape.maxY())maxy=shape.maxY();
            }
        return maxy;
        }
    @Override
    public final PointF getSpan(int index){
        ObjectList<Polygon> children=this.children;
	for(int i=0;i<children.size;++i) {
		var shape=children.get(i);
	    int c=shape.getCount();
	    if(c>index){
	        return shape.getSpan(index);
	        }
	    index-=c;
	    }
	return null;
        }
    @Override
    public final boolean isActive(int index){
        ObjectList<Polygon> children=this.children;
	for(int i=0;i<children.size;++i) {
		var shape=children.get(i);
	    int c=shape.getCount();
	    if(c>index)return shape.isActive(index);
	    index-=c;
	    }
	return false;
        }
    @Override
    public final float minY(){
        float miny=Float.MAX_VALUE;
        for(int i=0;i<children.size;++i) {
	    var shape=children.get(i);
            if(miny>shape.minY())miny=shape.minY();
            }
        return miny;
        }
    /**
     * A live view: size and getItem walk the current children on each call, and the bounds defer
     * to this composite.
     */
    public final PolygonShape path=new PolygonShape() {

	    @Override
	    public final int size(){
		final ObjectList<Polygon> list=CompositeShape.this.children;
		int size=0;
		for(int i=0;i<list.size;++i) {
		    size+=list.get(i).getPath().size();
		    }
		return size;
		}

	    @Override
	    public final PathSegment getItem(int index){
		final ObjectList<Polygon> list=CompositeShape.this.children;
		for(int i=0;i<list.size;++i) {
		    ShapeNode g=list.get(i);
		    //iterate over the segments contained within each node
		    int sl=g.getPath().size();
		    // Same subtraction walk as getSegment, but it counts each child's path size rather
		    // than getCount.
		    if(sl>index)return g.getPath().getItem(index);
		    else index-=sl;
		    }
		return null;
		}

	    @Override
	    public final float maxX(){
		return CompositeShape.this.maxX();
		}

	    @Override
	    public final float minX(){
		return CompositeShape.this.minX();
		}

	    @Override
	    public final float maxY(){
		return CompositeShape.this.maxY();
		}

	    @Override
	    public final float minY(){
		return CompositeShape.this.minY();
		}

	};

    /**
     * Presizes the list to the argument count; addChild flattens any composites among the items,
     * so the final size can be larger.
     */
    public static CompositeShape of(ShapeNode... items){
        var shape=new CompositeShape(items.length);
        int i=0;
        while(i<items.length){
            shape.addChild(items[i++]);
            }
        return shape;
        }

    public CompositeShape(int i){
        children=new ObjectList<>(i, 0);
        }

    //nested composites are flattened into their polygons
    public final void addChild(ShapeNode poly){
        final ObjectList<Polygon> children=this.children;
        int t=children.size;
        // Recursion handles composites nested at any depth; anything that is not a composite is
        // cast to Polygon, so another ShapeNode type throws ClassCastException.
        if(poly instanceof CompositeShape) {
            CompositeShape cs=(CompositeShape)poly;
            for(int u=0;u<cs.children.size;++u) {
		addChild(cs.children.get(u));
		}
            } else {
	    // Inserting at the current size appends, which keeps children in the order they were
	    // added.
	    children.insert(t, ((Polygon)poly));
            }
        }

    @Override
    public final ShapeNode union(ShapeNode poly) {
	final ObjectList<Polygon> children=this.children;
        ObjectList<Polygon> src;
	if(poly instanceof CompositeShape){
	    CompositeShape up=(CompositeShape)poly;
	    src=new ObjectList<>(children.size+up.children.size, 0);
	    for(int k=0;k<up.children.size;++k) {
		src.add(up.children.get(k));
		}
	    }
	else{
	    src=new ObjectList<>(children.size+1, 0);
	    src.add((Polygon)poly);
	    }
	// The argument's polygons come first, followed by this composite's own children.
	for(int k=0;k<children.size;++k) {
	    src.add(children.get(k));
	    }
	//merge every polygon with all others that it can absorb
	ObjectList<Polygon> out=new ObjectList<>(src.size, 0);
        while(src.size>0){
            Polygon g=src.removeAt(0);
            // z only advances when no merge happens, because removeAt shifts the next candidate
            // into slot z. A Polygon result means the two merged into one; any other result leaves
            // them separate.
            for(int z=0;z<src.size; ) {
                ShapeNode union=g.union(src.get(z));
                if(union instanceof Polygon){
                    g=(Polygon)union;
                    src.removeAt(z);
                    }
                else {
		    ++z;
                    }
                }
	    out.add(g);
            }
	// Example: if the first of three inputs absorbs the second but not the third, out has size 2
	// and a new composite is built; if all three merge, the single Polygon is returned unwrapped.
	switch(out.size) {
	    case 0:
		return Polygon.EMPTY;
	    case 1:
		return out.get(0);
	    default:
	        CompositeShape shape=new CompositeShape(out.size);
		for(int i=0;i<out.size;++i) {
		    shape.addChild(out.get(i));
		    }
		return shape;
            }
        }

    @Override
    public final PolygonShape getPath(){
	return path;
        }

    }
