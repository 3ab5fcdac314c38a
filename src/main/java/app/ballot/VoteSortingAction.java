/*
 * Runs when the Details button deactivates: it rebuilds the dialog's yay and nay lists from the
 * world's units, then shows the dialog.
 */
package app.ballot;

import ai.AiHost;
import app.layout2.WeightedLinearLayout;
import app.menu3.Dropdown;
import app.model3.RouteSet;
import app.model3.Unit;
import app.save.World;
import app.ui6.Layouts;
import app.ui8.UnitRow;

public final class VoteSortingAction extends Dropdown.ToggleAdapter {
    public final BallotPanel panel;

    public VoteSortingAction(final BallotPanel panel) {
        super();

        this.panel = panel;
    }

    @Override
    public void onDeactivate() {

        final BallotPanel panel = this.panel;
        final BallotDetailsDialog details = panel.detailsDialog;

        final AiHost model = details.model;
        final World world = model.getWorld();
        final RouteSet sel = world.board.slots;

        final WeightedLinearLayout yayList = details.yesVotesList;
        // Both lists are cleared first so repeated clicks don't stack duplicate rows.
        yayList.removeAllChildren();
        final WeightedLinearLayout nayList = details.noVotesList;
        nayList.removeAllChildren();

        for (int i = 0; i < world.getUnitCount(); i++) {
            final Unit e = world.getUnitAt(i);
            // Skips inactive units and the board's current unit; each remaining unit goes to the
            // yay list when the secondary list contains it, otherwise to the nay list.
            if (e.active && !e.equals(sel.current)) {

                // Rows report selection to the forwarder, which refreshes the dialog before
                // notifying the outer listener.
                final UnitRow c = new UnitRow(model, details.forwarder, false);
                if (details.outerListener == null) {

                    // Rows are not selectable without a listener:
                    c.selectable = false;
                }

                c.setUnit(e);

                if (sel.secondary.contains(e)) {
                    yayList.addLastChild(c, false);
                } else {
                    nayList.addLastChild(c, false);
                }
            }
        }

        Layouts.debugOverlay.show(panel.detailsDialog);
    }
}
