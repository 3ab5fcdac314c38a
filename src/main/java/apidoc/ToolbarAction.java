package apidoc;

/**
 * Listener of the proxy settings page inside the proxy editor: an edit on the page marks the
 * editor's Apply button.
 */
public final class ToolbarAction implements ProxySettingsPage.ProxySettingsListener {
    public final ProxyEditor.Panel owner;

    public ToolbarAction(ProxyEditor.Panel owner) {
        this.owner = owner;
    }
}
