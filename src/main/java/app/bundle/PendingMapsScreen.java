package app.bundle;

import app.daemon.ManagerSet;
import app.scroll.FlingScroller;
import app.font.StyleParser;
import ui.menu.TextMenu;
import app.ui6.Layouts;
import app.util.CommonUtils;
import app.view2.PainterDelegate;
import app.view2.Resolvers;
import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup.TypeKey;
import app.view2.Resolvers.Resolver;
import app.widget2.Widget;
import markup.Translations;

/**
 * Screen that shows the list of pending maps
 */
public final class PendingMapsScreen extends PainterDelegate<PendingMapsScreen.PendingMapsScreenBase> {
	public PendingMapsScreenListener listener;
	@Override
	public final DrawLookup resolveType() {
		return delegate;
	}
	public PendingMapsScreen(ManagerSet manager) {
		super((PendingMapsScreen.PendingMapsScreenBase)Resolvers.sharedCache.get(PendingMapsScreenBase.TYPE_KEY));
		// These locals are unused here; buildContent sets the mode and kind itself.
		MapList.Mode mode = MapList.Mode.MODDED;
		MapList.Kind kind = MapList.Kind.NORMAL;
		PendingMapsScreenBase content = delegate;
		// The listener is set before buildContent, matching the order used by the other screens.
		content.setListener(new PendingMapsCallback(this));
		content.buildContent(manager);
	}
/// Base class for the [PendingMapsScreen]
public static abstract class PendingMapsScreenBase extends PainterDelegate.DrawLookup {
	public static final TypeKey TYPE_KEY = new TypeKey() {
		@Override
		public final Resolver createResolver() {return new PendingMapsScreenFactory();}
	};
	public PendingMapsScreenBase(Cache cache) {
		super(cache);
	}
	/// Builds the content for the given manager set
	public abstract void buildContent(ManagerSet manager);
	/// Sets the event listener
	public abstract void setListener(PendingMapsCallback callback);
	/// Receives the callback events from the handled content
	public interface PendingMapsListener {
	}
}

/// Receives events from this control
public interface PendingMapsScreenListener {
}

public abstract static class PendingMapsScreenFactoryBase implements Resolver {
	@Override
	public final TypeKey getType() {
		return PendingMapsScreenBase.TYPE_KEY;
	}
}

/// Menu that holds a scrollable map list
public static final class PendingMapsScreenImpl extends PendingMapsScreenBase {
	public PendingMapsListener listener;
	public final TextMenu listView;
	/**
	 * Builds a map list of modded maps and puts it into the menu
	 * @param manager manager set passed to the map list
	 */
	@Override
	public final void buildContent(ManagerSet manager) {
		MapList.Mode mode = MapList.Mode.MODDED;
		MapList.Kind kind = MapList.Kind.NORMAL;
		// The selection links the list back to this screen so MapListListener can dispatch the
		// menu action.
		PendingMapsSelection selection = new PendingMapsSelection(this);
		// The list's owner is resolved by type key from this delegate's cache.
		MapList mapList = new MapList((MapList.Owner)resolve(MapList.Owner.TYPE_KEY), manager, mode, kind);
		mapList.selection = selection;
		StyleParser style = resolveType();
		// The list is scrollable inside a fixed 440 by 380 area.
		listView.setContentView(Layouts.sized(440, 380, new FlingScroller(androidx.activity.result.ScreenHelpers.createScrollBar(style, style), mapList)));
	}
	public PendingMapsScreenImpl(Cache cache) {
		super(cache);
		StyleParser style = resolveType();
		// listView must exist before buildContent, which sets its content view.
		listView = new TextMenu(CommonUtils.createFourth(style, style), null, null, null);
		listView.title = Translations.translate("PendingMaps[i18n]: Pending Maps");
	}
	@Override
	public final void draw(Widget widget, int x, int y) {
		// Draws only the menu; the content was set in buildContent.
		widget.drawAt(listView, x, y);
	}
	@Override
	public final void setListener(PendingMapsCallback callback) {
		listener = callback;
	}
}
}
