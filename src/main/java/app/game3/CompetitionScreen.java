/*
 * Builds the details screen for a game or competition. The constructor puts a SplitStackLayout,
 * detailsPanel, inside a fling scroller within a TextMenu. bindView then fills that panel from a
 * MatchLoader and an optional WorldSession. Multi-game formats get a header, plus Details and All
 * Games buttons. Other formats get a MatchInfoView. A player list, an analysis row, a frame layer,
 * a game entry view and a wall follow, depending on the session, the format and the progress. draw
 * renders only listView, so the panel is empty until bindView has run.
 */
package app.game3;

import account.AccountFilter;
import app.chat.rules.ChatWindowRules;
import app.game4.GameController;
import app.layout2.ComponentWrapper;
import app.layout2.MinSizeBox;
import markup.MarkupUtils;
import markup.Translations;
import app.menu3.Dropdown;
import app.menu3.TextElement;
import app.ui4.PlaceholderView;
import ui.menu.TextMenu;
import game.room.GameRoom;
import game.room.MatchLoader;
import game.room.WorldSession;
import app.factory.SceneHost;
import app.scroll.FlingScroller;
import app.scroll.PlainInsetLayout;
import app.scroll.SplitStackLayout;
import app.standings.GameId;
import app.standings.GameRecord;
import app.standings.TournamentEntry;
import app.ui9.EnabledState;
import app.font.StyleParser;
import app.ui6.Layouts;
import app.util.CommonUtils;
import app.view2.Resolvers;
import app.wall.WallPresenter;
import app.widget2.ContainerWidget;
import app.widget2.Widget;

public final class CompetitionScreen extends BaseRowView
{
    /**
     * Collects every row that bindView adds. It is the scrolled content inside listView, so it
     * reaches the screen only through that menu.
     */
    public final SplitStackLayout detailsPanel;
    /**
     * Outer menu: bindView sets its title, and draw renders it.
     */
    public final TextMenu listView;

    public CompetitionScreen(Resolvers.Cache cache)
    {
        super(cache);
        // Throughout this class, each style is resolved right before use, and the same StyleParser
        // is passed as both arguments to the ScreenHelpers and CommonUtils builders.
        final StyleParser panelStyle = (StyleParser) resolveType();
        detailsPanel = new SplitStackLayout(androidx.activity.result.ScreenHelpers.createSpacer(panelStyle, panelStyle), 16, new SplitStackLayout.MinSizeCondition(600));
        final StyleParser menuStyle = (StyleParser) resolveType();
        listView = new TextMenu(CommonUtils.createFourth(menuStyle, menuStyle), null, null, null);
        final StyleParser scrollStyle = (StyleParser) resolveType();
        // The nesting is listView, then gridCell(50, 600), then FlingScroller, then detailsPanel,
        // so the panel is shown through the scroller.
        listView.setContentView(Layouts.gridCell(50, 600, new FlingScroller(androidx.activity.result.ScreenHelpers.createScrollBar(scrollStyle, scrollStyle), detailsPanel)));
    }

