package volume;

import app.lifecycle.RefCounted;

/**
 * Play and stop, plus reference-counted release inherited from RefCounted.
 */
public interface Playable extends RefCounted {
    void play();

    void stop();
}
