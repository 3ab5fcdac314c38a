/*
 * Text widget whose host is an ImageView built from the ImageView.TYPE entry of a StyleParser,
 * which getHost returns cast to TimerSink. Default constructors use the shared UiProvider
 * instance, and setStyle rebuilds the host from the given provider's entry.
 */
package app.menu3;

import app.advice.ImageView;
import app.control.TimerSink;
import app.font.StyleParser;
import app.layout3.TouchableElement;
import app.layout3.UiProvider;
import app.widget2.BaseWidget;
import app.widget2.TextWidget;

public final class StyledText extends BaseWidget implements TextWidget {

	public StyledText(ImageView model, String value) {
		super(model);

		if (value != null) {
			this.text = value;
		}
	}

	public StyledText() {
		this(new ImageView((ImageView.ImageViewParams) ((StyleParser) UiProvider.Holder.instance).
    			lookupEntry(ImageView.TYPE)), null);
	}

	public StyledText(String value) {
		this(new ImageView((ImageView.ImageViewParams) ((StyleParser) UiProvider.Holder.instance).
    			lookupEntry(ImageView.TYPE)), value);
	}

	public final TouchableElement getHost() {
		return (TimerSink) this.host;
	}

	public final void setStyle(UiProvider factory) {
		final StyleParser styleParser = (StyleParser) factory;
    	// The lookup result is cast to ImageViewParams, so the provider's ImageView.TYPE entry
    	// must be of that type.
    	replaceHost(new ImageView<>((ImageView.ImageViewParams) styleParser.
    		    lookupEntry(ImageView.TYPE)));
	}

	public CharSequence text;

	public final CharSequence getText() {
		return this.text;
	}
}
