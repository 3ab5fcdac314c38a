/*
 * Shows the details of one match in a vertical panel and keeps parts of it current while it is on
 * screen. Holder builds the whole widget tree once in its constructor. bindPlan or bindLoader then
 * pass a match's data to bindMatch, which fills texts, rebuilds the category, prize and betting
 * lists, and shows or hides each row; resetViews hides the optional content when there is nothing
 * to bind. While a MatchLoader is bound, the root box's hover update re-reads the loader's
 * TournamentEntry and rewrites the players and current-round texts only when its cached values
 * differ. MatchInfoView wraps a ViewType and binds the loader given to its constructor, and
 * ViewType.TYPE lets a resolver cache create the view through GameEditorProvider.
 */
package app.game3;

import account.UserId;
import app.account3.AccountText;
import app.advice.TooltipView;
import app.advice.LabelRenderer;
import app.advice.LabelView;
import app.advice.OrientedRenderer;
import app.city.ConstantNames;
import app.components.AlignedCellHandler;
import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import game.lobby.GameSummary;
import app.env.AppConfig;
import app.error.UncheckedException;
import app.font.StyleParser;
import app.movie.PictImage;
import app.inventory.purchase.TimestampScreen;
import app.layout2.AlignedCell;
import app.layout2.ImageCell;
import app.layout2.WeightedLinearLayout;
import app.locale.SupportedLocale;
import app.i18n.Translator;
import app.format.Rational;
import app.menu3.HoldControl;
import app.menu3.LinkText;
import app.menu3.ToolBar;
import app.menu3.TextElement;
import app.model.Mode;
import app.model.Plan;
import app.model.PlanView;
import app.chat.rules.ChatWindowRules;
import app.progression.Ledger;
import app.progression.GameTypeResolver;
import app.progression.CompetitionFormat;
import app.progression.MultiStageFormat;
import app.progression.OngoingMatchFormat;
import app.progression.GameConfig;
import gamesetup.FlagSettings;
import app.progression.GameRecord;
import app.progression.Inventory;
import app.progression.LeagueFormat;
import app.progression.RankRestriction;
import app.progression.OpenMatchFormat;
import app.progression.TournamentFormat;
import graphics.FrameEvent;
import app.runtime.AppRegistry;
import app.schedule.DailyLimit;
import app.factory.SceneHost.SceneGlobals;
import app.standings.PlayId;
import app.standings.TournamentEntry;
import app.text.markup.LinkBuilder;
import app.text.markup.IconCodes;
import app.time.Session;
import app.time.Week;
import clock.TimingRules;
import clock.Tick;
import ui.layout.HorizontalPlacement;
import ui.layout.Orientation;
import ui.layout.VerticalPlacement;
import app.ui4.IconView;
import app.ui4.ClipboardText;
import app.ui6.Layouts;
import app.ui9.VisibilityState;
import app.util.CommonUtils;
import app.version.Engine;
import app.version.SimpleVersion;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;
import app.widget2.Widget;
import game.ai.AiDifficulty;
import lair.games.LairGameRepository;
import game.room.GameRoom;
import game.room.MatchLoader;
import app.factory.SceneHost;
import markup.MarkupUtils;
import markup.Translations;
import session.Workbench;

/**
 * Thin delegate around a ViewType; the widgets, binding logic and refresh all live in the
 * ViewType, here Holder.
 */
public final class MatchInfoView extends ViewDelegate {
    public MatchInfoView(MatchInfoView.ViewType viewType, MatchLoader loader) {
        super(viewType);
        // A null loader skips binding entirely: neither bindLoader nor resetViews runs, so the
        // ViewType keeps whatever state it already has.
        if (loader != null) {
            viewType.bindLoader(loader);
        }
    }

    /**
     * Concrete ViewType that owns every widget of the panel; its fields are created once and
     * reused across binds, so rebinding changes texts, visibility and list contents rather than
     * building a new tree.
     */
    public static final class Holder extends MatchInfoView.ViewType {
        /**
         * Loader currently bound, or null after bindPlan or bindLoader(null); the root's hover
         * refresh reads it on every update and does work only while it is non-null.
         */
        public MatchLoader item;
        /**
         * Config of the last bindMatch call; the hover refresh reads its restrictions for the clan
         * suffix, so it must be set whenever item is non-null, which bindLoader ensures by calling
         * bindMatch right after assigning item.
         */
        public GameConfig formStatus;
        /**
         * Top-level column returned by getTarget; the constructor appends rows to it in a fixed
         * order, so the order of addChild calls is the order on screen. Its updateHover override
         * doubles as the live refresh for loader-bound matches.
         */
        public final Layouts.VerticalSpannedBox root = new Layouts.VerticalSpannedBox(32) {
            @Override
            public final void updateHover(FrameEvent event) {
                // Base hover handling runs first; the refresh that follows only rewrites label
                // texts and never changes visibility or structure.
                super.updateHover(event);
                MatchInfoView.Holder holder = MatchInfoView.Holder.this;
                MatchLoader item = holder.item;
                if (item != null) {
                    TournamentEntry entry = item.worldInfo;
                    if (entry != null) {
                        // boundVersion holds the deadline value last written into playersValue and
                        // starts at Long.MIN_VALUE, so the first pass after a reset always writes.
                        // Example: deadline moving from 3 to 4 with a player count of 8 and no
                        // clan limit rewrites the text to "4 / 8".
                        if (holder.boundVersion != entry.deadline) {
                            String clanLimit = holder.formStatus.restrictions.describeClanLimit();
                            // describeClanLimit may return null, which adds no suffix; otherwise
                            // the limit is wrapped as " (limit)", giving for example "4 / 8
                            // (limit)".
                            String clanText = clanLimit == null ? "" : CommonUtils.appendTwo(" (", clanLimit, ")");
                            holder.boundVersion = entry.deadline;
                            holder.playersValue.setText(entry.deadline + " / " + entry.format.playerCount + clanText);
                        }
                        // The current-round text depends on two inputs, the progress timestamp and
                        // the round count derived from the deadline, so a change in either
                        // rewrites it and both are cached to avoid rewriting an unchanged entry.
                        if (holder.boundLastModified != entry.progress.timestamp || holder.boundLastChecked != entry.format.countRounds(entry.deadline)) {
                            holder.boundLastModified = entry.progress.timestamp;
                            holder.boundLastChecked = entry.format.countRounds(entry.deadline);
                            holder.currentRoundValue.setText(entry.progressLabel());
                        }
                    }
                } else {
                    // With no loader the three caches return to the sentinel, so after a hover
                    // update with nothing bound, the next entry is written in full on its first
                    // update even if its values match the previous entry's.
                    holder.boundVersion = Long.MIN_VALUE;
                    holder.boundLastModified = Long.MIN_VALUE;
                    holder.boundLastChecked = Long.MIN_VALUE;
                }
            }
        };
        /**
         * Copy-to-clipboard icon; field initializers run after super(cache), so resolve can
         * already use the cache here. bindMatch sets its visibility and its listener on every
         * bind.
         */
        public final IconView icon = new IconView((IconView.IconBase) resolve(IconView.IconBase.TYPE));
        public final TextElement summaryLabel;
        public final TextElement infoLabel;
        public final ImageCell imageView;
        public final LinkText websiteLink;
        public final Layouts.VerticalSpannedBox websiteRow;
        public final Layouts.VerticalSpannedBox linksBlock;
        public final TextElement playersValue;
        /**
         * Cached deadline value behind playersValue; Long.MIN_VALUE means nothing has been written
         * for the current loader yet.
         */
        public long boundVersion;
        public final Layouts.HorizontalSpannedBox playInTeamsRow;
        public final TextElement rankingValue;
        public final Layouts.HorizontalSpannedBox rankingRow;
        public final TextElement ratingRowValue;
        public final Layouts.HorizontalSpannedBox ratingRow;
        public final Layouts.HorizontalSpannedBox incognitoRow;
        public final Layouts.HorizontalSpannedBox publiclyViewableRow;
        /**
         * Slot whose child bindMatch replaces on every bind: an "Owner: anon" pair, an account
         * line, or nothing.
         */
        public final AlignedCell ownerLabel;
        public final TextElement startDateValue;
        public final Layouts.HorizontalSpannedBox startDateRow;
        public final TextElement currentRoundValue;
        public final Layouts.HorizontalSpannedBox currentRoundRow;
        /**
         * Cached progress timestamp and round count behind currentRoundValue, following the same
         * sentinel rule as boundVersion.
         */
        public long boundLastModified;
        public long boundLastChecked;
        public final TextElement advancingValue;
        public final TextElement advancingMaxValue;
        public final Layouts.HorizontalSpannedBox advancingRow;
        public final TextElement turnsValue;
        public final TextElement maxTurnValue;
        public final Layouts.HorizontalSpannedBox maxTurnRow;
        public final TextElement scheduleDaysValue;
        public final TextElement scheduleHoursValue;
        public final LinkText mapLabel;
        public final TextElement mapValue;
        public final TextElement mapScenarioValue;
        public final TextElement difficultyValue;
        public final TextElement engineValue;
        public final TextElement setupValue;
        public final TextElement setupOptionsValue;
        public final Layouts.VerticalSpannedBox playInTeamsGroup;
        public final Layouts.VerticalSpannedBox playInTeamsSingleGroup;
        public final Layouts.VerticalSpannedBox playInTeamsTournamentGroup;
        public final Layouts.VerticalSpannedBox playInTeamsLeagueGroup;
        public final Layouts.VerticalSpannedBox passwordGroup;
        /**
         * The four WeightedLinearLayout rows hold lists that bindMatch clears with
         * removeAllChildren and refills each time; their surrounding groups decide whether they
         * are seen at all.
         */
        public final WeightedLinearLayout ratedGameRow;
        public final Layouts.VerticalSpannedBox ratedGameGroup;
        public final WeightedLinearLayout rankedEventRow;
        public final Layouts.VerticalSpannedBox rankedEventGroup;
        public final Layouts.VerticalSpannedBox sponsoredMapGroup;
        public final WeightedLinearLayout sponsoredPrizesRow;
        public final Layouts.VerticalSpannedBox sponsoredPrizesGroup;
        public final WeightedLinearLayout bettingRow;
        public final Layouts.VerticalSpannedBox bettingGroup;
        public final Layouts.HorizontalSpannedBox mapScenarioRow;
        public final Layouts.HorizontalSpannedBox difficultyRow;
        public final Layouts.HorizontalSpannedBox engineRow;
        public final Layouts.HorizontalSpannedBox setupRow;
        public final Layouts.VerticalSpannedBox setupOptionsGroup;

