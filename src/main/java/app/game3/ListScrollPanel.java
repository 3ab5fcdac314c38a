/*
 * Scroll panel that mirrors focus changes into its presenter's focused flag, which LoadGamesTask
 * reads when results arrive.
 */
package app.game3;

import app.ui6.Layouts;

/**
 * Root entity for game list screen.
 */
public final class ListScrollPanel extends Layouts.VerticalSpannedBox {
    public final GameListView.GameListPresenter presenter;

    @Override
    public final void setFocused(boolean focused) {
        super.setFocused(focused);
        GameListView.GameListPresenter owner = this.presenter;
        owner.focused = focused;
        // Losing focus releases and drops the loaded entries, so an unfocused list holds no save
        // states.
        if (!focused) {
            owner.clearEntries();
        }
    }

    public ListScrollPanel(GameListView.GameListPresenter presenter) {
        super(4);
        this.presenter = presenter;
    }
}
