/*
 * Listener handed to a rating dialog's content, holding a reference back to the owning
 * RatingDialog.
 */
package app.ranking2;

public final class DialogOwnerRef implements RatingDialog.RatingDialogBase.RatingDialogBaseListener {
    public final RatingDialog owner;

    public DialogOwnerRef(RatingDialog dialog) {
        owner = dialog;
    }
}
