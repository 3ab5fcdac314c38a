/*
 * Limits a container to at most one child held in a field, exposed as index 0 to the list-walking
 * code inherited from ContainerBase. setChild is the path that changes the child: it releases the
 * old one, adopts the new one and notifies the parent. removeChild calls it only when the given
 * widget is the current child. Painting first uses the host returned by createHost; painting and
 * hover then reach the child only while it is visible.
 */
package app.widget2;

import app.error.UncheckedException;
import app.graphics.Canvas;
import graphics.FrameEvent;
import app.layout3.ListElement;

// === SINGLE CHILD CONTAINER (Container with at most one child) ===
public abstract class SingleChildContainer<T extends ListElement, C extends ContainerWidget> extends ContainerBase {
    public C child;

    public SingleChildContainer(ListElement host) {
        super(host);
    }

    @Override
    public final void removeChild(ContainerWidget widget) {
        // Any widget other than the current child is ignored.
        if (this.containsChild(widget)) {
            this.setChild(null);
        }
    }

    @Override
    public final ContainerWidget childAt(int index) {
        // Any index other than 0 gives null, and so does index 0 when the container is empty.
        return index == 0 ? this.child : null;
    }

    public abstract ListElement createHost();

    @Override
    public final int getChildCount() {
        return this.child != null ? 1 : 0;
    }

    public ContainerWidget getChild() {
        return this.child;
    }

    public void setChild(ContainerWidget child) {
        if (child == this.child) {
            return;
        }
        // Read once before the change, so both focus updates follow whether this container was
        // attached at the start.
        boolean attached = this.isAttached();
        if (this.child != null) {
            if (attached) {
                this.child.setFocused(false);
            }
            this.child.setParent(null);
        }
        // The field is reassigned before the new child's parent is checked. When the check throws,
        // the old child has already been released and the field holds the rejected widget.
        this.child = (C) child;
        if (child != null) {
            if (child.getParent() != null) {
                throw new UncheckedException("Child already has a parent (remove from there first): " + child.getParent());
            }
            child.setParent(this);
            if (attached) {
                child.setFocused(true);
            }
        }
        // Runs for every real change, including clearing to null.
        this.notifyParent();
    }

    @Override
    public void paintBackground(Canvas canvas) {
        this.createHost().paintBackground(canvas);
        ContainerWidget c = this.getChild();
        if (c != null && c.isVisible()) {
            // The translate and restore bracket the child's call, so the child draws relative to
            // its own position.
            canvas.translate(c.getX(), c.getY());
            c.paintBackground(canvas);
            canvas.restore();
        }
    }

    @Override
    public void paint(Canvas canvas) {
        this.createHost().paint(canvas);
        ContainerWidget c = this.getChild();
        if (c != null && c.isVisible()) {
            canvas.translate(c.getX(), c.getY());
            c.paint(canvas);
            canvas.restore();
        }
    }

    @Override
    public void updateHover(FrameEvent event) {
        if (this.child != null && this.child.isVisible()) {
            this.child.updateHover(event);
        }
    }
}
