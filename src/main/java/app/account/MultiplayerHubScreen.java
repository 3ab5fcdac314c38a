/*
 * Builds the multiplayer hub: a text menu whose content is a split stack layout holding a
 * scrollable list of joined games, an optional manage panel, a profile and clan row, and three
 * quick-link rows. Every piece is built once in the constructor, and the menu is assigned last;
 * draw only hands that menu to the renderer. Services come from a static global ManagerSet, which
 * the code casts to ManagerSetImpl wherever it needs the network or status objects. Each dropdown
 * acts through a nested ToggleAdapter whose onDeactivate either opens a profile dialog or draws a
 * panel from the shared resolver cache at the centre of the overlay. Selecting a game dispatches
 * the hub's action and then opens a link built from the room, tournament and record keys.
 */
package app.account;

import app.account3.MembershipPage;
import app.util.CommonUtils;
import app.account3.ProfileDialog;
import app.awards.MessagePanelBase;
import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.factory.SceneHost;
import game.room.GameRoom;
import app.game3.GameListScreen;
import app.image.RenderSurface;
import account.UserId;
import app.inventory.purchase.CoinSprites;
import app.menu3.Dropdown;
import app.menu3.TextElement;
import app.model.MenuSurfaces;
import app.scroll.FlingScroller;
import app.scroll.PlainInsetLayout;
import app.scroll.SplitStackLayout;
import app.standings.GameId;
import app.standings.GameRecord;
import app.standings.TournamentEntry;
import app.ranking2.LiveEloBasePresenter;
import app.ui6.Layouts;
import app.view2.Resolvers;
import app.widget2.FocusContainer;
import app.widget2.Widget;
import clock.TimeControl;
import markup.Translations;
import app.util.CommonUtils;
import ui.menu.TextMenu;

public final class MultiplayerHubScreen extends BaseItem {
    public final TextMenu hub;