        /**
         * Builds the full tree once; later binds only change texts, the children of the four list
         * rows, the owner slot and visibility. Each label resolves its own StyleParser and creates
         * its own LabelView, so no widget instance is placed in two rows. icons supplies the
         * marker widget shown before each format and feature caption.
         */
        public Holder(Resolvers.Cache cache, GameRowLayout icons) {
            super(cache);
            // Summary and info labels start empty; bindMatch fills them, and resetViews sets them
            // back to null.
            StyleParser parser1 = (StyleParser) resolveType();
            LabelView label1 = CommonUtils.createSecond(parser1, parser1);
            summaryLabel = new TextElement(label1, null);
            StyleParser parser2 = (StyleParser) resolveType();
            LabelView label2 = CommonUtils.createSecond(parser2, parser2);
            infoLabel = new TextElement(label2, null);
            // Image cell starts empty and later receives the match picture, which may be null.
            imageView = new ImageCell();
            // Website link starts without text or url; bindMatch sets both only when the row is
            // allowed to show.
            LabelRenderer renderer = ((StyleParser) resolveType()).createLabelRenderer();
            websiteLink = new LinkText(renderer, (CharSequence) null, (String) null);
            // Website row is a 5-high spacer above a "Link: " caption followed by websiteLink, and
            // bindMatch hides it unless a website is present and the environment is not
            // restricted.
            Widget[] cells1 = new Widget[2];
            cells1[0] = Layouts.spacerHeight(5);
            Widget[] cells2 = new Widget[2];
            StyleParser parser3 = (StyleParser) resolveType();
            LabelView label3 = CommonUtils.createSecond(parser3, parser3);
            String text1 = androidx.activity.result.ScreenHelpers.appendTranslation(
                    "Link[i18n]: Link", new StringBuilder(), ": ");
            cells2[0] = Layouts.dimmedBox(new TextElement(label3, text1));
            cells2[1] = websiteLink;
            cells1[1] = new Layouts.HorizontalSpannedBox("..", cells2);
            websiteRow = new Layouts.VerticalSpannedBox("..", cells1);
            // Links block places the info text and website row in a column left of the image, with
            // a 3-wide gap and a 20-high spacer below; bindMatch hides the whole block only when
            // info, image and website are all null.
            Widget[] cells3 = new Widget[2];
            Widget[] cells4 = new Widget[3];
            Widget[] cells5 = {Layouts.dimmedBox(infoLabel), websiteRow};
            cells4[0] = new Layouts.VerticalSpannedBox("..", cells5);
            cells4[1] = Layouts.spacerWidth(3);
            cells4[2] = Layouts.alignLeftTop(imageView);
            cells3[0] = new Layouts.HorizontalSpannedBox("-..", cells4);
            cells3[1] = Layouts.spacerHeight(20);
            linksBlock = new Layouts.VerticalSpannedBox("..", cells3);
            StyleParser parser4 = (StyleParser) resolveType();
            LabelView label4 = CommonUtils.createSecond(parser4, parser4);
            // Players value has no fixed text; plan binds set it from the rule and loader binds
            // get it from the hover refresh.
            playersValue = new TextElement(label4, null);
            // The sentinel is set here as well because the long default of 0 would match an entry
            // whose deadline is 0, and the players text would then never be written.
            boundVersion = Long.MIN_VALUE;
            // Info rows share one pattern: a 28-wide empty cell for indentation, a dimmed caption
            // ending in ": ", then the value. For Play in Teams the value is a fixed "yes", so the
            // row is only shown or hidden and never changes text.
            Widget[] cells6 = new Widget[3];
            cells6[0] = Layouts.sizedBox(28, 0, Layouts.spacer());
            StyleParser parser5 = (StyleParser) resolveType();
            LabelView label5 = CommonUtils.createSecond(parser5, parser5);
            String text2 = androidx.activity.result.ScreenHelpers.appendTranslation(
                    "PlayInTeams[i18n]: Play in Teams", new StringBuilder(), ": ");
            cells6[1] = Layouts.dimmedBox(new TextElement(label5, text2));
            StyleParser parser6 = (StyleParser) resolveType();
            LabelView label6 = CommonUtils.createSecond(parser6, parser6);
            String text3 = Translations.translate("yes[i18n]: yes");
            TextElement yesText = new TextElement(label6, text3);
            cells6[2] = Layouts.verticalScroll(yesText.getSize(), yesText);
            playInTeamsRow = new Layouts.HorizontalSpannedBox("..-", cells6);
            // Ranking row holds a changeable value that bindMatch fills from describeRank when
            // either rank bound exists.
            StyleParser parser7 = (StyleParser) resolveType();
            LabelView label7 = CommonUtils.createSecond(parser7, parser7);
            rankingValue = new TextElement(label7, null);
            Widget[] cells7 = new Widget[3];
            cells7[0] = Layouts.sizedBox(28, 0, Layouts.spacer());
            StyleParser parser8 = (StyleParser) resolveType();
            LabelView label8 = CommonUtils.createSecond(parser8, parser8);
            StringBuilder builder = new StringBuilder();
            String text4 = androidx.activity.result.ScreenHelpers.appendTranslation(
                    "Ranking[i18n]: Ranking", builder, ": ");
            cells7[1] = Layouts.dimmedBox(new TextElement(label8, text4));
            cells7[2] = Layouts.verticalScroll(rankingValue.getSize(), rankingValue);
            rankingRow = new Layouts.HorizontalSpannedBox("..-", cells7);
            // Rating row mirrors the ranking row, fed from describeRating when either rating bound
            // exists.
            StyleParser parser9 = (StyleParser) resolveType();
            LabelView label9 = CommonUtils.createSecond(parser9, parser9);
            ratingRowValue = new TextElement(label9, null);
            Widget[] cells8 = new Widget[3];
            cells8[0] = Layouts.sizedBox(28, 0, Layouts.spacer());
            StyleParser parser10 = (StyleParser) resolveType();
            LabelView label10 = CommonUtils.createSecond(parser10, parser10);
            StringBuilder builder2 = new StringBuilder();
            String text5 = androidx.activity.result.ScreenHelpers.appendTranslation(
                    "Rating[i18n]: Rating", builder2, ": ");
            cells8[1] = Layouts.dimmedBox(new TextElement(label10, text5));
            cells8[2] = Layouts.verticalScroll(ratingRowValue.getSize(), ratingRowValue);
            ratingRow = new Layouts.HorizontalSpannedBox("..-", cells8);
            // Incognito row is another fixed "yes" row; its visibility follows
            // competition.allowDraw.
            Widget[] cells9 = new Widget[3];
            cells9[0] = Layouts.sizedBox(28, 0, Layouts.spacer());
            StyleParser parser11 = (StyleParser) resolveType();
            LabelView label11 = CommonUtils.createSecond(parser11, parser11);
            String text6 = androidx.activity.result.ScreenHelpers.appendTranslation(
                    "Incognito[i18n]: Incognito", new StringBuilder(), ": ");
            cells9[1] = Layouts.dimmedBox(new TextElement(label11, text6));
            StyleParser parser12 = (StyleParser) resolveType();
            LabelView label12 = CommonUtils.createSecond(parser12, parser12);
            String text7 = Translations.translate("yes[i18n]: yes");
            TextElement yesText2 = new TextElement(label12, text7);
            cells9[2] = Layouts.verticalScroll(yesText2.getSize(), yesText2);
            incognitoRow = new Layouts.HorizontalSpannedBox("..-", cells9);
            // Publicly Viewable row is also a fixed "yes" row; its visibility follows
            // competition.allowOvertime.
            Widget[] cells10 = new Widget[3];
            cells10[0] = Layouts.sizedBox(28, 0, Layouts.spacer());
            StyleParser parser13 = (StyleParser) resolveType();
            LabelView label13 = CommonUtils.createSecond(parser13, parser13);
            StringBuilder builder3 = new StringBuilder();
            String text8 = androidx.activity.result.ScreenHelpers.appendTranslation(
                    "PubliclyViewable[i18n]: Publicly Viewable", builder3, ": ");
            cells10[1] = Layouts.dimmedBox(new TextElement(label13, text8));
            StyleParser parser14 = (StyleParser) resolveType();
            LabelView label14 = CommonUtils.createSecond(parser14, parser14);
            String text9 = Translations.translate("yes[i18n]: yes");
            TextElement yesText3 = new TextElement(label14, text9);
            cells10[2] = Layouts.verticalScroll(yesText3.getSize(), yesText3);
            publiclyViewableRow = new Layouts.HorizontalSpannedBox("..-", cells10);
            // Owner slot is an AlignedCell built on its own parser; it starts empty and is filled
            // with a new child on each bind that has a real owner.
            StyleParser parser15 = (StyleParser) resolveType();
            AlignedCellHandler factory = new AlignedCellHandler<>(parser15);
            HorizontalPlacement defaultAlignment = HorizontalPlacement.LEFT;
            VerticalPlacement defaultPlacement = VerticalPlacement.TOP;
            ownerLabel = new AlignedCell(factory);
            // Start date row shows a formatted start time only for titled matches that have one.
            StyleParser parser16 = (StyleParser) resolveType();
            LabelView label15 = CommonUtils.createSecond(parser16, parser16);
            startDateValue = new TextElement(label15, null);
            Widget[] cells11 = new Widget[3];
            cells11[0] = Layouts.sizedBox(28, 0, Layouts.spacer());
            StyleParser parser17 = (StyleParser) resolveType();
            LabelView label16 = CommonUtils.createSecond(parser17, parser17);
            StringBuilder builder4 = new StringBuilder();
            String text10 = androidx.activity.result.ScreenHelpers.appendTranslation(
                    "StartDate[i18n]: Start Date", builder4, ": ");
            cells11[1] = Layouts.dimmedBox(new TextElement(label16, text10));
            cells11[2] = Layouts.verticalScroll(startDateValue.getSize(), startDateValue);
            startDateRow = new Layouts.HorizontalSpannedBox("..-", cells11);
            // Current round row starts empty; only the hover refresh writes its text, while
            // bindMatch decides whether it is visible.
            StyleParser parser18 = (StyleParser) resolveType();
            LabelView label17 = CommonUtils.createSecond(parser18, parser18);
            currentRoundValue = new TextElement(label17, null);
            Widget[] cells12 = new Widget[3];
            cells12[0] = Layouts.sizedBox(28, 0, Layouts.spacer());
            StyleParser parser19 = (StyleParser) resolveType();
            LabelView label18 = CommonUtils.createSecond(parser19, parser19);
            StringBuilder builder5 = new StringBuilder();
            String text11 = androidx.activity.result.ScreenHelpers.appendTranslation(
                    "CurrentRound[i18n]: Current Round", builder5, ": ");
            cells12[1] = Layouts.dimmedBox(new TextElement(label18, text11));
            cells12[2] = Layouts.verticalScroll(currentRoundValue.getSize(), currentRoundValue);
            currentRoundRow = new Layouts.HorizontalSpannedBox("..-", cells12);
            // Same reason as the boundVersion sentinel above, applied to the current-round cache.
            boundLastModified = Long.MIN_VALUE;
            boundLastChecked = Long.MIN_VALUE;
            StyleParser parser20 = (StyleParser) resolveType();
            LabelView label19 = CommonUtils.createSecond(parser20, parser20);
            advancingValue = new TextElement(label19, null);
            StyleParser parser21 = (StyleParser) resolveType();
            LabelView label20 = CommonUtils.createSecond(parser21, parser21);
            advancingMaxValue = new TextElement(label20, null);
            // In the advancing row the caption cell is advancingValue itself, so bindMatch writes
            // both the "Advancing: " caption and the value and clears both when the row is hidden.
            Widget[] cells13 = new Widget[3];
            cells13[0] = Layouts.sizedBox(28, 0, Layouts.spacer());
            cells13[1] = Layouts.dimmedBox(advancingValue);
            cells13[2] = Layouts.verticalScroll(advancingMaxValue.getSize(), advancingMaxValue);
            advancingRow = new Layouts.HorizontalSpannedBox("..-", cells13);
            // Turns value and max-turn value come from the rule's TimingRules; the max-turn row is
            // hidden when the last turn is unlimited.
            StyleParser parser22 = (StyleParser) resolveType();
            LabelView label21 = CommonUtils.createSecond(parser22, parser22);
            turnsValue = new TextElement(label21, null);
            StyleParser parser23 = (StyleParser) resolveType();
            LabelView label22 = CommonUtils.createSecond(parser23, parser23);
            maxTurnValue = new TextElement(label22, null);
            Widget[] cells14 = new Widget[3];
            cells14[0] = Layouts.sizedBox(28, 0, Layouts.spacer());
            StyleParser parser24 = (StyleParser) resolveType();
            LabelView label23 = CommonUtils.createSecond(parser24, parser24);
            StringBuilder builder6 = new StringBuilder();
            String text12 = androidx.activity.result.ScreenHelpers.appendTranslation(
                    "MaxTurn[i18n]: Max Turn", builder6, ": ");
            cells14[1] = Layouts.dimmedBox(new TextElement(label23, text12));
            cells14[2] = Layouts.verticalScroll(maxTurnValue.getSize(), maxTurnValue);
            maxTurnRow = new Layouts.HorizontalSpannedBox("..-", cells14);
            StyleParser parser25 = (StyleParser) resolveType();
            LabelView label24 = CommonUtils.createSecond(parser25, parser25);
            // Turn-day and turn-hour values have no row field; their rows are never hidden, and
            // only their texts change on each bind.
            scheduleDaysValue = new TextElement(label24);
            LabelView hoursLabel = ((StyleParser) resolveType()).createLabelView();
            scheduleHoursValue = new TextElement(hoursLabel);
            // Map link renderer comes from StyleParser.getInstance() rather than resolveType and
            // has its own gutter value; mapLabel and mapValue share one row, and bindMatch shows
            // exactly one of them.
            LabelRenderer renderer3 = StyleParser.getInstance()
                    .createLabelRenderer();
            renderer3.setGutter(-5197648);
            mapLabel = new LinkText(renderer3);
            // Value labels for map, scenario, difficulty, engine, setup and setup options use
            // plain label views, unlike the createSecond labels above.
            mapValue = new TextElement(((StyleParser) resolveType()).createLabelView());
            mapScenarioValue = new TextElement(((StyleParser) resolveType()).createLabelView());
            difficultyValue = new TextElement(((StyleParser) resolveType()).createLabelView());
            engineValue = new TextElement(((StyleParser) resolveType()).createLabelView());
            setupValue = new TextElement(((StyleParser) resolveType()).createLabelView());
            setupOptionsValue = new TextElement(((StyleParser) resolveType()).createLabelView());
            // Header row places the summary label at the left and a HoldControl at the right that
            // carries the copy icon and the "Copy to Clipboard." tooltip text.
            Widget[] cells15 = new Widget[2];
            cells15[0] = Layouts.alignLeft(Layouts.verticalScrollOfWidget(summaryLabel));
            TooltipView buttonRenderer = ((StyleParser) resolveType()).createTooltipView();
            String text13 = Translations.translate(
                    "CopyToClipboardETC[i18n]: Copy to Clipboard.");
            cells15[1] = new HoldControl(buttonRenderer, icon, text13);
            root.addChild(Layouts.horizontalSpanned("-.", cells15));
            root.addChild(Layouts.spacerHeight(5));
            OrientedRenderer orientedRenderer = ((StyleParser) resolveType())
                    .createOrientedRenderer();
            Orientation horizontal = Orientation.HORIZONTAL;
            // The horizontal ToolBar sits between the header and the links block; it is not kept
            // in a field, so Holder never changes it after construction.
            root.addChild(new ToolBar(orientedRenderer, horizontal));
            root.addChild(Layouts.spacerHeight(5));
            root.addChild(linksBlock);
            // The four format groups follow, one per competition status. Each has an icon and a
            // dimmed dash in a 28-wide cell plus a dimmed name, padded by 1-high spacers, and
            // bindMatch shows at most one of them.
            Widget[] cells16 = new Widget[3];
            cells16[0] = Layouts.spacerHeight(1);
            Widget[] cells17 = new Widget[2];
            Widget[] cells18 = new Widget[2];
            // The ongoing-match group uses icons.zone1 as its marker, while the other groups call
            // getter methods on icons.
            cells18[0] = Layouts.alignLeft(Layouts.alignLeft(icons.zone1));
            LabelView dashLabel1 = ((StyleParser) resolveType()).createLabelView();
            cells18[1] = Layouts.alignCenter(Layouts.dimmedBox(new TextElement(dashLabel1, "-")));
            cells17[0] = Layouts.sizedBox(28, 0, Layouts.horizontalSpanned(".-", cells18));
            LabelView nameLabel1 = ((StyleParser) resolveType()).createLabelView();
            String text14 = Translations.translate(
                    "MatchNeverEnding[i18n]: Match (never ending)");
            cells17[1] = Layouts.dimmedBox(new TextElement(nameLabel1, text14));
            cells16[1] = Layouts.horizontalSpanned("..", cells17);
            cells16[2] = Layouts.spacerHeight(1);
            playInTeamsGroup = Layouts.verticalSpanned("...", cells16);
            root.addChild(playInTeamsGroup);
            Widget[] cells19 = new Widget[3];
            cells19[0] = Layouts.spacerHeight(1);
            Widget[] cells20 = new Widget[2];
            Widget[] cells21 = new Widget[2];
            // Single Match group, made visible for OpenMatchFormat.STATUS.
            cells21[0] = Layouts.alignLeft(Layouts.alignLeft(icons.getSingleMatch()));
            LabelView dashLabel2 = ((StyleParser) resolveType()).createLabelView();
            cells21[1] = Layouts.alignCenter(Layouts.dimmedBox(new TextElement(dashLabel2, "-")));
            cells20[0] = Layouts.sizedBox(28, 0, Layouts.horizontalSpanned(".-", cells21));
            LabelView nameLabel2 = ((StyleParser) resolveType()).createLabelView();
            String text15 = Translations.translate(
                    "SingleMatch[i18n]: Single Match");
            cells20[1] = Layouts.dimmedBox(new TextElement(nameLabel2, text15));
            cells19[1] = Layouts.horizontalSpanned("..", cells20);
            cells19[2] = Layouts.spacerHeight(1);
            playInTeamsSingleGroup = Layouts.verticalSpanned("...", cells19);
            root.addChild(playInTeamsSingleGroup);
            Widget[] cells22 = new Widget[3];
            cells22[0] = Layouts.spacerHeight(1);
            Widget[] cells23 = new Widget[2];
            Widget[] cells24 = new Widget[2];
            // Tournament group, made visible for TournamentFormat.STATUS.
            cells24[0] = Layouts.alignLeft(Layouts.alignLeft(icons.getTournament()));
            LabelView dashLabel3 = ((StyleParser) resolveType()).createLabelView();
            cells24[1] = Layouts.alignCenter(Layouts.dimmedBox(new TextElement(dashLabel3, "-")));
            cells23[0] = Layouts.sizedBox(28, 0, Layouts.horizontalSpanned(".-", cells24));
            LabelView nameLabel3 = ((StyleParser) resolveType()).createLabelView();
            String text16 = Translations.translate(
                    "Tournament[i18n]: Tournament");
            cells23[1] = Layouts.dimmedBox(new TextElement(nameLabel3, text16));
            cells22[1] = Layouts.horizontalSpanned("..", cells23);
            cells22[2] = Layouts.spacerHeight(1);
            playInTeamsTournamentGroup = Layouts.verticalSpanned("...", cells22);
            root.addChild(playInTeamsTournamentGroup);
            Widget[] cells25 = new Widget[3];
            cells25[0] = Layouts.spacerHeight(1);
            Widget[] cells26 = new Widget[2];
            Widget[] cells27 = new Widget[2];
            // League Play group, made visible for LeagueFormat.STATUS.
            cells27[0] = Layouts.alignLeft(Layouts.alignLeft(icons.getTournament()));
            LabelView dashLabel4 = ((StyleParser) resolveType()).createLabelView();
            cells27[1] = Layouts.alignCenter(Layouts.dimmedBox(new TextElement(dashLabel4, "-")));
            cells26[0] = Layouts.sizedBox(28, 0, Layouts.horizontalSpanned(".-", cells27));
            LabelView nameLabel4 = ((StyleParser) resolveType()).createLabelView();
            String text17 = Translations.translate(
                    "LeaguePlay[i18n]: League Play");
            cells26[1] = Layouts.dimmedBox(new TextElement(nameLabel4, text17));
            cells25[1] = Layouts.horizontalSpanned("..", cells26);
            cells25[2] = Layouts.spacerHeight(1);
            playInTeamsLeagueGroup = Layouts.verticalSpanned("...", cells25);
            root.addChild(playInTeamsLeagueGroup);
            // A 5-high gap separates the format groups from the feature groups that follow.
            root.addChild(Layouts.spacerHeight(5));
            Widget[] cells28 = new Widget[2];
            Widget[] cells29 = new Widget[2];
            Widget[] cells30 = new Widget[2];
            // Password group has no list line; it is shown or hidden purely from bindMatch's
            // passwordProtected flag.
            cells30[0] = Layouts.alignLeft(Layouts.alignLeft(icons.getPasswordProtected()));
            LabelView dashLabel5 = ((StyleParser) resolveType()).createLabelView();
            cells30[1] = Layouts.alignCenter(Layouts.dimmedBox(new TextElement(dashLabel5, "-")));
            cells29[0] = Layouts.sizedBox(28, 0, Layouts.horizontalSpanned(".-", cells30));
            LabelView nameLabel5 = ((StyleParser) resolveType()).createLabelView();
            String text18 = Translations.translate(
                    "PasswordProtected[i18n]: Password Protected");
            cells29[1] = Layouts.dimmedBox(new TextElement(nameLabel5, text18));
            cells28[0] = Layouts.horizontalSpanned("..", cells29);
            cells28[1] = Layouts.spacerHeight(5);
            passwordGroup = Layouts.verticalSpanned("..", cells28);
            root.addChild(passwordGroup);
            // Groups that carry lists (rated, ranked, prizes, betting) add a second line: a
            // 28-wide indent followed by a vertical WeightedLinearLayout that bindMatch refills on
            // each bind.
            Orientation vertical = Orientation.VERTICAL;
            ratedGameRow = new WeightedLinearLayout(vertical, 4);
            Widget[] cells31 = new Widget[3];
            Widget[] cells32 = new Widget[2];
            Widget[] cells33 = new Widget[2];
            cells33[0] = Layouts.alignLeft(Layouts.alignLeft(icons.getRatedGame()));
            LabelView dashLabel6 = ((StyleParser) resolveType()).createLabelView();
            cells33[1] = Layouts.alignCenter(Layouts.dimmedBox(new TextElement(dashLabel6, "-")));
            cells32[0] = Layouts.sizedBox(28, 0, Layouts.horizontalSpanned(".-", cells33));
            LabelView nameLabel6 = ((StyleParser) resolveType()).createLabelView();
            String text19 = Translations.translate(
                    "RatedGame[i18n]: Rated Game");
            cells32[1] = Layouts.dimmedBox(new TextElement(nameLabel6, text19));
            cells31[0] = Layouts.horizontalSpanned("..", cells32);
            cells31[1] = Layouts.horizontalSpanned("..", Layouts.sizedBox(28, 0, Layouts.spacer()), ratedGameRow);
            cells31[2] = Layouts.spacerHeight(5);
            ratedGameGroup = Layouts.verticalSpanned("...", cells31);
            root.addChild(ratedGameGroup);
            // Ranked Event group receives the category row instead of Rated Game when the ledger
            // is locked.
            rankedEventRow = new WeightedLinearLayout(vertical, 4);
            Widget[] cells34 = new Widget[3];
            Widget[] cells35 = new Widget[2];
            Widget[] cells36 = new Widget[2];
            cells36[0] = Layouts.alignLeft(Layouts.alignLeft(icons.getRankedEvent()));
            LabelView dashLabel7 = ((StyleParser) resolveType()).createLabelView();
            cells36[1] = Layouts.alignCenter(Layouts.dimmedBox(new TextElement(dashLabel7, "-")));
            cells35[0] = Layouts.sizedBox(28, 0, Layouts.horizontalSpanned(".-", cells36));
            LabelView nameLabel7 = ((StyleParser) resolveType()).createLabelView();
            String text20 = Translations.translate(
                    "RankedEvent[i18n]: Ranked Event");
            cells35[1] = Layouts.dimmedBox(new TextElement(nameLabel7, text20));
            cells34[0] = Layouts.horizontalSpanned("..", cells35);
            cells34[1] = Layouts.horizontalSpanned("..", Layouts.sizedBox(28, 0, Layouts.spacer()),
                    rankedEventRow);
            cells34[2] = Layouts.spacerHeight(5);
            rankedEventGroup = Layouts.verticalSpanned("...", cells34);
            root.addChild(rankedEventGroup);
            // Sponsored Map group is caption-only and follows inventory.enabled.
            Widget[] cells37 = new Widget[2];
            Widget[] cells38 = new Widget[2];
            Widget[] cells39 = new Widget[2];
            cells39[0] = Layouts.alignLeft(Layouts.alignLeft(icons.getSponsoredMap()));
            LabelView dashLabel8 = ((StyleParser) resolveType()).createLabelView();
            cells39[1] = Layouts.alignCenter(Layouts.dimmedBox(new TextElement(dashLabel8, "-")));
            cells38[0] = Layouts.sizedBox(28, 0, Layouts.horizontalSpanned(".-", cells39));
            LabelView nameLabel8 = ((StyleParser) resolveType()).createLabelView();
            String text21 = Translations.translate(
                    "SponsoredMap[i18n]: Sponsored Map");
            cells38[1] = Layouts.dimmedBox(new TextElement(nameLabel8, text21));
            cells37[0] = Layouts.horizontalSpanned("..", cells38);
            cells37[1] = Layouts.spacerHeight(5);
            sponsoredMapGroup = Layouts.verticalSpanned("..", cells37);
            root.addChild(sponsoredMapGroup);
            // Prizes group list receives one line per purchase in every inventory slot.
            sponsoredPrizesRow = new WeightedLinearLayout(vertical, 4);
            Widget[] cells40 = new Widget[3];
            Widget[] cells41 = new Widget[2];
            Widget[] cells42 = new Widget[2];
            cells42[0] = Layouts.alignLeft(Layouts.alignLeft(icons.getSponsoredWithPrizes()));
            LabelView dashLabel9 = ((StyleParser) resolveType()).createLabelView();
            cells42[1] = Layouts.alignCenter(Layouts.dimmedBox(new TextElement(dashLabel9, "-")));
            cells41[0] = Layouts.sizedBox(28, 0, Layouts.horizontalSpanned(".-", cells42));
            LabelView nameLabel9 = ((StyleParser) resolveType()).createLabelView();
            String text22 = Translations.translate(
                    "SponsoredWithPrizes[i18n]: Sponsored (coins/prizes)");
            cells41[1] = Layouts.dimmedBox(new TextElement(nameLabel9, text22));
            cells40[0] = Layouts.horizontalSpanned("..", cells41);
            cells40[1] = Layouts.horizontalSpanned("..", Layouts.sizedBox(28, 0, Layouts.spacer()),
                    sponsoredPrizesRow);
            cells40[2] = Layouts.spacerHeight(5);
            sponsoredPrizesGroup = Layouts.verticalSpanned("...", cells40);
            root.addChild(sponsoredPrizesGroup);
            // Betting group list receives entry-fee lines followed by take lines.
            bettingRow = new WeightedLinearLayout(vertical, 4);
            Widget[] cells43 = new Widget[3];
            Widget[] cells44 = new Widget[2];
            Widget[] cells45 = new Widget[2];
            cells45[0] = Layouts.alignLeft(Layouts.alignLeft(icons.getBetting()));
            LabelView dashLabel10 = ((StyleParser) resolveType()).createLabelView();
            cells45[1] = Layouts.alignCenter(Layouts.dimmedBox(new TextElement(dashLabel10, "-")));
            cells44[0] = Layouts.sizedBox(28, 0, Layouts.horizontalSpanned(".-", cells45));
            LabelView nameLabel10 = ((StyleParser) resolveType()).createLabelView();
            String text23 = Translations.translate(
                    "BettingCoins[i18n]: Betting (coins)");
            cells44[1] = Layouts.dimmedBox(new TextElement(nameLabel10, text23));
            cells43[0] = Layouts.horizontalSpanned("..", cells44);
            cells43[1] = Layouts.horizontalSpanned("..", Layouts.sizedBox(28, 0, Layouts.spacer()),
                    bettingRow);
            cells43[2] = Layouts.spacerHeight(5);
            bettingGroup = Layouts.verticalSpanned("...", cells43);
            root.addChild(bettingGroup);
            root.addChild(Layouts.spacerHeight(5));
            // Players row is not stored in a field and is never hidden; only playersValue changes.
            Widget[] cells46 = new Widget[3];
            Widget[] cells47 = new Widget[2];
            cells47[0] = Layouts.alignLeft(Layouts.alignLeft(icons.getPlayers()));
            LabelView dashLabel11 = ((StyleParser) resolveType()).createLabelView();
            cells47[1] = Layouts.alignCenter(Layouts.dimmedBox(new TextElement(dashLabel11, "-")));
            cells46[0] = Layouts.sizedBox(28, 0, Layouts.horizontalSpanned(".-", cells47));
            LabelView nameLabel11 = ((StyleParser) resolveType()).createLabelView();
            String text24 = androidx.activity.result.ScreenHelpers.appendTranslation(
                    "Players[i18n]: Players", new StringBuilder(), ": ");
            cells46[1] = Layouts.dimmedBox(new TextElement(nameLabel11, text24));
            cells46[2] = Layouts.verticalScrollOfWidget(playersValue);
            root.addChild(Layouts.horizontalSpanned("..-", cells46));
            // Flag and restriction rows go directly under the players row so they read as details
            // of it.
            root.addChild(playInTeamsRow);
            root.addChild(rankingRow);
            root.addChild(ratingRow);
            root.addChild(incognitoRow);
            root.addChild(publiclyViewableRow);
            root.addChild(Layouts.spacerHeight(5));
            // Owner slot is indented by a 28-wide spacer to line up with the captioned rows.
            root.addChild(Layouts.horizontalSpanned(".-", Layouts.spacerWidth(28), ownerLabel));
            root.addChild(startDateRow);
            root.addChild(currentRoundRow);
            root.addChild(advancingRow);
            root.addChild(Layouts.spacerHeight(5));
            // Turns row is not stored in a field; it stays visible and only turnsValue changes.
            Widget[] cells48 = new Widget[3];
            cells48[0] = Layouts.sizedBox(28, 0, Layouts.spacer());
            LabelView turnsLabel = ((StyleParser) resolveType()).createLabelView();
            String text25 = androidx.activity.result.ScreenHelpers.appendTranslation(
                    "Turns[i18n]: Turns", new StringBuilder(), ": ");
            cells48[1] = Layouts.dimmedBox(new TextElement(turnsLabel, text25));
            cells48[2] = Layouts.verticalScrollOfWidget(turnsValue);
            root.addChild(Layouts.horizontalSpanned("..-", cells48));
            root.addChild(maxTurnRow);
            // Turn Days row shows either "everyday" or the list of enabled days.
            Widget[] cells49 = new Widget[3];
            cells49[0] = Layouts.sizedBox(28, 0, Layouts.spacer());
            LabelView daysLabel = ((StyleParser) resolveType()).createLabelView();
            String text26 = androidx.activity.result.ScreenHelpers.appendTranslation(
                    "TurnDays[i18n]: Turn Days", new StringBuilder(), ": ");
            cells49[1] = Layouts.dimmedBox(new TextElement(daysLabel, text26));
            cells49[2] = Layouts.verticalScrollOfWidget(scheduleDaysValue);
            root.addChild(Layouts.horizontalSpanned("..-", cells49));
            // Turn Hours row shows either "all day" or the list of active minute ranges.
            Widget[] cells50 = new Widget[3];
            cells50[0] = Layouts.sizedBox(28, 0, Layouts.spacer());
            LabelView hoursTitleLabel = ((StyleParser) resolveType()).createLabelView();
            String text27 = androidx.activity.result.ScreenHelpers.appendTranslation(
                    "TurnHours[i18n]: Turn Hours", new StringBuilder(), ": ");
            cells50[1] = Layouts.dimmedBox(new TextElement(hoursTitleLabel, text27));
            cells50[2] = Layouts.verticalScrollOfWidget(scheduleHoursValue);
            root.addChild(Layouts.horizontalSpanned("..-", cells50));
            root.addChild(Layouts.spacerHeight(5));
            // Map row has four cells, caption, link version and plain version of the name, so
            // switching between them needs only visibility changes.
            Widget[] cells51 = new Widget[4];
            cells51[0] = Layouts.sizedBox(28, 0, Layouts.spacer());
            LabelView mapTitleLabel = ((StyleParser) resolveType()).createLabelView();
            String text28 = androidx.activity.result.ScreenHelpers.appendTranslation(
                    "Map[i18n]: Map", new StringBuilder(), ": ");
            cells51[1] = Layouts.dimmedBox(new TextElement(mapTitleLabel, text28));
            cells51[2] = Layouts.alignLeft(mapLabel);
            cells51[3] = Layouts.verticalScrollOfWidget(mapValue);
            root.addChild(Layouts.horizontalSpanned("....", cells51));
            // Scenario, difficulty, engine and setup rows are stored so bindMatch can hide each
            // one when its source value is null.
            Widget[] cells52 = new Widget[3];
            cells52[0] = Layouts.sizedBox(28, 0, Layouts.spacer());
            LabelView scenarioLabel = ((StyleParser) resolveType()).createLabelView();
            String text29 = androidx.activity.result.ScreenHelpers.appendTranslation(
                    "MapScenario[i18n]: Map Scenario", new StringBuilder(), ": ");
            cells52[1] = Layouts.dimmedBox(new TextElement(scenarioLabel, text29));
            cells52[2] = Layouts.verticalScrollOfWidget(mapScenarioValue);
            mapScenarioRow = Layouts.horizontalSpanned("..-", cells52);
            root.addChild(mapScenarioRow);
            Widget[] cells53 = new Widget[3];
            cells53[0] = Layouts.sizedBox(28, 0, Layouts.spacer());
            LabelView difficultyLabel = ((StyleParser) resolveType()).createLabelView();
            String text30 = androidx.activity.result.ScreenHelpers.appendTranslation(
                    "Difficulty[i18n]: Difficulty", new StringBuilder(), ": ");
            cells53[1] = Layouts.dimmedBox(new TextElement(difficultyLabel, text30));
            cells53[2] = Layouts.verticalScrollOfWidget(difficultyValue);
            difficultyRow = Layouts.horizontalSpanned("..-", cells53);
            root.addChild(difficultyRow);
            Widget[] cells54 = new Widget[3];
            cells54[0] = Layouts.sizedBox(28, 0, Layouts.spacer());
            LabelView engineLabel = ((StyleParser) resolveType()).createLabelView();
            String text31 = androidx.activity.result.ScreenHelpers.appendTranslation(
                    "Engine[i18n]: Engine", new StringBuilder(), ": ");
            cells54[1] = Layouts.dimmedBox(new TextElement(engineLabel, text31));
            cells54[2] = Layouts.verticalScrollOfWidget(engineValue);
            engineRow = Layouts.horizontalSpanned("..-", cells54);
            root.addChild(engineRow);
            Widget[] cells55 = new Widget[3];
            cells55[0] = Layouts.sizedBox(28, 0, Layouts.spacer());
            LabelView setupLabel = ((StyleParser) resolveType()).createLabelView();
            String text32 = androidx.activity.result.ScreenHelpers.appendTranslation(
                    "Setup[i18n]: Setup", new StringBuilder(), ": ");
            cells55[1] = Layouts.dimmedBox(new TextElement(setupLabel, text32));
            cells55[2] = Layouts.verticalScrollOfWidget(setupValue);
            setupRow = Layouts.horizontalSpanned("..-", cells55);
            root.addChild(setupRow);
            // Setup options put the caption on one line and the value on an indented line beneath,
            // unlike the single-line rows above.
            Widget[] cells56 = new Widget[2];
            Widget[] cells57 = new Widget[2];
            cells57[0] = Layouts.sizedBox(28, 0, Layouts.spacer());
            LabelView optionsLabel = ((StyleParser) resolveType()).createLabelView();
            String text33 = androidx.activity.result.ScreenHelpers.appendTranslation(
                    "SetupOptions[i18n]: Setup Options", new StringBuilder(), ": ");
            cells57[1] = Layouts.dimmedBox(new TextElement(optionsLabel, text33));
            cells56[0] = Layouts.horizontalSpanned("..", cells57);
            cells56[1] = Layouts.horizontalSpanned(".-", Layouts.sizedBox(28, 0, Layouts.spacer()), setupOptionsValue);
            setupOptionsGroup = Layouts.verticalSpanned("..", cells56);
            root.addChild(setupOptionsGroup);
        }

