/*
 * Builds the create-game options panel as a vertical list of labelled rows, each pairing a
 * component from a GameRowLayout zone with a dimmed translated caption. CreateGameBase.TYPE is the
 * lookup key, and its resolver, CreateGameTypeImpl, reports that same key and builds a
 * CreateGameContent from a cache. Wrapping that content in CreateGameScreen applies the row
 * visibility at once, and getTarget hands the row container to the surrounding view code.
 */
package app.games;

import app.font.StyleParser;
import app.layout2.ComponentWrapper;
import app.layout2.WeightedLinearLayout;
import app.menu3.TextElement;
import app.game3.GameRowLayout;
import app.ui9.VisibilityState;
import app.ui6.Layouts;
import app.util.CommonUtils;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;

public final class CreateGameScreen extends ViewDelegate {

    /**
     * The constructor calls applyVisibility right after super, so every screen starts with the
     * visibility pattern its base defines and needs no separate call.
     */
    public CreateGameScreen(CreateGameBase base) {
        super(base);

        base.applyVisibility();
    }

    /**
     * Shared parent for this screen's resolvers. Because getType is fixed to CreateGameBase.TYPE,
     * each subclass answers to the same key that produces it.
     */
    public abstract static class CreateGameTypeBase implements Resolvers.Resolver {

