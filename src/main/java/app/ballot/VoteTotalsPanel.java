/*
 * Shows two percentages, a global figure and a nation figure, next to a Details button that opens
 * a HappinessModifiersDialog. The constructor builds one section holding both labels and calls
 * refreshTotals. That method recomputes both values from the world and the rules and writes them
 * through the percent formatter. It can be called again later to update the texts in place.
 */
package app.ballot;

import ai.AiHost;
import app.format.SuffixFormatter;
import app.menu3.Dropdown;
import app.options.HappinessModifiersDialog;
import app.save.World;
import app.ui6.Layouts;
import app.ui6.Layouts.HorizontalSpannedBox;
import app.ui6.Layouts.VerticalSpannedBox;
import app.ui8.HighlightWidget;
import app.ui8.TextBox;
import markup.Translations;
import unit.Unit;

public final class VoteTotalsPanel extends SectionPanel {

    public final AiHost model;

    public final TextBox globalTotal;
    public final TextBox nationTotal;

    public final HappinessModifiersDialog detailsList;

    public VoteTotalsPanel(final AiHost p) {
        super();

        this.model = p;

        globalTotal = new TextBox();
        nationTotal = new TextBox();

        Dropdown b;
        final String tx = Translations.translate("Details[i18n]: Details") + "...";
        (b = new HighlightWidget(tx)).listener = new Dropdown.ToggleAdapter() {
            @Override
            public void onDeactivate() {

                Layouts.debugOverlay.show(VoteTotalsPanel.this.detailsList);
            }
        };
        final Dropdown details = b;
        detailsList = new HappinessModifiersDialog(p);

        addSection(new HorizontalSpannedBox(
                "-.",
                Layouts.alignLeft(
                        new VerticalSpannedBox(
                                "..",
                                new HorizontalSpannedBox(
                                        "-.",
                                        Layouts.dimmedBox(
                                                Layouts.verticalScrollOfWidget(
                                                        new TextBox(Translations.translate(
                                                                "Global[i18n]: Global") + ": "))),
                                        globalTotal),
                                new HorizontalSpannedBox(
                                        "-.",
                                        Layouts.dimmedBox(
                                                Layouts.verticalScrollOfWidget(
                                                        new TextBox(Translations.translate(
                                                                "Nation[i18n]: Nation") + ": "))),
                                        nationTotal))),
                Layouts.alignRight(Layouts.scrollRow(
                        140,
                        details))));

        // Fills both labels as part of construction.
        refreshTotals();
    }

    public final void refreshTotals() {

        final AiHost p = model;
        final int globalTotal;
        {
            // The global value is the integer mean of happiness over pieces that have a civ:
            // happiness 81 and 60 give 141 / 2 = 70, with the remainder dropped.
            int sum = 0;
            int count = 0;

            final World m = p.getWorld();

            for (int i = 0; i < m.getPieceCount(); i++) {
                final Unit pv = m.getPieceAt(i);

                if (pv.hasCiv) {
                    final int hc;

                    hc = pv.civ.happiness;
                    sum += hc;
                    ++count;
                }
            }
            // With no civ pieces there is nothing to average, so 100 is used instead of dividing
            // by zero.
            if (count == 0) {
                sum = 100;
            } else {
                sum /= count;
            }

            globalTotal = sum;
        }

        final int nationTotal;
        // The nation value is the rules unit's cached cost after updateCost refreshes it against
        // the world; without rules it falls back to 100, like the global value.
        if (p.getRules() != null) {

            final app.model3.Unit e = p.getRules();
            e.updateCost(p.getWorld());
            nationTotal = e.cachedCost;
        } else {
            nationTotal = 100;
        }

        // formatWhole is given whole numbers, so both values stay integers from computation to
        // display.
        final com.android.billingclient.api.TextConverter formatter = SuffixFormatter.PERCENT;

        final String globalTx = formatter.formatWhole(globalTotal);
        this.globalTotal.setText(globalTx);

        final String nationTx = formatter.formatWhole(nationTotal);
        this.nationTotal.setText(nationTx);
    }
}
