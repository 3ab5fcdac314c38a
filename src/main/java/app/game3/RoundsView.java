/*
 * Lists the rounds of a tournament with a name and status for each. The RoundsView constructor
 * calls populate once with a MatchLoader; populate reads worldInfo.deadline, the progress
 * timestamp and the TournamentFormat, asks the format how many rounds the deadline value yields,
 * and rebuilds the panel from scratch. The panel holds a header row, a separator bar, one row per
 * round, a second bar and a note about first-round byes. Round names come from the round's
 * position and the format's group sizes; status and row tint come from comparing each round number
 * with the progress timestamp.
 */
package app.game3;

import app.font.StyleParser;
import app.layout2.PaddedBox;
import app.layout2.WeightedLinearLayout;
import app.menu3.BoundTextElement;
import app.menu3.TextElement;
import app.menu3.ToolBar;
import app.progression.TournamentFormat;
import app.ui6.Layouts;
import app.util.CommonUtils;
import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup;
import app.view2.Resolvers.Resolver;
import app.view2.ViewDelegate;
import app.view2.ViewDelegate.ChildLookup;
import app.widget2.ContainerWidget;
import app.city.ConstantNames;
import game.room.MatchLoader;
import markup.MarkupUtils;
import markup.Translations;
import ui.layout.Orientation;

public final class RoundsView extends ViewDelegate<app.game3.RoundsView.RoundsViewBase>
{

    public RoundsView(final RoundsViewBase base, MatchLoader worldFile)
    {
        super(base);

        base.populate(worldFile);
    }

    public abstract static class RoundsViewFactory implements Resolver
    {

        @Override
        public final Lookup.TypeKey getType()
        {
            return RoundsViewBase.factory;
        }

    }

    public static final class RoundsViewImpl extends RoundsViewBase
    {

        /**
         * Rows are stacked with a gap of 66 between them.
         */
        public final WeightedLinearLayout panel = Layouts.verticalBoxWithGap(66);

        public RoundsViewImpl(Cache cache)
        {
            super(cache);
        }

        @Override
        public final ContainerWidget getTarget()
        {
            return panel;
        }