        public CreateGameTypeBase() {
        }

        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return CreateGameBase.TYPE;
        }
    }


    /**
     * Lookup node for the create-game screen; subclasses supply the widget tree and decide which
     * rows are shown.
     */
    public abstract static class CreateGameBase extends ViewDelegate.ChildLookup {

        /**
         * Every request for this key creates a new CreateGameTypeImpl, whose getType returns this
         * same TYPE, so the key and the resolver point at each other.
         */
        public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey() {
            @Override
            public final Resolvers.Resolver createResolver() {
                return new CreateGameTypeImpl();
            }
        };

        public CreateGameBase(Resolvers.Cache cache) {
            super(cache);
        }

        /**
         * Called once by the CreateGameScreen constructor; implementations set each row's
         * visibility state.
         */
        public abstract void applyVisibility();
    }

    /**
     * Concrete panel with eleven option rows, kept as fields so that applyVisibility can toggle
     * each one after construction.
     */
    public static final class CreateGameContent extends CreateGameBase {

        /**
         * Root container returned by getTarget. Rows and spacers are appended to it in the order
         * they appear on screen.
         */
        public final WeightedLinearLayout rows;

        /**
         * Each row field is the outer box of one option, so setting its visibility affects the
         * zone component and its caption together.
         */
        public final Layouts.VerticalSpannedBox singleMatchRow;
        public final Layouts.VerticalSpannedBox competitionRow;
        public final Layouts.VerticalSpannedBox ratedGameRow;
        public final Layouts.VerticalSpannedBox rankedEventRow;
        public final Layouts.VerticalSpannedBox sponsoredMapRow;
        public final Layouts.VerticalSpannedBox sponsoredCoinsRow;
        public final Layouts.VerticalSpannedBox bettingCoinsRow;
        public final Layouts.VerticalSpannedBox numberOfPlayersRow;
        public final Layouts.VerticalSpannedBox incognitoRow;
        public final Layouts.VerticalSpannedBox publiclyViewableRow;
        public final Layouts.VerticalSpannedBox passwordRow;

        /**
         * Rows take their components from the layout's zones in a non-sequential order: zone1,
         * zone2, zone9 to zone13, then zone3 to zone6. When changing a row, keep its zone and
         * caption paired, because nothing else links them.
         */
        public CreateGameContent(Resolvers.Cache cache, GameRowLayout layout) {
            super(cache);

            // Created before any row, because each row is appended to it as soon as it is built.
            rows = Layouts.verticalBoxWithGap(16);

            // Reused by every row. In createSecond(style = resolveType(), style), Java evaluates
            // arguments left to right, so the second argument is the style just resolved for that
            // row, not one left over from an earlier row.
            StyleParser style;

            // Every row has the same shape: spacerHeight(1) above and below a horizontal box. That
            // box left-aligns the zone component beside a dimmed text element whose caption comes
            // from appendTranslation, given the key string and a builder already holding " - ".
            singleMatchRow = new Layouts.VerticalSpannedBox("...", new ContainerWidget[]{
                    Layouts.spacerHeight(1),
                    new Layouts.HorizontalSpannedBox("..", new ContainerWidget[]{
                            Layouts.alignLeft(new ComponentWrapper(layout.zone1)),
                            Layouts.dimmedBox(new TextElement(CommonUtils.createSecond(style = resolveType(), style),
                                    androidx.activity.result.ScreenHelpers.appendTranslation("SingleMatch[i18n]: Single Match", new StringBuilder(" - "))))
                    }),
                    Layouts.spacerHeight(1)});
            // addLastChild appends, so the order of these calls is the on-screen order of the
            // rows.
            rows.addLastChild(singleMatchRow, false);

            competitionRow = new Layouts.VerticalSpannedBox("...", new ContainerWidget[]{
                    Layouts.spacerHeight(1),
                    new Layouts.HorizontalSpannedBox("..", new ContainerWidget[]{
                            Layouts.alignLeft(new ComponentWrapper(layout.zone2)),
                            Layouts.dimmedBox(new TextElement(CommonUtils.createSecond(style = resolveType(), style),
                                    androidx.activity.result.ScreenHelpers.appendTranslation("Competition[i18n]: Competition", new StringBuilder(" - "))))
                    }),
                    Layouts.spacerHeight(1)});
            rows.addLastChild(competitionRow, false);

            // A spacerHeight(5) separates the single-match and competition rows from the rated,
            // ranked, sponsored and betting group that follows.
            rows.addLastChild(Layouts.spacerHeight(5), false);

            ratedGameRow = new Layouts.VerticalSpannedBox("...", new ContainerWidget[]{
                    Layouts.spacerHeight(1),
                    new Layouts.HorizontalSpannedBox("..", new ContainerWidget[]{
                            Layouts.alignLeft(new ComponentWrapper(layout.zone9)),
                            Layouts.dimmedBox(new TextElement(CommonUtils.createSecond(style = resolveType(), style),
                                    androidx.activity.result.ScreenHelpers.appendTranslation("RatedGame[i18n]: Rated Game", new StringBuilder(" - "))))
                    }),
                    Layouts.spacerHeight(1)});
            rows.addLastChild(ratedGameRow, false);

            rankedEventRow = new Layouts.VerticalSpannedBox("...", new ContainerWidget[]{
                    Layouts.spacerHeight(1),
                    new Layouts.HorizontalSpannedBox("..", new ContainerWidget[]{
                            Layouts.alignLeft(new ComponentWrapper(layout.zone10)),
                            Layouts.dimmedBox(new TextElement(CommonUtils.createSecond(style = resolveType(), style),
                                    androidx.activity.result.ScreenHelpers.appendTranslation("RankedEvent[i18n]: Ranked Event", new StringBuilder(" - "))))
                    }),
                    Layouts.spacerHeight(1)});
            rows.addLastChild(rankedEventRow, false);

            sponsoredMapRow = new Layouts.VerticalSpannedBox("...", new ContainerWidget[]{
                    Layouts.spacerHeight(1),
                    new Layouts.HorizontalSpannedBox("..", new ContainerWidget[]{
                            Layouts.alignLeft(new ComponentWrapper(layout.zone11)),
                            Layouts.dimmedBox(new TextElement(CommonUtils.createSecond(style = resolveType(), style),
                                    androidx.activity.result.ScreenHelpers.appendTranslation("SponsoredMap[i18n]: Sponsored Map", new StringBuilder(" - "))))
                    }),
                    Layouts.spacerHeight(1)});
            rows.addLastChild(sponsoredMapRow, false);

            sponsoredCoinsRow = new Layouts.VerticalSpannedBox("...", new ContainerWidget[]{
                    Layouts.spacerHeight(1),
                    new Layouts.HorizontalSpannedBox("..", new ContainerWidget[]{
                            Layouts.alignLeft(new ComponentWrapper(layout.zone12)),
                            Layouts.dimmedBox(new TextElement(CommonUtils.createSecond(style = resolveType(), style),
                                    androidx.activity.result.ScreenHelpers.appendTranslation("SponsoredCoins[i18n]: Sponsored (coins)", new StringBuilder(" - "))))
                    }),
                    Layouts.spacerHeight(1)});
            rows.addLastChild(sponsoredCoinsRow, false);

            // The betting row is built and added like the others, but applyVisibility marks it
            // INVISIBLE_GONE.
            bettingCoinsRow = new Layouts.VerticalSpannedBox("...", new ContainerWidget[]{
                    Layouts.spacerHeight(1),
                    new Layouts.HorizontalSpannedBox("..", new ContainerWidget[]{
                            Layouts.alignLeft(new ComponentWrapper(layout.zone13)),
                            Layouts.dimmedBox(new TextElement(CommonUtils.createSecond(style = resolveType(), style),
                                    androidx.activity.result.ScreenHelpers.appendTranslation("BettingCoins[i18n]: Betting (coins)", new StringBuilder(" - "))))
                    }),
                    Layouts.spacerHeight(1)});
            rows.addLastChild(bettingCoinsRow, false);

            // Second break: the player-count, incognito, publicly-viewable and password rows form
            // the last group.
            rows.addLastChild(Layouts.spacerHeight(5), false);

            numberOfPlayersRow = new Layouts.VerticalSpannedBox("...", new ContainerWidget[]{
                    Layouts.spacerHeight(1),
                    new Layouts.HorizontalSpannedBox("..", new ContainerWidget[]{
                            Layouts.alignLeft(new ComponentWrapper(layout.zone3)),
                            Layouts.dimmedBox(new TextElement(CommonUtils.createSecond(style = resolveType(), style),
                                    androidx.activity.result.ScreenHelpers.appendTranslation("NumberOfPlayers[i18n]: Number of Players", new StringBuilder(" - "))))
                    }),
                    Layouts.spacerHeight(1)});
            rows.addLastChild(numberOfPlayersRow, false);

            incognitoRow = new Layouts.VerticalSpannedBox("...", new ContainerWidget[]{
                    Layouts.spacerHeight(1),
                    new Layouts.HorizontalSpannedBox("..", new ContainerWidget[]{
                            Layouts.alignLeft(new ComponentWrapper(layout.zone4)),
                            Layouts.dimmedBox(new TextElement(CommonUtils.createSecond(style = resolveType(), style),
                                    androidx.activity.result.ScreenHelpers.appendTranslation("IncognitoMode[i18n]: Incognito Mode", new StringBuilder(" - "))))
                    }),
                    Layouts.spacerHeight(1)});
            rows.addLastChild(incognitoRow, false);

            publiclyViewableRow = new Layouts.VerticalSpannedBox("...", new ContainerWidget[]{
                    Layouts.spacerHeight(1),
                    new Layouts.HorizontalSpannedBox("..", new ContainerWidget[]{
                            Layouts.alignLeft(new ComponentWrapper(layout.zone5)),
                            Layouts.dimmedBox(new TextElement(CommonUtils.createSecond(style = resolveType(), style),
                                    androidx.activity.result.ScreenHelpers.appendTranslation("PubliclyViewable[i18n]: Publicly Viewable",
                                            new StringBuilder(" - "))))
                    }),
                    Layouts.spacerHeight(1)});
            rows.addLastChild(publiclyViewableRow, false);

            passwordRow = new Layouts.VerticalSpannedBox("...", new ContainerWidget[]{
                    Layouts.spacerHeight(1),
                    new Layouts.HorizontalSpannedBox("..", new ContainerWidget[]{
                            Layouts.alignLeft(new ComponentWrapper(layout.zone6)),
                            Layouts.dimmedBox(new TextElement(CommonUtils.createSecond(style = resolveType(), style),
                                    androidx.activity.result.ScreenHelpers.appendTranslation("PasswordProtected[i18n]: Password Protected",
                                            new StringBuilder(" - "))))
                    }),
                    Layouts.spacerHeight(1)});
            // After this call, rows holds eleven option boxes and two spacers, in the order built
            // above.
            rows.addLastChild(passwordRow, false);
        }


        /**
         * Every row is VISIBLE except bettingCoinsRow. The two spacerHeight(5) breaks are not
         * fields, so they are not touched here.
         */
        @Override
        public final void applyVisibility() {
            singleMatchRow.setVisibility(VisibilityState.VISIBLE);
            competitionRow.setVisibility(VisibilityState.VISIBLE);
            ratedGameRow.setVisibility(VisibilityState.VISIBLE);
            rankedEventRow.setVisibility(VisibilityState.VISIBLE);
            sponsoredMapRow.setVisibility(VisibilityState.VISIBLE);
            sponsoredCoinsRow.setVisibility(VisibilityState.VISIBLE);
            bettingCoinsRow.setVisibility(VisibilityState.INVISIBLE_GONE);
            numberOfPlayersRow.setVisibility(VisibilityState.VISIBLE);
            incognitoRow.setVisibility(VisibilityState.VISIBLE);
            publiclyViewableRow.setVisibility(VisibilityState.VISIBLE);
            passwordRow.setVisibility(VisibilityState.VISIBLE);
        }

        /**
         * Returns the same rows container on every call, so callers receive the live tree that
         * applyVisibility changes.
         */
        @Override
        public final ContainerWidget getTarget() {
            return rows;
        }
    }
}
