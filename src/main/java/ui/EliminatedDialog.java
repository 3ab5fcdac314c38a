/*
 * Result screen for elimination: a fixed translated message, padded by 8 and scrollable, inside a
 * titled PlayerPanel.
 */
package ui;

import app.battle.BattleScreen;
import app.ui2.PlayerPanel;
import app.ui6.Layouts;
import app.scroll.FlingScroller;
import app.ui8.TextBox;
import markup.Translations;

public final class EliminatedDialog extends ResultDialog {

    public EliminatedDialog(BattleScreen.EliminationOwner handler) {
        super(handler);

        final TextBox message = new TextBox(Translations.translate("EliminatedBetterLuckNextETC[i18n]: You have been eliminated. Better luck next time!"), -5197648, false);
        final PlayerPanel recap = new PlayerPanel(
                Translations.translate("Eliminated[i18n]: Eliminated"),
                new FlingScroller(Layouts.withPadding(8, message))
        );

        // Width 40 + 3*17 = 91, with radius 90.
        super.addPanel(40+3*17, 90, recap);
    }
}
