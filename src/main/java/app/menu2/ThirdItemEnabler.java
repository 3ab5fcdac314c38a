/*
 * Checkbox listener that links the Google key field's enabled state to its toggle.
 */
package app.menu2;

import app.menu3.CheckBox;
import app.ui9.EnabledState;

public final class ThirdItemEnabler extends CheckBox.CheckListener {
    public final TranslateSettings.TranslateSettingsUi state;

    public ThirdItemEnabler(TranslateSettings.TranslateSettingsUi o) {
        this.state = o;
    }

    @Override
    public void onCheck() {
        // Reads the toggle's current state, enabling the key field only while it is checked.
        state.googleKeyField.setEnabledState(state.googleToggle.checked ? EnabledState.ENABLED : EnabledState.DISABLED);
    }

}
