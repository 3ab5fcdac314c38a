/*
 * Builds ten Placements over the same resources. Slot n gets the arguments 18 times n, 0, 18 and
 * 18, giving a single row of equal 18-sized cells.
 */
package app.account3;

import app.decor.Placement;
import app.resource.Resources;

public final class StatusIconLayout {
    public final Placement iconSlot0;
    public final Placement iconSlot1;
    public final Placement iconSlot2;
    public final Placement iconSlot3;
    public final Placement iconSlot4;
    public final Placement iconSlot5;
    public final Placement iconSlot6;
    public final Placement iconSlot7;
    public final Placement iconSlot8;
    public final Placement iconSlot9;

    public StatusIconLayout(Resources resources) {
        // Slot n starts at 18 times n, so slot 9 starts at 162 and the row ends at 180.
        this.iconSlot0 = new Placement(0, 0, 18, 18, resources);
        this.iconSlot1 = new Placement(18, 0, 18, 18, resources);
        this.iconSlot2 = new Placement(36, 0, 18, 18, resources);
        this.iconSlot3 = new Placement(54, 0, 18, 18, resources);
        this.iconSlot4 = new Placement(72, 0, 18, 18, resources);
        this.iconSlot5 = new Placement(90, 0, 18, 18, resources);
        this.iconSlot6 = new Placement(108, 0, 18, 18, resources);
        this.iconSlot7 = new Placement(126, 0, 18, 18, resources);
        this.iconSlot8 = new Placement(144, 0, 18, 18, resources);
        this.iconSlot9 = new Placement(162, 0, 18, 18, resources);
    }
}
