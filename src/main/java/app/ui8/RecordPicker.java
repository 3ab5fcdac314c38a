package app.ui8;

import account.Account;
import ai.AiHost;
import app.model3.Unit;
import app.movie.PictImage;
import app.ui5.ProgressTextScreen;

/**
 * Row showing one nation by flag, player, two lines of text and a progress; picking the row hands
 * the nation to the listener. The row can be picked only while it shows a nation and has a
 * listener.
 */
public class RecordPicker extends ProgressTextScreen<Unit> {

    /**
     * Receives the nation of a picked row.
     */
    public interface RecordPickerListener {
        void accept(Unit nation);
    }

    public final AiHost game;
    /** The shared progress text content the row shows its nation, texts and progress in. */
    public final ProgressTextScreen.ProgressTextScreenBase content;

    public RecordPicker(final AiHost game, final RecordPickerListener listener) {
        super(game);
        this.game = game;
        this.content = (ProgressTextScreen.ProgressTextScreenBase) this.delegate;
        this.listener = new RecordHolder(listener);
    }

    public final boolean canSelect(final Unit nation) {
        return nation != null && ((RecordHolder) this.listener).picker != null;
    }

    /**
     * Shows the nation with its flag and, for a nation a player holds, the player's account; null
     * empties the row. The pick button shows only when selectable is set.
     */
    public final void bind(final Unit nation, final boolean selectable) {
        this.model = nation;
        final PictImage flag = nation != null ? this.game.getMap().getNationInfo(nation.definition).primary : null;
        final Account player = nation != null && nation.position != null ? this.game.getPlayerInfo(nation.position) : null;
        this.content.update(nation, flag, player);
        this.content.setReadOnly(selectable);
    }
}
