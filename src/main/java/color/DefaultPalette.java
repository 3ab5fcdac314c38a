package color;

/**
 * Final, so it cannot be subclassed further.
 */
public final class DefaultPalette extends BasePalette {
}
