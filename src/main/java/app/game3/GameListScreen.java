/*
 * Builds and drives a list of games that the user can open, join, or view. GameListScreen wraps a
 * ListAdapter and forwards each selection to an optional GameFilterListener. GameListPanel is the
 * concrete adapter. Each of its show methods first replaces the root layout with a placeholder,
 * then starts an asynchronous load whose callback object receives the result. populate rebuilds
 * the root layout: for joinable games it adds filter dropdowns, a collapsible filter stack and a
 * matchmaker panel, then addGames adds one GameItem per entry and an ordering or filter pass
 * follows. applyFilters reads fields that populate assigns, so it can only run after a joinable
 * populate.
 */
package app.game3;

import app.font.StyleParser;
import account.Account;
import account.AccountFlags;
import account.Membership;
import account.UserId;
import app.account.ArrayUtil;
import app.advice.AdviceView;
import app.chat.rules.ChatWindowRules;
import app.city.ConstantNames;
import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.decor.BitmapSprite;
import app.error.UncheckedException;
import app.factory.SceneHost;
import app.ids.IdCache;
import app.ids.Pair;
import app.layout2.AlignedCell;
import app.layout2.ContainerGroup;
import app.layout2.MinSizeBox;
import app.layout2.WeightedLinearLayout;
import app.layout3.UiProvider;
import app.loader.Loader;
import app.loader.ValueLoadCallback;
import app.locale.SupportedLocale;
import app.log2.Log2;
import app.contact3.PackUri;
import app.bundle2.BundleBinding;
import markup.MarkupUtils;
import markup.Translations;
import app.match.MatchLoader;
import app.match.MatchSnapshotTask;
import app.match.MatchState;
import app.match.RoomData;
import app.match.RoomLoader;
import app.match.RoomSnapshot;
import app.menu3.BoundTextElement;
import app.menu3.CheckBox;
import app.menu3.Dropdown;
import app.menu3.Dropdown2;
import app.menu3.MenuList;
import app.menu3.PlainText;
import app.menu3.TextArea;
import app.menu3.TextElement;
import app.menu3.ToolBar;
import app.network.NetworkHub;
import app.render4.Callback;
import app.scroll.SplitStackLayout;
import app.session.StringDecoder;
import app.standings.GameId;
import app.standings.GameRecord;
import app.standings.SaveState;
import app.standings.PlayId;
import app.standings.PlayState;
import app.standings.TournamentEntry;
import app.store2.IdMap;
import app.store2.KeyedCache;
import app.store2.ObjectList;
import app.text2.TextUtils2;
import app.time.Session;
import app.ui.JoinGameAction;
import app.ui4.ActionButton;
import app.ui6.ErrorDialogs;
import app.ui6.Layouts;
import app.ui9.EnabledState;
import app.ui9.VisibilityState;
import app.session3.UserManager;
import app.util.CommonUtils;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;
import clock.TimeControl;
import clock.TimingRules;
import game.lobby.GameSummary;
import game.room.GameRoom;
import glyphs.GlyphFactory;
import glyphs.ShapeNode;
import lair.games.LairGameRepository;
import ui.layout.Orientation;

/**
 * A list of games. Has a listener for a game click.
 */
public final class GameListScreen extends ViewDelegate {
    /**
     * May be null. The lambda registered in the constructor reads this field each time an event
     * arrives, so the listener can be set or replaced after construction, and selections made
     * while it is null are dropped.
     */
    public GameFilterListener listener;

    /**
     * Registers one adapter callback for the life of this screen. GameFilterListener and
     * ListAdapter.Callback have the same signature, so the three arguments pass through unchanged.
     */
    public GameListScreen(ListAdapter adapter) {
        super(adapter);
        adapter.setListener((room, entry, record) -> { if (listener != null) listener.onGameSelected(room, entry, record); });
    }

    /**
     * Passes every argument unchanged to the adapter's showGames. The cast throws
     * ClassCastException if delegate does not hold a ListAdapter.
     */
    public final void showGame(ManagerSet host, JoinMode mode, UserId accountKey, boolean showRestricted, boolean sponsorAdmin) {
        ((ListAdapter) delegate).showGames(host, mode, accountKey, showRestricted, sponsorAdmin);
    }

    /**
     * Presents a list of the games, with filter and sort controls for joinable games.
     */
    public static final class GameListPanel extends ListAdapter {

        // Sort option "by: Latest".
        public static final ContainerGroup.ChildOrder LATEST_ORDER = new ContainerGroup.ChildOrder() {
            // Any child that is not a GameItem sorts ahead of GameItems. A non-GameItem a always
            // reports A_BEFORE_B, and a GameItem a against a non-GameItem b reports B_BEFORE_A.
            // Two GameItems rank by startedAt, newest first: an entry started at 10:05 goes before
            // one started at 09:40, and identical instants are EQUAL.
            @Override
            public final ContainerGroup.ChildOrder.Ordering compareChildren(ContainerWidget a, ContainerWidget b) {
                if (!(a instanceof GameItem)) return ContainerGroup.ChildOrder.Ordering.A_BEFORE_B;
                if (!(b instanceof GameItem)) return ContainerGroup.ChildOrder.Ordering.B_BEFORE_A;
                TournamentEntry aEntry = ((GameItem) a).entry;
                TournamentEntry bEntry = ((GameItem) b).entry;
                if (aEntry.startedAt.isAfter(bEntry.startedAt)) return ContainerGroup.ChildOrder.Ordering.A_BEFORE_B;
                if (aEntry.startedAt.isBefore(bEntry.startedAt)) return ContainerGroup.ChildOrder.Ordering.B_BEFORE_A;
                return ContainerGroup.ChildOrder.Ordering.EQUAL;
            }
        };
        // Sort option "by: Players", largest value first.
        public static final ContainerGroup.ChildOrder PLAYERS_ORDER = new ContainerGroup.ChildOrder() {
            // Uses the same non-GameItem handling as LATEST_ORDER. The value compared is each
            // entry's deadline field, larger first: deadline 30 sorts before 12, and equal
            // deadlines report EQUAL.
            @Override
            public final ContainerGroup.ChildOrder.Ordering compareChildren(ContainerWidget a, ContainerWidget b) {
                if (!(a instanceof GameItem)) return ContainerGroup.ChildOrder.Ordering.A_BEFORE_B;
                if (!(b instanceof GameItem)) return ContainerGroup.ChildOrder.Ordering.B_BEFORE_A;
                TournamentEntry aEntry = ((GameItem) a).entry;
                TournamentEntry bEntry = ((GameItem) b).entry;
                if (aEntry.deadline > bEntry.deadline) { return ContainerGroup.ChildOrder.Ordering.A_BEFORE_B; }
                if (aEntry.deadline < bEntry.deadline) { return ContainerGroup.ChildOrder.Ordering.B_BEFORE_A; }
                return ContainerGroup.ChildOrder.Ordering.EQUAL;
            }
        };
        // By name.
        public static final ContainerGroup.ChildOrder NAME_ORDER = new ContainerGroup.ChildOrder() {
            // Compares displayNameFor(null) with String.compareTo. That comparison is
            // case-sensitive and goes by UTF-16 code units, so "Zeta" sorts before "alpha" because
            // uppercase letters have lower code units. Equal names return early, so the <= 0
            // branch only sees strictly smaller names.
            @Override
            public final ContainerGroup.ChildOrder.Ordering compareChildren(ContainerWidget a, ContainerWidget b) {
                if (!(a instanceof GameItem)) return ContainerGroup.ChildOrder.Ordering.A_BEFORE_B;
                if (!(b instanceof GameItem)) return ContainerGroup.ChildOrder.Ordering.B_BEFORE_A;
                TournamentEntry aEntry = ((GameItem) a).entry;
                TournamentEntry bEntry = ((GameItem) b).entry;
                if (aEntry.displayNameFor(null).equals(bEntry.displayNameFor(null))) { return ContainerGroup.ChildOrder.Ordering.EQUAL; }
                return aEntry.displayNameFor(null).compareTo(bEntry.displayNameFor(null)) <= 0
                        ? ContainerGroup.ChildOrder.Ordering.A_BEFORE_B
                        : ContainerGroup.ChildOrder.Ordering.B_BEFORE_A;
            }
        };

