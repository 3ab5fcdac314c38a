/*
 * Single-child container that pads its child by the insets of a Dimensioned host. It sizes like
 * the other inset layouts: the child's size plus the insets, never below the params' own size, and
 * the params alone when the child is missing or gone. The host is normally a PaddedElement whose
 * builder is looked up by type key, either in the global provider at construction or in the
 * provider passed to setStyle.
 */
package app.scroll;

import app.font.StyleParser;
import app.layout.PaddedElement;
import app.layout3.ListElement;
import app.layout3.UiProvider;
import app.model4.Dimensioned;
import app.ui9.VisibilityState;
import app.widget2.ContainerWidget;
import app.widget2.SingleChildContainer;

public class InsetLayout extends SingleChildContainer {
    @Override
    public void setStyle(UiProvider provider) {
        // The provider must be a StyleParser, otherwise this cast throws; the entry found under
        // PaddedElement.typeKey must likewise be a PaddedElement.Builder.
        StyleParser parser = (StyleParser) provider;
        PaddedElement.Builder factory = (PaddedElement.Builder)parser.lookupEntry(PaddedElement.typeKey);
        replaceHost(parser, new PaddedElement<>(factory));
    }

	@Override
    public final void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        // Going through getChild lets a subclass override decide which child is laid out and
        // measured.
        ContainerWidget sel = getChild();
        if (sel != null) {
            int l = getParams().getLeftInset();
            int r = getParams().getRightInset();
            int t = getParams().getTopInset();
            sel.setBounds(l, t, width - l - r, height - t - getParams().getBottomInset());
        }
    }

	@Override
    public final int getMinWidth(int height) {
        ContainerWidget sel = getChild();
        if (sel == null || sel.getVisibility()==VisibilityState.INVISIBLE_GONE) return getParams().getMinWidth(height);
        int c = getParams().getMinWidth(height); int e = sel.getMinWidth(height - getParams().getTopInset() - getParams().getBottomInset()) + getParams().getLeftInset();
        return Math.max(c, getParams().getRightInset() + e);
    }

	@Override
    public final int getPreferredWidth() {
        ContainerWidget sel = getChild();
        if (sel == null || sel.getVisibility()==VisibilityState.INVISIBLE_GONE) return getParams().getPreferredWidth();
        int c = getParams().getPreferredWidth();
		int e = sel.getPreferredWidth() + getParams().getLeftInset();
        return Math.max(c, getParams().getRightInset() + e);
    }

	@Override
    public final int getPreferredHeight() {
        ContainerWidget sel = getChild();
        if (sel == null || sel.getVisibility()==VisibilityState.INVISIBLE_GONE) return getParams().getPreferredHeight();
        int c = getParams().getPreferredHeight();
		int e = sel.getPreferredHeight() + getParams().getTopInset();
        return Math.max(c, getParams().getBottomInset() + e);
    }

	@Override
    public final int getMinHeight(int width) {
        ContainerWidget sel = getChild();
        if (sel == null || sel.getVisibility()==VisibilityState.INVISIBLE_GONE) return getParams().getMinHeight(width);
        int c = getParams().getMinHeight(width);
		// The width passed down is reduced by both horizontal insets before the top inset is
		// added. For example, width 100 with side insets 5 and 5, a child needing 30 at width 90,
		// top 3 and bottom 7 give max(params, 40).
		int e = sel.getMinHeight(width - getParams().getLeftInset() - getParams().getRightInset()) + getParams().getTopInset();
        return Math.max(c, getParams().getBottomInset() + e);
    }
	
	public Dimensioned getParams() { return (Dimensioned) (Object) host; }


    public InsetLayout() {
        // Reads the global UiProvider instance, which must already be set and be a StyleParser
        // before this constructor runs.
        super(new PaddedElement<>((PaddedElement.Builder) ((StyleParser) UiProvider.Holder.instance).lookupEntry(PaddedElement.typeKey)));
    }


    public InsetLayout(Dimensioned params) {
        super(params);
    }

	@Override
    public final void onChildChanged(ContainerWidget changed) {
        notifyParent();
    }
	
	@Override
    public ContainerWidget getChild() {
        return child;
    }
	
	@Override
    public ListElement createHost() {
		return getParams();
	}
	
	@Override
    public void setChild(ContainerWidget newChild) {
        super.setChild(newChild);
    }


}
