/*
 * An empty abstract layer between Palette and concrete palettes such as DefaultPalette.
 */
package color;

public abstract class BasePalette extends Palette {
}