        /**
         * In a joinable list this holds the JoinableGamesPanel; in any other list it is a plain
         * vertical box. addGames appends GameItems here, and applyFilters, setOrder and the JOINED
         * index act on its children.
         */
        public WeightedLinearLayout gameList;
        /**
         * Set only by setListener. addGames evaluates this field when it builds each item's
         * callback, so it must be non-null before addGames runs.
         */
        public ListAdapter.Callback itemListener;
        /**
         * Assigned by populate. defaultOrder and the map filters in applyFilters cast it to
         * ManagerSetImpl, so sorting or filtering before populate fails.
         */
        public ManagerSet host;
        /**
         * TRUE for the real-time joinable list, FALSE for turn-based, null for joined, viewable
         * and completed lists. showGames autoboxes a literal, which yields the cached Boolean.TRUE
         * instance, so the identity checks against Boolean.TRUE in populate and applyFilters
         * match.
         */
        public Boolean showLive;
        /**
         * Span selector built in populate with three items: 0 all games, 1 fast, 2 slow.
         * applyFilters maps each index to a TimeControl range.
         */
        public Dropdown2 allGames;
        /**
         * Collapsible stack of the detailed filter rows. It starts INVISIBLE_GONE, and
         * applyFilters applies the detailed filters only while it is visible.
         */
        public SplitStackLayout mainLayout;
        public Dropdown2 durationDropdown;
        public Dropdown2 turnDropdown;
        public Dropdown2 speedDropdown;
        public Dropdown2 progressDropdown;
        public Dropdown2 ratedDropdown;
        public Dropdown2 setupDropdown;
        public Dropdown2 mapDropdown;
        /**
         * Runs parallel to mapDropdown: element i is the map id for dropdown item i. The first
         * three elements are null, and applyFilters relies on index 1 and 2 to choose the
         * installed or not-installed test.
         */
        public ObjectList<PackUri> mapIds;
        public Dropdown2 passwordDropdown;
        public Dropdown2 clanDropdown;
        /**
         * The text is matched case-insensitively as a substring of each entry's display name;
         * applyFilters skips the search when getTextOrNull returns null.
         */
        public TextArea searchField;
        public Dropdown2 sortDropdown;

        /**
         * An instance field rather than a static constant because it reads
         * GameListPanel.this.host. Entries rank in three steps: public before private; then the
         * entry whose timing kind matches the user's turn-based preference; then larger deadline
         * first.
         */
        public final ContainerGroup.ChildOrder defaultOrder = new ContainerGroup.ChildOrder() {
            @Override
            public final ContainerGroup.ChildOrder.Ordering compareChildren(ContainerWidget a, ContainerWidget b) {
                if (!(a instanceof GameItem)) return ContainerGroup.ChildOrder.Ordering.A_BEFORE_B;
                if (!(b instanceof GameItem)) return ContainerGroup.ChildOrder.Ordering.B_BEFORE_A;

                GameItem aItem = (GameItem) a;
                GameItem bItem = (GameItem) b;
                TournamentEntry aEntry = aItem.entry;
                TournamentEntry bEntry = bItem.entry;

                // First the public games, then the private games.
                if (aEntry.privacy.getLevel().isPublic() && !bEntry.privacy.getLevel().isPublic()) return ContainerGroup.ChildOrder.Ordering.A_BEFORE_B;
                // Reached only when both entries are public or both are private, so the later
                // steps order entries within each privacy group.
                if (!aEntry.privacy.getLevel().isPublic() && bEntry.privacy.getLevel().isPublic()) return ContainerGroup.ChildOrder.Ordering.B_BEFORE_A;

                // The anonymous class needs this alias to reach the outer panel's host. The
                // ManagerSetImpl casts below require populate to have stored a ManagerSetImpl
                // there.
                GameListPanel panel = GameListPanel.this;
                // With p = prefersTurnBased() and t = "entry is not real-time", this fires when
                // a's t differs from p while b's t equals p. Example: p true, a real-time (t
                // false), b turn-based (t true): !p == false holds for a and p == true holds for
                // b, so b goes first.
                if (!((ManagerSetImpl) panel.host).network.userManager.prefersTurnBased() == !aEntry.scoring.timing.type.isRealTime()
                        && ((ManagerSetImpl) panel.host).network.userManager.prefersTurnBased() == !bEntry.scoring.timing.type.isRealTime()) return ContainerGroup.ChildOrder.Ordering.B_BEFORE_A;
                // The mirror case: a matches the preference and b does not, so a goes first. If
                // both or neither match, neither branch fires and the deadline decides.
                if (((ManagerSetImpl) panel.host).network.userManager.prefersTurnBased() == !aEntry.scoring.timing.type.isRealTime()
                        && !((ManagerSetImpl) panel.host).network.userManager.prefersTurnBased() == !bEntry.scoring.timing.type.isRealTime()) return ContainerGroup.ChildOrder.Ordering.A_BEFORE_B;

                // Last tie-break: larger deadline first, as in PLAYERS_ORDER, and equal deadlines
                // report EQUAL.
                if (aEntry.deadline > bEntry.deadline) return ContainerGroup.ChildOrder.Ordering.A_BEFORE_B;
                if (aEntry.deadline < bEntry.deadline) return ContainerGroup.ChildOrder.Ordering.B_BEFORE_A;
                return ContainerGroup.ChildOrder.Ordering.EQUAL;
            }
        };
        /**
         * Every show method clears and refills this layout, and getTarget exposes it, so it is the
         * only widget the host needs to attach.
         */
        public final WeightedLinearLayout rootLayout;

        /**
         * The root box stacks children vertically with a gap of 4. Its children are placed later
         * by the show methods or by populate.
         */
        public GameListPanel(Resolvers.Cache a) {
            super(a);
            rootLayout = Layouts.verticalBoxWithGap(4);
        }

