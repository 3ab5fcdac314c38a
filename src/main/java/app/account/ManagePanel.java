package app.account;

import app.account3.PersonalDataPage;
import app.daemon.ManagerSet;
import app.font.StyleParser;
import app.layout3.UiProvider;
import app.menu3.Dropdown;
import app.scroll.PlainInsetLayout;
import app.ui6.Layouts;
import app.view2.PainterDelegate;

/**
 * Hub panel with a Manage button that opens the personal data page of the session's managers.
 */
public final class ManagePanel extends PlainInsetLayout {
    public final ManagerSet managers;

    public ManagePanel(final ManagerSet managers) {
        super(createManageButton(managers));
        this.managers = managers;
    }

    public static Dropdown createManageButton(final ManagerSet managers) {
        Dropdown manageButton = new Dropdown(((StyleParser) UiProvider.Holder.instance).createLabelWidget(), androidx.activity.result.a_2.q("Manage[i18n]: Manage", new StringBuilder(), "..."), null);
        manageButton.listener = new Dropdown.ToggleAdapter() {
            @Override
            public final void onDeactivate() {
                PainterDelegate panel = new PersonalDataPage();
                ((PersonalDataPage.PersonalDataBase) panel.delegate).setPresenter(managers);
                Layouts.debugOverlay.show(panel);
            }
        };
        return manageButton;
    }
}
