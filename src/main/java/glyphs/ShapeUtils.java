/*
 * Drawing helpers: centered text labels, rounded boxes filled through one shared style, and a
 * four-slot cache of unit-size regular polygons chosen by size.
 */
package glyphs;

import app.font2.FontFactory;
import graphics.Canvas2;
import app.math.MathUtil;
import app.text2.JustifyMode;

public final class ShapeUtils {
    public static final RegularPolygon shapeCache[]=new RegularPolygon[4];
    public static void drawLabel(Canvas2 g, String message, int color, int xMid, int yMid) {
	// Each change to translation and alignment is undone by the matching restore call after
	// drawing.
	g.translate(xMid, yMid);
	g.setAlignment(2);
	FontFactory.getFont().drawRun(g, message, color, 0, 0, Integer.MAX_VALUE, Integer.MAX_VALUE, JustifyMode.POPULAR, JustifyMode.POPULAR);
	g.restoreTranslation();
	g.restoreAlignment();
    }

    public static final ShapeStyle defaultStyle= ShapeStyle.of(10, 0f, 0f, 1f, 1f, 1f);

    static {
	ShapeStyle.of(1, 0f, 0f, 1f, 1f, 1f);
	}

    public static void drawBox(Canvas2 g, float x0, float y0, float x1, float y1, float radius, int fillColor) {
	ShapeStyle style=defaultStyle;
	// The shared style is overwritten on every call, so its rounded rectangle only holds until the
	// next drawBox.
	style.setRoundRect(x0, y0, x1, y1, radius);
	g.fillShape(style, fillColor);
	}

    public static RegularPolygon getCachedShape(float width, float height) {
	float size=MathUtil.abs(width)+MathUtil.abs(height);
	int index=0;
	// Buckets by |width|+|height|: for example 100 by 50 gives 150, index 1 and a 32-vertex
	// polygon; all sizes from 512 up share the 64-vertex polygon.
	if(size<128f)index=0;
	else if(size<256f)index=1;
	else if(size<512f)index=2;
	else index=3;
	RegularPolygon poly=shapeCache[index];
	if(poly==null){
	    var polygon=RegularPolygon.create(0f, 0f, 1f, 1f, 16*(index+1));
	    shapeCache[index]=polygon;
	    return polygon;
	    }
	return poly;
	}

    }