        /**
         * Static, so callbacks can rebuild any panel from a loaded snapshot. It resets the panel's
         * host and showLive fields, clears rootLayout and rebuilds it. Only JOINABLE builds the
         * filter widgets; other types get a plain list. After addGames fills the list, the final
         * ordering depends on type: JOINED gets an OrderComparator built from per-entry match
         * states, JOINABLE runs applyFilters, and the viewable and completed types sort by name.
         */
        public static void populate(GameListPanel screen, ManagerSet host, Boolean showLive,
                                    RoomLoader.ViewFilter gameType,
                                    RoomSnapshot gameModel,
                                    TimeControl startControl,
                                    TimeControl requiredLimit,
                                    boolean allSnapshots,
                                    boolean isSponsorAdmin) {
            screen.host = host;
            screen.showLive = showLive;
            WeightedLinearLayout rootView = screen.rootLayout;
            // Clearing first keeps repeated calls from stacking old headers, placeholders or
            // lists.
            rootView.removeAllChildren();

            // Each block below builds one dropdown. Item 0 is always an "any" choice selected by
            // selectFirst, so it stays selected when no later item matches the stored filter
            // value.
            if (gameType == RoomLoader.ViewFilter.JOINABLE) {
                // Chooses which set of stored join filter values the getters below return, and is
                // handed to the listeners that change them. It is true when requiredLimit.isSlow()
                // holds.
                boolean verifiedOnly = requiredLimit.isSlow();

                {
                    UiProvider ui = (UiProvider) screen.resolveType();
                    screen.durationDropdown = new Dropdown2(ConstantNames.newSet(ui, ui), null, 16);
                    screen.durationDropdown.addItem(
                            Translations.translate("AnyDuration[i18n]: Any Duration"), null, null);
                    screen.durationDropdown.selectFirst();

                    // Adds 40 duration items, so durations must hold at least 40 values. Item x+1
                    // shows durations[x], and applyFilters maps an index back with durations[index
                    // - 1]. Example: if the stored span equals durations[3], item 4 is selected.
                    long[] durations = StringDecoder.durations;
                    for (int x = 0; x < 40; ++x) {
                        screen.durationDropdown.addItem(
                                MarkupUtils.wrapTint(-398975,
                                        TimingRules.describePerTurn(durations[x], false, SupportedLocale.current())),
                                null, null);

                        long durationMillis = ((ManagerSetImpl) host).firstPart.getJoinFilterSpan(verifiedOnly);
                        if (durations[x] == durationMillis) {
                            screen.durationDropdown.selectLast();
                        }
                    }

                    // The listener gets the same array the items were built from, together with
                    // the screen and the host.
                    screen.durationDropdown.listener = new GameLoadTask(
                            screen, host, verifiedOnly, durations);
                }

                {
                    UiProvider ui = (UiProvider) screen.resolveType();
                    screen.turnDropdown = new Dropdown2(ConstantNames.newSet(ui, ui), null, 40);

                    String label = Translations.translate("AnyTurnNUM[i18n]: Any Turn #");
                    screen.turnDropdown.addItem(label, null, null);
                    screen.turnDropdown.selectFirst();

                    // Adds 33 items for x = 0..32 at dropdown index x+1, where x = 0 is labelled
                    // "S". applyFilters uses index - 1 as the turn limit: "Any" gives -1, which
                    // turns the turn test off, and index 6 hides games whose record shows a turn
                    // above 5.
                    for (int x = 0; x <= 32; ++x) {
                        label = MarkupUtils.wrapTint(-398975,
                                Translations.translateFormat("MaxTurnX[i18n]: Max Turn: {0}", x == 0 ? "S" : String.valueOf(x)));
                        screen.turnDropdown.addItem(label, null, null);

                        if (x == ((ManagerSetImpl) host).firstPart.getJoinFilterTurn(verifiedOnly)) {
                            screen.turnDropdown.selectLast();
                        }
                    }
                    screen.turnDropdown.listener = new SeatChangeTask(screen, host, verifiedOnly);
                }

                {
                    UiProvider ui = (UiProvider) screen.resolveType();
                    screen.speedDropdown = new Dropdown2(ConstantNames.newSet(ui, ui), null, 5);
                    String label = Translations.translate("AnySpeed[i18n]: Any Speed");
                    screen.speedDropdown.addItem(label, null, null);
                    screen.speedDropdown.selectFirst();

                    // Three speed items at index x+1 for speeds[0..2]; applyFilters reads
                    // speeds[index - 1], so speeds needs at least three elements. The stored fast
                    // pace selects its matching item.
                    int[] speeds = ArrayUtil.speeds;
                    for (int x = 0; x < 3; ++x) {
                        label = MarkupUtils.wrapTint(-398975, ArrayUtil.formatPercent(speeds[x]));
                        screen.speedDropdown.addItem(label, null, null);

                        if (speeds[x] == ((ManagerSetImpl) host).firstPart.getJoinFilterPaceFast()) {
                            screen.speedDropdown.selectLast();
                        }
                    }
                    screen.speedDropdown.listener = new ChangeSeatTask(screen, host, speeds);
                }

                {
                    UiProvider ui = (UiProvider) screen.resolveType();
                    screen.progressDropdown = new Dropdown2(ConstantNames.newSet(ui, ui), null, 26);
                    String label = Translations.translate("AnyProgress[i18n]: Any Progress");
                    screen.progressDropdown.addItem(label, null, null);
                    screen.progressDropdown.selectFirst();

                    // Adds 26 items, "≤ 0" to "≤ 25 minutes", at index x+1. The stored time value
                    // is in milliseconds and is divided by 60,000 to match x: a stored 300,000
                    // selects item 6. A negative stored value is guarded against, so "Any" stays
                    // selected.
                    for (int x = 0; x <= 25; ++x) {
                        label = MarkupUtils.wrapTint(-398975,
                                Translations.translateFormat("XMinutes[i18n]: {0} minutes",
                                        CommonUtils.appendInt("\u2264", x)));
                        screen.progressDropdown.addItem(label, null, null);
                        ManagerSetImpl hostScreen = (ManagerSetImpl) host;
                        if (x == hostScreen.firstPart.getJoinFilterTimeFast() / 60_000L && hostScreen.firstPart.getJoinFilterTimeFast() >= 0L) {
                            screen.progressDropdown.selectLast();
                        }
                    }
                    screen.progressDropdown.listener = new ProgressSelectListener(screen, host);
                }

                ManagerSetImpl httpService = (ManagerSetImpl) host;
                ContainerWidget toPassword;
                {
                    UiProvider ui = (UiProvider) screen.resolveType();
                    // Item 0 means free for all and item 1 means with password. The stored lock
                    // flag picks index 1 when true.
                    screen.passwordDropdown = new Dropdown2(ConstantNames.newSet(ui, ui), null, 3);
                    screen.passwordDropdown.addItem(
                            Translations.translate("FreeForAll[i18n]: Free for All"), null, null);
                    screen.passwordDropdown.addItem(
                            MarkupUtils.wrapTint(-398975,
                            Translations.translate("withPassword[i18n]: with Password")), null, null);

                    screen.passwordDropdown.setSelectedIndex(httpService.firstPart.getJoinFilterLock(verifiedOnly) ? 1 : 0);
                    screen.passwordDropdown.listener = new PasswordSelectListener(screen, host, verifiedOnly);

                    // Explain the password filter with a tooltip when the global host has such games.
                    ManagerSet gameService = SceneHost.SceneGlobals.gameService;
                    // When the global game service exists and reports friend password games, the
                    // dropdown is wrapped in a MenuList with an explanatory hint. toPassword is
                    // what goes into the filter stack, while screen.passwordDropdown still points
                    // at the dropdown itself, so applyFilters reads it either way.
                    if (gameService != null && ((ManagerSetImpl) gameService).firstPart.hasFriendPasswordGames()) {
                        String hint = Translations.translate("ChangeForPasswordProtectGamesETC[i18n]: Change to show the password protected games that your friends have setup.");
                        toPassword = new MenuList(new AdviceView<>(UiProvider.Holder.instance),
                                screen.passwordDropdown, hint);
                    } else {
                        toPassword = screen.passwordDropdown;
                    }
                }

                {
                    // hasAdmin is true only for a logged-in, non-guest account whose flags include
                    // GANG. It forces the last clan item and is handed to the clan listener.
                    UserManager userManager = httpService.network.userManager;
                    Account loginAccount = userManager.loginUser;
                    boolean hasAdmin = !userManager.isGuest() && loginAccount != null
                            && loginAccount.flags.hasFlag(AccountFlags.AccountFlag.GANG);

                    UiProvider ui = (UiProvider) screen.resolveType();
                    screen.clanDropdown = new Dropdown2(ConstantNames.newSet(ui, ui), null, 5);
                    screen.clanDropdown.addItem(
                            Translations.translate("ClansAny[i18n]: Clans: Any"), null, null);
                    screen.clanDropdown.addItem(
                        MarkupUtils.wrapTint(-398975,
                                Translations.translate("NoClans[i18n]: No Clans")),
                        null,
                        null
                    );
                    // Items end up as 0 any, 1 no clans, 2..9 "Max/Clan 1..8", 10 teaming: eleven
                    // in all. applyFilters turns index i in 1..9 into clan limit i - 1, so index 1
                    // means 0 and index 3 means 2.
                    for (int x = 1; x <= 8; ++x) {
                        String label = MarkupUtils.wrapTint(-398975,
                                Translations.translateFormat("MaxPerClanX[i18n]: Max/Clan: {0}", x));
                        screen.clanDropdown.addItem(label, null, null);
                    }
                    screen.clanDropdown.addItem(
                        MarkupUtils.wrapTint(-398975,
                                Translations.translate("Teaming[i18n]: Teaming")),
                        null,
                        null
                    );

                    // Selection order: hasAdmin selects teaming; a stored Integer.MAX_VALUE also
                    // selects teaming; a stored value below 10 is used as the index directly; any
                    // other value falls back to 0. Example: stored 3 selects "Max/Clan: 2".
                    if (hasAdmin) {
                        screen.clanDropdown.selectLast();
                    } else if (httpService.firstPart.getJoinFilterClan(verifiedOnly) == Integer.MAX_VALUE) {
                        screen.clanDropdown.selectLast();
                    } else {
                        screen.clanDropdown.setSelectedIndex(httpService.firstPart.getJoinFilterClan(verifiedOnly) < screen.clanDropdown.getItemCount() - 1
                            ? httpService.firstPart.getJoinFilterClan(verifiedOnly)
                            : 0);
                    }

                    screen.clanDropdown.listener = new ScrollCallback(screen, hasAdmin, host, verifiedOnly);
                }

                {
                    UiProvider ui = (UiProvider) screen.resolveType();
                    // Three items: 0 rated and unrated, 1 rated, 2 unrated. A stored index of 3 or
                    // more falls back to 0. applyFilters maps them to no filter, true and false.
                    screen.ratedDropdown = new Dropdown2(ConstantNames.newSet(ui, ui), null, 4);
                    screen.ratedDropdown.addItem(
                            Translations.translate("RatedAndUnrated[i18n]: Rated/Unrated"), null, null);
                    screen.ratedDropdown.addItem(
                            MarkupUtils.wrapTint(-398975,
                            Translations.translate("Rated[i18n]: Rated")), null, null);
                    screen.ratedDropdown.addItem(
                            MarkupUtils.wrapTint(-398975,
                            Translations.translate("Unrated[i18n]: Unrated")), null, null);

                    screen.ratedDropdown.setSelectedIndex(httpService.firstPart.getJoinFilterRate(verifiedOnly) < screen.ratedDropdown.getItemCount() ? httpService.firstPart.getJoinFilterRate(verifiedOnly) : 0);

                    screen.ratedDropdown.listener = new SetFlagAction(screen, host, verifiedOnly);
                }

                {
                    UiProvider ui = (UiProvider) screen.resolveType();
                    // Three items, with the stored index falling back to 0 when it is 3 or more.
                    // applyFilters' switch reads this index: 1 requires the inventory to be
                    // enabled and 2 requires inventory entries.
                    screen.setupDropdown = new Dropdown2(ConstantNames.newSet(ui, ui), null, 4);
                    screen.setupDropdown.addItem(Translations.translate("AnySetup[i18n]: Any Setup"), null, null);
                    screen.setupDropdown.addItem(
                            MarkupUtils.wrapTint(-398975,
                                    Translations.translate("SponsoredMap[i18n]: Sponsored Map")), null, null);
                    screen.setupDropdown.addItem(
                            MarkupUtils.wrapTint(-398975,
                            Translations.translate("SponsoredCoins[i18n]: Sponsored (coins)")), null, null);

                    screen.setupDropdown.setSelectedIndex(httpService.firstPart.getJoinFilterType(verifiedOnly) < screen.setupDropdown.getItemCount() ? httpService.firstPart.getJoinFilterType(verifiedOnly) : 0);

                    screen.setupDropdown.listener = new SetVisibleAction(screen, host, verifiedOnly);
                }

                // The first three entries (all, installed, not installed) have no map id.
                {
                    // Map choices are rebuilt on every populate from the checkout entries, and the
                    // selection resets to "Any Map (all)" instead of restoring a stored value.
                    UiProvider ui = (UiProvider) screen.resolveType();
                    screen.mapDropdown = new Dropdown2(ConstantNames.newSet(ui, ui), null, 2);

                    // Capacity covers the three fixed null entries plus one per checkout entry,
                    // with one spare slot.
                    int defaultMapCount = httpService.checkout.getCoinBalance() + 4;
                    screen.mapIds = new ObjectList<>(defaultMapCount, 0);

                    screen.mapDropdown.addItem(
                            Translations.translate("AnyMap (all)[i18n]: Any Map (all)"), null, null);
                    screen.mapIds.add(null);
                    screen.mapDropdown.addItem(
                            Translations.translate("AnyMapInstalled[i18n]: Any Map: Installed"), null, null);
                    screen.mapIds.add(null);
                    screen.mapDropdown.addItem(
                            Translations.translate("AnyMapNotInstalled[i18n]: Any Map: not Installed"), null, null);
                    screen.mapIds.add(null);

                    // Each checkout entry adds one item labelled "Map: <title>", ellipsized to a
                    // width of 280. It also adds its id to mapIds at the same moment, keeping the
                    // two lists index-aligned.
                    for (int y = 0; y < httpService.checkout.getCoinBalance(); ++y) {
                        BundleBinding entry = httpService.checkout.getEntryAt(y);
                        PackUri mapId = entry.entry.id();
                        screen.mapDropdown.addItem(
                                TextUtils2.ellipsize(
                                        ((StyleParser) UiProvider.Holder.instance).getDefaultCapSize(),
                                        Translations.translateFormat("Map: {0}",
                                                Translations.translate(entry.entry.getTitle())), 280), null, null);
                        screen.mapIds.add(mapId);
                    }

                    screen.mapDropdown.selectFirst();
                    screen.mapDropdown.listener = new CloseAction(screen);
                }

                {
                    UiProvider ui = (UiProvider) screen.resolveType();
                    // The field is assigned and kept in a local in one step. The hint text is set
                    // through the translated-hint helper.
                    TextArea searchField = screen.searchField = new TextArea(ConstantNames.newList(ui, ui), "", 20);
                    androidx.activity.result.ScreenHelpers.setTranslatedHint("Search[i18n]: Search", new StringBuilder(), "...", searchField);
                    screen.searchField.listener = new RefreshAction(screen);
                }

                // Sort options: default, players, latest, name.
                {
                    // Item order defines the indices applyFilters maps to orders: 1 PLAYERS_ORDER,
                    // 2 LATEST_ORDER, 3 NAME_ORDER, anything else defaultOrder.
                    UiProvider ui = (UiProvider) screen.resolveType();
                    screen.sortDropdown = new Dropdown2(ConstantNames.newSet(ui, ui), null, 4);
                    screen.sortDropdown.addItem(Translations.translate("sortByDefault[i18n]: by: default"), null, null);
                    screen.sortDropdown.addItem(Translations.translate("sortByPlayers[i18n]: by: Players"), null, null);
                    screen.sortDropdown.addItem(Translations.translate("sortByLatest[i18n]: by: Latest"), null, null);
                    screen.sortDropdown.addItem(Translations.translate("sortByName[i18n]: by: Name"), null, null);

                    screen.sortDropdown.selectFirst();
                    screen.sortDropdown.listener = new CloseAction(screen);
                }

                // Matchmaker panel.
                ContainerWidget[] matchmakerPanelItems = new ContainerWidget[2];
                // The matchmaker panel is a toolbar above a row holding a two-line title and
                // description, two spacers and a join button. The panel is also handed to
                // FilterToggleListener below.
                UiProvider barUi = (UiProvider) screen.resolveType();
                Orientation horizontal = Orientation.HORIZONTAL;
                matchmakerPanelItems[0] = new ToolBar(ConstantNames.newQueue(barUi, barUi), horizontal);
                ManagerSet globalHost = SceneHost.SceneGlobals.gameService;
                ContainerWidget[] matchmakerRow = new ContainerWidget[4];
                ContainerWidget[] matchmakerText = new ContainerWidget[2];
                String matchmakerTitle = androidx.activity.result.ScreenHelpers.appendTranslation("Matchmaker[i18n]: Matchmaker", new StringBuilder(), ": ");
                matchmakerText[0] = Layouts.alignLeft(new TextElement(matchmakerTitle));
                String matchmakerDescription = Translations.translate("AutomaticMatchmakingServiceETC[i18n]: Automatic matchmaking service.");
                matchmakerText[1] = Layouts.alignFillXMiddle(new BoundTextElement(matchmakerDescription));
                matchmakerRow[0] = Layouts.alignLeft(Layouts.withPadding(10, new Layouts.VerticalSpannedBox("..", matchmakerText)));
                matchmakerRow[1] = Layouts.spacerWidth(0);
                matchmakerRow[2] = Layouts.spacerWidth(5);
                ActionButton joinButton = new ActionButton(ActionButton.Mode.JOIN);
                // The join action is bound to the global game service, not to the host passed to
                // populate.
                joinButton.listener = new JoinGameAction(globalHost);
                matchmakerRow[3] = joinButton;
                matchmakerPanelItems[1] = new Layouts.HorizontalSpannedBox("-...", matchmakerRow);
                Layouts.VerticalSpannedBox matchmakerPanel = new Layouts.VerticalSpannedBox("..", matchmakerPanelItems);

                // Span selector: all games, fast games, slow games.
                UiProvider spanUi = (UiProvider) screen.resolveType();
                // Item indices 0, 1 and 2 correspond to the three cases in applyFilters' span
                // switch. The dropdown is stored in allGames and wrapped in a box with a minimum
                // width of 200.
                Dropdown2 spanDropdown = new Dropdown2(ConstantNames.newSet(spanUi, spanUi), null, 3);
                screen.allGames = spanDropdown;
                spanDropdown.listener = new CloseAction(screen);
                spanDropdown.addItem(MarkupUtils.parseOptionH(
                    Translations.translate("AllGames[i18n]: All Games")
                ), null, null);
                screen.allGames.addItem(MarkupUtils.wrapTint(-398975,
                    Translations.translateFormat("SpeedXGames[i18n]: {0} Games", GameSummary.FAST_LABEL)
                ), null, null);
                screen.allGames.addItem(MarkupUtils.wrapTint(-398975,
                    Translations.translateFormat("SpeedXGames[i18n]: {0} Games", GameSummary.SLOW_LABEL)
                ), null, null);
                screen.allGames.selectFirst();
                MinSizeBox spanBox = Layouts.sizedBox(200, 0, screen.allGames);

                UiProvider legendUi = (UiProvider) screen.resolveType();
                String legendText = Translations.translate("Legend[i18n]: Legend");
                AlignedCell legend = Layouts.alignLeft(Layouts.alignFillXMiddle(
                        new TextElement(CommonUtils.createSecond(legendUi, legendUi), legendText)));

                UiProvider checkUi = (UiProvider) screen.resolveType();
                CheckBox filterToggle = new CheckBox(androidx.activity.result.ScreenHelpers.createIconTextRenderer(checkUi, checkUi), null);
                filterToggle.setEnabledState(EnabledState.ENABLED_HIGHLIGHTED);
                filterToggle.checked = false;
                // The toggle starts unchecked. Its listener receives the matchmaker panel, the
                // span box and the legend. populate invokes this listener's onCheck once after
                // mainLayout and gameList exist, so the initial state is applied without a click.
                filterToggle.listener = new FilterToggleListener(screen, matchmakerPanel, filterToggle, showLive,
                        spanBox, legend);

                // A 16 by 16 "i" glyph drawn as a bitmap sprite serves as the info button's icon.
                ShapeNode infoGlyph = GlyphFactory.createGlyph('i', 16.0F, 16.0F);
                BitmapSprite infoSprite = new BitmapSprite(infoGlyph, -4144960);
                Dropdown infoButton = new Dropdown(((UiProvider) screen.resolveType()).createLabelWidget(), null, infoSprite);
                infoButton.listener = new InfoClickListener();

                // Each spanned-box spec string in this method has one character per child:
                // "...-..." for these seven cells, "--" for two, "-..." for four.
                ContainerWidget[] headerPanels = new ContainerWidget[2];
                ContainerWidget[] filterRow = new ContainerWidget[7];
                filterRow[0] = filterToggle;
                filterRow[1] = Layouts.spacerWidth(5);
                UiProvider titleUi = (UiProvider) screen.resolveType();
                String filterTitle = Translations.translate("GameFilter[i18n]: Game Filter");
                filterRow[2] = Layouts.alignLeft(Layouts.alignFillXMiddle(
                        new TextElement(CommonUtils.createSecond(titleUi, titleUi), filterTitle)));
                filterRow[3] = Layouts.spacer();
                filterRow[4] = spanBox;
                filterRow[5] = legend;
                filterRow[6] = infoButton;
                Layouts.HorizontalSpannedBox filterRowBox = new Layouts.HorizontalSpannedBox("...-...", filterRow);
                // The filter row and the matchmaker panel each sit on their own tinted panel and
                // are stacked as the header.
                headerPanels[0] = new Layouts.TintedPanel(0x4000_0000, filterRowBox);
                headerPanels[1] = new Layouts.TintedPanel(0x1800_0000, matchmakerPanel);
                rootView.addLastChild(new Layouts.VerticalSpannedBox("..", headerPanels), false);

                // The filter stack is added to the root hidden, directly below the header.
                MinRatingFilter stackListener = new MinRatingFilter();
                screen.mainLayout = new SplitStackLayout(32, stackListener);
                screen.mainLayout.setVisibility(VisibilityState.INVISIBLE_GONE);
                rootView.addLastChild(screen.mainLayout, false);

                // Row order in the stack: password and clan (fixed); then either speed and
                // progress for live lists or duration and turn for turn-based lists; rated and
                // setup; map; a flexible spacer; and search and sort (fixed). The unused pair is
                // still built but never added, and applyFilters reads only the pair that matches
                // showLive.
                SplitStackLayout collectedStack = screen.mainLayout;
                collectedStack.addFixed(
                        new Layouts.HorizontalSpannedBox("--",
                                new ContainerWidget[] {toPassword, screen.clanDropdown}));

                if (showLive == Boolean.TRUE) {
                    collectedStack.addChildWithFlags(
                        new Layouts.HorizontalSpannedBox("--",
                            new ContainerWidget[] {screen.speedDropdown, screen.progressDropdown}),
                        false, false, false);
                } else {
                    collectedStack.addChildWithFlags(
                        new Layouts.HorizontalSpannedBox("--",
                            new ContainerWidget[] {screen.durationDropdown, screen.turnDropdown}),
                        false, false, false);
                }
                collectedStack.addChildWithFlags(
                    new Layouts.HorizontalSpannedBox("--",
                            new ContainerWidget[] {screen.ratedDropdown, screen.setupDropdown}),
                    false, false, false);
                collectedStack.addChildWithFlags(screen.mapDropdown,
                    false, false, false);
                collectedStack.addChildWithFlags(Layouts.spacer(),
                    true, true, true);
                collectedStack.addFixed(
                        new Layouts.HorizontalSpannedBox("--",
                                new ContainerWidget[] {screen.searchField, screen.sortDropdown}));

                // A bottom toolbar and a 3-pixel spacer come before the games list. The
                // JoinableGamesPanel is created last and stored in gameList, where addGames will
                // append to it.
                UiProvider bottomUi = (UiProvider) screen.resolveType();
                rootView.addLastChild(new ToolBar(ConstantNames.newQueue(bottomUi, bottomUi), horizontal), false);
                rootView.addLastChild(Layouts.spacerHeight(3), false);
                rootView.addLastChild(screen.gameList = new JoinableGamesPanel(screen, startControl, host, gameType, requiredLimit,
                        allSnapshots, isSponsorAdmin), false);

                ((CheckBox.CheckListener) filterToggle.listener).onCheck();
            } else {
                // Non-joinable lists get a plain box with a gap of 256 and no filter widgets. For
                // these types populate never calls applyFilters, which reads the dropdowns.
                rootView.addLastChild(screen.gameList = Layouts.verticalBoxWithGap(256), false);
            }
            // Runs for every type, after gameList exists, so entries are appended beneath any
            // header built above.
            screen.addGames(host, gameType, gameModel, startControl, requiredLimit, allSnapshots, isSponsorAdmin);

            // Builds one map from each joined entry's PlayId to the Pair<MatchState, Session> that
            // MatchState.overallState returns. The map is presized at 128 slots per room and
            // drives OrderComparator.
            if (gameType == RoomLoader.ViewFilter.JOINED) {
                int capacity = gameModel.rooms.list.size * 128;
                IdMap validIndex = new IdMap<>(capacity);

                for (int x = 0; x < gameModel.rooms.list.size; ++x) {
                    RoomData room = gameModel.rooms.valueAt(x);
                    int roomCapacity = room.items.list.size;
                    IdMap localIndex = new IdMap<>(roomCapacity);
                    for (int y = 0; y < room.items.list.size; ++y) {
                        TournamentEntry item = room.items.get(y);
                        PlayId key = item.key;
                        IdCache statuses = room.statuses;
                        IdCache<GameRecord, GameId> records = room.filters;
                        IdCache<SaveState, SaveState.SaveStateKey> history = room.records;
                        // Use the status matching this entry, if there is one.
                        Pair<MatchState, Session> value;
                        // Linear scan for the first status whose play id equals item.key. If none
                        // matches, overallState is called with a null status, so every entry still
                        // gets a value. The cost is entries times statuses per room.
                        for (long i = 0L; ; ++i) {
                            if (i >= statuses.list.size) {
                                value = MatchState.overallState(item, null, records, history);
                                break;
                            }
                            PlayState status = (PlayState) statuses.get(i);
                            PlayId statusKey = status.getPlayId();
                            if (item.key.equals(statusKey)) {
                                value = MatchState.overallState(item, status, records, history);
                                break;
                            }
                        }

                        // The per-room map is filled first and merged into validIndex after the
                        // room's loop ends.
                        localIndex.put(key, value);
                    }
                    // Merge the two indices.
                    {
                        // Grows validIndex once, to the table size for both maps' combined counts,
                        // so the puts below do not trigger repeated resizes. Example: 40 existing
                        // keys plus 12 local ones ask IdMap.tableSize for 52 at the current load
                        // factor.
                        int localSize = localIndex.size;
                        int neededSize = IdMap.tableSize(validIndex.size + localSize, validIndex.loadFactor);
                        if (validIndex.keyTable.length < neededSize) {
                            validIndex.resize(neededSize);
                        }

                        // Walks the local map's raw key and value arrays; null key slots are empty
                        // and skipped. A key already present from an earlier room is passed to put
                        // again.
                        Object[] prevKeys = localIndex.keyTable;
                        Object[] prevEntries = localIndex.valueTable;
                        for (int i = 0, len = prevKeys.length; i < len; ++i) {
                            Object prevKey = prevKeys[i];
                            if (prevKey != null) {
                                validIndex.put(prevKey, prevEntries[i]);
                            }
                        }
                    }
                }

                // JOINED lists are ordered only by this comparator. The early return skips
                // applyFilters and name sorting.
                screen.gameList.setOrder(new OrderComparator(validIndex));
                return;
            }
            // Joinable lists are filtered and sorted from the freshly built dropdown defaults.
            // Viewable and completed lists sort by name, and other filters keep insertion order.
            if (gameType == RoomLoader.ViewFilter.JOINABLE) {
                screen.applyFilters();
            } else if (gameType == RoomLoader.ViewFilter.VIEWABLE
                || gameType == RoomLoader.ViewFilter.VIEWABLE_ALL
                || gameType == RoomLoader.ViewFilter.COMPLETE) {
                screen.gameList.setOrder(NAME_ORDER);
            }
        }

