/*
 * Shows a cheat investigation tab inside a titled text menu dialog. The presenter wraps a content
 * pane resolved from the screen's cache. The constructor gives it an empty content handle and
 * places it in a grid cell as the menu's content view. update hands the manager set to the
 * presenter's pane, and draw asks the widget to draw only the dialog.
 */
package app.cheat;

import app.daemon.ManagerSet;
import app.font.StyleParser;
import ui.menu.TextMenu;
import app.ui6.Layouts;
import app.util.CommonUtils;
import app.view2.Resolvers;
import app.widget2.Widget;
import markup.Translations;

public final class CheatInvestigationScreen extends CheatScreen {
    public final TextMenu dialog;
    /**
     * Field initializers run after super(cache) returns, so resolve already has the cache set up
     * by the base class when the presenter is built.
     */
    public final InvestigationTab presenter = new InvestigationTab(
            (InvestigationTab.ContentPane) resolve(InvestigationTab.ContentPane.TYPE));

    public CheatInvestigationScreen(Resolvers.Cache cache) {
        super(cache);
        presenter.content = new InvestigationTab.ContentHandle() {
            // No implementation needed
        };
        StyleParser style = resolveType();
        // The same style parser is passed twice to build the menu style; the three remaining menu
        // arguments are left null.
        TextMenu menu = new TextMenu(CommonUtils.createFourth(style, style),
                null, null, null);
        this.dialog = menu;
        menu.title = Translations.translate("CheatInvestigation[i18n]: Cheat Investigation");
        menu.setContentView(Layouts.gridCell(10, 0x7fffffff, presenter));
    }

    @Override
    public final void update(ManagerSet manager) {
        InvestigationTab tab = presenter;
        InvestigationTab.ContentPane pane = tab.pane;
        pane.attachSurface(manager);
    }

    @Override
    public final void draw(Widget widget, int width, int height) {
        // Width and height are not used; the dialog is drawn at whatever size the widget gives it.
        widget.drawSelf(dialog);
    }
}
