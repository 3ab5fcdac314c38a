/*
 * Holds the LoadingTask that created it, serving as the listener for the awards adjustment window.
 */
package app.account3;

import app.awards.AdjustAwardsWindow;

public final class AwardsCallback implements AdjustAwardsWindow.AdjustListener {
    
    public final LoadingTask action;
    
    public AwardsCallback(LoadingTask action) {
        this.action = action;
    }
    
}
