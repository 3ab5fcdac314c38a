package apidoc;

import app.menu3.Dropdown2;

public final class SettingsButtonListener
        implements Dropdown2.DropdownListener {
    public final ProxySettingsPage.ProxyEditor state;

    public SettingsButtonListener(ProxySettingsPage.ProxyEditor proxyEditor) {
        this.state = proxyEditor;
    }

    @Override
    public final void onChange() {
        ((SettingsActionBinder) this.state.listener).onChanged();
    }
}
