package app.ui8;

import account.Account;
import ai.AiHost;
import app.model3.Unit;
import app.movie.PictImage;
import app.ui5.TextScreen;

/**
 * Row showing one nation by flag, player and two lines of text; picking the row hands the nation to
 * the item callback.
 */
public class RecordSelector extends TextScreen<Unit> {

    /**
     * Receives the nation of a picked row.
     */
    public interface ItemCallback {
        void accept(Unit nation);
    }

    public final AiHost game;
    /** The shared text content the row shows its nation and texts in. */
    public final TextScreen.TextScreenBase view;

    public RecordSelector(final AiHost game, final ItemCallback callback) {
        super(game);
        this.game = game;
        this.view = (TextScreen.TextScreenBase) this.delegate;
        this.listener = new RecordSelectorCallback(callback);
    }

    /**
     * Shows the nation with its flag and, for a nation a player holds, the player's account; null
     * empties the row.
     */
    public final void bind(final Unit nation) {
        this.model = nation;
        final PictImage flag = nation != null ? this.game.getMap().getNationInfo(nation.definition).primary : null;
        final Account player = nation != null && nation.position != null ? this.game.getPlayerInfo(nation.position) : null;
        this.view.update(nation, flag, player);
    }
}
