package app.account;

import app.admin.AdminPlugin;
import app.admin.CenterOnScreen;
import app.admin.DismissStub;
import app.chat.rules.ChatWindowRules;
import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.menu3.Dropdown;
import app.scroll.PlainInsetLayout;
import app.ui6.Layouts;
import app.ui9.VisibilityState;
import app.widget2.ContainerWidget;

/**
 * Hub panel of the moderators: the admin button, which opens the admin controller (where the
 * moderator guide finds the templates, quick join games and scheduled events), and the guide itself;
 * it shows only when the signed-in account may moderate.
 */
public final class ManagePanel extends PlainInsetLayout {
    public final ManagerSet managers;

    public ManagePanel(final ManagerSet managers) {
        super(new Layouts.HorizontalSpannedBox("..", new ContainerWidget[] {createAdminButton(managers), createGuideButton()}));
        this.managers = managers;
        setVisibility(ChatWindowRules.canSendFlagged(((ManagerSetImpl) managers).network.userManager, false) ? VisibilityState.VISIBLE : VisibilityState.INVISIBLE_GONE);
    }

    public static Dropdown createAdminButton(final ManagerSet managers) {
        Dropdown adminButton = new Dropdown(androidx.activity.result.ScreenHelpers.appendTranslation("Admin[i18n]: Admin", new StringBuilder(), "..."));
        adminButton.listener = new Dropdown.ToggleAdapter() {
            @Override
            public final void onDeactivate() {
                AdminPlugin plugin = new AdminPlugin(managers);
                plugin.listener = new DismissStub();
                Layouts.debugOverlay.show(plugin);
            }
        };
        return adminButton;
    }

    public static Dropdown createGuideButton() {
        Dropdown guideButton = new Dropdown("Admin Guide...");
        guideButton.listener = new CenterOnScreen();
        return guideButton;
    }
}
