/*
 * Wraps one child and reports sizes that never drop below a fixed width and height. Each
 * measurement returns the larger of the fixed value and the host's own measure. setSize stretches
 * the child to fill the whole area from the origin. A child change only raises the needsBounds
 * flag. The next updateHover call then re-applies the full-area bounds after the superclass has
 * handled the event.
 */
package app.layout2;

import graphics.FrameEvent;
import app.components.FixedSizeLayoutHandler;
import app.tree3.Chain;
import app.font.StyleParser;
import app.tree3.Path;
import app.layout3.UiProvider;
import app.widget2.ContainerWidget;
import app.widget2.SingleChildContainer;

public class FixedSizeLayout extends SingleChildContainer {
	/**
	 * Lower bound for getMinWidth and getPreferredWidth. The no-argument constructor passes 0, so
	 * only the host's measures count.
	 */
	public int fixedWidth;
	public int fixedHeight;

	public FixedSizeLayout(){
		// Each convenience constructor builds its handler from the shared
		// UiProvider.Holder.instance, cast to StyleParser.
		this(new FixedSizeLayoutHandler((StyleParser)UiProvider.Holder.instance),null,0,0);
	}
	public FixedSizeLayout(int w, int h){
		this(new FixedSizeLayoutHandler((StyleParser)UiProvider.Holder.instance),null,w,h);
	}
	public FixedSizeLayout(int w, int h, ContainerWidget element){
		this(new FixedSizeLayoutHandler((StyleParser)UiProvider.Holder.instance),element,w,h);
	}
	public FixedSizeLayout(FixedSizeLayoutHandler host, ContainerWidget child, int width, int height) {
		super(host);
		this.fixedWidth = width;
		this.fixedHeight = height;
		// With a null child the container starts empty and the fixed sizes still apply.
		if (child!=null) {
			super.setChild(child);
		}
	}

	public final void setStyle(UiProvider element) {
		this.replaceHost(element, new FixedSizeLayoutHandler<>(((StyleParser) element)));
	}

	public final ContainerWidget getChild() {
		return super.child;
	}

	public final void setChild(ContainerWidget child) {
		super.setChild(child);
	}

	public final Chain createHost() {
		return ((Chain) host);
	}


	/**
	 * The fixed sizes affect measurement only; here the child always gets the full width and
	 * height, whatever they are.
	 */
	public final void setSize(int width, int height) {
		this.width = width;
		this.height = height;
		if (super.child!=null) {
			super.child.setBounds( 0, 0, width, height);
		}
	}

	/**
	 * Starts true and is set again by onChildChanged. It is cleared once updateHover has
	 * re-applied the child bounds, so bounds are re-applied once per change rather than on every
	 * frame.
	 */
	public boolean needsBounds = true;
	public final int getMinWidth(int height) {
		int minWidth = fixedWidth;
		// Example: fixedWidth 100 with a host minimum of 80 gives 100; with a host minimum of 120
		// it gives 120.
		minWidth = Math.max(minWidth, ((Chain)host).getMinWidth(height));
		return minWidth;

	}

	public final int getPreferredWidth() {
		int w = fixedWidth;
		int prefHostWidth =((Chain)host).getPreferredWidth();
		w = Math.max(w, prefHostWidth);
		return w;
	}

	public final int getMinHeight(int width) {
		int prefHeight = fixedHeight;
		int minHeight = ((Chain)host).getMinHeight(width);
		prefHeight = Math.max(prefHeight, minHeight);
		return prefHeight;
	}

	public final int getPreferredHeight() {
		int h = fixedHeight;
		int prefHostHeight = ((Chain)host).getPreferredHeight();
		h = Math.max(h, prefHostHeight);
		return h;
	}

	@Override
	public void updateHover(FrameEvent input) {
		super.updateHover(input);
		// The resync runs after super.updateHover and uses the current width and height.
		if (this.needsBounds) {
			if (super.child!=null) {
				super.child.setBounds(0, 0, super.width, super.height);
			}
			this.needsBounds = false;
		}
	}
	/**
	 * The argument is ignored; any change just marks the child bounds as stale.
	 */
	public final void onChildChanged(ContainerWidget x) {
		this.needsBounds = true;
	}
}
