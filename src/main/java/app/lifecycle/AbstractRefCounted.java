/*
 * Reference counter that starts at one. On release, when the count reaches exactly zero, it marks
 * the owning buffered pane releasable under that pane's lock and then has the pane release its
 * buffer.
 */
package app.lifecycle;

import app.layout2.BufferedPane;
import app.layout2.OwnerRef;

public abstract class AbstractRefCounted implements RefCounted {
    public int refCount;

    public AbstractRefCounted() {
        this.refCount = 1;
    }

    @Override
    public final void acquire() {
        ++this.refCount;
    }

    @Override
    public final void release() {
        --this.refCount;
        if (this.refCount != 0) {
            return;
        }
        final AbstractRefCounted abstractRefCounted = this;
        // The subclass must also implement OwnerRef, or this cast throws ClassCastException.
        final BufferedPane owner = ((OwnerRef) abstractRefCounted).owner;
        synchronized (owner.lock) {
            owner.releasable = true;
        }
        owner.releaseBuffer();
    }
}
