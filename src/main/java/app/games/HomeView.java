/*
 * Lays out a scrolling legend panel, titled Legend and sized 340 by 420. It holds a Game Icons
 * heading over a CreateGameScreen and an Abbreviations heading over an AbbreviationsView. Child
 * views come from this view's own resolve and resolveType. render passes the settings down: the
 * icon screen reapplies visibility and the abbreviations view rebuilds its rows. draw paints only
 * the panel.
 */
package app.games;

import app.util.CommonUtils;
import app.util.CommonUtils;
import markup.Translations;
import gamesetup.FlagSettings;
import app.scroll.FlingScroller;
import app.font.StyleParser;
import ui.menu.TextMenu;
import app.ui4.TextLabel;
import app.ui6.Layouts;
import app.view2.Resolvers.Cache;
import app.widget2.ContainerWidget;
import app.widget2.Widget;

/**
  Legend panel explaining game icons and abbreviations.
  */
public final class HomeView extends HomeViewBase
{
  // API.

  public HomeView(Cache c) { super(c); }



  // Implementation.

  public final CreateGameScreen gameIcons;
  public final AbbreviationsView abbreviations;
  public final TextMenu panel;
  


  // HomeViewBase implementation.

  @Override public final void render(FlagSettings id)
  { 
    ((CreateGameScreen.CreateGameBase) gameIcons.delegate).applyVisibility(); 
    ((AbbreviationsView.AbbreviationsViewBase) abbreviations.delegate).render(id);
  }



  // Ctor.

  {
    // The instance initializer runs right after super(c), so both final child views and the panel
    // are built before the constructor returns.
    gameIcons = new CreateGameScreen(
      (CreateGameScreen.CreateGameBase) resolve(CreateGameScreen.CreateGameBase.TYPE));
    abbreviations = new AbbreviationsView(
      (AbbreviationsView.AbbreviationsViewBase) resolve(
        AbbreviationsView.AbbreviationsViewBase.TYPE));
    ContainerWidget contents = 
      new Layouts.VerticalSpannedBox("......", new Widget[] {
        new TextLabel((TextLabel.LabelBase) resolve(TextLabel.LabelBase.TYPE),
          Translations.translate("GameIcons[i18n]: Game Icons")),
        Layouts.spacerHeight(3),
        gameIcons,
        new TextLabel((TextLabel.LabelBase) resolve(TextLabel.LabelBase.TYPE),
          Translations.translate("Abbreviations[i18n]: Abbreviations")),
        Layouts.spacerHeight(3),
        abbreviations});
    StyleParser skin;
    panel = new TextMenu(CommonUtils.createFourth(skin = resolveType(), skin), null, null, null);
    panel.title = Translations.translate("Legend[i18n]: Legend");
    // The content gets padding of 5 on three of its four sides before the scroller wraps it.
    FlingScroller ft = new FlingScroller(
      androidx.activity.result.ScreenHelpers.createScrollBar(skin = resolveType(), skin),
      Layouts.withPadding4(5, 5, 0, 5, contents));
    ft.nestedScrolling = Boolean.TRUE;
    panel.setContentView(Layouts.sized(340, 420, ft));
  }

  @Override public final void draw(Widget w, int x, int y)
    { w.drawSelf(panel); }
}