        /**
         * Shows a placeholder, then starts a load. JOINED requests the account's joined games
         * through JoinedGamesCallback; both join modes load joinable rooms over the LIVE_FLASH to
         * SLOW range through GamesListTask. A null accountKey falls back to the current principal.
         */
        @Override
        public final void showGames(ManagerSet host, JoinMode mode, UserId accountKey, boolean showRestricted, boolean sponsorAdmin) {
            final TimeControl roomSnapshotTimeControl = TimeControl.LIVE_FLASH;
            final TimeControl requiredLimit = TimeControl.SLOW;

            final WeightedLinearLayout rootView = rootLayout;
            rootView.removeAllChildren();
            UiProvider ui = (UiProvider) resolveType();
            rootView.addLastChild(new PlainText(CommonUtils.createThird(ui, ui), null), true);

            final RoomLoader.ViewFilter gameType;
            final Boolean showLive;
            switch (mode) {
                case JOINED:
                    gameType = RoomLoader.ViewFilter.JOINED;
                    showLive = null;
                    break;
                case JOIN_RT:
                    gameType = RoomLoader.ViewFilter.JOINABLE;
                    showLive = true;
                    break;
                case JOIN_TB:
                    gameType = RoomLoader.ViewFilter.JOINABLE;
                    showLive = false;
                    break;
                default:
                    // All three JoinMode constants are handled above, so this is reached only if
                    // the enum gains a constant.
                    throw new UncheckedException("Join not implemented: " + mode);
            }

            if (mode == JoinMode.JOINED) {
                ManagerSetImpl httpService = (ManagerSetImpl) host;

                httpService.network.roomManager.requestJoinedGames(
                        new JoinedGamesCallback(
                                this,
                                host,
                                showLive,
                                gameType,
                                showRestricted, sponsorAdmin),
                        accountKey != null ? accountKey : httpService.network.userManager.getPrincipal()
                );
            } else {
                GamesListTask callback = new GamesListTask(this, host, showLive, gameType, showRestricted, sponsorAdmin);
                NetworkHub network = ((ManagerSetImpl) host).network;

                RoomLoader.loadRooms(
                        callback,
                        network.roomManager,
                        gameType, roomSnapshotTimeControl, requiredLimit,
                        accountKey != null ? accountKey : network.userManager.getPrincipal()
                );
            }
        }