    public MultiplayerHubScreen(
            Resolvers.Cache cache,
            MenuSurfaces menus,
            CoinSprites coins) {
        super(cache);

        // The global is read once here and captured by the game listener and by the profile and
        // clan actions. Every cast to ManagerSetImpl below throws ClassCastException if the global
        // holds a different implementation.
        final ManagerSet managers = SceneHost.SceneGlobals.gameService;
        final var splitContext = resolveType();

        final SplitStackLayout splitLayout = new SplitStackLayout(
                androidx.activity.result.ScreenHelpers.createSpacer(splitContext, splitContext),
                16,
                new SplitStackLayout.MinSizeCondition(600));

        splitLayout.resetSplitPercent();

        {
            // The list adapter is looked up in this item's cache by its factory key and cast to
            // the adapter type the list expects.
            final GameListScreen gameFilter = new GameListScreen((GameListScreen.ListAdapter) resolve(GameListScreen.ListAdapter.FACTORY));
            final TimeControl timeControl = TimeControl.LIVE_FLASH;
            // The list is filled with joined games for the principal that is current at
            // construction time; later changes of user are not picked up here.
            gameFilter.showGame(
                    managers,
                    GameListScreen.JoinMode.JOINED,
                    ((ManagerSetImpl) managers).network.userManager.getPrincipal(),
                    true,
                    true);
            // The callback reads the hub field, which is assigned only at the end of this
            // constructor. It therefore depends on no selection arriving before construction has
            // finished.
            gameFilter.listener = new GameListScreen.GameFilterListener() {
                @Override
                public final void onGameSelected(GameRoom room, TournamentEntry tournament, GameRecord record) {
                    // Close the hub before opening the selected game.
                    MultiplayerHubScreen.this.hub.dispatchAction();

                    // The URI is built only after the hub action has been dispatched, and it is
                    // then handed to the status object's openLink.
                    final String gameUri = GameId.toGameUri(
                            room.roomInfo.roomId,
                            tournament.key,
                            record.key);

                    ((ManagerSetImpl) managers).getStatus().openLink(gameUri);
                }
            };

            final var scrollerContext = resolveType();
            // The game list is wrapped in a FlingScroller so that it scrolls, and it is the first
            // child added to the split layout.
            splitLayout.addChildWithFlags(
                    new FlingScroller(androidx.activity.result.ScreenHelpers.createScrollBar(scrollerContext, scrollerContext), gameFilter),
                    false,
                    true,
                    true);
        }

        // The manage panel is added only for build flavors that enable it. It is added before the
        // details box, so it precedes that box among the primary children.
        if (BuildFlavor.isManageEnabled()) {
            splitLayout.addPrimaryChild(new ManagePanel(managers));
        }

        // The profile and clan dropdowns take their sprites from the left and right fields of the
        // coin sprites.
        Dropdown changeProfile = new Dropdown(
                resolveType().createLabelWidget(),
                null,
                coins.left);
        changeProfile.listener = new OpenProfileAction(managers);
        Dropdown openClanDropdown = new Dropdown(
                resolveType().createLabelWidget(),
                null,
                coins.right);
        openClanDropdown.listener = new OpenClanAction(managers);
        final var profileContext = resolveType();
        final var clanContext = resolveType();
        // Rows are filled in declaration order: the profile dropdown in a scroll row, a 5-wide
        // spacer, then the dimmed "My Profile" label. The clan part comes last.
        final Layouts.VerticalSpannedBox detailsBox = new Layouts.VerticalSpannedBox(
                ".",
                new Layouts.HorizontalSpannedBox(
                        "..-.",
                        Layouts.scrollRow(
                                49,
                                changeProfile),
                        Layouts.spacerWidth(5),
                        Layouts.alignLeft(Layouts.dimmedBox(
                                new TextElement(
                                        CommonUtils.createSecond(profileContext, profileContext),
                                        Translations.translate("MyProfile[i18n]: My Profile")))),
                        ((ManagerSetImpl) managers).network.userManager.hasClan()
                                ? new Layouts.HorizontalSpannedBox(
                                        "..",
                                        Layouts.alignLeft(Layouts.dimmedBox(
                                                new TextElement(
                                                        CommonUtils.createSecond(clanContext, clanContext),
                                                        androidx.activity.result.ScreenHelpers.appendTranslation("Clan[i18n]: Clan", new StringBuilder(), ": ")))),
                                        openClanDropdown)
                                : Layouts.spacer()));

        splitLayout.addPrimaryChild(new PlainInsetLayout(detailsBox));

        // The three quick-link dropdowns use the first, second and third menu surfaces in that
        // order, each with its own action class.
        Dropdown rankingsDropdown = new Dropdown(
                resolveType().createLabelWidget(),
                null,
                menus.first);
        rankingsDropdown.listener = new ShowRankingsAction();

        Dropdown eventsDropdown = new Dropdown(
                resolveType().createLabelWidget(),
                null,
                menus.second);
        eventsDropdown.listener = new ShowVictoriesAction();

        Dropdown statsDropdown = new Dropdown(
                resolveType().createLabelWidget(),
                null,
                menus.third);
        statsDropdown.listener = new ShowStatsAction();

        final var rankingsContext = resolveType();
        final var victoriesContext = resolveType();
        final var statsContext = resolveType();
        // The three rows share one shape: a dropdown in a 49-high scroll row, a 5-wide spacer,
        // then a dimmed, left-aligned translated label.
        final Layouts.VerticalSpannedBox quickLinksBox = new Layouts.VerticalSpannedBox(
                "...",
                new Layouts.HorizontalSpannedBox(
                        "..-",
                        Layouts.scrollRow(
                                49,
                                rankingsDropdown),
                        Layouts.spacerWidth(5),
                        Layouts.alignLeft(Layouts.dimmedBox(
                                new TextElement(
                                        CommonUtils.createSecond(rankingsContext, rankingsContext),
                                        Translations.translate("CurrentRankings[i18n]: Current Rankings")))

                        )),
                new Layouts.HorizontalSpannedBox(
                        "..-",
                        Layouts.scrollRow(
                                49,
                                eventsDropdown),
                        Layouts.spacerWidth(5),
                        Layouts.alignLeft(Layouts.dimmedBox(
                                new TextElement(
                                        CommonUtils.createSecond(victoriesContext, victoriesContext),
                                        Translations.translate("LatestVictories[i18n]: Latest Victories")))

                        )),
                new Layouts.HorizontalSpannedBox(
                        "..-",
                        Layouts.scrollRow(
                                49,
                                statsDropdown),
                        Layouts.spacerWidth(5),
                        Layouts.alignLeft(Layouts.dimmedBox(
                                new TextElement(
                                        CommonUtils.createSecond(statsContext, statsContext),
                                        Translations.translate("PlayerStats[i18n]: Player Stats")))

                        )));

        // The quick links are added last, with flags that differ from those used for the game
        // list.
        splitLayout.addChildWithFlags(new PlainInsetLayout(quickLinksBox), true, true, false);

        final var menuContext = resolveType();
        // The menu is created only after the split layout is complete, so setContentView receives
        // the full tree inside a grid cell sized 50 by 600.
        hub = new TextMenu(CommonUtils.createFourth(menuContext, menuContext), null, null, null);
        hub.title = Translations.translate("MultiplayerHub[i18n]: Multiplayer Hub");
        hub.setContentView(Layouts.gridCell(50, 600, splitLayout));
    }

