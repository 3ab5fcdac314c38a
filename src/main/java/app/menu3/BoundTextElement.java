/*
 * Final TextElement variant whose host is cast to CounterSource and returned both as its touchable
 * host and as its counter model. When no model is given, constructors build a LabelComponent from
 * the shared UiProvider instance. setStyle swaps in a fresh LabelComponent built from the given
 * provider.
 */
package app.menu3;

import app.advice.LabelComponent;
import app.control.CounterController;
import app.control.CounterSource;
import app.font.StyleParser;
import app.layout3.TouchableElement;
import app.layout3.UiProvider;

public final class BoundTextElement extends TextElement {

	public BoundTextElement(LabelComponent model, CharSequence value) {
		super(model, value);
	}

	public BoundTextElement(LabelComponent model) {
		super(model, null);
	}

	public BoundTextElement() {
		super(androidx.activity.result.ScreenHelpers.createLabelComponent(
			(StyleParser) UiProvider.Holder.instance,
			(StyleParser) UiProvider.Holder.instance), null);
	}

	public BoundTextElement(CharSequence value) {
		super(androidx.activity.result.ScreenHelpers.createLabelComponent(
			(StyleParser) UiProvider.Holder.instance,
			(StyleParser) UiProvider.Holder.instance), value);
	}

	public final TouchableElement getHost() {
		// The cast throws ClassCastException if the host has been replaced by anything that is not
		// a CounterSource.
		return (CounterSource) this.host;
	}

	public final CounterController getModel() {
		return (CounterSource) this.host;
	}

	public final void setStyle(final UiProvider factory) {
		final StyleParser styleParser = (StyleParser) factory;
		replaceHost(new LabelComponent<>(styleParser));
	}
}