        /**
         * Replaces the content with a placeholder and loads the room's completed matches. The
         * callback runs on the main thread, which is where it can rebuild widgets.
         */
        @Override
        public final void showCompleted(final ManagerSet host, GameRoom room) {
            {
                WeightedLinearLayout rootView = rootLayout;
                rootView.removeAllChildren();
                UiProvider ui = (UiProvider) resolveType();
                rootView.addLastChild(new PlainText(CommonUtils.createThird(ui, ui), null), true);
            }

            MatchLoader.loadMatch(
                    new app.render4.Callback.MainThreadCallback() {
                // Clears the placeholder, logs the cause, and shows a text card, so the panel
                // never stays stuck on the placeholder after a failure.
                @Override public final void dispatchFailure(Exception error) {
                    GameListPanel panel = GameListPanel.this;
                    panel.rootLayout.removeAllChildren();
                    Log2.errorCause("Error loading games list.", error);
                    panel.rootLayout.addLastChild(ErrorDialogs.createTextCard(
                            Translations.translate("ErrorLoadingGamesList[i18n]: Error loading games list.")), true);
                }
                // The result must be a RoomData. It is wrapped in a snapshot and shown as COMPLETE
                // over the full LIVE_FLASH to SLOW range, with both flags true and showLive null.
                @Override public final void dispatchSuccess(Object roomObj) {
                    RoomData roomData = (RoomData) roomObj;
                    GameListPanel.populate(GameListPanel.this, host, null, RoomLoader.ViewFilter.COMPLETE,
                            RoomSnapshot.create(roomData), TimeControl.LIVE_FLASH, TimeControl.SLOW, true, true);
                }
            },
                    room, RoomLoader.ViewFilter.COMPLETE, room.getPrincipal());
        }

