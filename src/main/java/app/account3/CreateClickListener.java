/*
 * Lets a text field's action key trigger the create button: onActivate calls the button listener's
 * onDeactivate, the same method a button release runs.
 */
package app.account3;

import app.menu3.Dropdown;
import app.menu3.TextField;

public final class CreateClickListener extends TextField.KeyActionAdapter {

    public final Dropdown createButton;

    public CreateClickListener(Dropdown createButton) {
        super();
        this.createButton = createButton;
    }

    @Override
    public final void onActivate() {
        ((Dropdown.ToggleAdapter) this.createButton.listener).onDeactivate();
    }
}
