/*
 * Holds one child at whatever position it was given instead of stretching it. The preferred size
 * reaches the child's far edge, x plus width and y plus height, but never falls below the host's
 * preferred size. Minimum sizes are never below the preferred ones. setChild moves a new child to
 * the origin at its preferred size, while the constructor with bounds keeps the given position.
 * setSize leaves the child untouched, and a child change only triggers a re-application of its
 * current bounds on the next updateHover.
 */
package app.layout2;

import app.menu3.HoldControl;
import graphics.FrameEvent;
import app.components.MarginLayoutHandler;
import app.tree3.Path;
import app.font.StyleParser;
import app.layout3.UiProvider;
import app.ui9.VisibilityState;
import app.widget2.ContainerWidget;
import app.widget2.SingleChildContainer;

public class MarginLayout extends SingleChildContainer {
	@SuppressWarnings("rawtypes")
	public MarginLayout(MarginLayoutHandler host, HoldControl child, int x, int y, int width, int height){
		super(host);
		if (child!=null){
			child.setBounds(x, y, width, height);

			super.setChild(child);
		}
	}
	public MarginLayout(){
		this(new MarginLayoutHandler((StyleParser)UiProvider.Holder.instance), null, 0,0,0,0);
	}

	public final void setStyle(UiProvider element) {
		this.replaceHost(element, new MarginLayoutHandler<>(((StyleParser) element)));
	}

	public final ContainerWidget getChild() {
		return super.child;
	}

	@SuppressWarnings("unchecked")
	public final void setChild(ContainerWidget child) {
		// The child is placed at the origin at its preferred size.
		ContainerWidget ch = child;
		if (ch!=null) {
			ch.setBounds(0,0,ch.getPreferredWidth(),ch.getPreferredHeight());
		}
		super.setChild(ch);
	}

	public final Path createHost() {
		return ((Path) host);
	}


	/**
	 * Only the container's own size is stored; the child keeps its bounds even when they reach
	 * past this area.
	 */
	public final void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public boolean needsBounds = true;

	public final int getMinWidth(int height) {
		// Example: a child at x 10 with width 50 gives a preferred width of 60 when the host
		// prefers less; a host minimum of 40 then leaves 60.
		int preferredWidth = this.getPreferredWidth();
		int minWidth = createHost().getMinWidth(height);
		preferredWidth = Math.max(preferredWidth, minWidth);
		return preferredWidth;
	}

	public final int getPreferredWidth() {
		ContainerWidget ch=super.child;
		// A child whose visibility is INVISIBLE_GONE counts as absent, so only the host's
		// preferred size is reported.
		if (ch!=null && ch.getVisibility() != VisibilityState.INVISIBLE_GONE){
			int w = ch.getX()+ch.getWidth();
			int prefHostWidth = createHost().getPreferredWidth();
			w = Math.max(w, prefHostWidth);
			return w;
		}else{
			return createHost().getPreferredWidth();
		}
	}

	public final int getMinHeight(int width) {
		int preferredHeight = this.getPreferredHeight();
		int minHeight = createHost().getMinHeight(width);
		preferredHeight = Math.max(preferredHeight, minHeight);
		return preferredHeight;
	}

	public final int getPreferredHeight() {
		ContainerWidget ch=super.child;
		// Same rule as getPreferredWidth on the vertical axis: the bottom edge is y plus height.
		if (ch!=null && ch.getVisibility() != VisibilityState.INVISIBLE_GONE){
			int h = ch.getY()+ch.getHeight();
			int prefHostHeight = createHost().getPreferredHeight();
			h = Math.max(h, prefHostHeight);
			return h;
		}else{
			return createHost().getPreferredHeight();
		}
	}
	@Override
	public final void updateHover(FrameEvent input) {
		super.updateHover(input);
		if (this.needsBounds) {
			ContainerWidget ch = super.child;
			if (ch!=null) {
				// The child's current bounds are set again unchanged, so its position and size
				// survive the refresh.
				ch.setBounds(ch.getX(),ch.getY(),ch.getWidth(),ch.getHeight());
			}
			this.needsBounds = false;
		}
	}
	/**
	 * The argument is ignored; any change schedules one bounds refresh.
	 */
	public final void onChildChanged(ContainerWidget x) {
		this.needsBounds = true;
	}
}
