/*
 * Result screen for an election. A BallotPanel built from the host context and the map screen
 * fills a vertical box, which is padded and wrapped in a titled PlayerPanel. It is then bound
 * through ResultDialog.addPanel with width 356 and radius 90.
 */
package ui;

import ai.AiHost;
import app.ballot.BallotPanel;
import app.battle.BattleScreen;
import app.layout2.WeightedLinearLayout;
import app.render3.MapScreen;
import app.ui2.PlayerPanel;
import app.ui6.Layouts;
import markup.Translations;

public final class ElectionDialog extends ResultDialog {

    public final BallotPanel electionPanel;

    public ElectionDialog(AiHost context, BattleScreen.ResultOwner handler, MapScreen ids) {
        super(handler);

        final WeightedLinearLayout layout = Layouts.verticalBox();

        this.electionPanel = new BallotPanel(context, null, ids, true);
        layout.addLastChild(this.electionPanel, true);

        super.addPanel(356, 90, new PlayerPanel(
                Translations.translate("Election[i18n]: Election"),
                Layouts.withPadding4(75, 75, 0, 10, layout)
        ));
    }
}
