/*
 * Record selector that binds a Unit and shows two texts and a color on its text-screen view, or
 * clears them when no unit is given. The constructor starts it in the cleared state.
 */
package app.diplomacy2;

import app.model3.Unit;
import app.ui8.RecordSelector;
import ai.AiHost;
import app.view2.ViewDelegate.ChildLookup;
import app.ui5.TextScreen.TextScreenBase;

public final class InfoSummaryPanel extends RecordSelector
{
    public InfoSummaryPanel(AiHost gameScreen,
            DiplomacyPanel.DiplomacyListener ctr8)
    {
        super(gameScreen, ctr8);

        // Starts with no unit bound and empty texts.
        this.showInfo(null, null, -1, null);
    }

    public final void showInfo(Unit zb, String string, int color,
            String sd)
    {
        ChildLookup view = this.view;

        // The view is cast to TextScreenBase, so it must be of that type. setTexts takes the
        // second text before the color, unlike this method's parameter order.
        if (zb != null) {
            this.bind(zb);
            ((TextScreenBase) view).setTexts(string, sd, color);

        } else {
            // With no unit, the given texts and color are ignored and a fixed color is used.
            this.bind(null);
            ((TextScreenBase) view).setTexts(null, null, -4671304);
        }
    }
}
