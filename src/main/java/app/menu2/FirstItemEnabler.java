/*
 * Checkbox listener that links the email field's enabled state to the MyMemory toggle.
 */
package app.menu2;

import app.menu3.CheckBox;
import app.ui9.EnabledState;

public final class FirstItemEnabler extends CheckBox.CheckListener {
    public final TranslateSettings.TranslateSettingsUi state;

    public FirstItemEnabler(TranslateSettings.TranslateSettingsUi o) {
        this.state = o;
    }

    @Override
    public void onCheck() {
        // Called on each check change, so the field stays in step with the toggle's current
        // checked value.
        state.emailField.setEnabledState(state.myMemoryToggle.checked ? EnabledState.ENABLED : EnabledState.DISABLED);
    }

}
