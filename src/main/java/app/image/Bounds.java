/*
 * Describes an axis-aligned box by its minimum and maximum coordinates; BoundsBase derives width
 * and height as max minus min.
 */
package app.image;

public interface Bounds {
    float minX();
    float maxX();
    float minY();
    float maxY();

    abstract class BoundsBase implements Bounds {

        public final float width() {
            return maxX() - minX();
        }

        public final float height() {
            return maxY() - minY();
        }

    }
}
