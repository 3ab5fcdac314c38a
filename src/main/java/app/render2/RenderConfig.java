package app.render2;

/**
 * The settings a Renderer schedules its work by.
 */
public interface RenderConfig {
}
