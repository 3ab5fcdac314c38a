package app.session;

/**
 * A panel that holds other panels.
 */
public interface PanelHost {
}
