package apidoc;

import app.menu3.TextField;

public final class SettingsConfirmListener
        extends TextField.ActionAdapter {
    public final ProxySettingsPage.ProxyEditor state;

    public SettingsConfirmListener(ProxySettingsPage.ProxyEditor proxyEditor) {
        this.state = proxyEditor;
    }

    @Override
    public final void onActivate() {
        ((SettingsActionBinder) this.state.listener).onChanged();
    }
}
