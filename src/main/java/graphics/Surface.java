package graphics;

import app.image.ByteImage;
import app.resource.Resources;

/**
 * Image that can be drawn into like a canvas and read back as pixels.
 */
public interface Surface extends Canvas2, Resources {
    ByteImage readRegion(int x, int y, int w, int h);

    ByteImage readAll();

    void writeTo(int w, int h, ByteImage destination);
}
