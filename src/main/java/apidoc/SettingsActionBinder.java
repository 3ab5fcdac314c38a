package apidoc;

import app.ui9.EnabledState;

public final class SettingsActionBinder
        implements ProxySettingsPage.ProxyModel.ProxyModelListener {
    public final ProxySettingsPage panel;

    @Override
    public final void onChanged() {
        ProxySettingsPage.ProxySettingsListener state = this.panel.state;
        // Does nothing until a listener is attached; otherwise assumes the listener is a
        // ToolbarAction and highlights row 0 to mark unsaved changes.
        if (state != null) {
            ((ToolbarAction) state).owner.view.setRowState(0, EnabledState.ENABLED_HIGHLIGHTED);
        }
    }

    public SettingsActionBinder(ProxySettingsPage proxySettingsPage) {
        this.panel = proxySettingsPage;
    }
}
