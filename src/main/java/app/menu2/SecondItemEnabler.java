/*
 * Checkbox listener that links the Yandex key field's enabled state to its toggle.
 */
package app.menu2;

import app.menu3.CheckBox;
import app.ui9.EnabledState;

public final class SecondItemEnabler extends CheckBox.CheckListener {
    public final TranslateSettings.TranslateSettingsUi state;

    public SecondItemEnabler(TranslateSettings.TranslateSettingsUi o) {
        this.state = o;
    }

    @Override
    public void onCheck() {
        // Reads the toggle's current state, enabling the key field only while it is checked.
        state.yandexKeyField.setEnabledState(state.yandexToggle.checked ? EnabledState.ENABLED : EnabledState.DISABLED);
    }
}
