package app.game3;

import app.layout2.AlignedCell;
import app.layout2.WeightedLinearLayout;
import app.menu3.LinkText;
import app.ui9.VisibilityState;

/**
 * Listener of the "more" link under the saved games: shows the rows hidden past the limit and
 * removes the link's cell.
 */
public final class SavedGamesRefresher implements LinkText.LinkListener {
    public final WeightedLinearLayout list;
    public final AlignedCell moreCell;

    public SavedGamesRefresher(WeightedLinearLayout list, AlignedCell moreCell) {
        this.list = list;
        this.moreCell = moreCell;
    }

    @Override
    public final void onLinkClicked(String uri) {
        for (int i = 0; i < list.getChildCount(); i++) {
            list.childAt(i).setVisibility(VisibilityState.VISIBLE);
        }
        list.removeChild2(moreCell);
    }
}
