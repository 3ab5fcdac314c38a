/*
 * Bundles three optional render surfaces with an offset so that they can be held or let go as one
 * reference-counted unit.
 */
package app.ui2;

import app.geometry.Offset;
import app.image.RenderSurface;
import app.lifecycle.RefCounted;

// Forwards reference counting to its surfaces; the offset is not counted.
public final class CompositeDisposable implements RefCounted {
    public final RenderSurface first;
    public final Offset offset;
    public final RenderSurface second;
    public final RenderSurface third;
    public CompositeDisposable(RenderSurface first, Offset offset, RenderSurface second, RenderSurface third) {
        this.first = first;
        this.offset = offset;
        this.second = second;
        this.third = third;
    }

    /**
     * Acquires first, then second, then third; a null surface is skipped, so any of the three may
     * be absent.
     */
    @Override public final void acquire() {
        if (first != null) {
            first.acquire();
        }
        if (second != null) {
            second.acquire();
        }
        if (third != null) {
            third.acquire();
        }
    }

    /**
     * Releases the same non-null surfaces in the same order as acquire, so a matched acquire and
     * release touch the same set.
     */
    @Override public final void release() {
        if (first != null) {
            first.release();
        }
        if (second != null) {
            second.release();
        }
        if (third != null) {
            third.release();
        }
    }
}
