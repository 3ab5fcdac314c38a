/*
 * Text widget backed by a TextBlock host, which getHost returns cast to TrackSink. Constructors
 * without a model build one from the shared UiProvider instance, and setStyle replaces it with a
 * new TextBlock from the given provider.
 */
package app.menu3;

import app.advice.TextBlock;
import app.control.TrackSink;
import app.font.StyleParser;
import app.layout3.TouchableElement;
import app.layout3.UiProvider;
import app.util.CommonUtils;
import app.widget2.BaseWidget;
import app.widget2.TextWidget;

public final class PlainText extends BaseWidget implements TextWidget {

	public PlainText(TextBlock model, String value) {
		super(model);

		// The text is assigned directly during construction, so no parent notification is sent; a
		// null value leaves it null.
		if (value != null) {
			this.text = value;
		}
	}

	public PlainText() {
		this(CommonUtils.createThird(
			(StyleParser) UiProvider.Holder.instance,
			(StyleParser) UiProvider.Holder.instance), null);
	}

	public PlainText(String value) {
		this(CommonUtils.createThird(
		(StyleParser) UiProvider.Holder.instance,
		(StyleParser) UiProvider.Holder.instance), value);
	}

	public final TouchableElement getHost() {
		return (TrackSink) this.host;
	}

	public final void setStyle(UiProvider factory) {
		final StyleParser styleParser = (StyleParser) factory;
    	replaceHost(new TextBlock<>(styleParser));
	}

	public CharSequence text;

	public final CharSequence getText() {
		return this.text;
	}
}
