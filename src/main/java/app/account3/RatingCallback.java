/*
 * Holds the RatingAction it was made for, serving as the listener passed to RatingResultCallback.
 */
package app.account3;

import app.ranking2.RatingDialog;

public final class RatingCallback implements RatingDialog.RatingDialogListener {
    
    public final RatingAction action;
    
    public RatingCallback(RatingAction action) {
        this.action = action;
    }
    
}
