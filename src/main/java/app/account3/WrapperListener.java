package app.account3;

/**
 * Section listener tied to its layout host.
 */
public final class WrapperListener implements LayoutHost.Section.Listener {

    public final LayoutHost panel;

    public WrapperListener(LayoutHost panel) {
        this.panel = panel;
    }
}
