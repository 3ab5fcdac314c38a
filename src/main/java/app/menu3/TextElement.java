/*
 * Text widget whose host is a CounterController, used both as its touchable host and as its model,
 * and whose size is that controller's count. setText ignores the same reference outright and
 * notifies the parent only when the text differs by equals. getHost, getModel and setStyle can be
 * overridden by subclasses.
 */
package app.menu3;

import app.advice.LabelView;
import app.control.CounterController;
import app.font.StyleParser;
import app.layout3.TouchableElement;
import app.layout3.UiProvider;
import app.util.CommonUtils;
import app.widget2.BaseWidget;
import app.widget2.TextWidget;

public class TextElement extends BaseWidget implements TextWidget {

	public TextElement(CounterController model, CharSequence value) {
		super(model);

		if (value != null) {
			this.text = value;
		}
	}

	public TextElement(LabelView model) {
		this(model, null);
	}

	public TextElement() {
		this(CommonUtils.createSecond(
			(StyleParser) UiProvider.Holder.instance,
			(StyleParser) UiProvider.Holder.instance), null);
	}

	public TextElement(CharSequence text) {
		this(CommonUtils.createSecond(
		(StyleParser) UiProvider.Holder.instance,
		(StyleParser) UiProvider.Holder.instance), text);
	}

	public TouchableElement getHost() {
		return this.getModel();
	}

	public CounterController getModel() {
		return (CounterController) this.host;
	}

	public void setStyle(UiProvider factory) {
		final StyleParser styleParser = (StyleParser) factory;
    	replaceHost(new LabelView<>(styleParser));
    }

	public final int getSize() {
		return this.getModel().getCount();
	}

	public final void setText(CharSequence value) {
		final CharSequence text;
		if ((text = this.text) != value) {
			// Example: replacing "ab" with a new but equal "ab" stores the new reference without
			// notifying, while null to "ab" or "ab" to null always notifies.
			final boolean dirty = text == null || value == null ? true : !text.equals(value);
			this.text = value;
			if (dirty) {
				this.notifyParent();
			}
		}
	}

	public final CharSequence getText() {
		return this.text;
	}

	public CharSequence text;
}