        @Override
        public final void bindPlan(LairGameRepository repository, PlanView planView, String label) {
            item = null;
            if (planView != null) {
                UserId userId = ChatWindowRules.SYSTEM_ACCOUNT;
                Plan plan = planView.game;
                bindMatch(repository, false, userId, null, label, plan.info, plan.pict, plan.password, plan.form, plan.rule, planView.extra.info);
            } else {
                resetViews();
            }
        }

        @Override
        public final void bindLoader(MatchLoader loader) {
            item = loader;
            if (loader != null) {
                TournamentEntry entry = loader.worldInfo;
                GameRoom sessionRoom = loader.session;
                bindMatch(sessionRoom.roomSource, entry.active, entry.status == Mode.NONE ? entry.player : ChatWindowRules.SYSTEM_ACCOUNT, PlayId.toPlayUri(sessionRoom.roomInfo.roomId, entry.key), entry.displayNameFor(loader.getPrincipal()), entry.label, entry.group, entry.title, entry.format, entry.tiebreaks, entry.scoring);
            } else {
                resetViews();
            }
        }

        /**
         * Hides the icon, links block, website row, format and feature groups and the optional
         * rows, and clears the value texts, the image, the website text and the owner slot. It
         * leaves item, the hover caches and the icon listener unchanged, and it does not empty the
         * rated, ranked, prize and betting lists, which stay hidden with their groups until the
         * next bindMatch clears them.
         */
        public final void resetViews() {
            VisibilityState hidden = VisibilityState.INVISIBLE_GONE;
            icon.setVisibility(hidden);
            summaryLabel.setText(null);
            infoLabel.setText(null);
            imageView.setImage(null);
            linksBlock.setVisibility(hidden);
            websiteLink.setLinkText(null);
            websiteRow.setVisibility(hidden);
            playInTeamsGroup.setVisibility(hidden);
            playInTeamsSingleGroup.setVisibility(hidden);
            playInTeamsTournamentGroup.setVisibility(hidden);
            playInTeamsLeagueGroup.setVisibility(hidden);
            passwordGroup.setVisibility(hidden);
            ratedGameGroup.setVisibility(hidden);
            rankedEventGroup.setVisibility(hidden);
            sponsoredMapGroup.setVisibility(hidden);
            sponsoredPrizesGroup.setVisibility(hidden);
            bettingGroup.setVisibility(hidden);
            ownerLabel.setChild(null);
            startDateValue.setText(null);
            playersValue.setText(null);
            playInTeamsRow.setVisibility(hidden);
            rankingRow.setVisibility(hidden);
            rankingValue.setText(null);
            ratingRow.setVisibility(hidden);
            ratingRowValue.setText(null);
            incognitoRow.setVisibility(hidden);
            publiclyViewableRow.setVisibility(hidden);
            currentRoundRow.setVisibility(hidden);
            currentRoundValue.setText(null);
            advancingRow.setVisibility(hidden);
            turnsValue.setText(null);
            maxTurnRow.setVisibility(hidden);
            maxTurnValue.setText(null);
            scheduleDaysValue.setText(null);
            scheduleHoursValue.setText(null);
            mapScenarioRow.setVisibility(hidden);
            mapScenarioValue.setText(null);
            difficultyRow.setVisibility(hidden);
            difficultyValue.setText(null);
            engineRow.setVisibility(hidden);
            engineValue.setText(null);
            setupRow.setVisibility(hidden);
            setupValue.setText(null);
            setupOptionsGroup.setVisibility(hidden);
            setupOptionsValue.setText(null);
        }

