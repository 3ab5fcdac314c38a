/*
 * Shows two numbers in short-scale form, a board-wide capacity sum and a count from the rules
 * unit, beside a Details toggle that opens an options panel. The constructor builds the labels and
 * layout and fills them once through updateTimeLabels, which must be called again to refresh.
 */
package app.ballot;

import app.format.ShortScaleFormatter;

import app.ui8.TextBox;

/** Info panel: global and nation-wide totals in short-scale notation, plus a details button. */
public final class TimeInfoPanel extends EngineState {

    public final ai.AiHost game;
    public final TextBox globalLabel;
    public final TextBox nationLabel;
    public final app.options.OptionsPanel detailsSection;

    public TimeInfoPanel(ai.AiHost game) {
        this.game = game;
        globalLabel = new TextBox();
        nationLabel = new TextBox();

        app.menu3.Dropdown detailsToggle = new app.ui8.HighlightWidget(
            markup.Translations.translate("Details[i18n]: Details") + "...");
        // The listener reads detailsSection only when the toggle deactivates, and the constructor
        // assigns that field below.
        detailsToggle.listener = new app.menu3.Dropdown.ToggleAdapter() {
            @Override
            public void onDeactivate() {
                app.ui6.Layouts.debugOverlay.show(TimeInfoPanel.this.detailsSection);
            }
        };

        // The options panel is created once and shown by the debug overlay each time the toggle
        // deactivates.
        detailsSection = new app.options.OptionsPanel(game);

        setContent(new app.ui6.Layouts.HorizontalSpannedBox("-.",
            app.ui6.Layouts.alignLeft(new app.ui6.Layouts.VerticalSpannedBox("..",
                new app.ui6.Layouts.HorizontalSpannedBox("-.",
                    app.ui6.Layouts.dimmedBox(app.ui6.Layouts.verticalScrollOfWidget(new TextBox(
                        markup.Translations.translate("Global[i18n]: Global") + ": "))),
                    globalLabel),
                new app.ui6.Layouts.HorizontalSpannedBox("-.",
                    app.ui6.Layouts.dimmedBox(app.ui6.Layouts.verticalScrollOfWidget(new TextBox(
                        markup.Translations.translate("Nation[i18n]: Nation") + ": "))),
                    nationLabel))),
            app.ui6.Layouts.alignRight(app.ui6.Layouts.scrollRow(140, detailsToggle))));

        updateTimeLabels();
    }

    public final void updateTimeLabels() {
        // Pick the largest scale unit the value reaches, walking the scale table from the top
        // down to index 1; if none matches, fall back to BASE.
        int globalC02 = game.getWorld().board.sumCapacity(game.getWorld());
        int ownerC02 = 0;
        // Without a rules unit, the nation figure stays 0.
        if (game.getRules() != null) {
            ownerC02 = game.getRules().countFriends(game.getWorld());
        }

        String global = null;
        {
            // Dividing by 1L only widens the int to long for comparison with the scale factors.
            long value = globalC02 / 1L;
            // The loop stops at index 1, so the unit at index 0 is never picked here.
            for (int i = ShortScaleFormatter.ScaleUnit.UNITS.length - 1; i >= 1; i--) {
                ShortScaleFormatter.ScaleUnit s = ShortScaleFormatter.ScaleUnit.UNITS[i];
                if (value >= s.factor) {
                    long v = value / s.factor;
                    global = ShortScaleFormatter.formatScaled(value, s,
                        v <= 9 ? 2 : (v <= 99 ? 1 : 0));
                    break;
                }
            }
            // Values below every tested factor, including 0 and negatives, fall back to the B unit
            // with no decimals.
            if (global == null) {
                global = ShortScaleFormatter.formatScaled(value, ShortScaleFormatter.ScaleUnit.B, 0);
            }
        }
        globalLabel.setText(global);

        String nation = null;
        {
            // The nation count goes through the same unit selection as the global figure.
            long value = ownerC02 / 1L;
            for (int i = ShortScaleFormatter.ScaleUnit.UNITS.length - 1; i >= 1; i--) {
                ShortScaleFormatter.ScaleUnit s = ShortScaleFormatter.ScaleUnit.UNITS[i];
                if (value >= s.factor) {
                    long v = value / s.factor;
                    nation = ShortScaleFormatter.formatScaled(value, s,
                        v <= 9 ? 2 : (v <= 99 ? 1 : 0));
                    break;
                }
            }
            if (nation == null) {
                nation = ShortScaleFormatter.formatScaled(value, ShortScaleFormatter.ScaleUnit.B, 0);
            }
        }
        nationLabel.setText(nation);
    }
}
