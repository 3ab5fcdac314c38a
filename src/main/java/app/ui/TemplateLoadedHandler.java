/*
 * Payload pairing the PlaceId returned by showStyles with its load callback, so later steps can
 * walk back to the templates screen.
 */
package app.ui;

import app.channel2.ChannelView;
import app.model.Payload;
import app.model.PlaceId;

public final class TemplateLoadedHandler implements Payload<ChannelView>
{
	public final TemplatesScreen.TemplatesPreparer.TemplatesLoadCallback loadCallback;

	public final PlaceId source;

	public TemplateLoadedHandler(TemplatesScreen.TemplatesPreparer.TemplatesLoadCallback callback, PlaceId place)
	{
		this.loadCallback   =   callback;
		this.source       =   place;
	}
}
