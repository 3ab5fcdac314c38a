/*
 * Shows the end-of-game results screen as a framed pager with previous, next and close buttons
 * around a stack of tabs, one tab visible at a time. ResultScreen's constructor gives its page a
 * ComponentHolder listener and then calls bind, which stores the host reference and the decor
 * surfaces; draw needs both. Each draw reads the ranking, score history and online snapshot from
 * the host's world. It builds a list of table, chart and flag nodes, turns each node into a panel
 * inside the tab container and selects the first tab. The selected index, shared by draw and the
 * button handlers, decides through updateButtons which tab is visible and which arrows are
 * enabled.
 */
package app.ui2;

import account.Account;
import account.UserId;
import achievements.AchievementProgress;
import game.ai.AiDifficulty;
import app.battle.BattleScreen;
import app.menu3.Dropdown;
import app.grid.Grid;
import app.grid.Row;
import app.store2.ObjectList;
import app.layout2.BoundedBox;
import app.layout2.ContainerGroup;
import app.layout2.WeightedLinearLayout;
import app.avatar.OutcomeDialogResources;
import app.error.UncheckedException;
import app.font2.FontFactory;
import app.format.DecimalFormatter;
import app.format.SuffixFormatter;
import app.components.Handler17;
import app.geometry.Alignment;
import app.geometry.Bounds;
import app.geometry.Bounds2;
import app.geometry.Gap;
import app.geometry.Insets;
import app.geometry.Offset;
import glyphs.ShapeNode;
import glyphs.GlyphFactory;
import app.text.markup.IconCodes;
import app.advice.LabelWidget;
import ui.layout2.SimpleLayout;
import lobby.AiHostRef;
import markup.MarkupUtils;
import markup.Translations;
import ui.menu.ListMenu;
import app.files.PlatformHandle;
import app.layout3.UiProvider;
import app.ui5.DialogCallback;
import app.ui5.PurchaseMenu;
import app.ui5.PurchaseMenuListener;
import app.graphics.Canvas;
import app.model2.FlagNode;
import app.model2.ItemGroup;
import app.model2.Node;
import results.ResultHost;
import app.model2.TableNode;
import app.model2.ValueNode;
import app.store3.Catalog;
import app.store3.Group;
import app.store3.RouteTable;
import app.factory.SceneHost;
import ai.AiHost;
import ai.GameSession;
import app.font.StyleParser;
import game.action.StateSnapshotAction;
import app.decor.ChildGroup;
import app.decor.BitmapSprite;
import app.decor.ColorFill;
import app.decor.SizedWrapper;
import app.decor.PaddingWrapper;
import app.ui9.EnabledState;
import app.ui9.VisibilityState;
import app.game.Ranking;
import app.game.Standing;
import app.game.TurnSnapshot;
import app.account2.StoreProduct;
import app.view2.PainterDelegate;
import app.view2.Resolvers;
import app.usage.Subject;
import app.image.RenderSurface;
import tween.Decor;
import app.ui6.Layouts;
import app.model3.Unit;
import app.util.CommonUtils;
import app.widget2.ContainerWidget;
import app.widget2.Widget;
import app.runtime.AppRegistry;
import app.save.World;

/**
 * Painter that wraps a results page; the page is handed to the superclass and later read back
 * through resolveType.
 */
public final class ResultScreen extends PainterDelegate {
    /**
     * Read by the page through its ComponentHolder listener. When it is null, the close button
     * only hides the menu and draw plays no sound.
     */
    public ResultListener view;

    /**
     * The listener is set before bind, so the page can reach this screen's view as soon as it has
     * its data.
     */
    public ResultScreen(PageBase page, AiHostRef hostRef, CompositeDisposable data) {
        super(page);
        page.setListener(new ComponentHolder(this));
        page.bind(hostRef, data);
    }

    /**
     * The cast holds because the constructor always passes a PageBase as the delegate.
     */
    @Override
    public final PainterDelegate.DrawLookup resolveType() {
        return (PageBase) this.delegate;
    }

    /**
     * Page whose draw builds every result tab and whose arrow buttons page through them by
     * selectedIndex.
     */
    public static final class ResultPage extends PageBase {
        /**
         * Set by bind and cast to AiHostRef in draw, so bind must run before the first draw.
         */
        public ResultHost host;
        /**
         * Built by draw; its enabled flag is the victory result and chooses the title surface in
         * paint.
         */
        public ItemGroup result;
        /**
         * Decor surfaces for the frame; may be null, in which case paint draws no banner or title
         * and focus changes do not acquire or release anything.
         */
        public CompositeDisposable data;
        /**
         * Always a ComponentHolder in practice; draw and the close handler cast it to reach the
         * screen's view.
         */
        public PageBase.PageListener listener;
        public final Dropdown prevButton;
        public final WeightedLinearLayout tabs;
        /**
         * Index of the visible tab; -1 until draw first runs, so updateButtons then shows no tab.
         */
        public int selectedIndex;
        public final Dropdown nextButton;
        public final ListMenu content;

