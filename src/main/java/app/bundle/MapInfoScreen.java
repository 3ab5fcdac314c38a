package app.bundle;

import app.city.ConstantNames;
import app.pack.PackManager;
import app.font.StyleParser;
import graphics.FrameEvent;
import app.menu3.LabelView;
import app.ui4.ActionButton;
import ui.layout.HorizontalAlignment;
import ui.layout.VerticalAlignment;
import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup.TypeKey;
import app.view2.Resolvers.Resolver;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;

/**
 * Shows the info text of a pack manager together with a child view
 *
 */
public final class MapInfoScreen extends ViewDelegate<MapInfoScreen.MapInfoScreenBase> {
	public MapInfoScreen(MapInfoScreen.MapInfoScreenBase base, ActionButton request, PackManager packManager) {
		super(base);
		// The request goes in as the child widget, so ActionButton must be a ContainerWidget.
		base.setContent(request);
		base.setMapInfo(packManager);
	}
/// Base class for the [MapInfoScreen]
public static abstract class MapInfoScreenBase extends ViewDelegate.ChildLookup {
	public static final TypeKey TYPE_KEY = new TypeKey() {
		@Override
		public final Resolver createResolver() {return new MapInfoScreenFactory();}
	};
	public MapInfoScreenBase(Cache cache) {
		super(cache);
	}
	/// Sets the horizontal alignment of the content to where it starts in a LTR view
	public abstract void setStartAlign();
	/// Sets the vertical alignment of the content to the top
	public abstract void setTopAlign();
	/// Sets the child shown inside the info view
	public abstract void setContent(ContainerWidget content);
	/// Sets the pack manager whose info text is shown
	public abstract void setMapInfo(PackManager packManager);
}

public abstract static class MapInfoScreenFactoryBase implements Resolver {
	@Override
	public final TypeKey getType() {
		return MapInfoScreenBase.TYPE_KEY;
	}
}

public static final class MapInfoScreenImpl extends MapInfoScreenBase {
	public PackManager mapInfo;
	public final LabelView infoView;
	public MapInfoScreenImpl(Cache cache) {
		super(cache);
		StyleParser style = resolveType();
		infoView = new LabelView(ConstantNames.newCache(style, style), null) {
			@Override
			public final void updateHover(FrameEvent event) {
				MapInfoScreenImpl screen = MapInfoScreenImpl.this;
				PackManager packManager = screen.mapInfo;
				LabelView label = screen.infoView;
				if (packManager == null) {
					label.setText(null);
				} else {
					label.setText(packManager.refreshLabel());
				}
				// Runs after setText so the base update sees the new text.
				super.updateHover(event);
			}
		};
	}
	/// Sets the horizontal alignment of the content to where it starts in a LTR view
	@Override
	public final void setStartAlign() {
		HorizontalAlignment alignment = HorizontalAlignment.LEFT;
		LabelView label = infoView;
		label.textAlign = alignment;
		// A left offset of 5 goes with the start alignment.
		label.offset = 5;
	}
	/// Sets the vertical alignment of the content to the top
	@Override
	public final void setTopAlign() {
		VerticalAlignment alignment = VerticalAlignment.TOP;
		LabelView label = infoView;
		label.textStyle = alignment;
		// A top padding of 8 goes with the top alignment.
		label.padding = 8;
	}
	/// Sets the child shown inside the info view
	@Override
	public final void setContent(ContainerWidget content) {
		infoView.setChild(content);
	}
	@Override
	public final ContainerWidget getTarget() {
		return infoView;
	}
	/// Sets the pack manager whose info text is shown
	@Override
	public final void setMapInfo(PackManager packManager) {
		mapInfo = packManager;
	}
}
}
