/*
 * Inset layout that also holds a text label; its default host is a JustifiedTextElement from the
 * global provider, and it narrows the inherited params to DimensionedModel.
 */
package app.scroll;

import app.font.StyleParser;
import app.layout.JustifiedTextElement;
import app.layout.PaddedElement;
import app.layout3.ListElement;
import app.layout3.UiProvider;
import app.model4.Dimensioned;
import app.model4.DimensionedModel;
import app.widget2.ContainerWidget;

public class LabeledInsetLayout extends InsetLayout {
	@Override
    public final void setStyle(UiProvider provider) {
        StyleParser parser = (StyleParser) provider;
        PaddedElement.Builder factory = (PaddedElement.Builder)parser.lookupEntry(PaddedElement.typeKey);
        replaceHost(parser, new PaddedElement<>(factory));
    }

    public CharSequence label;

    /**
     * Notifies the parent on every call, even when the same label is set again.
     */
    public final void setLabel(CharSequence label) {
        this.label = label;
        notifyParent();
    }

    public LabeledInsetLayout() {
        this(((StyleParser) UiProvider.Holder.instance).createJustifiedTextElement(), null, null);
    }

	public LabeledInsetLayout(JustifiedTextElement params, String label, ContainerWidget child) {
        super(params);
        // A null label leaves the field at its default null.
        if (label != null) this.label = label;
        if (child != null) super.setChild(child);
	}


	@Override
    public final ContainerWidget getChild() {
        return child;
    }
	
	@Override
    public final ListElement createHost() {
		return (DimensionedModel) super.getParams();
	}
	
	@Override
    public final void setChild(ContainerWidget newChild) {
        super.setChild(newChild);
    }

	@Override
    public final Dimensioned getParams() { return (DimensionedModel) super.getParams(); }
	
}