        /**
         * Loads one entry and its game records in parallel under a single root loader. The entry
         * goes into chalSlot; the records, over the full id range 0 to Long.MAX_VALUE, go into
         * recordsSlot. MatchSnapshotTask, attached with attachCallDone, receives all four slots,
         * the room and the window listener.
         */
        @Override
        public final void showGameDetails(ManagerSet host, GameRoom room, PlayId playId) {
            WeightedLinearLayout rootView = rootLayout;
            rootView.removeAllChildren();
            UiProvider ui = (UiProvider) resolveType();
            rootView.addLastChild(new PlainText(CommonUtils.createThird(ui, ui), null), true);
            GamesListCallback windowListener = new GamesListCallback(this, host);

            Loader.SlotHolder chalSlot = new Loader.SlotHolder<>();
            Loader.SlotHolder chatSlot = new Loader.SlotHolder<>();
            Loader.SlotHolder recordsSlot = new Loader.SlotHolder<>();
            Loader.SlotHolder historySlot = new Loader.SlotHolder<>();

            Loader.RootLoader loader = Loader.RootLoader.createRoot();
            ValueLoadCallback entryCallback = loader.spawnChild(chalSlot);
            // The double cast through the raw Callback type lets the loader's child callback be
            // passed where a typed Callback is expected; it is unchecked at compile time.
            room.playSheet.fetchItem((app.render4.Callback<TournamentEntry>) (app.render4.Callback) entryCallback, playId, false);
            ValueLoadCallback recordsCallback = loader.spawnChild(recordsSlot);
            room.gameSheet.fetchItemListNoFlag((app.render4.Callback<IdCache<GameRecord, GameId>>) (app.render4.Callback) recordsCallback, 0L, Long.MAX_VALUE);
            loader.attachCallDone(new MatchSnapshotTask(chalSlot, chatSlot,
                    historySlot, recordsSlot, windowListener, room));
        }

