/*
 * Screen for official events. It resolves an UpcomingPage and sets it as the content of a titled
 * text menu in a grid cell. Once setController supplies a manager set, it binds the page's
 * sections to that set. Drawing puts only the menu into the target and does not use the offsets.
 */
package app.ui;

import app.daemon.ManagerSet;
import app.font.StyleParser;
import ui.menu.TextMenu;
import app.ui6.Layouts;
import app.util.CommonUtils;
import app.view2.Resolvers;
import app.widget2.Widget;
import markup.Translations;

public final class OfficialEventsPage extends EditorScreenBase {

    public final TextMenu view;
    public final UpcomingPage upcomingPage;
    public ManagerSet window;

    public OfficialEventsPage(Resolvers.Cache resolver) {
        super(resolver);
        upcomingPage = new UpcomingPage((UpcomingPage.UpcomingPageDescriptor) resolve(UpcomingPage.UpcomingPageDescriptor.TYPE));
        // An empty listener; nothing on the upcoming page calls back into this screen.
        upcomingPage.listener = new UpcomingPage.UpcomingPageListener() {};
        StyleParser skin;
        view = new TextMenu(CommonUtils.createFourth(skin = (StyleParser) resolveType(), skin),
                null, null, null);
        view.title = Translations.translate("OfficialEvents[i18n]: Official Events");
        view.setContentView(Layouts.gridCell(10, 600, upcomingPage));
    }

    @Override
    public final void setController(ManagerSet window) {
        // The window is stored and also forwarded to bindState; CenteredWindowTask calls this
        // before draw, so the sections are bound before the menu is drawn.
        this.window = window;
        ((UpcomingPage.UpcomingPageDescriptor) upcomingPage.delegate).bindState(window);
    }

    @Override
    public final void draw(Widget target, int offX, int offY) {
        target.drawSelf(view);
    }

}