        @Override
        public final void populate(MatchLoader worldFile)
        {
            var panel = this.panel;
            // Cleared first so a repeated populate does not duplicate rows.
            panel.removeAllChildren();
            StyleParser style;
            // This value is both the input to countRounds and the number the first-round test
            // below compares with bracket sizes.
            long minimumAdvanceRoundNumber = worldFile.worldInfo.deadline;
            // Compared with each round number to decide whether that round is completed, running
            // or upcoming.
            long startedRoundNumber = worldFile.worldInfo.progress.timestamp;
            var tournamentFormat = (TournamentFormat) worldFile.worldInfo.format;
            long numberOfRounds = tournamentFormat
                .countRounds(minimumAdvanceRoundNumber);

            // Header cells: a 30-wide spacer over the round-number column, "Round", and a 116-wide
            // "Status" cell; each round row reuses the 30 and 116 widths so the columns align.
            var formatCaption = new app.widget2.ContainerWidget[] { Layouts
                .spacerWidth(30), new app.menu3.TextElement(CommonUtils
                    .createSecond(style = (StyleParser) resolveType(), style), MarkupUtils
                        .sanitize(Translations.translate("Round[i18n]: Round"))),
                Layouts.sizedBox(116, 0, Layouts
                    .alignLeft(
                        new app.menu3.TextElement(CommonUtils
                            .createSecond(style = (StyleParser) resolveType(), style), MarkupUtils
                                .sanitize(Translations.translate("Status[i18n]: Status")))))

            };

            panel.addLastChild(
                Layouts.withPadding4(0, 0, 3, 3,
                    new Layouts.HorizontalSpannedBox(".-.", formatCaption)
                ),
                false
            );

            panel
                .addLastChild(new ToolBar((ConstantNames
                    .newQueue(style = (StyleParser) resolveType(), style)), Orientation.HORIZONTAL), false);

            // Rounds are numbered from 1 to numberOfRounds inclusive; with zero rounds no rows are
            // added, though both bars and the bye note still are.
            for (long roundCounter = 1; roundCounter <= numberOfRounds; roundCounter += 1L)
            {
                boolean isFinalRound = roundCounter == numberOfRounds;
                String roundDescription = null;

                // Finals is tested first, so in a one-round tournament round 1 is named Finals and
                // never reaches the qualification test.
                if (isFinalRound)
                {
                    roundDescription = "Finals[i18n]: Finals";
                }
                else if (roundCounter == 1L)
                {
                    // Example with gameSize 4, advancingPlayers 2 and a deadline value of 10: the
                    // check grows from 4 to 8 to 16, and as 10 is above 4 and not 16 the round is
                    // Qualification. A value of 16 ends exactly on 16 and gives Elimination, and a
                    // value of 3 never enters the loop and also gives Elimination.
                    long groupSize = tournamentFormat.gameSize;
                    long qualificationDenom = tournamentFormat.advancingPlayers;
                    long firstRoundPower = 1L;
                    long firstRoundCheck = groupSize;
                    // grow the bracket size until it holds all players
                    while (minimumAdvanceRoundNumber > firstRoundCheck)
                    {
                        // The growth factor is integer division of gameSize by advancingPlayers,
                        // so 5 over 2 multiplies by 2 each pass.
                        firstRoundPower *= groupSize / qualificationDenom;
                        firstRoundCheck = firstRoundPower * groupSize;
                    }
                    boolean isQualification = minimumAdvanceRoundNumber > groupSize
                        && minimumAdvanceRoundNumber != firstRoundCheck;

                    if (isQualification)
                    {
                        roundDescription = "Qualification[i18n]: Qualification";
                    }
                    else
                    {
                        roundDescription = "Elimination[i18n]: Elimination";
                    }
                }
                else
                {
                    roundDescription = "Elimination[i18n]: Elimination";
                }

                TextElement statusLabel;
                // A round counts as running or upcoming only while progress is not over and its
                // number is at least the timestamp; with timestamp 2 and 4 rounds, round 1 is
                // completed, 2 running, 3 and 4 upcoming, and once progress is over every round
                // shows completed.
                if (startedRoundNumber <= roundCounter
                    && !worldFile.worldInfo.progress.isOver())
                {
                    if (startedRoundNumber == roundCounter)
                    {
                        // Only the running label appends MarkupUtils.randomText() and passes
                        // through MarkupUtils.sanitize.
                        statusLabel = new TextElement(
                            CommonUtils.createSecond(style = (StyleParser) resolveType(), style),
                            MarkupUtils.sanitize(Translations.translate("running[i18n]: running") + MarkupUtils.randomText())
                        );
                    }
                    else
                    {
                        statusLabel = new TextElement(
                            CommonUtils.createSecond(style = (StyleParser) resolveType(), style),
                            Translations.translate("upcoming[i18n]: upcoming")
                        );
                    }
                }
                else
                {
                    statusLabel = new TextElement(
                        CommonUtils.createSecond(style = (StyleParser) resolveType(), style),
                        Translations.translate("completed[i18n]: completed")
                    );
                }

                // Row cells: the round number centred in a 30-wide box, the translated round name
                // left-aligned, and the status in a 116-wide box.
                ContainerWidget[] roundLabelFields = new app.widget2.ContainerWidget[] { Layouts.sizedBox(
                    30,
                    0,
                    Layouts.alignCenter(
                        new app.menu3.TextElement(
                            CommonUtils.createSecond(style = (StyleParser) resolveType(), style),
                            String.valueOf(roundCounter)
                        )
                    )
                ),
                    Layouts.alignLeft(
                        new app.menu3.TextElement(
                            CommonUtils.createSecond(style = (StyleParser) resolveType(), style),
                            Translations.translate(roundDescription)
                        )
                    ),
                    Layouts.sizedBox(116, 0, Layouts
                        .alignLeft(statusLabel))

                };

                var spannedBoxLabelRoundName = new Layouts.HorizontalSpannedBox(".-.", roundLabelFields);
                PaddedBox roundLabelContainer = Layouts.withPadding4(0, 0, 3, 3, spannedBoxLabelRoundName);
                int roundTint;

                // finished rounds are drawn translucent
                if (startedRoundNumber <= roundCounter
                    && !worldFile.worldInfo.progress.isOver())
                {
                    // Same condition as the status above, so running and upcoming rows get tint -1
                    // and completed rows get the other constant.
                    roundTint = -1;
                }
                else
                {
                    roundTint = -2130706433;
                }

                // The tint is the first argument of Layouts.verticalScroll, which wraps the padded
                // row.
                panel.addLastChild(
                    Layouts.verticalScroll(roundTint, roundLabelContainer),
                    false
                );
            }

            panel
                .addLastChild(new ToolBar((ConstantNames
                    .newQueue(style = (StyleParser) resolveType(), style)), Orientation.HORIZONTAL), false);

            // The bye note is appended on every populate, whatever the round count or format.
            var infoText = Translations.translate("SomePlayersReceiveByeETC[i18n]: Some players will receive a BYE for the 1. round.");
            ContainerWidget fieldWithoutInfoText = new BoundTextElement(androidx
                .activity.result.ScreenHelpers.createLabelComponent(style = (StyleParser) resolveType(), style), infoText);
            panel.addLastChild(Layouts.alignRight(Layouts.dimmedBox(fieldWithoutInfoText)), false);
        }

    }

    public abstract static class RoundsViewBase extends ChildLookup
    {

        /**
         * Key whose resolver is RoundsViewProvider, which produces a RoundsViewImpl.
         */
        public static final Lookup.TypeKey<RoundsViewBase> factory = new Lookup.TypeKey<RoundsViewBase>()
        {

            @Override
            public final Resolver createResolver()
            {
                return new app.game3.RoundsViewProvider();
            }

        };

        public RoundsViewBase(final Cache cache)
        {
            super(cache);
        }

        public abstract void populate(final MatchLoader worldFile);

    }

}
