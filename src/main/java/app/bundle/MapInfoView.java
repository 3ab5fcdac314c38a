package app.bundle;

import app.bundle2.BundleItem;
import app.font.StyleParser;
import app.menu3.TextElement;
import app.util.CommonUtils;
import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup.TypeKey;
import app.view2.Resolvers.Lookup;
import app.view2.Resolvers.Resolver;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;

/**
 * Shows the map size of a bundle, as its page info describes it.
 */
public final class MapInfoView extends ViewDelegate<MapInfoView.InfoPresenter> {
	public MapInfoView(MapInfoView.InfoPresenter presenter, BundleItem item) {
		super(presenter);
		presenter.bind(item);
	}
/// The line of text the [MapInfoView] shows
public static final class InfoPresenter extends ViewDelegate.ChildLookup {
	public static final TypeKey TYPE = new TypeKey() {
		@Override
		public final Resolver createResolver() {
			return new Resolver() {
				@Override
				public final TypeKey getType() {
					return TYPE;
				}
				@Override
				public final Lookup resolve2(Cache cache) {
					return new InfoPresenter(cache);
				}
			};
		}
	};
	public final TextElement text;
	public InfoPresenter(Cache cache) {
		super(cache);
		StyleParser style = resolveType();
		text = new TextElement(CommonUtils.createSecond(style, style), null);
	}
	/// Shows the size of the bundle's map, or "custom" where the page info gives none
	public final void bind(BundleItem item) {
		text.setText(item.getCursor().describe());
	}
	@Override
	public final ContainerWidget getTarget() {
		return text;
	}
}
}
