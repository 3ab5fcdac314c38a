package app.session;

/**
 * Base of the panels that are shown in a host.
 */
public abstract class PanelBase {
}
