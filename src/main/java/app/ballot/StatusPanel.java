/*
 * Builds a 33 by 43 panel that holds one GaugeRenderer inside a horizontal box; the renderer reads
 * this panel's status field each time it draws.
 */
package app.ballot;

import climate.GaugeState;
import app.components.Handler16;
import app.font.StyleParser;
import app.layout2.ComponentWrapper;
import app.layout2.MinSizeBox;
import app.layout2.WeightedLinearLayout;
import app.layout3.UiProvider;
import app.ui6.Layouts;
import app.ui9.VisibilityState;

public final class StatusPanel extends MinSizeBox {
    public final ComponentWrapper gauge;
    public GaugeState status;

    public StatusPanel() {
        super(new Handler16((StyleParser) UiProvider.Holder.instance), null, 33, 43);
        WeightedLinearLayout horizontalBox = Layouts.horizontalBox();
        setChild(horizontalBox);
        this.gauge = new ComponentWrapper(new GaugeRenderer(this));
        horizontalBox.addLastChild(this.gauge, false);
        this.status = null;
        // The gauge stays hidden while status is null, because drawing needs a Population or Tile
        // to read from.
        this.gauge.setVisibility(VisibilityState.INVISIBLE);
    }
}
