package volume;

import app.lifecycle.Releasable;

/**
 * Play and stop, plus release inherited from Releasable.
 */
public interface Playable extends Releasable {
    void play();

    void stop();
}
