package app.view2;

import app.ui4.Frames;
import app.widget2.ContainerWidget;
import app.widget2.ParentWidget;

/**
 * Adds the parent-widget calls on top of ViewDelegate, all sent to the container behind the child
 * key.
 */
public abstract class ContainerDelegate extends ViewDelegate implements ParentWidget{

    /**
     * Key whose target is also a parent widget.
     */
    public static abstract class ChildKey extends ViewDelegate.ChildLookup {
        public ChildKey(Resolvers.Cache cache) {
            super(cache);
        }

        public final ParentWidget getContainer() {
            // Throws ClassCastException when the target is not a ParentWidget.
            return (ParentWidget) this.getTarget();
        }
    }

    public ContainerDelegate(ChildKey delegate) {
        super(delegate);
    }

    @Override
    public final int childX(int x, int height, ContainerWidget child) {
        // Every forward casts this to Frames; a subclass that is not Frames fails here with
        // ClassCastException.
        return ((Frames)this).getChildKey().getContainer().childX(x, height, child);
    }

    @Override
    public final int childY(int x, int height, ContainerWidget child) {
        // Argument order is passed through unchanged, so the container sees the same x and height
        // as the caller.
        return ((Frames)this).getChildKey().getContainer().childY(x, height, child);
    }

    @Override
    public final void onChildFocused(ContainerWidget child) {
        ((Frames)this).getChildKey().getContainer().onChildFocused(child);
    }

    @Override
    public final void onChildDetached(ContainerWidget child) {
        ((Frames)this).getChildKey().getContainer().onChildDetached(child);
    }

    @Override
    public final int toLocalWidth(int height, int x, ContainerWidget child) {
        return ((Frames)this).getChildKey().getContainer().toLocalWidth(height, x, child);
    }

    @Override
    public final void onChildChanged(ContainerWidget child) {
        ((Frames)this).getChildKey().getContainer().onChildChanged(child);
    }

    @Override
    public final int toLocal(int x, int y, ContainerWidget child) {
        // Like the others, the result is the container's own mapping for that child.
        return ((Frames)this).getChildKey().getContainer().toLocal(x, y, child);
    }
}
