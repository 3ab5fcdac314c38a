/*
 * Drawable admin guide. The constructor resolves the server-info lookup from its cache and wraps
 * it in a titled text menu inside a 490-wide scrolling row. draw just hands that menu to the
 * widget.
 */
package app.admin;

import app.font.StyleParser;
import app.ui6.Layouts;
import app.util.CommonUtils;
import app.view2.Resolvers;
import app.widget2.Widget;
import ui.menu.TextMenu;

public final class AdminGuideScreen extends AdminGuideBase {
  public final TextMenu menu;

  @Override
  public final void draw(Widget context, int originX, int originY) {
    context.drawSelf(this.menu);
  }

  public AdminGuideScreen(Resolvers.Cache session) {
    super(session);
    // The server-info lookup is resolved through this guide's cache, so its loading starts when
    // the guide is built.
    ServerInfoScreen serverInfoScreen = new ServerInfoScreen((ServerInfoScreen.ServerInfoBase) resolve(ServerInfoScreen.ServerInfoBase.TYPE));
    StyleParser style = resolveType();
    this.menu = new TextMenu(CommonUtils.createFourth(style, style), null, null, null);
    this.menu.title = "Admin Guide";
    this.menu.setContentView(Layouts.scrollRow(490, Layouts.gridCell(10, Integer.MAX_VALUE, serverInfoScreen)));
  }
}
