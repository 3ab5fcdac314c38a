/*
 * Timer state shared by subclasses. baseTime starts as minus the creation time, so adding a later
 * clock reading gives the time elapsed.
 */
package util.timing;

import app.runtime.AppRegistry;
import text.StyledSequence;

public abstract class TimerBase extends StyledSequence.AbstractStyledSequence {
    public long startTick = 0;
    public long lastTick = 0;
    public long baseTime = 0;

    public TimerBase() {
        baseTime = -AppRegistry.SystemAccess.getTimeMillis();
    }
}
