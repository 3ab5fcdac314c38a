package glyphs;

/**
 * Builds the plain outlines used as frames: a rectangle and a rectangle with rounded corners.
 */
public final class Shapes {

    private Shapes() {
    }

    public static Polygon rect(float x, float y, float width, float height) {
        Polygon.PathBuilder pb = new Polygon.PathBuilder(true, 4);
        pb.lineTo(x, y);
        pb.lineTo(x + width, y);
        pb.lineTo(x + width, y + height);
        pb.lineTo(x, y + height);
        return pb.build();
    }

    public static Polygon roundedRect(float x, float y, float width, float height, float radius) {
        return ShapeStyle.of(10, x, y, width, height, radius);
    }
}
