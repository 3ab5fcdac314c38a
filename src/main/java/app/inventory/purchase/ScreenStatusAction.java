/*
 * Text-field action that writes the environment display name and the name field's text, joined by
 * a colon, into the offer form's bill field, then notifies the form's host through onRootEnabled.
 */
package app.inventory.purchase;

import app.menu3.TextField;
import markup.Translations;
import app.runtime.AppRegistry;
import session.Workbench;

public final class ScreenStatusAction extends TextField.ActionAdapter {

    public final OfferEditor.OfferForm screen;

    @Override
    public final void onActivate() {
        OfferEditor.OfferForm panel = screen;
        {
            TextField username = panel.billField;
            Workbench workbench = AppRegistry.defaultInstance;
            // Both parts go through translateRaw; the bill field is set before the host is
            // notified, so the host runs with the new text.
            username.setText(
                    Translations.translateRaw(AppRegistry.SystemAccess.getEnvironment().getDisplayName()) + ": " +
                            Translations.translateRaw(panel.nameField.getTextOrNull())
            );
        }

        ((RootEnabledListener) panel.host).onRootEnabled();
    }

    public ScreenStatusAction(OfferEditor.OfferForm panel) {
        this.screen = panel;
    }
}
