package app.display;

/**
 * Scales a width/height pair to a new size.
 */
public interface Scaler {

    /**
     * @param width       width to scale
     * @param density     screen density
     * @param height      height to scale
     * @return scaled width
     */
    int scaleWidth(int width, float density, int height);

    /**
     * @param width       width to scale
     * @param density     screen density
     * @param height      height to scale
     * @return scaled height
     */
    int scaleHeight(int width, float density, int height);
}
