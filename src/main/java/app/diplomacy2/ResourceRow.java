/*
 * Vertical group for one team in the resource list. Its first child is the padded AdvanceLabel,
 * which ResourceListPanel keeps when it rebuilds the lines below it.
 */
package app.diplomacy2;

import app.ui6.Layouts;
import app.ui8.AdvanceLabel;
import app.layout2.WeightedLinearLayout;
import ui.layout.Orientation;
import ai.AiHost;

public final class ResourceRow extends WeightedLinearLayout
{
    public final AiHost activity;

    /**
     * Records which team the row shows; ResourceListPanel compares it with each team to decide
     * whether to rebuild.
     */
    public final AdvanceLabel resourceView;

    public ResourceRow(AiHost aiHost)
    {
        super(Orientation.VERTICAL, 32);
        this.activity = aiHost;
        this.resourceView = new AdvanceLabel(aiHost);
        this.addLastChild(Layouts.withPaddingRight(20, this.resourceView), false);
    }
}