        /**
         * localFlag false always loads VIEWABLE_ALL. When it is true, VIEWABLE_ALL is used only if
         * the user is in the team given by ChatWindowRules.crewEndCutoff, and VIEWABLE otherwise.
         * Restricted entries are not forced visible, and the principal comes from the room
         * repository.
         */
        @Override
        public final void showViewable(ManagerSet host, boolean localFlag) {
            RoomLoader.ViewFilter showTypeOverride = localFlag
                    ? (((ManagerSetImpl) host).network.userManager.isInTeam(ChatWindowRules.crewEndCutoff)
                    ? RoomLoader.ViewFilter.VIEWABLE_ALL : RoomLoader.ViewFilter.VIEWABLE)
                    : RoomLoader.ViewFilter.VIEWABLE_ALL;

            WeightedLinearLayout rootView = rootLayout;
            rootView.removeAllChildren();
            UiProvider ui = (UiProvider) resolveType();
            rootView.addLastChild(new PlainText(CommonUtils.createThird(ui, ui), null), true);

            RoomLoader.ViewFilter gameType = showTypeOverride;

            GamesListTask gamesListLoadCallback = new GamesListTask(this, host, null, gameType, false, false);
            LairGameRepository repository = ((ManagerSetImpl) host).network.roomManager;
            RoomLoader.loadRooms(
                    gamesListLoadCallback,
                    repository,
                    gameType, TimeControl.LIVE_FLASH, TimeControl.SLOW, repository.getPrincipal());
        }

        /**
         * Recomputes the visibility of every GameItem from the current dropdowns, then reapplies
         * an order. Non-GameItem children are skipped, so their visibility is left as it was.
         */
        public final void applyFilters() {
            TimeControl timeControl;
            TimeControl requiredLimit;
            // The span keeps entries whose time-control ordinal lies in an inclusive range. Index
            // 0 covers LIVE_FLASH to SLOW, index 1 LIVE_FLASH to LIVE_RAPID, and index 2 SLOW
            // only. The result depends on TimeControl's declaration order; for example, a
            // LIVE_RAPID entry passes index 1 and fails index 2.
            switch (allGames.selectedIndex) {
                case 0:
                    timeControl = TimeControl.LIVE_FLASH;
                    requiredLimit = TimeControl.SLOW;
                    break;
                case 1:
                    timeControl = TimeControl.LIVE_FLASH;
                    requiredLimit = TimeControl.LIVE_RAPID;
                    break;
                case 2:
                    timeControl = TimeControl.SLOW;
                    requiredLimit = TimeControl.SLOW;
                    break;
                default: {
                    Log2.warn("Span not implemented: " + allGames.selectedIndex);
                    timeControl = TimeControl.LIVE_FLASH;
                    requiredLimit = TimeControl.SLOW;
                    break;
                }
            }

            // Here the flag is simply "password item chosen", and it must equal entry.active for
            // the entry to stay visible.
            boolean verifiedOnly = passwordDropdown.selectedIndex == 1;

            // Index 0 yields null, meaning no clan test. The last index yields Long.MAX_VALUE,
            // which requires a null clan limit. Any other index i yields i - 1, so "No Clans"
            // becomes 0.
            Long liveTeamAffinity = clanDropdown.selectedIndex == 0 ? null : clanDropdown.selectedIndex < (clanDropdown.getItemCount() - 1) ? (long) (clanDropdown.selectedIndex - 1) : Long.MAX_VALUE;

            Integer speedout;
            Long durationMillis;
            long minTurn;
            if (showLive == Boolean.TRUE) {
                int speedIndex = speedDropdown.selectedIndex;
                speedout = speedIndex > 0 ? Integer.valueOf(ArrayUtil.speeds[speedIndex - 1]) : null;
                // Index 0 ("Any") produces a negative value, which turns off the turn test below.
                minTurn = (progressDropdown.selectedIndex - 1) * 1818L;
                durationMillis = null;
            } else {
                int durationIndex = durationDropdown.selectedIndex;
                durationMillis = durationIndex > 0 ? StringDecoder.durations[durationIndex - 1] : null;
                minTurn = turnDropdown.selectedIndex - 1;
                speedout = null;
            }

            Boolean rated = ratedDropdown.selectedIndex <= 0 ? null : ratedDropdown.selectedIndex == 1 ? true : false;
            int selectedMapIndex = mapDropdown.selectedIndex;
            PackUri gameState = mapIds.get(selectedMapIndex);
            String loweredName = this.searchField.getTextOrNull();
            if (loweredName != null) { loweredName = loweredName.toLowerCase(); }
            for (int i = 0; i < gameList.children.size; ++i) {
                ContainerWidget view = gameList.childAt(i);
                if (!(view instanceof GameItem)) continue;
                GameItem item = (GameItem) view;
                TournamentEntry entry = item.entry;
                GameRecord record = item.record;

                // Base visibility from the span alone. While the filter stack is hidden it is the
                // only test applied.
                boolean hide =
                    entry.scoring.timing.getTimeControl().ordinal() >= timeControl.ordinal()
                    && entry.scoring.timing.getTimeControl().ordinal() <= requiredLimit.ordinal()
                    ? false : true;

                if (mainLayout.isVisible()) {
                    // Any single failing test hides the entry. A missing record never hides by
                    // turn. Map index 1 hides entries whose scenario has no checkout entry; index
                    // 2 hides those that have one. The search compares lowercase text, so "Alpha"
                    // matches the query "lph".
                    hide = (verifiedOnly != entry.active
                            || (liveTeamAffinity != null && liveTeamAffinity.longValue() != Long.MAX_VALUE
                                    && !ArrayUtil.equal(entry.tiebreaks.restrictions.clanLimit, liveTeamAffinity))
                            || (liveTeamAffinity != null && liveTeamAffinity.longValue() == Long.MAX_VALUE
                                    && !ArrayUtil.equal(entry.tiebreaks.restrictions.clanLimit, null))
                            || (durationMillis != null && durationMillis.longValue() != entry.scoring.timing.duration)
                            || (speedout != null && speedout.intValue() != entry.scoring.timing.ratio)
                            || (minTurn >= 0L && record != null && record.detail.turn > minTurn)
                            || (rated != null && entry.rated != rated.booleanValue())
                            || (gameState != null && !gameState.equals(entry.scoring.scenario))
                            || (gameState == null && selectedMapIndex == 1 && ((ManagerSetImpl) host).checkout.findOrCreateEntry(entry.scoring.scenario) == null)
                            || (gameState == null && selectedMapIndex == 2 && ((ManagerSetImpl) host).checkout.findOrCreateEntry(entry.scoring.scenario) != null)
                            || (loweredName != null && !entry.displayNameFor(null).toLowerCase().contains(loweredName)))
                            || hide;

                    // Runs only for entries that passed every test above. Index 0 keeps the entry
                    // visible.
                    if (!hide) {
                        switch (setupDropdown.selectedIndex) {
                            case 0:
                                break;
                            case 1:
                                hide = !entry.tiebreaks.inventory.enabled;
                                break;
                            case 2:
                                hide = !entry.tiebreaks.inventory.hasEntries();
                                break;
                            case 3:
                                hide = !entry.info.sponsorship.isFeatured();
                                break;
                            case 4:
                                hide = entry.info.sponsorship.isFeatured();
                                break;
                            default:
                                Log2.warn("Game type for dropdown not implemented: " + setupDropdown.selectedIndex);
                        }
                    }
                }

                // GONE rather than merely invisible, so hidden items take no space in the list.
                item.setVisibility(hide ? VisibilityState.INVISIBLE_GONE : VisibilityState.VISIBLE);
            }

            // Sorting is reapplied on every call, so each filter change also restores the chosen
            // order.
            int sortIndex = sortDropdown.selectedIndex;
            if (sortIndex == 1) {
                gameList.setOrder(PLAYERS_ORDER);
            } else if (sortIndex == 2) {
                gameList.setOrder(LATEST_ORDER);
            } else if (sortIndex == 3) {
                gameList.setOrder(NAME_ORDER);
            } else {
                gameList.setOrder(defaultOrder);
            }
        }

