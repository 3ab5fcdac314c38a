/*
 * Shows the outcome of a counted ballot: a header with the rule's name, the yay and nay counts, an
 * optional Details button and a map view set to ballot mode. The constructor builds the widget
 * tree and then calls refreshSummary, which fills the header and counts and then calls
 * refreshBallotMenu to attach the map to contentView. Both refresh methods return without changes
 * while the board's slot selection is not counted, so earlier text stays. In preview mode no
 * button or details dialog is made, and the map sits in a bare inset layout instead of a legend
 * panel.
 */
package app.ballot;

import ai.AiHost;
import app.advice.LabelView;
import app.advice.LabelView.LabelStyle;
import app.components.AlignedCellHandler;
import app.layout2.AlignedCell;
import app.layout2.WeightedLinearLayout;
import app.locale.SupportedLocale;
import app.menu3.TextElement;
import app.model3.RouteSet;
import app.render3.Frames;
import app.render3.MapScreen;
import app.save.World;
import app.sound.SoundBank;
import app.text2.JustifyMode;
import app.ui6.Layouts;
import app.ui6.Layouts.HorizontalSpannedBox;
import app.ui6.Layouts.VerticalSpannedBox;
import app.scroll.InsetLayout;
import app.ui8.HighlightWidget;
import app.ui8.TextBox;
import app.widget2.ContainerBase;
import app.geometry.Insets;
import markup.MarkupUtils;
import markup.Translations;
import ui.layout.HorizontalPlacement;
import ui.layout.Orientation;
import ui.layout.VerticalPlacement;

public final class BallotPanel extends WeightedLinearLayout {

    public final MapScreen ballotMenu;
    public final AiHost owner;
    public final InsetLayout contentView;
    public final TextElement summaryLabel;

    public final TextElement yayRow;
    public final TextElement nayRow;

    /**
     * Null in preview mode; otherwise its VoteSortingAction fills and shows detailsDialog.
     */
    public HighlightWidget detailsButton;
    /**
     * Null in preview mode; VoteSortingAction reads it without a check, which holds because that
     * action is only attached when the dialog exists.
     */
    public BallotDetailsDialog detailsDialog;

    public BallotPanel(
            final AiHost model,
            final BallotDetailsDialog.BallotDetailsListener listener,
            final MapScreen civMap,
            boolean isPreview) {

        super(Orientation.VERTICAL, 8);

        owner = model;

        // Header:
        addLastChild(Layouts.spacerHeight(10), false);
        summaryLabel = new TextElement(
                new LabelView(new LabelStyle(
                        Insets.of(0, 0, 0, 0), SoundBank.defaultFont, -5197648, JustifyMode.POPULAR, JustifyMode.POPULAR)),
                null);

        addLastChild(Layouts.alignCenter(summaryLabel), false);
        addLastChild(Layouts.alignCenter(
                new TextBox(Translations.translate(
                        "VotesInInfoETC[i18n]: All votes are now in & counted."), -6776680, true)),
                false);
        addLastChild(Layouts.spacerHeight(10), false);

        // The yay and nay count labels use the same color values as the legend entries added
        // below, so the counts and the map tiles match.
        yayRow = new TextElement(new LabelView(
                new LabelStyle(
                        Insets.of(0, 0, 0, 0), SoundBank.defaultFont, -12593920, JustifyMode.POPULAR, JustifyMode.POPULAR)),
                null);
        nayRow = new TextElement(new LabelView(
                new LabelStyle(
                        Insets.of(0, 0, 0, 0), SoundBank.defaultFont, -53248, JustifyMode.POPULAR, JustifyMode.POPULAR)),
                null);

        // The button must exist before the layout tree below is built, since that tree places
        // either it or a spacer in the counts row.
        if (!isPreview) {
            detailsButton = new HighlightWidget(
                    Translations.translate("Details[i18n]: Details") + "...");
            detailsButton.listener = new VoteSortingAction(this);

            detailsDialog = new BallotDetailsDialog(model, listener);
        }

        ballotMenu = civMap;
        InsetLayout b;
        // Assigned before refreshSummary runs at the end of the constructor, because
        // refreshBallotMenu attaches the map to this layout.
        contentView = b = new InsetLayout();

        final ContainerBase root;
        if (isPreview) {
            root = b;
        } else {
            // Wraps contentView so the map shows with a legend of the yay and nay colors.
            final LegendPanel l = new LegendPanel(contentView, false);
            final TileTypeLegend tileTypes = new TileTypeLegend(false);
            tileTypes.addEntry(-12593920, Translations.translate("Yay[i18n]: Yay"));
            tileTypes.addEntry(-53248, Translations.translate("Nay[i18n]: Nay"));
            l.setTileTypes(tileTypes);
            root = l;
        }

        addLastChild(new VerticalSpannedBox(
                ".-",
                new HorizontalSpannedBox(
                        "--.",
                        Layouts.withPadding4(2, 2, 6, 6,
                                new Layouts.TintedPanel(0x10FFFFFF,
                                        new HorizontalSpannedBox(
                                                "-.",
                                                Layouts.alignLeft(
                                                        new TextElement(
                                                                new LabelView(
                                                                        new LabelStyle(
                                                                                Insets.of(0, 0, 0, 0),
                                                                                SoundBank.defaultFont, 0x80ffffff, JustifyMode.POPULAR, JustifyMode.POPULAR)),
                                                                Translations.translate("Yay[i18n]: Yay"))),
                                                Layouts.alignRight(yayRow)))),
                        Layouts.withPadding4(2, 2, 6, 6,
                                new Layouts.TintedPanel(0x10FFFFFF,
                                        new HorizontalSpannedBox(
                                                "-.",
                                                Layouts.alignLeft(
                                                        new TextElement(
                                                                new LabelView(
                                                                        new LabelStyle(
                                                                                Insets.of(0, 0, 0, 0),
                                                                                SoundBank.defaultFont, 0x80ffffff, JustifyMode.POPULAR, JustifyMode.POPULAR)),
                                                                Translations.translate("Nay[i18n]: Nay"))),
                                                Layouts.alignRight(nayRow)))),
                        (detailsButton != null ? Layouts.sizedBox(140, 0, detailsButton) : Layouts.spacer())),
                new AlignedCell(
                        AlignedCellHandler.INSTANCE,
                        root,
                        HorizontalPlacement.FILL_X, VerticalPlacement.BOTTOM)),
                true);

        // Fills the labels during construction; if the ballot isn't counted yet, they keep their
        // initial text until a later call.
        refreshSummary();
    }

