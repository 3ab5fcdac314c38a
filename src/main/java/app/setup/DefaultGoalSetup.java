/*
 * A Daemon whose only setup is passing World.worldCache to the Daemon constructor.
 */
package app.setup;

import app.daemon.Daemon;
import app.save.World;

public final class DefaultGoalSetup extends Daemon {
    public DefaultGoalSetup() {
        super(World.worldCache);
    }
}