        /**
         * Appends one GameItem per entry, walking the snapshot's plays and looking up each play's
         * room by id. Missing rooms, null entries, and entries whose time-control ordinal falls
         * outside minControl to maxControl are skipped.
         */
        public final void addGames(ManagerSet host, RoomLoader.ViewFilter gameType, RoomSnapshot snapshot,
                                   TimeControl minControl, TimeControl maxControl, boolean showRestricted, boolean sponsorAdmin) {
            boolean isPublic = ChatWindowRules.canSendFlagged(
                    ((ManagerSetImpl) host).network.userManager, false);

            // Set once any item is added; used below to decide whether to show the empty-list
            // card.
            boolean hasAny = false;
            for (int x = 0; x < snapshot.getPlayCount(); ++x) {
                RoomData room = snapshot.getRoom(snapshot.getPlay(x).roomId);
                if (room == null) continue;

                for (long i = 0L; i < room.items.list.size; ++i) {
                    TournamentEntry entry = room.items.get(i);
                    if (entry == null) continue;

                    TimeControl timeControl = entry.scoring.timing.getTimeControl();
                    boolean inRange = timeControl.ordinal() >= minControl.ordinal() && timeControl.ordinal() <= maxControl.ordinal();
                    if (!inRange) continue;

                    // Restricted games are only listed for members or when allowed.
                    if (!isPublic && !showRestricted && entry.privacy.restricted && !Membership.isMember(entry.results, ((ManagerSetImpl) host).network.userManager.getPrincipal())) {
                        // Reached only when all four hold: the user fails the canSendFlagged
                        // check, showRestricted is false, the entry is restricted, and the
                        // principal is not a member of its results.
                        continue;
                    }

                    // Each item gets its style by resolving GameItem.Style.TYPE_KEY from this
                    // panel's resolver cache.
                    GameItem gameItem = new GameItem((GameItem.Style) resolve(GameItem.Style.TYPE_KEY));

                    if (gameType == null) {
                        gameItem.bind(host, room.room, entry, null, room.filters, null, true, true, sponsorAdmin);
                    } else {
                        // The branch is chosen by the ordinal of gameType, so it depends on
                        // ViewFilter's declaration order. Ordinal 0 binds the room's status for
                        // the entry and its records; ordinal 1 throws; ordinal 2 passes false for
                        // both trailing flags; ordinals 3 to 5 share one binding. A null gameType
                        // binds with both flags true.
                        switch (gameType.ordinal()) {
                            case 0:
                                gameItem.bind(host, room.room, entry, room.getStatus(entry.key), room.filters, room.records, false, true, sponsorAdmin);
                                break;
                            case 1:
                                throw new UncheckedException("Illegal type: " + gameType);
                            case 2:
                                gameItem.bind(host, room.room, entry, null, room.filters, null, false, false, sponsorAdmin);
                                break;
                            case 3:
                            case 4:
                            case 5:
                                gameItem.bind(host, room.room, entry, null, room.filters, null, false, true, sponsorAdmin);
                                break;
                            default:
                                throw new UncheckedException("Type not implemented: " + gameType);
                        }
                    }

                    // The method reference evaluates itemListener now. A null itemListener throws
                    // NullPointerException here, and a later setListener does not reach items
                    // already built.
                    gameItem.callback = itemListener::onGameSelected;

                    gameList.addLastChild(gameItem, false);
                    hasAny = true;
                }
            }

            // Joinable lists never get this card, since their header and filter widgets stay in
            // place even when no entries are listed.
            if (!hasAny && gameType != RoomLoader.ViewFilter.JOINABLE) {
                gameList.addLastChild(ErrorDialogs.createTextCard(
                        Translations.translate("NoGamesFoundETC[i18n]: No games found.")), false);
            }
        }

        /**
         * Returns the single root layout that every show method rebuilds.
         */
        @Override
        public final ContainerWidget getTarget() { return rootLayout; }

        @Override
        public final void setListener(ListAdapter.Callback listener) {
            // Affects only items created by later addGames calls.
            itemListener = listener;
        }
    }

    /**
     * Every list item resolver reports ListAdapter.FACTORY as its type key.
     */
    public abstract static class ListItemBase implements Resolvers.Resolver {
        /**
         * Final, so every subclass reports the same type key, ListAdapter.FACTORY.
         */
        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return ListAdapter.FACTORY;
        }
    }

    /**
     * The contract GameListScreen relies on: one selection callback plus four entry points that
     * each load and display a different list.
     */
    public abstract static class ListAdapter extends ViewDelegate.ChildLookup {
        /**
         * Each createResolver call returns a new GameItemFactory.
         */
        public static final Resolvers.Lookup.TypeKey FACTORY = new Resolvers.Lookup.TypeKey() {
            @Override
            public final Resolvers.Resolver createResolver() {
                return new GameItemFactory();
            }
        };

        public ListAdapter(Resolvers.Cache a) { super(a); }

        public abstract void setListener(Callback listener);

        public abstract void showGames(ManagerSet host, JoinMode mode, UserId accountKey, boolean showRestricted, boolean sponsorAdmin);

        public abstract void showCompleted(ManagerSet host, GameRoom room);

        public abstract void showGameDetails(ManagerSet host, GameRoom room, PlayId playId);

        public abstract void showViewable(ManagerSet host, boolean localFlag);

        public interface Callback {
            /**
             * Receives the room, the selected entry and its record.
             */
            void onGameSelected(GameRoom room, TournamentEntry entry, GameRecord record);
        }
    }

    /**
     * Listener for selection events.
     */
    public interface GameFilterListener {
        /**
         * Has the same signature as ListAdapter.Callback, so GameListScreen can forward the
         * adapter's callback straight to it.
         */
        void onGameSelected(GameRoom room, TournamentEntry entry, GameRecord record);
    }

    /**
     * showGames maps JOINED to the joined filter with showLive null, JOIN_RT to joinable with
     * showLive true, and JOIN_TB to joinable with showLive false.
     */
    public enum JoinMode { JOINED, JOIN_RT, JOIN_TB }
}