        /**
         * Writes one match into the panel, roughly in screen order, for both plan and loader
         * binds; a non-null title marks a live match. competition, config, rule and repository are
         * dereferenced without checks, while title, owner, info, image and website may be null. An
         * unhandled competition status or timing type throws UncheckedException after the earlier
         * rows have already been updated.
         */
        public final void bindMatch(LairGameRepository repository, boolean passwordProtected, UserId owner, String title, String label, String info, PictImage image, String website, CompetitionFormat competition, GameConfig config, GameRecord rule) {
            // Stored before anything else so the hover refresh sees this bind's restrictions even
            // if a later step throws.
            formStatus = config;
            // The copy icon needs a title, and when competition.allowDraw is set (the flag behind
            // the incognito row) it also needs the flagged-send permission from the repository
            // settings. Otherwise the icon is hidden and its listener removed.
            if (title != null && (!competition.allowDraw || ChatWindowRules.canSendFlagged(repository.settings, false))) {
                icon.setVisibility(VisibilityState.VISIBLE);
                IconView icon = this.icon;
                String translated = Translations.translate(label);
                IconCodes formatterRef = MarkupUtils.formatter;
                // The clipboard text is a link built from the title and the translated label, and
                // the icon's listener holds it until the next bind.
                String text = LinkBuilder.link(title, translated);
                icon.listener = new ClipboardText(text);
            } else {
                icon.setVisibility(VisibilityState.INVISIBLE_GONE);
                icon.listener = null;
            }
            // The summary is the game description, then GameSummary.SEPARATOR, then the translated
            // label padded with one space on each side and wrapped in fill and tint markup; the
            // whole string is sanitized before display.
            summaryLabel.setText(MarkupUtils.sanitize(GameSummary.describe(competition, config.restrictions, rule, false) + GameSummary.SEPARATOR + MarkupUtils.wrapFill(-10461088, MarkupUtils.wrapTint(-16777216, " " + Translations.translate(label) + " "))));
            infoLabel.setText(Translations.translate(info));
            imageView.setImage(image);
            // The website row needs both a website string and an environment that is not
            // restricted, and a missing environment counts as not restricted.
            if (website != null) {
                Workbench platform = AppRegistry.defaultInstance;
                AppConfig env = AppRegistry.SystemAccess.getEnvironment();
                // the link is only offered where the environment allows it
                if ((env != null && env.restricted ? 1 : 0) == 0) {
                    websiteLink.setLinkText(Translations.translate("gotoWebsite[i18n]: goto Website!"));
                    websiteLink.url = website;
                    websiteRow.setVisibility(VisibilityState.VISIBLE);
                } else {
                    websiteLink.setLinkText(null);
                    websiteRow.setVisibility(VisibilityState.INVISIBLE_GONE);
                }
            } else {
                websiteLink.setLinkText(null);
                websiteRow.setVisibility(VisibilityState.INVISIBLE_GONE);
            }
            // Hidden only when info, image and website are all null, so a website blocked by the
            // environment still leaves the block visible for an info text or image.
            if (info == null && image == null && website == null) {
                linksBlock.setVisibility(VisibilityState.INVISIBLE_GONE);
            } else {
                linksBlock.setVisibility(VisibilityState.VISIBLE);
            }
            ContainerWidget playInTeamsRef = playInTeamsGroup;
            // All four format groups are hidden first, so after the chain below exactly one or
            // none is visible.
            VisibilityState hidden = VisibilityState.INVISIBLE_GONE;
            playInTeamsRef.setVisibility(hidden);
            playInTeamsSingleGroup.setVisibility(hidden);
            playInTeamsTournamentGroup.setVisibility(hidden);
            playInTeamsLeagueGroup.setVisibility(hidden);
            // Statuses are compared by identity: each of the ongoing, open, tournament and league
            // statuses shows its own group, the DummyFormat status shows none, and any other
            // status throws with the competition in the message.
            if (competition.getStatus() == OngoingMatchFormat.STATUS) {
                playInTeamsGroup.setVisibility(VisibilityState.VISIBLE);
            } else if (competition.getStatus() == OpenMatchFormat.STATUS) {
                playInTeamsSingleGroup.setVisibility(VisibilityState.VISIBLE);
            } else if (competition.getStatus() == TournamentFormat.STATUS) {
                playInTeamsTournamentGroup.setVisibility(VisibilityState.VISIBLE);
            } else if (competition.getStatus() == LeagueFormat.STATUS) {
                playInTeamsLeagueGroup.setVisibility(VisibilityState.VISIBLE);
            } else if (competition.getStatus() != MultiStageFormat.DummyFormat.STATUS) {
                String text = "Info not available for form " + competition;
                throw new UncheckedException(text);
            }
            // The password group follows the flag directly; plan binds always pass false.
            passwordGroup.setVisibility(passwordProtected ? VisibilityState.VISIBLE : hidden);
            ContainerWidget ratedRef = ratedGameGroup;
            Ledger ledger = config.ledger;
            // Ledger state picks the group: enabled and unlocked shows Rated Game, enabled and
            // locked shows Ranked Event, and disabled shows neither. Example: enabled=true,
            // locked=true gives Ranked Event only.
            ratedRef.setVisibility(!ledger.locked && ledger.enabled ? VisibilityState.VISIBLE : hidden);
            // Both lists are emptied before the category row is added, so repeated binds do not
            // stack old rows.
            ratedGameRow.removeAllChildren();
            ContainerWidget rankedRef = rankedEventGroup;
            Ledger ledger2 = config.ledger;
            rankedRef.setVisibility(ledger2.locked && ledger2.enabled ? VisibilityState.VISIBLE : hidden);
            rankedEventRow.removeAllChildren();
            // A category row is added only when the ledger is enabled and the game service exists;
            // without the service the group can be visible with an empty list.
            if (config.ledger.enabled) {
                ManagerSet gameSvc = SceneGlobals.gameService;
                if (gameSvc != null) {
                    GameTypeResolver categories = ((ManagerSetImpl) gameSvc).fourthPart.getDataSource();
                    Widget[] cells1 = new Widget[2];
                    StyleParser parserCat = (StyleParser) resolveType();
                    LabelView categoryTitleLabel = CommonUtils.createSecond(parserCat, parserCat);
                    String categoryText = androidx.activity.result.ScreenHelpers.appendTranslation(
                            "Category[i18n]: Category", new StringBuilder(), ": ");
                    cells1[0] = Layouts.dimmedBox(new TextElement(categoryTitleLabel, categoryText));
                    StyleParser parserCat2 = (StyleParser) resolveType();
                    LabelView categoryLabel = CommonUtils.createSecond(parserCat2, parserCat2);
                    // The category name is the category the resolver assigns to this competition,
                    // restrictions and rule, looked up by name, then translated and sanitized.
                    CharSequence sequence = MarkupUtils.sanitize(Translations.translate(categories.cache.nameOf(categories.categoryOf(competition, config.restrictions, rule))));
                    cells1[1] = new TextElement(categoryLabel, sequence);
                    Layouts.HorizontalSpannedBox categoryBox = new Layouts.HorizontalSpannedBox("..", cells1);
                    // The row goes into whichever list belongs to the group made visible above,
                    // following the same locked flag.
                    if (config.ledger.locked) {
                        rankedEventRow.addLastChild(categoryBox, false);
                    } else {
                        ratedGameRow.addLastChild(categoryBox, false);
                    }
                }
            }
            // Sponsored Map follows inventory.enabled, and the prizes group follows hasEntries,
            // independently of each other.
            Inventory inventory = config.inventory;
            sponsoredMapGroup.setVisibility(inventory.enabled ? VisibilityState.VISIBLE : hidden);
            sponsoredPrizesGroup.setVisibility(inventory.hasEntries() ? VisibilityState.VISIBLE : hidden);
            // The prize list is cleared on every bind, including when the group stays hidden.
            sponsoredPrizesRow.removeAllChildren();
            // One prize line per purchase in each slot, labelled with the slot key as the place.
            // Example: a slot with key 1 holding two purchases gives two "Prize for 1. Place"
            // lines, each followed by a TimestampScreen showing that purchase's amount.
            if (config.inventory.hasEntries()) {
                for (int i = 0; i < inventory.slots.size; i++) {
                    long place = inventory.getSlot(i).key;
                    for (int j = 0; j < inventory.getSlot(i).purchases.size; j++) {
                        Inventory.Purchase purchase = inventory.getSlot(i).purchases.get(j);
                        WeightedLinearLayout prizeRow = sponsoredPrizesRow;
                        Widget[] cells2 = new Widget[2];
                        StyleParser parserPrize = (StyleParser) resolveType();
                        LabelView prizeLabel = CommonUtils.createSecond(parserPrize, parserPrize);
                        StringBuilder builder = new StringBuilder();
                        String prizeText = androidx.activity.result.ScreenHelpers.appendTranslationFormat("PrizeForXPlace[i18n]: Prize for {0}. Place", new Object[]{place}, builder, ": ");
                        cells2[0] = Layouts.dimmedBox(new TextElement(prizeLabel, prizeText));
                        TimestampScreen timestamp = new TimestampScreen((TimestampScreen.TimestampPresenter) resolve(TimestampScreen.TimestampPresenter.TYPE));
                        timestamp.setTimestamp(purchase.amount);
                        cells2[1] = Layouts.alignLeft(timestamp);
                        prizeRow.addLastChild(new Layouts.HorizontalSpannedBox("..", cells2), false);
                    }
                }
            }
            // The betting group follows hasGrants; when shown, its list starts with one entry-fee
            // line per counts element, then the take lines.
            bettingGroup.setVisibility(inventory.hasGrants() ? VisibilityState.VISIBLE : VisibilityState.INVISIBLE_GONE);
            bettingRow.removeAllChildren();
            if (config.inventory.hasGrants()) {
                for (int i = 0; i < inventory.counts.size; i++) {
                    WeightedLinearLayout betRow = bettingRow;
                    Widget[] cells3 = new Widget[2];
                    StyleParser parserBet = (StyleParser) resolveType();
                    LabelView betLabel = CommonUtils.createSecond(parserBet, parserBet);
                    String betText = androidx.activity.result.ScreenHelpers.appendTranslation(
                            "EntryFee[i18n]: Entry Fee", new StringBuilder(), ": ");
                    cells3[0] = Layouts.dimmedBox(new TextElement(betLabel, betText));
                    TimestampScreen timestamp2 = new TimestampScreen((TimestampScreen.TimestampPresenter) resolve(TimestampScreen.TimestampPresenter.TYPE));
                    timestamp2.setTimestamp(inventory.counts.get(i).amount);
                    cells3[1] = Layouts.alignLeft(timestamp2);
                    betRow.addLastChild(new Layouts.HorizontalSpannedBox("..", cells3), false);
                }
                // grants is a list of arrays, and each element of each array gives one line
                // labelled with its time as the place and its reward as a percentage.
                for (int i = 0; i < inventory.grants.size; i++) {
                    for (int j = 0; j < inventory.grants.get(i).length; j++) {
                        Inventory.Grant grant = inventory.grants.get(i)[j];
                        WeightedLinearLayout betRow2 = bettingRow;
                        Widget[] cells4 = new Widget[2];
                        StyleParser parserTake = (StyleParser) resolveType();
                        LabelView takeLabel = CommonUtils.createSecond(parserTake, parserTake);
                        StringBuilder builder = new StringBuilder();
                        String takeText = androidx.activity.result.ScreenHelpers.appendTranslationFormat("TakeForXPlace[i18n]: Take for {0}. Place", new Object[]{grant.time}, builder, ": ");
                        cells4[0] = Layouts.dimmedBox(new TextElement(takeLabel, takeText));
                        StyleParser parserTake2 = (StyleParser) resolveType();
                        LabelView takeLabel2 = CommonUtils.createSecond(parserTake2, parserTake2);
                        StringBuilder builder2 = new StringBuilder();
                        Rational ratio = grant.reward;
                        // The percentage is numerator*100/denominator cast to int. Example: a
                        // reward of 1/3 gives 100/3, shown as "33%".
                        String ratioText = CommonUtils.appendIntAndString(builder2, (int) (ratio.numerator * 100 / ratio.denominator), "%");
                        cells4[1] = new TextElement(takeLabel2, ratioText);
                        betRow2.addLastChild(new Layouts.HorizontalSpannedBox("..", cells4), false);
                    }
                }
            }
            // Only plan binds write the players text here, as playerCount plus the optional clan
            // suffix; for example 6 with no clan limit gives "6". For live matches the hover
            // refresh writes "deadline / playerCount" instead.
            if (title == null) {
                String name = config.restrictions.describeClanLimit();
                String nameText = name == null ? "" : CommonUtils.appendTwo(" (", name, ")");
                playersValue.setText(rule.playerCount + nameText);
            }
            // The team row shows whenever the rule has a team count, whatever its value.
            playInTeamsRow.setVisibility(rule.teamCount != null ? VisibilityState.VISIBLE : VisibilityState.INVISIBLE_GONE);
            RankRestriction restrictions = config.restrictions;
            // The ranking row shows when either rank bound is set, and describeRank supplies the
            // text; with both null the text is cleared as well as hidden.
            if (restrictions.minRank == null && restrictions.maxRank == null) {
                rankingRow.setVisibility(VisibilityState.INVISIBLE_GONE);
                rankingValue.setText(null);
            } else {
                rankingValue.setText(restrictions.describeRank());
                rankingRow.setVisibility(VisibilityState.VISIBLE);
            }
            // The rating row follows the same rule using the rating bounds and describeRating.
            RankRestriction restrictions2 = config.restrictions;
            if (restrictions2.minRating == null && restrictions2.maxRating == null) {
                ratingRow.setVisibility(VisibilityState.INVISIBLE_GONE);
                ratingRowValue.setText(null);
            } else {
                ratingRowValue.setText(restrictions2.describeRating());
                ratingRow.setVisibility(VisibilityState.VISIBLE);
            }
            // Both flag rows show a fixed "yes", so only their visibility needs setting.
            incognitoRow.setVisibility(competition.allowDraw ? VisibilityState.VISIBLE : VisibilityState.INVISIBLE_GONE);
            publiclyViewableRow.setVisibility(competition.allowOvertime ? VisibilityState.VISIBLE : VisibilityState.INVISIBLE_GONE);
            // A null owner and the system account both leave the owner slot empty.
            if (owner != null && !ChatWindowRules.SYSTEM_ACCOUNT.equals(owner)) {
                // incognito matches hide the owner from users without extra rights
                if (competition.allowDraw && !ChatWindowRules.canSendFlagged(repository.settings, false)) {
                    AlignedCell ownerBox = ownerLabel;
                    Widget[] cells5 = new Widget[2];
                    StyleParser parserOwner = (StyleParser) resolveType();
                    LabelView ownerLabelView = CommonUtils.createSecond(parserOwner, parserOwner);
                    String ownerText = androidx.activity.result.ScreenHelpers.appendTranslation(
                            "Owner[i18n]: Owner", new StringBuilder(), ": ");
                    cells5[0] = Layouts.dimmedBox(new TextElement(ownerLabelView, ownerText));
                    StyleParser parserOwner2 = (StyleParser) resolveType();
                    LabelView ownerLabelView2 = CommonUtils.createSecond(parserOwner2, parserOwner2);
                    String anonText = Translations.translate("anon[i18n]: anon");
                    cells5[1] = new TextElement(ownerLabelView2, anonText);
                    ownerBox.setChild(new Layouts.HorizontalSpannedBox("..", cells5));
                } else {
                    // Otherwise AccountText renders the owner's account line with a translated
                    // "Owner: " prefix.
                    ownerLabel.setChild(AccountText.formatLine(repository.settings, owner, Translations.translate("Owner[i18n]: Owner") + ": ", false));
                }
            } else {
                ownerLabel.setChild(null);
            }
            Session start;
            // The start date needs both a title and a start time; it is formatted with the
            // day.month.year @ hour:minute pattern shown.
            if (title != null && (start = competition.startTime) != null) {
                startDateValue.setText(start.format("{d}.{M}.{yyyy} @ {hh}:{mm}"));
                startDateRow.setVisibility(VisibilityState.VISIBLE);
            } else {
                startDateValue.setText(null);
                startDateRow.setVisibility(VisibilityState.INVISIBLE_GONE);
            }
            // The current-round row appears for multi-game statuses only when there is a title;
            // its text comes from the hover refresh, not from here.
            if (competition.getStatus().isMultiGame()) {
                currentRoundRow.setVisibility(title != null ? VisibilityState.VISIBLE : VisibilityState.INVISIBLE_GONE);
            } else {
                currentRoundRow.setVisibility(VisibilityState.INVISIBLE_GONE);
            }
            // Only tournaments show the advancing row, as "advancing / max. gameSize"; for example
            // 2 advancing with a game size of 8 gives "2 / max. 8".
            if (competition.getStatus() == TournamentFormat.STATUS) {
                TournamentFormat tournament = (TournamentFormat) competition;
                advancingRow.setVisibility(VisibilityState.VISIBLE);
                advancingValue.setText(Translations.translate("Advancing[i18n]: Advancing") + ": ");
                advancingMaxValue.setText(tournament.advancingPlayers + " / " + Translations.translate("maximumABB[i18n]: max.") + " " + tournament.gameSize);
            } else {
                advancingRow.setVisibility(VisibilityState.INVISIBLE_GONE);
                advancingValue.setText(null);
                advancingMaxValue.setText(null);
            }
            TimingRules timing = rule.timing;
            // The turns text comes from TimingRules.describe(false) and is rewritten on every
            // bind.
            turnsValue.setText(timing.describe(false));
            // A lastTurn of Long.MAX_VALUE means there is no turn limit, so the row is hidden and
            // its text cleared.
            if (timing.lastTurn.ticks == Long.MAX_VALUE) {
                maxTurnRow.setVisibility(VisibilityState.INVISIBLE_GONE);
                maxTurnValue.setText(null);
            } else {
                maxTurnRow.setVisibility(VisibilityState.VISIBLE);
                TextElement maxTurnRef = maxTurnValue;
                Tick limit = timing.lastTurn;
                SupportedLocale locale = SupportedLocale.current();
                // The timing type's ordinal picks the format: ordinals 0 to 3 show the tick count
                // as a number, ordinal 4 shows a span of duration times the count, and any other
                // ordinal throws. Example: ordinal 4 with duration 30 and a limit of 10 passes 300
                // to formatSpan.
                int ordinal = timing.type.ordinal();
                long limitValue = limit.ticks;
                String maxText;
                if (ordinal != 0 && ordinal != 1 && ordinal != 2 && ordinal != 3) {
                    if (ordinal != 4) {
                        String typeText = "Type not implemented: " + timing.type;
                        throw new UncheckedException(typeText);
                    }
                    maxText = limitValue == Long.MAX_VALUE ? Translations.translateWith(locale, "unlimited[i18n]: unlimited") : TimingRules.formatSpan(timing.duration * limitValue, false);
                } else {
                    maxText = limitValue == Long.MAX_VALUE ? Translations.translateWith(locale, "unlimited[i18n]: unlimited") : String.valueOf(limitValue);
                }
                maxTurnRef.setText(maxText);
            }
            TextElement scheduleDaysRef = scheduleDaysValue;
            DailyLimit schedule = timing.timeLimit;
            // The first pass checks whether each weekday in Week.VALUES is enabled, and the first
            // disabled day stops the scan with everyDay false.
            int i = 0;
            boolean everyDay;
            while (true) {
                Week[] days = Week.VALUES;
                if (i >= days.length) {
                    everyDay = true;
                    break;
                }
                Week day = days[i];
                if (!schedule.days.get(day.ordinal())) {
                    everyDay = false;
                    break;
                }
                i++;
            }
            String daysText;
            // Otherwise enabled days are joined with ", " in Week.VALUES order using their labels;
            // for example enabling only the first and third days gives "label1, label3". With no
            // day enabled the text stays null, so the label is cleared.
            if (!everyDay) {
                int i2 = 0;
                daysText = null;
                while (i2 < Week.VALUES.length) {
                    Week day = Week.VALUES[i2];
                    if (schedule.days.get(day.ordinal())) {
                        daysText = CommonUtils.newBuilderWith(daysText == null ? "" : daysText.concat(", ")).append(day.label).toString();
                    }
                    i2++;
                }
            } else {
                daysText = Translations.translate("everyday[i18n]: everyday");
            }
            scheduleDaysRef.setText(daysText);
            TextElement scheduleHoursRef = scheduleHoursValue;
            DailyLimit hours = timing.timeLimit;
            String hoursText;
            // A fully active day collapses to "all day" without scanning the minutes.
            if (hours.isAllDay()) {
                hoursText = Translations.translate("allday[i18n]: all day");
            } else {
                // collect the active minute ranges of the day as "from-to" pairs
                int inRange = 0;
                String ranges = null;
                // Scans all 1440 minutes of a day. A range opens at the first active minute and
                // closes at the next inactive minute, which is printed as its end. Example:
                // minutes 480 to 1019 active give formatMinute(480) followed by "-" and
                // formatMinute(1020).
                for (int minute = 0; minute < 1440; minute++) {
                    boolean active;
                    // The calendar is stored on the DailyLimit and created lazily, so access locks
                    // on that object to keep concurrent callers from interleaving setFields with
                    // the reads.
                    synchronized (hours) {
                        if (hours.calendar == null) {
                            hours.calendar = new Session(0L);
                        }
                        Session calendar = hours.calendar;
                        // The minute is set as hour and minute fields on a fixed date and read
                        // back, so the bit tested is the minute of day the calendar reports, not
                        // the loop counter directly.
                        calendar.setFields(2000, 1, 7, minute / 60, minute % 60, 0, 0);
                        int minuteOfDay = calendar.getHour() * 60 + calendar.getMinute();
                        active = hours.minutes.get(minuteOfDay);
                    }
                    if (active) {
                        if (inRange == 0) {
                            ranges = CommonUtils.newBuilderWith(ranges == null ? "" : ranges.concat(", ")).append(DailyLimit.formatMinute(minute)).toString();
                            inRange = 1;
                        }
                    } else if (inRange != 0) {
                        ranges = ConstantNames.concat(ranges, "-").append(DailyLimit.formatMinute(minute)).toString();
                        inRange = 0;
                    }
                }
                // A range still open after the last minute is closed with minute 1439, because no
                // inactive minute ended it. If no minute was active the text stays null.
                hoursText = inRange != 0 ? ConstantNames.concat(ranges, "-").append(DailyLimit.formatMinute(1439)).toString() : ranges;
            }
            scheduleHoursRef.setText(hoursText);
            // The plain map name is shown when there is no game service or when the checkout
            // returns an entry for the scenario; only a null result from the service shows the
            // name as a link instead.
            if (SceneGlobals.gameService == null || ((ManagerSetImpl) SceneGlobals.gameService).checkout.findOrCreateEntry(rule.scenario) != null) {
                mapLabel.setVisibility(VisibilityState.INVISIBLE_GONE);
                mapLabel.setLinkText(null);
                mapValue.setVisibility(VisibilityState.VISIBLE);
                mapValue.setText(Translations.translate(rule.name));
            } else {
                mapLabel.setVisibility(VisibilityState.VISIBLE);
                mapLabel.setLinkText(Translations.translate(rule.name));
                mapValue.setVisibility(VisibilityState.INVISIBLE_GONE);
                mapValue.setText(null);
            }
            // The listener is replaced on every bind, even while the link is hidden, so it always
            // refers to this bind's rule.
            mapLabel.listener = new NameSelectionListener(rule);
            // repository.gameService supplies the scenario summary, the setup details and the
            // options text, and each null result hides its row and clears its value.
            FlagSettings gameOption = repository.gameService;
            String scenarioText = gameOption.getSummary(rule, Translator.Current.current);
            if (scenarioText != null) {
                mapScenarioRow.setVisibility(VisibilityState.VISIBLE);
                mapScenarioValue.setText(scenarioText);
            } else {
                mapScenarioRow.setVisibility(VisibilityState.INVISIBLE_GONE);
                mapScenarioValue.setText(null);
            }
            // Difficulty and engine rows show their value's toString and are hidden when the rule
            // has no value.
            AiDifficulty ai = rule.placeholderAi;
            if (ai != null) {
                difficultyRow.setVisibility(VisibilityState.VISIBLE);
                difficultyValue.setText(ai.toString());
            } else {
                difficultyRow.setVisibility(VisibilityState.INVISIBLE_GONE);
                difficultyValue.setText(null);
            }
            SimpleVersion engine = rule.gameType;
            if (engine != null) {
                engineRow.setVisibility(VisibilityState.VISIBLE);
                engineValue.setText(engine.toString());
            } else {
                engineRow.setVisibility(VisibilityState.INVISIBLE_GONE);
                engineValue.setText(null);
            }
            String setupText = gameOption.getDetails(rule, Translator.Current.current);
            if (setupText != null) {
                setupRow.setVisibility(VisibilityState.VISIBLE);
                setupValue.setText(setupText);
            } else {
                setupRow.setVisibility(VisibilityState.INVISIBLE_GONE);
                setupValue.setText(null);
            }
            String optionsText = gameOption.describe(rule, false);
            if (optionsText != null) {
                setupOptionsGroup.setVisibility(VisibilityState.VISIBLE);
                setupOptionsValue.setText(optionsText);
            } else {
                setupOptionsGroup.setVisibility(VisibilityState.INVISIBLE_GONE);
                setupOptionsValue.setText(null);
            }
        }

