package app.inventory.purchase;

import app.menu3.TextField;
import markup.Translations;
import app.runtime.AppRegistry;
import session.Workbench;

public final class ScreenStatusAction extends TextField.ActionAdapter {

    public final Team.Panel screen;

    @Override
    public final void onActivate() {
        Team.Panel panel = screen;
        {
            // Header reads "<environment display name>: <name field text>", both translated raw;
            // the name may be null.
            TextField username = panel.header;
            Workbench workbench = AppRegistry.defaultInstance;
            username.setText(
                    Translations.translateRaw(AppRegistry.SystemAccess.getEnvironment().displayName) + ": " +
                            Translations.translateRaw(panel.nameField.getTextOrNull())
            );
        }

        ((Pair)panel.listener).update();
    }

    public ScreenStatusAction(Team.Panel panel) {
        this.screen = panel;
    }
}
