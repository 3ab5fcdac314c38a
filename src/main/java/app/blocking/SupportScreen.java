/*
 * Support screen drawn on demand: each draw builds a fresh help page from the resolved help state
 * and the stored session, puts it in a scroll row inside a text menu titled Support, and has the
 * host draw the menu.
 */
package app.blocking;

import app.daemon.ManagerSet;
import app.font.StyleParser;
import app.ui6.Layouts;
import app.util.CommonUtils;
import app.view2.Resolvers;
import app.widget2.Widget;
import markup.Translations;
import ui.menu.TextMenu;

public final class SupportScreen extends ScreenTypeBase {

      /**
       * Set by setSession; if draw runs first the help page gets null.
       */
      public ManagerSet session;

      @Override
      public final void draw (Widget host, int x, int y) {
        HelpPage helpPage = new HelpPage((HelpPage.HelpPageStateBase) this.resolve(HelpPage.HelpPageStateBase.typeFactory), this.session);
        StyleParser style = this.resolveType();
        final TextMenu menu = new TextMenu(CommonUtils.createFourth(style, style), null, null, null);
        menu.title = Translations.translate("Support[i18n]: Support");
        menu.setContentView(Layouts.scrollRow(400, helpPage));
        helpPage.content = new HelpPageContentView(menu);
        host.drawSelf(menu);
      }

      public SupportScreen (Resolvers.Cache cache) {
        super(cache);
      }

      @Override
      public final void setSession (ManagerSet session) {
        this.session = session;
      }
    }
