/*
 * Shows two lines read from the world board's nations object, a signed-degree fluctuation and a
 * drought duration, beside a graph section whose gauge is visible only while that object exists.
 * The constructor lays out the widgets and calls updateLabels once, and later refreshes call
 * updateLabels again. updateLabels also keeps graphSection.status pointing at the current nations
 * object.
 */
package app.ballot;

import app.ui8.TextBox;

import clock.TurnState;

import app.ui9.VisibilityState;

import app.widget2.BaseWidget;

/** Climate overlay panel: global fluctuation/drought labels plus a graph section. */
public final class FluctuationInfoPanel extends EngineState {

    public final ai.AiHost game;
    public final TextBox fluctuationLabel;
    public final TextBox droughtLabel;
    public final StatusPanel graphSection;

    public FluctuationInfoPanel(ai.AiHost game) {
        this.game = game;
        fluctuationLabel = new TextBox();
        droughtLabel = new TextBox();
        graphSection = new StatusPanel();

        setContent(new app.ui6.Layouts.HorizontalSpannedBox(".-.",
            new app.ui6.Layouts.VerticalSpannedBox("...",
                fluctuationLabel,
                app.ui6.Layouts.spacerHeight(4),
                droughtLabel),
            app.ui6.Layouts.spacer(),
            graphSection));

        updateLabels();
    }

    public final void updateLabels() {
        climate.Population nations = game.getWorld().board.nations;
        // A missing nations object reads as zero fluctuation and zero drought, so both labels
        // still render.
        byte fluctuation = nations != null ? nations.flags : 0;
        int drought = nations != null ? nations.seed : 0;

        String fluctuationValue = markup.Translations.translateFormat(
            "GlobalFluctuationX[i18n]: Global Fluctuation: {0}",
            app.format.SuffixFormatter.SIGNED_DEGREE.formatWhole(fluctuation));
        fluctuationLabel.setText(fluctuationValue);

        // Zero drought prints the translated word for none instead of a turn count.
        String droughtValue = drought == 0
            ? markup.Translations.translate("none[i18n]: none")
            : TurnState.formatTurns(drought);
        String droughtText = markup.Translations.translateFormat(
            "DroughtX[i18n]: Drought: {0}", droughtValue);
        droughtLabel.setText(droughtText);

        climate.Population currentPopulation = game.getWorld().board.nations;
        // The reference comparison skips the visibility change when the nations object has not
        // changed since the last call.
        if (currentPopulation != graphSection.status) {
            graphSection.status = currentPopulation;
            BaseWidget graph = graphSection.gauge;
            if (currentPopulation != null) {
                graph.setVisibility(VisibilityState.VISIBLE);
            } else {
                graph.setVisibility(VisibilityState.INVISIBLE);
            }
        }
    }
}
