package grid;

/**
 * How a transport's distance to a target is measured: straight-line on the same elevation, by
 * walking path on the same elevation, or straight-line on any elevation.
 */
public enum PathMode {
    DIRECT,
    DIRECT_EXACT,
    INDIRECT
}
