/*
 * Wraps content in a FadingTextRenderer host built from the style's registered builder, and
 * rebuilds that host whenever the style changes. The content it exposes is typed as TitledModel.
 */
package app.scroll;

import model.ItemEditor;
import app.font.StyleParser;
import app.layout.FadingTextRenderer;
import app.layout3.UiProvider;
import app.model4.TitledModel;
import app.widget2.ContentWrapper;

public class ChoicePanel extends ContentWrapper {
	
	public ChoicePanel() {
		// The no-argument constructor uses the global style provider, which must already be set.
		super(new FadingTextRenderer<>((FadingTextRenderer.Builder) ((StyleParser) UiProvider.Holder.instance)
				.lookupEntry(FadingTextRenderer.TYPE)));
	}

	public ChoicePanel(ItemEditor.Validator createEntry) {
		super(createEntry);
	}

	@Override
	public void setStyle(UiProvider style) {
		this.replaceHost((StyleParser) style, new FadingTextRenderer<>((FadingTextRenderer.Builder) ((StyleParser) style)
				.lookupEntry(FadingTextRenderer.TYPE)));
	}

	
	@Override
	public final TitledModel getContent() {
		return createHost();
	}

	@Override
	public final TitledModel createHost() {
		return (TitledModel) super.getContent();
	}
}
