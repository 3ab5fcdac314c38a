package app.lifecycle;

import app.game2.Options;

/**
 * A releasable object whose lifetime is counted by acquire and release calls.
 */
public interface RefCounted extends Releasable {
    void acquire();

    @Override
    void release();

    public interface RefCountedListener extends RefCounted {
        void onReleased(Options options);

    }
}
