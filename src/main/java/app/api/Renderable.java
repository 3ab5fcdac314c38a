package app.api;

/**
 * Image made from a bitmap's pixels, drawn from a texture of its own.
 */
public interface Renderable {
}