        public ResultPage(Resolvers.Cache cache) {
            super(cache);
            // Frame with three children in order: left column with the previous button, the tab
            // stack, and right column with the next and close buttons.
            WeightedLinearLayout frame = new Layouts.HorizontalSpannedBox(3) {
                @Override
                public final void paint(Canvas canvas) {
                    super.paint(canvas);
                    int width = this.width;
                    int height = this.height;
                    // black outline, three pixels wide
                    canvas.strokeRect(-1.0F, -1.0F, width + 2, height + 2, -16777216);
                    canvas.strokeRect(-2.0F, -2.0F, width + 4, height + 4, -16777216);
                    canvas.strokeRect(-3.0F, -3.0F, width + 6, height + 6, -16777216);
                    // The bar starts 53 px left of and 19 px above the frame and reaches 3 px past
                    // its right edge. For example, width 400 gives barWidth 456, and right = 403
                    // lines up with the outermost outline stroke.
                    int barWidth = width + 53 + 3;
                    int barHeight = height + 19 + 3;
                    float left = -53;
                    float top = -19;
                    // A 16 px strip along the top and a 50 px strip down the left side, both
                    // starting at the bar's corner.
                    canvas.fillRect(left, top, barWidth, 16, -31744);
                    canvas.fillRect(left, top, 50, barHeight, -31744);
                    float right = barWidth - 53;
                    canvas.drawLine(left, top, right, top, -45294);
                    // Left edge line runs down to barHeight - 19 = height + 3, the bottom of the
                    // outline; the right line stops at -3, the outline's top.
                    canvas.drawLine(left, top, left, barHeight - 19, -45294);
                    canvas.drawLine(right, top, right, -3, -45294);
                    ResultPage page = ResultPage.this;
                    CompositeDisposable decor = page.data;
                    if (decor != null) {
                        RenderSurface banner = decor.first;
                        if (banner != null) {
                            Offset offset = decor.offset;
                            int x = offset.x;
                            int viewportHeight = Layouts.debugOverlay.height;
                            int y = offset.y;
                            // On a debug overlay shorter than 800 px the banner drops 50 px; x is
                            // left unchanged.
                            if (viewportHeight < 800) {
                                x += 0;
                                y += 50;
                            }
                            banner.drawAtTime(canvas, x, y, canvas.getTime());
                        }
                        ItemGroup result = page.result;
                        // The third surface is used only once a result exists and is not a
                        // victory; before the first draw, when result is null, the second surface
                        // is shown.
                        RenderSurface title = result != null && !result.enabled ? page.data.third : page.data.second;
                        // y = 18 - height puts the title's bottom edge at y 18, inside the 16 px
                        // top strip area above the frame.
                        title.drawAtTime(canvas, CommonUtils.computeIndex(title, width, 2, 10), 18 - title.getHeight(),
                                canvas.getTime());
                    }
                }
            };
            // A 44 px glyph fits the 48x48 button.
            ShapeNode leftGlyph = GlyphFactory.createGlyph('<', 44.0F, 44.0F);
            // The style takes a run of offset and sprite pairs; the first two sprites are copies
            // of the glyph padded by 2 px and the rest are unpadded copies in other colours.
            this.prevButton = new Dropdown(
             new LabelWidget<>(
              new LabelWidget.Style(
               Insets.of(0, 0, 0, 0),
               Bounds2.of(48, 48),
               Gap.of(0),
               ((StyleParser) UiProvider.Holder.instance).getExitAnimation(),
               ((StyleParser) UiProvider.Holder.instance).getDefaultCapSize(),
               ((StyleParser) UiProvider.Holder.instance).getDefaultCapSize(),
               Alignment.TEXT_C_VIEW_L,
               0,
               Offset.of(0, 0),
               new PaddingWrapper(2, new BitmapSprite(leftGlyph, -9408400)),
               0,
               Offset.of(0, 0),
               new PaddingWrapper(2, new BitmapSprite(leftGlyph, -9408400)),
               0,
               Offset.of(0, 0),
               new BitmapSprite(leftGlyph, -986896),
               0,
               Offset.of(0, 0), new BitmapSprite(leftGlyph, -986896),
               0,
               Offset.of(0, 0), new BitmapSprite(leftGlyph, -1),
               0,
               Offset.of(0, 0), new BitmapSprite(leftGlyph, -1),
               0,
               Offset.of(0, 0), new BitmapSprite(leftGlyph, -16777216)
              )
             ),
             null,
             null
            );
            // Steps back one tab with no bounds check of its own; updateButtons disables this
            // button at index 0, so the index cannot go below 0 through it.
            this.prevButton.listener = new Dropdown.ToggleAdapter() {
                @Override
                public final void onDeactivate() {
                    ResultPage page = ResultPage.this;
                    page.selectedIndex--;
                    page.updateButtons();
                }
            };
            // Every result panel goes into this container; updateButtons makes only the selected
            // child visible.
            this.tabs = Layouts.verticalBoxWithGap(10);
            // Starts at -1 so that no tab is shown before draw has built any.
            this.selectedIndex = -1;
            ShapeNode rightGlyph = GlyphFactory.createGlyph('>', 44.0F, 44.0F);
            this.nextButton = new Dropdown(
             new LabelWidget<>(
              new LabelWidget.Style(
               Insets.of(0, 0, 0, 0),
               Bounds2.of(48, 48),
               Gap.of(0),
               ((StyleParser) UiProvider.Holder.instance).getExitAnimation(),
               ((StyleParser) UiProvider.Holder.instance).getDefaultCapSize(),
               ((StyleParser) UiProvider.Holder.instance).getDefaultCapSize(),
               Alignment.TEXT_C_VIEW_L,
               0,
               Offset.of(0, 0),
               new PaddingWrapper(2, new BitmapSprite(rightGlyph, -9408400)),
               0,
               Offset.of(0, 0),
               new PaddingWrapper(2, new BitmapSprite(rightGlyph, -9408400)),
               0,
               Offset.of(0, 0),
               new BitmapSprite(rightGlyph, -986896),
               0,
               Offset.of(0, 0), new BitmapSprite(rightGlyph, -986896),
               0,
               Offset.of(0, 0), new BitmapSprite(rightGlyph, -1),
               0,
               Offset.of(0, 0), new BitmapSprite(rightGlyph, -1),
               0,
               Offset.of(0, 0), new BitmapSprite(rightGlyph, -16777216)
              )
             ),
             null,
             null
            );

            // Steps forward one tab; updateButtons disables this button at the last index, which
            // keeps selectedIndex within the children.
            this.nextButton.listener = new Dropdown.ToggleAdapter() {
                @Override
                public final void onDeactivate() {
                    ResultPage page = ResultPage.this;
                    page.selectedIndex++;
                    page.updateButtons();
                }
            };
            // The close glyph is 46 px and padded by only 1 px, unlike the 44 px arrows padded by
            // 2.
            ShapeNode closeGlyph = GlyphFactory.createGlyph('×', 46.0F, 46.0F);
            Dropdown closeButton = new Dropdown(
             new LabelWidget<>(
              new LabelWidget.Style(
               Insets.of(0, 0, 0, 0),
               Bounds2.of(48, 48),
               Gap.of(0),
               ((StyleParser) UiProvider.Holder.instance).getExitAnimation(),
               ((StyleParser) UiProvider.Holder.instance).getDefaultCapSize(),
               ((StyleParser) UiProvider.Holder.instance).getDefaultCapSize(),
               Alignment.TEXT_C_VIEW_L,
               0,
               Offset.of(0, 0),
               new PaddingWrapper(1, new BitmapSprite(closeGlyph, -9408400)),
               0,
               Offset.of(0, 0),
               new PaddingWrapper(1, new BitmapSprite(closeGlyph, -9408400)),
               0,
               Offset.of(0, 0),
               new BitmapSprite(closeGlyph, -986896),
               0,
               Offset.of(0, 0),
               new BitmapSprite(closeGlyph, -986896),
               0,
               Offset.of(0, 0), new BitmapSprite(closeGlyph, -1),
               0,
               Offset.of(0, 0), new BitmapSprite(closeGlyph, -1),
               0,
               Offset.of(0, 0), new BitmapSprite(closeGlyph, -16777216)
              )
             ),
             null,
             null
            );

            // Hides the results menu and then, when a view exists, reaches the battle screen
            // through the dialog's purchase menu listener. There it refreshes the menu bar and
            // command menu and shows the command menu again. Each cast throws ClassCastException
            // if that chain holds other types.
            closeButton.listener = new Dropdown.ToggleAdapter() {
                @Override
                public final void onDeactivate() {
                    ResultPage page = ResultPage.this;
                    page.content.hide();
                    ResultListener view = ((ComponentHolder) page.listener).target.view;
                    if (view != null) {
                        PurchaseMenu.PurchaseMenuEvents events =
                                ((PurchaseMenuListener) ((DialogCallback) view).owner.listener).menu.listener;
                        if (events != null) {
                            BattleScreen screen = ((BattleScreen.Events) events).screen;
                            screen.menuBar.refresh();
                            screen.commandMenu.refresh();
                            screen.commandMenu.show();
                        }
                    }
                }
            };
            // Left column holds the padded previous button followed by a spacer.
            Layouts.VerticalSpannedBox leftColumn =
             new Layouts.VerticalSpannedBox(
              ".-",
              new ContainerWidget[]{
                Layouts.withPadding(5, this.prevButton),
                Layouts.spacer()}
             );

            // Only the middle tab stack is added with true; both button columns are added with
            // false.
            frame.addLastChild(new Layouts.TintedPanel(553648127, leftColumn), false);
            StyleParser skin = resolveType();
            Handler17 skinHolder = new Handler17<>(skin);
            frame.addLastChild(new AdaptiveLayout(skinHolder, this.tabs), true);
            // Right column holds the next button, a spacer, and the close button, each padded by
            // 5.
            Layouts.VerticalSpannedBox rightColumn = new Layouts.VerticalSpannedBox(
             ".-.",
             new ContainerWidget[]{Layouts.withPadding(5, this.nextButton), Layouts.spacer(), Layouts.withPadding(5, closeButton)}
            );

            frame.addLastChild(new Layouts.TintedPanel(553648127, rightColumn), false);
            // The same popper transition is used for opening and closing.
            Decor openTransition = StyleParser.POPPER_TRANSITION;
            Decor closeTransition = StyleParser.POPPER_TRANSITION;
            ChildGroup background = FontFactory.chain(new ColorFill(-671088640));
            // The menu that holds the whole frame; draw hands it to the widget once every tab is
            // built.
            this.content = new ListMenu(
             new SimpleLayout<>(
              new SimpleLayout.SimpleSpec(
                openTransition,
                closeTransition,
                background,
                Insets.of(0, 0, 0, 0),
                Bounds2.of(0, 0),
                Bounds.DEFAULT,
                ((StyleParser) UiProvider.Holder.instance).getBackgroundDrawable()
               )
              )
             ) {
                @Override
                public final void setFocused(boolean focused) {
                    ResultPage page = ResultPage.this;
                    if (focused && page.data != null) {
                        page.data.acquire();
                    } else if (page.data != null) {
                        page.data.release();
                    }

                    super.setFocused(focused);
                }
            };
            // The frame is wrapped in a box sized by PlatformSizes and becomes the only child of
            // the menu layer.
            BoundedBox box = new BoundedBox(frame, new PlatformSizes());
            this.content.layer.setChild(box);
        }