    @Override
    public final void draw(Widget renderer, int width, int height) {
        renderer.drawSelf(hub);
    }

    /**
     * Opens the profile dialog for the user who is logged in when the dropdown deactivates, not
     * for the user at construction time.
     */
    public static final class OpenProfileAction extends Dropdown.ToggleAdapter {
        public final ManagerSet managers;

        public OpenProfileAction(ManagerSet managers) {
            this.managers = managers;
        }

        @Override
        public final void onDeactivate() {
            final ManagerSet sessionManager = managers;
            final UserId userId = ((ManagerSetImpl) sessionManager).network.userManager.getPrincipal();

            // With no principal, for example when nobody is logged in, nothing is shown.
            if (userId != null) {
                ProfileDialog.showProfile(sessionManager, userId);
            }
        }
    }

    /**
     * Reads the clan id only when the dropdown deactivates and passes it to the same showProfile
     * used for users. A null id shows nothing.
     */
    public static final class OpenClanAction extends Dropdown.ToggleAdapter {
        public final ManagerSet managers;

        public OpenClanAction(ManagerSet managers) {
            this.managers = managers;
        }

        @Override
        public final void onDeactivate() {
            final ManagerSet sessionManager = managers;
            final UserId clanId = ((ManagerSetImpl) sessionManager).network.userManager.getClanId();

            if (clanId != null) {
                ProfileDialog.showProfile(sessionManager, clanId);
            }
        }
    }

    /**
     * Takes the live Elo presenter from the shared cache, not from this item's cache, and draws it
     * on the overlay.
     */
    public static final class ShowRankingsAction extends Dropdown.ToggleAdapter {
        @Override
        public final void onDeactivate() {
            final SceneHost primaryScene = SceneHost.SceneGlobals.currentScene;
            final FocusContainer view = Layouts.debugOverlay;

            // Opens the panel centred on the overlay.
            ((LiveEloBasePresenter) Resolvers.sharedCache.get(LiveEloBasePresenter.TYPE))
                    .draw(
                            view,
                            view.width / 2,
                            view.height / 2);
        }
    }

    /**
     * Takes the message panel from the shared cache by its TYPE key and draws it at the centre of
     * the overlay, as the rankings action does.
     */
    public static final class ShowVictoriesAction extends Dropdown.ToggleAdapter {
        @Override
        public final void onDeactivate() {
            final SceneHost primaryScene = SceneHost.SceneGlobals.currentScene;
            final FocusContainer view = Layouts.debugOverlay;

            ((MessagePanelBase) Resolvers.sharedCache.get(MessagePanelBase.TYPE))
                    .draw(
                            view,
                            view.width / 2,
                            view.height / 2);
        }
    }

    /**
     * Takes the membership page from the shared cache by its factory key and draws it at the
     * overlay's centre.
     */
    public static final class ShowStatsAction extends Dropdown.ToggleAdapter {
        @Override
        public final void onDeactivate() {
            final SceneHost primaryScene = SceneHost.SceneGlobals.currentScene;
            final FocusContainer view = Layouts.debugOverlay;

            ((MembershipPage) Resolvers.sharedCache.get(MembershipPage.factory))
                    .draw(
                            view,
                            view.width / 2,
                            view.height / 2);
        }
    }
}
