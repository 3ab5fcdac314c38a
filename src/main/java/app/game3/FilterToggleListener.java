package app.game3;

import app.layout2.AlignedCell;
import app.layout2.MinSizeBox;
import app.menu3.CheckBox;
import app.ui6.Layouts;
import app.ui9.VisibilityState;

/**
 * Switches the games list between its filter stack and the matchmaker panel: a checked filter
 * box shows the filters and the span choice, an unchecked one the matchmaker and the legend. The
 * filters are applied again after each switch.
 */
public final class FilterToggleListener extends CheckBox.CheckListener {
    public final GameListScreen.GameListPanel screen;
    public final Layouts.VerticalSpannedBox matchmakerPanel;
    public final CheckBox filterToggle;
    public final Boolean showLive;
    public final MinSizeBox spanBox;
    public final AlignedCell legend;

    public FilterToggleListener(final GameListScreen.GameListPanel screen, final Layouts.VerticalSpannedBox matchmakerPanel,
                                final CheckBox filterToggle, final Boolean showLive, final MinSizeBox spanBox,
                                final AlignedCell legend) {
        this.screen = screen;
        this.matchmakerPanel = matchmakerPanel;
        this.filterToggle = filterToggle;
        this.showLive = showLive;
        this.spanBox = spanBox;
        this.legend = legend;
    }

    @Override
    public final void onCheck() {
        final VisibilityState shown = filterToggle.checked ? VisibilityState.VISIBLE : VisibilityState.INVISIBLE_GONE;
        final VisibilityState hidden = filterToggle.checked ? VisibilityState.INVISIBLE_GONE : VisibilityState.VISIBLE;
        screen.mainLayout.setVisibility(shown);
        spanBox.setVisibility(shown);
        matchmakerPanel.setVisibility(hidden);
        legend.setVisibility(hidden);
        screen.applyFilters();
    }
}
