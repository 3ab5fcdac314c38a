/*
 * Overlay screen that builds its titled text menu once, in the constructor, holding a 480 by 600
 * cell with a page preview of VictoryGuideContent. Every draw shows that same menu.
 */
package app.awards;

import app.daemon.ManagerSet;
import markup.Translations;
import ui.menu.TextMenu;
import app.ui4.PageView;
import app.font.StyleParser;
import app.ui6.Layouts;
import app.util.CommonUtils;
import app.view2.Resolvers;
import app.widget2.Widget;

public final class VictoryGuideWindow extends OverlayScreen {
    public final TextMenu dialog;

    public VictoryGuideWindow(Resolvers.Cache cache) {
        super(cache);
        StyleParser theme;
        dialog = new TextMenu(CommonUtils.createFourth(theme = resolveType(), theme), null, null, null);
        dialog.title = Translations.translate("VictoryGuide[i18n]: Victory Guide");
        dialog.setContentView(Layouts.fixedWidthCell(480, 600, PageView.buildPreview(new VictoryGuideContent())));
    }

    /**
     * The manager set is not used by this screen.
     */
    @Override
    public final void bindContext(ManagerSet manager) {
    }

    @Override
    public final void draw(Widget widget, int x, int y) {
        widget.drawSelf(dialog);
    }
}