        @Override
        public final void draw(Widget widget, int width, int height) {
            AiHost game = ((AiHostRef) this.host).game;
            World world = game.getWorld();
            Unit player = game.getRules();
            Ranking ranking = Ranking.create(world.observer);
            int samples;
            // High detail gives 50 points per chart line, otherwise 25; every grid is sized with
            // this count.
            if (((PlatformHandle) AppRegistry.SystemAccess.getPlatformHandle()).isHighDetail()) {
                samples = 50;
            } else {
                samples = 25;
            }

            // true once the local player has a row in the charts, or when there is none
            boolean localShown = player == null;
            boolean online = game instanceof GameSession;
            StateSnapshotAction snapshot = world.getSnapshot();
            FlagNode flag;
            // A win means the rules player ranks first; with no such player no flag tab is made.
            if (player != null) {
                boolean won = ranking.findStanding(player).rank == 1;
                flag = new FlagNode(won);
            } else {
                flag = null;
            }

            // Each table and chart has capacity for one row per standing, but the charts may
            // receive fewer.
            TableNode standings = new TableNode(Translations.translate("FinalStandings[i18n]: Final Standings"), ranking.standingCount,
                    new String[]{Translations.translate("Points[i18n]: Points")});
            Grid performanceGrid = new Grid(samples, ranking.standingCount);
            ValueNode performanceChart = new ValueNode(performanceGrid, Translations.translate("PerformanceChart[i18n]: Performance Chart"));
            performanceGrid.minValue = 0;
            Grid populationGrid = new Grid(samples, ranking.standingCount);
            ValueNode populationChart = new ValueNode(populationGrid, Translations.translate("PopulationChart[i18n]: Population Chart"));
            populationGrid.minValue = 0;
            Grid happinessGrid = new Grid(samples, ranking.standingCount);
            ValueNode happinessChart = new ValueNode(happinessGrid, Translations.translate("HappinessChart[i18n]: Happiness Chart"));
            // Happiness is fixed to 0..100 and trading to 0..3, which matches the clamp applied to
            // trading values below.
            happinessGrid.minValue = 0;
            happinessGrid.maxValue = 100;
            Grid tradingGrid = new Grid(samples, ranking.standingCount);
            ValueNode tradingChart = new ValueNode(tradingGrid, Translations.translate("TradingChart[i18n]: Trading Chart"));
            tradingGrid.minValue = 0.0F;
            tradingGrid.maxValue = 3.0F;
            TableNode battles = new TableNode(Translations.translate("BattleStatistics[i18n]: Battle Statistics"), ranking.standingCount,
                    new String[]{Translations.translate("Won[i18n]: Won"), Translations.translate("Lost[i18n]: Lost"), Translations.translate("Ratio[i18n]: Ratio")});
            TableNode villages = new TableNode(Translations.translate("VillageStatistics[i18n]: Village Statistics"), ranking.standingCount,
                    new String[]{Translations.translate("Taken[i18n]: Taken"), Translations.translate("Lost[i18n]: Lost"), Translations.translate("Ratio[i18n]: Ratio")});
            TableNode income = new TableNode(Translations.translate("IncomeStatistics[i18n]: Income Statistics"), ranking.standingCount,
                    new String[]{Translations.translate("Income[i18n]: Income"), Translations.translate("Spent[i18n]: Spent")});
            TableNode adjustments;
            TableNode achievements;
            // The two optional tables exist only for an online session with a snapshot.
            // Adjustments needs order info or diplomacy info, and achievements needs troop info.
            if (online && snapshot != null) {
                if (snapshot.orderInfo == null && snapshot.diploInfo == null) {
                    adjustments = null;
                } else {
                    adjustments = new TableNode(Translations.translate("Adjustments[i18n]: Adjustments"), ranking.standingCount,
                            new String[]{Translations.translate("Coins[i18n]: Coins"), Translations.translate("Rating[i18n]: Rating")});
                }

                if (snapshot.troopInfo != null) {
                    achievements = new TableNode(Translations.translate("Achievements[i18n]: Achievements"), ranking.standingCount,
                            new String[]{Translations.translate("Awards[i18n]: Awards")});
                } else {
                    achievements = null;
                }
            } else {
                adjustments = null;
                achievements = null;
            }

            // Standings are visited in ranking order, so every table lists rows by rank.
            for (int i = 0; i < ranking.standingCount; i++) {
                Standing standing = ranking.getStanding(i);
                Unit unit = standing.nation;
                // A standing is the local player's when the current player's user equals the
                // nation's position id.
                boolean isLocal = game.getCurrentPlayer() != null && game.getCurrentPlayer().user != null
                        && game.getCurrentPlayer().user.equals(unit.position);

                SizedWrapper flagSprite = new SizedWrapper(16, 16, game.getMap().getNationInfo(unit.definition).primary);
                String factionName = Translations.translate(unit.definition.name);
                UserId userId;
                // User ids are passed to rows only in online games; offline rows get null.
                if (online) {
                    userId = unit.position;
                } else {
                    userId = null;
                }

                Account account = game.getPlayer(unit.position);
                String accountName;
                if (account != null) {
                    accountName = account.name;
                } else {
                    accountName = Translations.translate("unknown[i18n]: unknown");
                }

                boolean firstOfColony;
                String colonyName;
                if (unit.group != null) {
                    colonyName = Translations.translate(unit.group.planet.name);
                    new SizedWrapper(16, 16, game.getMap().getLeagueInfo(unit.group.planet).primaryHandle);
                    // True for the first standing and whenever the previous standing's nation is
                    // in another group. Consecutive nations of one group therefore share a single
                    // chart row labelled with the colony name.
                    firstOfColony = !(i > 0 && unit.group.equals(ranking.getStanding(i - 1).nation.group));
                } else {
                    firstOfColony = true;
                    colonyName = null;
                }

                standings.addRow(new TableNode.Row(standing.rank, flagSprite, factionName, userId, accountName,
                        new Object[]{DecimalFormatter.INSTANCE.format(standing.score.points / 10000, 1000L)}));

                Grid performance = performanceChart.value;
                // keep a chart line free for the local player until they have been listed
                if (localShown && performance.rows.size < 5 || !localShown && performance.rows.size < 4 || !localShown && isLocal) {
                    Grid population = populationChart.value;
                    Grid happiness = happinessChart.value;
                    Row performanceRow;
                    Row populationRow;
                    Row happinessRow;
                    if (colonyName != null) {
                        if (firstOfColony) {
                            performanceRow = performance.addRow();
                            performanceRow.setLabel(standing.rank + ". " + colonyName);
                            populationRow = population.addRow();
                            populationRow.setLabel(standing.rank + ". " + colonyName);
                            happinessRow = happiness.addRow();
                            happinessRow.setLabel(standing.rank + ". " + colonyName);
                        } else {
                            performanceRow = null;
                            happinessRow = null;
                            populationRow = null;
                        }
                    } else {
                        performanceRow = performance.addRow();
                        performanceRow.setLabel(standing.rank + ". " + factionName + " - " + accountName);
                        populationRow = population.addRow();
                        populationRow.setLabel(standing.rank + ". " + factionName + " - " + accountName);
                        happinessRow = happiness.addRow();
                        happinessRow.setLabel(standing.rank + ". " + factionName + " - " + accountName);
                    }

                    if (performanceRow != null) {
                        int next;
                        for (int sample = 0; sample < samples; sample = next) {
                            next = sample + 1;
                            // Sample k is taken at (k + 1)/samples of the current turn, so the
                            // last sample falls on the current turn. With turn 100 and 25 samples
                            // the times are 4, 8, ..., 100.
                            long time = next * world.defaultChannel.turn / samples;
                            TurnSnapshot turn = world.history.findSnapshotAt(time);
                            int score;
                            if (turn != null) {
                                // A missing snapshot gives 0; the score is scaled down by 1e9
                                // before it is charted.
                                score = turn.scores.get(unit).intValue();
                            } else {
                                score = 0;
                            }

                            performanceRow.setNumber(sample, score / 1E09F);
                            Integer bonus;
                            int populationValue;
                            // Population points come from the snapshot's bonus map and happiness
                            // points from its penalty map; a missing snapshot or entry gives 0.
                            if (turn != null && (bonus = turn.bonuses.get(unit)) != null) {
                                populationValue = bonus;
                            } else {
                                populationValue = 0;
                            }

                            populationRow.setNumber(sample, populationValue);
                            Integer penalty;
                            int happinessValue;
                            if (turn != null && (penalty = turn.penalties.get(unit)) != null) {
                                happinessValue = penalty;
                            } else {
                                happinessValue = 0;
                            }

                            happinessRow.setNumber(sample, happinessValue);
                        }
                    }
                }

                // Battles won come from rankD and lost from rankC; the ratio is a truncated whole
                // percent, so 3 won and 1 lost gives 300 / 4 = 75.
                int battlesWon = unit.rankD;
                long battleTotal = unit.rankC + battlesWon;
                long villageRatio = 100L;
                long battleRatio;
                if (battleTotal != 0L) {
                    battleRatio = battlesWon * 100 / battleTotal;
                } else {
                    // With no battles the ratio is set to 100 only so the colour test passes; the
                    // cell itself shows n/a.
                    battleRatio = 100L;
                }

                // Ratios of 50 or more get one colour and lower ratios the other.
                int battleColor = battleRatio >= 50L ? -3092272 : -40960;
                battles.addRow(new TableNode.Row(standing.rank, flagSprite, factionName, userId, accountName,
                        new Object[]{String.valueOf(battlesWon),
                        String.valueOf(unit.rankC),
                        battleTotal == 0L
                        ? Translations.translate("na[i18n]: n/a") : MarkupUtils.parseWithWidth(battleColor, SuffixFormatter.PERCENT.formatWhole(battleRatio))}));

                // Villages taken come from rankA and lost from rankB; when the total is 0 the
                // ratio keeps its starting value of 100 and the cell shows n/a.
                int villagesTaken = unit.rankA;
                long villageTotal = unit.rankB + villagesTaken;
                if (villageTotal != 0L) {
                    villageRatio = villagesTaken * 100 / villageTotal;
                }

                int villageColor = villageRatio >= 50L ? -3092272 : -40960;
                villages.addRow(new TableNode.Row(standing.rank, flagSprite, factionName, userId, accountName,
                        new Object[]{String.valueOf(villagesTaken),
                        String.valueOf(unit.rankB),
                        villageTotal == 0L
                        ? Translations.translate("na[i18n]: n/a") : MarkupUtils.parseWithWidth(villageColor, SuffixFormatter.PERCENT.formatWhole(villageRatio))}));

                Object awardsCell = "";
                // A positive damageDone is appended to income, so 120 gained with 15 gives "120
                // [+15]".
                String bonusText = unit.damageDone > 0L ? " [+" + unit.damageDone + "]" : "";
                income.addRow(new TableNode.Row(standing.rank, flagSprite, factionName, userId, accountName,
                        new Object[]{unit.healthGained + bonusText, String.valueOf(unit.healthLost)}));

                if (adjustments != null) {
                    // snapshot is not null here, because adjustments is only built when a snapshot
                    // exists.
                    Group coins = snapshot.diploInfo;
                    RouteTable ratings = snapshot.orderInfo;
                    CharSequence coinText;
                    // The labelled blocks let a found coin item break out before the fallback, so
                    // coinText is empty whenever the section or the membership item is missing.
                    coinLabel: {
                        if (coins != null) {
                            UserId owner = unit.position;
                            Group.Section section;
                            findSection: {
                                if (owner != null) {
                                    for (int k = 0; k < coins.sections.size; k++) {
                                        if (coins.sections.get(k).owner.equals(owner)) {
                                            section = coins.sections.get(k);
                                            break findSection;
                                        }
                                    }
                                }
                                section = null;
                            }

                            if (section != null) {
                                StoreProduct.ProductRef product = StoreProduct.membershipRef;
                                Group.Item item;
                                findItem: {
                                    for (int k = 0; k < section.items.size; k++) {
                                        if (section.items.get(k).ref.equals(product)) {
                                            item = section.items.get(k);
                                            break findItem;
                                        }
                                    }
                                    item = null;
                                }

                                if (item != null) {
                                    StringBuilder builder = new StringBuilder();
                                    StringBuilder prefix = builder.append(IconCodes.icon(":coin:")).append(" ");
                                    long amount = item.stamp;
                                    // The amount is signed: 0 shows as ±0, 5 as +5, and -5 keeps
                                    // its own minus sign.
                                    coinText = MarkupUtils.sanitize(prefix.append((amount == 0L ? String.valueOf('±')
                                            : amount > 0L ? "+" : "") + amount).toString());
                                    break coinLabel;
                                }
                            }
                        }

                        coinText = "";
                    }

                    Object ratingText;
                    // The rating is the range of the first route whose end is this nation's owner,
                    // or empty when there is no owner or no match.
                    if (ratings != null) {
                        UserId owner = unit.position;
                        RouteTable.Route route;
                        findRoute: {
                            if (owner != null) {
                                for (int k = 0; k < ratings.routes.size; k++) {
                                    if (ratings.routes.get(k).end.equals(owner)) {
                                        route = ratings.routes.get(k);
                                        break findRoute;
                                    }
                                }
                            }
                            route = null;
                        }

                        if (route != null) {
                            ratingText = route.range;
                        } else {
                            ratingText = "";
                        }
                    } else {
                        ratingText = "";
                    }

                    adjustments.addRow(new TableNode.Row(standing.rank, flagSprite, factionName, userId, accountName,
                            new Object[]{coinText, ratingText}));
                }

                if (achievements != null) {
                    // snapshot is not null here, because achievements is only built when a
                    // snapshot exists.
                    Catalog awards = snapshot.troopInfo;
                    UserId owner = unit.position;
                    Catalog.Folder folder;
                    findFolder: {
                        if (owner != null) {
                            for (int k = 0; k < awards.groups.size; k++) {
                                if (awards.groups.get(k).owner.equals(owner)) {
                                    folder = awards.groups.get(k);
                                    break findFolder;
                                }
                            }
                        }
                        folder = null;
                    }

                    // Awards are listed only for a found folder with at least one tick whose owner
                    // is not an AI game; otherwise the cell stays an empty string.
                    if (folder != null && folder.ticks.size >= 1 && !AiDifficulty.isAiGame(folder.owner)) {
                        AchievementProgress.WorthId[] worthIds = new AchievementProgress.WorthId[folder.ticks.size];
                        awardsCell = worthIds;
                        for (int k = 0; k < folder.ticks.size; k++) {
                            worthIds[k] = folder.ticks.get(k).ref;
                        }
                    }

                    achievements.addRow(new TableNode.Row(standing.rank, flagSprite, factionName, userId, accountName,
                            new Object[]{awardsCell}));
                }

                // Set after the chart check, so the local player's own row is still judged under
                // the four-slot rule that reserves its place.
                if (isLocal) {
                    localShown = true;
                }
            }

            // The trading chart gets one line per world subject, not per standing, and ignores the
            // five-line cap.
            for (int i = 0; i < world.getSubjectCount(); i++) {
                Subject subject = world.getSubject(i);
                Row tradingRow = tradingChart.value.addRow();
                tradingRow.setLabel(subject.toString());
                int next;
                for (int sample = 0; sample < samples; sample = next) {
                    next = sample + 1;
                    long time = next * world.defaultChannel.turn / samples;
                    TurnSnapshot turn = world.history.findSnapshotAt(time);
                    Integer score;
                    int value;
                    if (turn != null && (score = turn.unitScores.get(subject)) != null) {
                        value = score;
                    } else {
                        value = 0;
                    }

                    // The value is divided by 10 and capped at 3, so 45 becomes 4.5 and then 3.
                    float scaled = value / 10.0F;
                    if (scaled > 3.0F) {
                        scaled = 3.0F;
                    }

                    tradingRow.setNumber(sample, scaled);
                }
            }

            // Same rule as the flag: no rules player, or that player ranked first.
            boolean victorious = game.getRules() == null || ranking.findStanding(game.getRules()).rank == 1;
            // This order is the tab order the arrows step through: flag, standings, performance,
            // optional adjustments and achievements, battles, villages, income, population,
            // happiness, trading.
            ObjectList<Node> nodes = new ObjectList<>(8, 0);
            if (flag != null) {
                nodes.add(flag);
            }

            nodes.add(standings);
            nodes.add(performanceChart);
            if (adjustments != null) {
                nodes.add(adjustments);
            }

            if (achievements != null) {
                nodes.add(achievements);
            }

            nodes.add(battles);
            nodes.add(villages);
            nodes.add(income);
            nodes.add(populationChart);
            nodes.add(happinessChart);
            nodes.add(tradingChart);
            Node[] elements = nodes.toArray(Node.class);
            // The victory flag becomes the group's enabled state, which paint and the sound choice
            // below read.
            this.result = new ItemGroup(victorious, elements);
            WeightedLinearLayout tabs = this.tabs;
            // The old panels are removed so that repeated draws do not stack tabs.
            tabs.removeAllChildren();

            // Flag nodes become game-over panels, tables become scoreboards and value nodes become
            // charts; any other node type throws.
            for (int i = 0; i < this.result.elements.length; i++) {
                Node node = this.result.elements[i];
                if (node instanceof FlagNode) {
                    tabs.addLastChild(new GameOverScreen((GameOverScreen.GameOverState) resolve(GameOverScreen.GameOverState.CONTENT_FACTORY), (FlagNode) node), true);
                } else if (node instanceof TableNode) {
                    ScoreboardPanel panel = new ScoreboardPanel((ScoreboardPanel.ScoreboardContentBase) resolve(ScoreboardPanel.ScoreboardContentBase.type), (TableNode) node);
                    panel.content = new NoOpListener();
                    tabs.addLastChild(panel, true);
                } else {
                    if (!(node instanceof ValueNode)) {
                        throw new UncheckedException("Result type not implemented: " + node);
                    }

                    tabs.addLastChild(new ChartPanel((ChartPanel.Style) resolve(ChartPanel.Style.TYPE), (ValueNode) node), true);
                }
            }

            // Shows the first tab and sets both arrows to match the new tab count.
            this.selectedIndex = 0;
            this.updateButtons();
            widget.drawSelf(this.content);
            boolean enabled = this.result.enabled;
            ResultListener view = ((ComponentHolder) this.listener).target.view;
            if (view != null) {
                PurchaseMenu.Dialog owner = ((DialogCallback) view).owner;
                // The opened flag is set before playing, so each dialog plays its success or
                // failure sound only once, and only when it has sound data.
                if (!owner.opened && owner.data != null) {
                    owner.opened = true;
                    OutcomeDialogResources resources = owner.data;
                    SceneHost.SceneGlobals.getActiveOverlay().play(enabled ? resources.successSound : resources.failureSound);
                }
            }
        }

