/*
 * Releasable that can also be acquired, with a nested variant that adds an onReleased callback
 * taking a page set.
 */
package app.lifecycle;

import app.atlas.Atlases.PageSet;

public interface RefCounted extends Releasable {
    void acquire();

    @Override
    void release();

    public interface RefCountedListener extends RefCounted {
        void onReleased(PageSet options);

    }
}