    public final void refreshSummary() {
        final AiHost p = owner;
        final RouteSet sel = p.getWorld().board.slots;
        final boolean valid = sel.isCounted(p.getWorld());

        if (!valid) {

            return;
        }

        // Header:
        {
            // The rule's name key is resolved for the current locale, passed through translate
            // again, wrapped in LINE markup and sanitized before display.
            final CharSequence tx = MarkupUtils.sanitize("{LINE}"
                    + Translations.translate(Translations.translateWith(SupportedLocale.current(), sel.rule.nameKey))
                    + "{/LINE}");
            summaryLabel.setText(tx);
        }

        // Yay/Nay count
        {
            final World m = p.getWorld();

            int yay = 0;
            for (int i = 0; i < sel.secondary.list.size; ++i) {

                if (sel.secondary.getAt(i).active) {

                    ++yay;
                }
            }

            final String yayText = String.valueOf(yay);
            yayRow.setText(yayText);

            int activeAll = 0;
            for (int i = 0; i < m.getUnitCount(); ++i) {
                if (m.getUnitAt(i).active) {
                    ++activeAll;
                }
            }
            int activePrimary = 0;
            for (int i = 0; i < sel.secondary.list.size; ++i) {
                if (sel.secondary.getAt(i).active) {
                    ++activePrimary;
                }
            }
            // Nay is every active unit in the world minus the active yay entries minus one; for
            // example, 10 active units with 4 active yay entries give 10 - 4 - 1 = 5. The loop
            // above counts the same entries as the yay loop.
            final String nayText = String.valueOf(activeAll - activePrimary - 1);
            nayRow.setText(nayText);
        }

        refreshBallotMenu();
    }

    /**
     * Update the <code>ballotMenu</code> view.
     */
    public final void refreshBallotMenu() {

        // Checks the counted state again because this method is public and can be called on its
        // own, not only from refreshSummary.
        final AiHost p = owner;
        final boolean valid = ((World) p.getWorld()).board.slots.isCounted((World) p.getWorld());

        if (!valid) {

            return;
        }

        // Map:
        {
            final MapScreen civMap = ballotMenu;
            // Clears selection, hover, player nation, region and tile theme before switching to
            // ballot mode, so state set for another display mode is not carried over.
            civMap.setSelectedNation(null);
            civMap.setHoveredNation(null);
            civMap.setPlayerNation(null);
            civMap.setRegion(null);
            civMap.setTileTheme(null);

            civMap.setDisplayMode(Frames.BALLOT);

            // Attaching to contentView places the map inside the legend panel, or directly in the
            // inset layout in preview mode.
            civMap.attachTo(contentView);
        }
    }
}
