/*
 * Measures and sizes a single-child container whose host is a GridElement content element. Each
 * min and preferred size query returns the larger of the content's value and the child's value,
 * and a child that is null or INVISIBLE_GONE is ignored. setSize stretches the child over the
 * whole area, and any child change is passed upward through notifyParent.
 */
package app.widget2;

import app.layout3.GridElement;
import app.layout3.ListElement;
import app.ui9.VisibilityState;

public abstract class ContentWrapper<T extends GridElement, C extends ContainerWidget> extends SingleChildContainer<T, C> {

	@Override
	public ContainerWidget getChild() {
		return this.child;
	}

	public GridElement getContent() {
		// Casts host through ListElement to GridElement, so the host must be both types or the
		// cast throws ClassCastException.
		return (GridElement) ((ListElement) this.host);
	}

	@Override
	public int getMinWidth(int height) {
		// A missing or gone child leaves only the content's value; otherwise the larger value
		// wins, e.g. content 40 and child 60 give 60. The three other size queries follow the same
		// rule.
		if ((this.child == null) || (this.child.getVisibility() == VisibilityState.INVISIBLE_GONE))
			return this.getContent().getMinWidth(height);
		int w = this.getContent().getMinWidth(height);
		int childW = this.child.getMinWidth(height);
		w = (w < childW ? childW : w);
		return w;
	}

	@Override
	public int getMinHeight(int width) {
		if ((this.child == null) || (this.child.getVisibility() == VisibilityState.INVISIBLE_GONE))
			return this.getContent().getMinHeight(width);
		int h = this.getContent().getMinHeight(width);
		int childH = this.child.getMinHeight(width);
		h = (h < childH ? childH : h);
		return h;
	}

	public ContentWrapper(final GridElement content) {
		super(content);
	}

	@Override
	public ListElement createHost() {
		return (ListElement) this.host;
	}

	@Override
	public final void onChildChanged(final ContainerWidget child) {
		// Being final, this cannot be overridden, so a child change always reaches the parent.
		this.notifyParent();
	}

	@Override
	public final void setChild(ContainerWidget child) {
		super.setChild(child);
	}

	@Override
	public int getPreferredWidth() {
		if ((this.child == null) || (this.child.getVisibility() == VisibilityState.INVISIBLE_GONE))
			return this.getContent().getPreferredWidth();
		int w = this.getContent().getPreferredWidth();
		int childW = this.child.getPreferredWidth();
		w = (w < childW ? childW : w);
		return w;
	}

	@Override
	public int getPreferredHeight() {
		if ((this.child == null) || (this.child.getVisibility() == VisibilityState.INVISIBLE_GONE))
			return this.getContent().getPreferredHeight();
		int h = this.getContent().getPreferredHeight();
		int childH = this.child.getPreferredHeight();
		h = (h < childH ? childH : h);
		return h;
	}

	@Override
	public void setSize(int w, int h) {
		this.width = w;
		this.height = h;
		if (this.child != null) {
			// The child is placed at the wrapper's own origin with the full width and height.
			this.child.setBounds(0, 0, w, h);
		} 
	}

}
