package app.gamesetup;

import app.render4.Callback;
import app.standings.PlayId;

/**
 * Receives the id of the play that the server created for a submitted game setup.
 */
public abstract class PlayCreateCallback extends Callback.MainThreadCallback<PlayId> {
}
