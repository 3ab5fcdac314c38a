/*
 * Builds the announcements screen: a titled text menu window that wraps a split stack list placed
 * in a 50 by 600 grid cell. load clears the list, adds a spinner row, and then adds a wall
 * presenter bound to the given wall record. That presenter uses the wall view from the shared
 * resolver cache, with posting disabled. draw hands the window to the container.
 */
package app.account;

import app.scroll.PlainInsetLayout;
import app.scroll.SplitStackLayout;
import app.wall.WallPresenter;
import app.ui6.Layouts;
import markup.Translations;
import indicators.Spinner;
import app.view2.Resolvers;
import app.wall2.WallCache;
import app.font.StyleParser;
import app.util.CommonUtils;
import app.widget2.Widget;
import ui.menu.TextMenu;

public final class AnnouncementsScreen extends AnnouncementsScreenBase {
   public final SplitStackLayout list;
   public final TextMenu window;

   public AnnouncementsScreen(Resolvers.Cache context) {
      super(context);
      StyleParser listSkin;
      // A split layout with spacing 16 and a MinSizeCondition of 600; its split percentage is
      // reset right after construction.
      this.list = new SplitStackLayout(androidx.activity.result.ScreenHelpers.createSpacer(listSkin = this.resolveType(), listSkin), 16, new SplitStackLayout.MinSizeCondition(600));
      this.list.resetSplitPercent();
      StyleParser windowSkin;
      this.window = new TextMenu(CommonUtils.createFourth(windowSkin = this.resolveType(), windowSkin), null, null, null);
      this.window.title = Translations.translate("Announcements[i18n]: Announcements");
      this.window.setContentView(Layouts.gridCell(50, 600, this.list));
   }

   @Override
   public final void load(WallCache record) {
      SplitStackLayout list = this.list;
      // Clearing first keeps repeated load calls from stacking old spinners and feeds in the list.
      list.removeAllChildren();
      Spinner spinner = new Spinner();
      list.addChildWithFlags(new PlainInsetLayout(spinner), true, true, false);
      Resolvers.Lookup.TypeKey type = WallPresenter.WallViewBase.typeKey;
      // Fetched from the shared resolver cache by its type key and cast to WallViewBase.
      WallPresenter.WallViewBase feedPanel = (WallPresenter.WallViewBase)Resolvers.sharedCache.get(type);
      WallPresenter feedView = new WallPresenter<>(feedPanel, record);
      // Posting is turned off on the wall view that backs this feed.
      feedPanel.disablePosting();
      list.addChildWithFlags(feedView, false, true, true);
   }

   @Override
   public final void draw(Widget container, int x, int y) {
      container.drawSelf(this.window);
   }
}
