/*
 * Holds the controller it was made for; AccessStatsController passes itself when installing this
 * listener.
 */
package app.cheat;

public final class StatsPageListener implements AccessStatsController.AccessStatsViewBase.Listener {
    public final AccessStatsController controller;

    public StatsPageListener(AccessStatsController controller) {
        this.controller = controller;
    }
}
