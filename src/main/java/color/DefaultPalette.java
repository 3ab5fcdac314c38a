/*
 * A palette with no colours: size is zero, so findNearest returns -1 and getColor always throws.
 */
package color;

public final class DefaultPalette extends BasePalette {

  @Override
  public final int size() {
    return 0; }

  @Override
  public final int getColor(final int elemIndex) {
    throw new IndexOutOfBoundsException("Index " + elemIndex + " in an empty palette."); }
}
