/*
 * Interface for supplying the current TurnState snapshot and a readiness flag.
 */
package app.session;

import clock.TurnState;

public interface StatusProvider {
    TurnState getSnapshot();
    boolean isReady();
}