        @Override
        public final void bind(AiHostRef hostRef, CompositeDisposable data) {
            this.host = hostRef;
            this.data = data;
        }

        /**
         * Hides every tab, then shows the selected one unless the index is negative. Previous is
         * enabled from index 1 and next below the last index, so with 10 tabs index 9 disables
         * next. With no tabs and index -1, both are disabled.
         */
        public final void updateButtons() {
            ContainerGroup group = this.tabs;

            for (int i = 0; i < group.children.size; ++i) {
                group.childAt(i).setVisibility(VisibilityState.INVISIBLE_GONE);
            }

            int index = this.selectedIndex;
            if (index >= 0) {
                group.childAt(index).setVisibility(VisibilityState.VISIBLE);
            }

            this.prevButton.setEnabledState(this.selectedIndex >= 1 ? EnabledState.ENABLED : EnabledState.DISABLED);
            this.nextButton.setEnabledState(this.selectedIndex < group.children.size - 1 ? EnabledState.ENABLED : EnabledState.DISABLED);
        }

        @Override
        public final void setListener(ComponentHolder listener) {
            this.listener = listener;
        }
    }

    /**
     * Resolver base that reports the page type key, so its subclasses are looked up under
     * PageBase.TYPE.
     */
    public abstract static class PageTypeProvider implements Resolvers.Resolver {
        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return PageBase.TYPE;
        }
    }

    public abstract static class PageBase extends PainterDelegate.DrawLookup {
        /**
         * Key under which pages are resolved; each resolver it creates is a new ScreenFactory.
         */
        public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey() {
            @Override
            public final Resolvers.Resolver createResolver() {
                return new ScreenFactory();
            }
        };

        public PageBase(Resolvers.Cache cache) {
            super(cache);
        }

        /**
         * Called by ResultScreen's constructor before bind.
         */
        public abstract void setListener(ComponentHolder listener);

        /**
         * Supplies the host and decor data that draw and paint read.
         */
        public abstract void bind(AiHostRef hostRef, CompositeDisposable data);

        public interface PageListener {
        }
    }

    public interface ResultListener {
    }
}
