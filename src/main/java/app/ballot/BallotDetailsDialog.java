/*
 * Shows the units of the current ballot in two scrollable lists, yay votes and nay votes, placed
 * side by side in a split layout. The lists start empty; VoteSortingAction clears and refills them
 * each time it opens the dialog. Row selections go through the forwarder, which refreshes the
 * dialog before passing the unit on to the listener given at construction, if there is one.
 */
package app.ballot;

import ai.AiHost;
import app.layout2.WeightedLinearLayout;
import app.model3.Unit;
import app.scroll.SplitStackLayout;
import app.ui6.Layouts;
import app.ui8.BaseScreen;
import app.scroll.FlingScroller;
import app.ui8.ScrollFrame;
import app.ui8.UnitRow;
import markup.Translations;

public final class BallotDetailsDialog extends BaseScreen {

    public final AiHost model;
    public final WeightedLinearLayout yesVotesList;
    public final WeightedLinearLayout noVotesList;
    public final BallotDetailsListener outerListener;
    /**
     * Built once per dialog and handed to every row; the null check lets the dialog work without
     * an outer listener.
     */
    public final BallotDetailsListener forwarder = new BallotDetailsListener() {

        @Override
        public void onUnitSelected(final Unit unit) {

            final BallotDetailsDialog p = BallotDetailsDialog.this;

            p.refresh();

            if (p.outerListener != null) {

                p.outerListener.onUnitSelected(unit);
            }
        }
    };

    public BallotDetailsDialog(
            final AiHost model,
            final BallotDetailsListener listener) {
        super(null, 700, 400, Translations.translate("BallotDetails[i18n]: Ballot Details"));

        // Overrides the 700 by 400 size passed to the superclass constructor, so the dialog opens
        // at 460 by 600.
        width = 460;
        height = 600;

        this.model = model;

        this.outerListener = listener;

        {
            final SplitStackLayout l;
            setContent(l = new SplitStackLayout(4, new SplitStackLayout.MinSizeCondition(600)));

            /*
             * Yay-votes:
             */
            yesVotesList = Layouts.verticalBoxWithGap(model.getWorld().getUnitCount());

            final FlingScroller root = new FlingScroller(yesVotesList);
            l.addChildWithFlags(
                    new ScrollFrame(root, Translations.translate("YayVotes[i18n]: Yay Votes")),
                    false, true, true);

            /*
             * Nay-votes:
             */
            noVotesList = Layouts.verticalBoxWithGap(model.getWorld().getUnitCount());

            final FlingScroller root2 = new FlingScroller(noVotesList);
            l.addChildWithFlags(
                    new ScrollFrame(root2, Translations.translate("NayVotes[i18n]: Nay Votes")),
                    true, true, true);
        }
    }

    /**
     * Adds no members to UnitRow.Listener; it only gives the dialog's listener type its own name.
     */
    public interface BallotDetailsListener extends UnitRow.Listener {
    }
}
