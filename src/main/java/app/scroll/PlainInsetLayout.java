/*
 * Inset layout over a PositionedBlock host; its size queries and child placement all come from the
 * abstract base.
 */
package app.scroll;

import app.font.StyleParser;
import app.layout.ShadeElement;
import app.layout3.ListElement;
import app.layout3.UiProvider;
import app.model4.Positioned;
import app.model4.PositionedBlock;
import app.widget2.ContainerWidget;
import app.util.CommonUtils;

/**
 * Inset container whose default host is a ShadeElement built from the global provider.
 */
public class PlainInsetLayout extends AbstractInsetLayout {
	@Override
    public final void setStyle(UiProvider provider) {
        StyleParser parser = (StyleParser) provider;
        replaceHost(provider, new ShadeElement<>(parser));
    }
    public PlainInsetLayout() {
        // Both arguments are the global provider cast to StyleParser, so it must be set before
        // construction.
        super(CommonUtils.createFirst((StyleParser) UiProvider.Holder.instance, (StyleParser) UiProvider.Holder.instance), null);
    }
    public PlainInsetLayout(ContainerWidget component) {
        super(CommonUtils.createFirst((StyleParser) UiProvider.Holder.instance, (StyleParser) UiProvider.Holder.instance), component);
    }
    public PlainInsetLayout(ShadeElement params) {
        super(params, null);
    }
	@Override
    public final ListElement createHost() {
		return (PositionedBlock) super.getParams();
	}
	/**
	 * Narrows the base params to PositionedBlock; a host of another type throws ClassCastException
	 * here and in createHost.
	 */
	@Override
	public final Positioned getParams() { return (PositionedBlock) super.getParams(); }


	public PlainInsetLayout(ShadeElement params, ContainerWidget child) {
        super(params, child);
    }
}
