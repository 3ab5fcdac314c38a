/*
 * Extends the forwarding ViewDelegate with the ParentWidget calls, passing each one with its
 * arguments unchanged to the delegate's target viewed as a ParentWidget. ChildKey supplies that
 * view by casting getTarget(), so the target must implement ParentWidget.
 */
package app.view2;

import app.widget2.ContainerWidget;
import app.widget2.ParentWidget;

public abstract class ContainerDelegate extends ViewDelegate implements ParentWidget{

    public static abstract class ChildKey extends ViewDelegate.ChildLookup {
        public ChildKey(Resolvers.Cache cache) {
            super(cache);
        }

        public final ParentWidget getContainer() {
            // A target that is not a ParentWidget throws ClassCastException here, on every
            // forwarded call.
            return (ParentWidget) this.getTarget();
        }
    }

    /**
     * Only a ChildKey can be passed, and ViewDelegate keeps it in a final field, so each cast
     * below sees this same object.
     */
    public ContainerDelegate(ChildKey delegate) {
        super(delegate);
    }

    @Override
    public final int childX(int x, int height, ContainerWidget child) {
        // Every forward casts the delegate to ChildKey; a delegate that is not a ChildKey fails here with
        // ClassCastException.
        return ((ChildKey) this.delegate).getContainer().childX(x, height, child);
    }

    @Override
    public final int childY(int x, int height, ContainerWidget child) {
        return ((ChildKey) this.delegate).getContainer().childY(x, height, child);
    }

    @Override
    public final void onChildFocused(ContainerWidget child) {
        ((ChildKey) this.delegate).getContainer().onChildFocused(child);
    }

    @Override
    public final void onChildDetached(ContainerWidget child) {
        ((ChildKey) this.delegate).getContainer().onChildDetached(child);
    }

    @Override
    public final int toLocalWidth(int height, int x, ContainerWidget child) {
        return ((ChildKey) this.delegate).getContainer().toLocalWidth(height, x, child);
    }

    @Override
    public final void onChildChanged(ContainerWidget child) {
        ((ChildKey) this.delegate).getContainer().onChildChanged(child);
    }

    @Override
    public final int toLocal(int x, int y, ContainerWidget child) {
        return ((ChildKey) this.delegate).getContainer().toLocal(x, y, child);
    }
}