    @Override
    public final void bindView(GameController controller, final MatchLoader matchLoader, final WorldSession session)
    {
        // The translated display name for the current principal. It becomes part of the menu title
        // and, for competitions, the bold header text.
        final String displayNameFor = Translations.translate(matchLoader.worldInfo.displayNameFor(matchLoader.getPrincipal()));
        // Multi-game formats take the competition branch: a Competition title, a header and two
        // navigation buttons. Every other format takes the single-game branch below.
        if (matchLoader.worldInfo.format.getStatus().isMultiGame())
        {
            listView.title = Translations.translateFormat("CompetitionX[i18n]: Competition: {0}", displayNameFor);
            final StyleParser headerStyle = (StyleParser) resolveType();
            final StyleParser nameStyle = (StyleParser) resolveType();
            final StyleParser labelStyle = (StyleParser) resolveType();
            // Header row: the bold name stacked over the dimmed, translated label, then an 8-wide
            // spacer, then the world's group widget aligned left-top. The name is wrapped in BOLD
            // markup and passed through MarkupUtils.sanitize before display.
            detailsPanel.addChildWithFlags(new PlainInsetLayout(CommonUtils.createFirst(headerStyle, headerStyle), Layouts.withPadding4(12, 5, 6, 8, new Layouts.HorizontalSpannedBox("-..", new ContainerWidget[]{
                    new Layouts.VerticalSpannedBox("...", new ContainerWidget[]{
                            new TextElement(CommonUtils.createSecond(nameStyle, nameStyle), MarkupUtils.sanitize("{BOLD}" + displayNameFor + "{/BOLD}")),
                            Layouts.spacerHeight(3),
                            Layouts.dimmedBox(new TextElement(CommonUtils.createSecond(labelStyle, labelStyle), Translations.translate(matchLoader.worldInfo.label)))
                    }),
                    Layouts.spacerWidth(8),
                    Layouts.alignLeftTop(new ComponentWrapper(matchLoader.worldInfo.group))
            }))), false, false, false);
            // The label is the translated "Details" followed by "...". Pressing it opens the game
            // information view through GameDetailsAction.
            final Dropdown detailsButton = new Dropdown(((StyleParser) resolveType()).createLabelWidget(), androidx.activity.result.ScreenHelpers.appendTranslation("Details[i18n]: Details", new StringBuilder(), "..."), null);
            detailsButton.listener = new GameDetailsAction(matchLoader);
            final Dropdown gamesButton = new Dropdown(((StyleParser) resolveType()).createLabelWidget(), Translations.translate("AllGames[i18n]: All Games"), null);
            // All Games opens a GamesListScreen bound to the game service, the loader's session
            // and this world's key. Choosing a game first calls listView.dispatchAction, then
            // sends the URI built from the room id, entry key and record key.
            gamesButton.listener = new Dropdown.ToggleAdapter()
            {
                @Override
                public final void onDeactivate()
                {
                    final GamesListScreen.GamesListCallback callback = new GamesListScreen.GamesListCallback()
                    {
                        @Override
                        public final void onGameSelected(GameRoom gameRoom, TournamentEntry entry, GameRecord record)
                        {
                            listView.dispatchAction();
                            SceneHost.SceneGlobals.sendMessage(GameId.toGameUri(gameRoom.roomInfo.roomId, entry.key, record.key));
                        }
                    };
                    final GamesListScreen gamesListScreen = new GamesListScreen();
                    ((GamesListScreen.Controller) gamesListScreen.lookup).bind(SceneHost.SceneGlobals.gameService, matchLoader.session, matchLoader.worldInfo.key);
                    // The callback is assigned before show, so it is in place when the list screen
                    // appears.
                    gamesListScreen.callback = callback;
                    Layouts.debugOverlay.show(gamesListScreen);
                }
            };
            // The button is disabled only while progress.isInit() is true. In every other progress
            // state it is enabled.
            gamesButton.setEnabledState(matchLoader.worldInfo.progress.isInit() ? EnabledState.DISABLED : EnabledState.ENABLED);
            final StyleParser rowsStyle = (StyleParser) resolveType();
            final StyleParser competitionLabelStyle = (StyleParser) resolveType();
            final StyleParser listingLabelStyle = (StyleParser) resolveType();
            // Two rows, Competition and Game Listing. Each pairs a dimmed, left-aligned label with
            // its button in a scrollRow of 140.
            detailsPanel.addChildWithFlags(new PlainInsetLayout(CommonUtils.createFirst(rowsStyle, rowsStyle), new Layouts.VerticalSpannedBox("..", new ContainerWidget[]{
                    new Layouts.HorizontalSpannedBox("-.", new ContainerWidget[]{
                            Layouts.withPaddingLeft(12, Layouts.dimmedBox(Layouts.alignLeft(new TextElement(CommonUtils.createSecond(competitionLabelStyle, competitionLabelStyle), androidx.activity.result.ScreenHelpers.appendTranslation("Competition[i18n]: Competition", new StringBuilder(), ":"))))),
                            Layouts.scrollRow(140, detailsButton)
                    }),
                    new Layouts.HorizontalSpannedBox("-.", new ContainerWidget[]{
                            Layouts.withPaddingLeft(12, Layouts.dimmedBox(Layouts.alignLeft(new TextElement(CommonUtils.createSecond(listingLabelStyle, listingLabelStyle), androidx.activity.result.ScreenHelpers.appendTranslation("GameListing[i18n]: Game Listing", new StringBuilder(), ":"))))),
                            Layouts.scrollRow(140, gamesButton)
                    })
            })), false, false, false);
        }
        else
        {
            // Single-game formats are titled "Game" and show a MatchInfoView for the loader in
            // place of the header and buttons.
            listView.title = Translations.translateFormat("GameX[i18n]: Game: {0}", displayNameFor);
            final StyleParser panelStyle = (StyleParser) resolveType();
            final MatchInfoView managePanel = new MatchInfoView((MatchInfoView.ViewType) resolve(MatchInfoView.ViewType.TYPE), matchLoader);
            detailsPanel.addChildWithFlags(new PlainInsetLayout(CommonUtils.createFirst(panelStyle, panelStyle), managePanel), false, false, false);
        }
        // The player list is built from the live session when one exists. Otherwise it is built
        // from the MatchLoader.
        if (session != null)
        {
            detailsPanel.addChildWithFlags(new PlayerListPanel((PlayerListPanel.Base) resolve(PlayerListPanel.Base.TYPE), session), false, false, false);
        }
        else
        {
            detailsPanel.addChildWithFlags(new PlayerListPanel((PlayerListPanel.Base) resolve(PlayerListPanel.Base.TYPE), matchLoader), false, false, false);
        }
        // The analysis row needs a session plus at least one of these: the format disallows draws,
        // progress is over, or canSendFlagged is true for the connection. Example: a running game
        // whose format allows draws shows the row only when canSendFlagged returns true.
        if ((session != null) && (!matchLoader.worldInfo.format.allowDraw || matchLoader.worldInfo.progress.isOver() || ChatWindowRules.canSendFlagged(matchLoader.getConnection(), false)))
        {
            final Dropdown analysisButton = new Dropdown(((StyleParser) resolveType()).createLabelWidget(), androidx.activity.result.ScreenHelpers.appendTranslation("Analysis[i18n]: Analysis", new StringBuilder(), "..."), null);
            analysisButton.listener = new AnalysisAction(session);
            final StyleParser analysisStyle = (StyleParser) resolveType();
            final TextElement statsLabel = new TextElement(androidx.activity.result.ScreenHelpers.appendTranslation("PlayerStats[i18n]: Player Stats", new StringBuilder(), ":"));
            detailsPanel.addChildWithFlags(new PlainInsetLayout(CommonUtils.createFirst(analysisStyle, analysisStyle), new Layouts.HorizontalSpannedBox(".-.", new ContainerWidget[]{
                    Layouts.spacerWidth(12),
                    Layouts.dimmedBox(Layouts.alignLeft(Layouts.verticalScroll(statsLabel.getSize(), statsLabel))),
                    Layouts.scrollRow(140, analysisButton)
            })), false, false, false);
        }
        // The frame layer uses the same test without the canSendFlagged clause. So a running game
        // that allows draws never gets the layer, even when it shows the analysis row.
        if ((session != null) && (!matchLoader.worldInfo.format.allowDraw || matchLoader.worldInfo.progress.isOver()))
        {
            final StyleParser layerStyle = (StyleParser) resolveType();
            detailsPanel.addChildWithFlags(new PlainInsetLayout(CommonUtils.createFirst(layerStyle, layerStyle), new FrameLayer((FrameLayer.Base) resolve(FrameLayer.Base.TYPE), session)), false, false, false);
        }
        if (matchLoader.worldInfo.format.getStatus().isMultiGame())
        {
            final StyleParser entryStyle = (StyleParser) resolveType();
            // Competitions also get a GameEntryView, added through addPrimaryChild rather than
            // addChildWithFlags.
            detailsPanel.addPrimaryChild(new PlainInsetLayout(CommonUtils.createFirst(entryStyle, entryStyle), Layouts.withPaddingLeft(12, new GameEntryView((GameEntryView.GameEntryBase) resolve(GameEntryView.GameEntryBase.viewFactory), SceneHost.SceneGlobals.gameService, matchLoader))));
        }
        // Choice of wall source. Competitions use the play entry for the world key. Single games
        // with a session use the session's game entry plus the controller's default settings, or
        // AccountFilter.PASS_THROUGH when there is no controller. In any other case there is no
        // wall.
        final WallPresenter wallPresenter;
        if (matchLoader.worldInfo.format.getStatus().isMultiGame())
        {
            wallPresenter = new WallPresenter((WallPresenter.WallViewBase) resolve(WallPresenter.WallViewBase.typeKey), matchLoader.session.playEntries.getEntry(matchLoader.worldInfo.key));
        }
        else if (session != null)
        {
            wallPresenter = new WallPresenter((WallPresenter.WallViewBase) resolve(WallPresenter.WallViewBase.typeKey), session.loader.session.gameEntries.getEntry(session.worldInfo.key),
                                              (controller != null) ? controller.getDefaultSettings() : AccountFilter.PASS_THROUGH);
        }
        else
        {
            wallPresenter = null;
        }
        if (wallPresenter != null)
        {
            ((WallPresenter.WallViewBase) wallPresenter.delegate).removeLoading();
            final StyleParser placeholderStyle = (StyleParser) resolveType();
            // A placeholder with height 180 shares a ToggleVisibilityRow with the wall. That row
            // shows one or the other on each hover update.
            final MinSizeBox sizedBox = Layouts.sizedBox(0, 180, new PlainInsetLayout(CommonUtils.createFirst(placeholderStyle, placeholderStyle), new PlaceholderView((PlaceholderView.Base) resolve(PlaceholderView.Base.TYPE), null)));
            final ToggleVisibilityRow toggleRow = new ToggleVisibilityRow(new ContainerWidget[]{
                    sizedBox,
                    wallPresenter
            }, matchLoader, sizedBox, wallPresenter);
            // This is the only row in this method added with the first two flags true.
            detailsPanel.addChildWithFlags(toggleRow, true, true, false);
        }
    }

    @Override
    public final void draw(Widget target, int mouseX, int mouseY)
    {
        // Only listView is drawn. detailsPanel appears as its scrolled content, and mouseX and
        // mouseY are not used here.
        target.drawSelf(listView);
    }

}
