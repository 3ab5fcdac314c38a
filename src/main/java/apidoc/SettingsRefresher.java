package apidoc;

import app.menu3.CheckBox;
import app.menu3.Dropdown2;
import app.menu3.TextArea;
import app.ui9.EnabledState;

public final class SettingsRefresher
        extends CheckBox.CheckListener {
    public final ProxySettingsPage.ProxyEditor state;

    public SettingsRefresher(ProxySettingsPage.ProxyEditor proxyEditor) {
        this.state = proxyEditor;
    }

    @Override
    public final void onCheck() {
        ProxySettingsPage.ProxyEditor proxyEditor = this.state;
        // A checked toggle locks the fields and shows the stored configuration in them.
        boolean isEnabled = proxyEditor.customToggle.checked;
        TextArea textArea = proxyEditor.portField;
        TextArea textArea2 = proxyEditor.hostField;
        Dropdown2 dropdown = proxyEditor.typeSelector;
        if (isEnabled) {
            EnabledState enabledState = EnabledState.DISABLED;
            dropdown.setEnabledState(enabledState);
            textArea2.setEnabledState(enabledState);
            textArea.setEnabledState(enabledState);
            dropdown.setSelectedIndex(proxyEditor.config.type.ordinal());
            String str = proxyEditor.config.host;
            // A null host shows as empty text.
            textArea2.setText(str == null ? "" : str);
            int i = proxyEditor.config.port;
            // A negative port shows as empty text.
            textArea.setText(i >= 0 ? String.valueOf(i) : "");
            return;
        }
        // Unchecking only re-enables the fields and keeps whatever values they hold.
        EnabledState enabledState2 = EnabledState.ENABLED;
        dropdown.setEnabledState(enabledState2);
        textArea2.setEnabledState(enabledState2);
        textArea.setEnabledState(enabledState2);
    }
}
