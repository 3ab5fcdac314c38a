package gamesetup;

import app.error.UncheckedException;
import ids.ImageId;

public final class DefaultGameImages extends GameImages {
    public static final ImageId SOLO_FAST = ImageId.of(200);
    public static final ImageId TEAM_FAST = ImageId.of(210);
    public static final ImageId DUEL_FAST = ImageId.of(220);
    public static final ImageId GANG_FAST = ImageId.of(250);
    public static final ImageId SOLO = ImageId.of(300);
    public static final ImageId TEAM = ImageId.of(310);
    public static final ImageId DUEL = ImageId.of(320);
    public static final ImageId GANG = ImageId.of(350);
    public final boolean teamsEnabled;
    public final boolean duelsEnabled;

    public DefaultGameImages() {
        teamsEnabled = true;
        duelsEnabled = true;
    }

    public static ImageId imageFor(GameImages.Category category, boolean fast) {
        // Cases follow the declaration order of GameImages.Category, so reordering that enum
        // changes the image chosen.
        switch (category.ordinal()) {
            case 0:
                return fast ? SOLO_FAST : SOLO;
            case 1:
                return fast ? TEAM_FAST : TEAM;
            case 2:
                return fast ? DUEL_FAST : DUEL;
            case 3:
                return fast ? GANG_FAST : GANG;
            // Only reached if Category gains a constant with no case here.
            default:
                throw new UncheckedException("Type not implemented: " + category);
        }
    }
}