        @Override
        public final ContainerWidget getTarget() {
            return root;
        }
    }

    /**
     * Resolver base whose type key is ViewType.TYPE, so subclasses register under the same key
     * that ViewType lookups use.
     */
    public abstract static class ViewFactory implements Resolvers.Resolver {
        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return MatchInfoView.ViewType.TYPE;
        }
    }

    public abstract static class ViewType extends ViewDelegate.ChildLookup {
        /**
         * Key for looking up a ViewType in a Resolvers cache; its default resolver is a new
         * GameEditorProvider on each createResolver call.
         */
        public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey() {
            @Override
            public final Resolvers.Resolver createResolver() {
                return new GameEditorProvider();
            }
        };

        /**
         * Hands the cache to ChildLookup so subclasses can call resolve and resolveType from their
         * field initializers and constructors.
         */
        public ViewType(Resolvers.Cache cache) {
            super(cache);
        }

        /**
         * Fills the view from a plan; in Holder's implementation a null planView clears the view
         * instead.
         */
        public abstract void bindPlan(LairGameRepository repository, PlanView planView, String label);

        /**
         * Fills the view from a live loader; MatchInfoView's constructor calls it only for a
         * non-null loader, while Holder also accepts null and clears the view.
         */
        public abstract void bindLoader(MatchLoader loader);
    }
}
