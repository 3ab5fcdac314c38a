/*
 * Builds a row that offers extra maps for download. The public screen gets its implementation from
 * the shared resolver cache by TYPE_KEY, gives it an InfoScreenCallback that points back to the
 * screen, and then builds the content from the network pack manager. The content is a text column
 * on the left (title, spacer, info line with a load button) and a layered map preview on the
 * right. A load click and a preview deactivate both go callback → owner screen → listener. If that
 * listener is set, they run the action of its MapDownloadBridge host.
 */
package app.bundle;

import app.advice.LabelWidget;
import app.pack.PackManager;
import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.decor.ChildGroup;
import app.decor.ColorFill;
import app.decor.PaddingWrapper;
import app.decor.Placement;
import app.font.StyleParser;
import app.font2.FontFactory;
import app.gamesetup.MapDownloadBridge;
import app.gamesetup.MapDownloadContext;
import app.geometry.Alignment;
import app.geometry.Bounds2;
import app.geometry.Gap;
import app.geometry.Insets;
import app.geometry.Offset;
import app.image.RenderSurface;
import layout.ViewSource;
import app.layout2.WeightedLinearLayout;
import app.menu3.Dropdown;
import app.menu3.TextElement;
import app.layout3.UiProvider;
import app.ui4.ActionButton;
import app.ui6.Layouts;
import app.util.CommonUtils;
import app.view2.Resolvers;
import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup.TypeKey;
import app.view2.Resolvers.Resolver;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;
import markup.Translations;

/**
 * Row that offers additional maps and scenarios for download
 *
 */
public final class AdditionalContentScreen extends ViewDelegate<AdditionalContentScreen.AdditionalContentScreenBase> {
	/**
	 * Read when a click or deactivate event fires; while it is null, both handlers do nothing.
	 */
	public AdditionalContentListener listener;
	public AdditionalContentScreen(ManagerSet manager) {
		// The cache creates the implementation through TYPE_KEY's resolver,
		// AdditionalContentFactory.
		super((AdditionalContentScreen.AdditionalContentScreenBase)Resolvers.sharedCache.get(AdditionalContentScreenBase.TYPE_KEY));
		// Requires the given manager set to be a ManagerSetImpl, or this cast fails.
		PackManager packManager = ((ManagerSetImpl) manager).network.packManager;
		AdditionalContentScreenBase content = delegate;
		content.setListener(new InfoScreenCallback(this));
		content.buildContent(packManager);
	}
	/// Event listener
	public interface AdditionalContentListener {
	}
/// Base class for the [AdditionalContentScreen]
public static abstract class AdditionalContentScreenBase extends ViewDelegate.ChildLookup {
	/**
	 * Key under which the shared cache finds this view; its resolver is a new
	 * AdditionalContentFactory.
	 */
	public static final TypeKey TYPE_KEY = new TypeKey() {
		@Override
		public final Resolver createResolver() {return new AdditionalContentFactory();}
	};
	public AdditionalContentScreenBase(Cache cache) {
		super(cache);
	}
	/// Sets the event listener
	public abstract void setListener(InfoScreenCallback callback);
	/// Builds the content for the given pack manager
	public abstract void buildContent(PackManager packManager);
	/// Receives the callback events from the handled content
	public interface AdditionalContentCallback {
	}
}

public abstract static class AdditionalContentScreenFactoryBase implements Resolver {
	@Override
	public final TypeKey getType() {
		return AdditionalContentScreenBase.TYPE_KEY;
	}
}

public static final class AdditionalContentScreenImpl extends AdditionalContentScreenBase {
	/**
	 * Gives the image source to both Placement layers in buildContent.
	 */
	public final ViewSource mapData;
	/**
	 * Holds the InfoScreenCallback from setListener; both event handlers cast it back to that
	 * type.
	 */
	public AdditionalContentCallback listener;
	/**
	 * Root returned by getTarget; each buildContent call appends one more row to it.
	 */
	public final WeightedLinearLayout view;
	public AdditionalContentScreenImpl(Cache cache, ViewSource mapData) {
		super(cache);
		this.mapData = mapData;
		view = Layouts.verticalBoxWithGap(1);
	}
	@Override
	public final void buildContent(PackManager packManager) {
		// Holds, in order: the text column, a 5-wide spacer and the 100 by 100 preview.
		WeightedLinearLayout row = Layouts.horizontalBoxGap(8);
		view.addLastChild(row, false);
		ActionButton loadRequest = new ActionButton(ActionButton.Mode.LOAD);
		loadRequest.listener = new ActionButton.Listener() {
			@Override
			public final void onClick() {
				// Looked up at click time, so a listener set after building still receives the
				// event.
				AdditionalContentListener contentListener = ((InfoScreenCallback)AdditionalContentScreenImpl.this.listener).owner.listener;
				if (contentListener != null) {
					MapDownloadContext downloadContext = ((MapDownloadBridge)contentListener).host;
					downloadContext.listener.onAction();
				}
			}
		};
		// The info screen wraps the load button and shows the pack manager's label; its alignment
		// is set after construction.
		MapInfoScreen.MapInfoScreenBase infoBase = (MapInfoScreen.MapInfoScreenBase)Resolvers.sharedCache.get(MapInfoScreen.MapInfoScreenBase.TYPE_KEY);
		MapInfoScreen infoScreen = new MapInfoScreen(infoBase, loadRequest, packManager);
		infoBase.setStartAlign();
		infoBase.setTopAlign();
		// Rows from top to bottom: the padded, dimmed title, a spacer, and the info line.
		ContainerWidget[] rows = new ContainerWidget[3];
		StyleParser titleStyle = resolveType();
		rows[0] = Layouts.withPadding(5, Layouts.dimmedBox(new TextElement(CommonUtils.createSecond(titleStyle, titleStyle), Translations.translate("AdditionalContentETC[i18n]: Additional maps and scenarios..."))));
		rows[1] = Layouts.spacer();
		StyleParser downloadStyle = resolveType();
		// The info line is the info screen, a 5-wide gap and a left-aligned download label.
		ContainerWidget[] infoRow = {infoScreen, Layouts.spacerWidth(5), Layouts.alignLeft(new TextElement(CommonUtils.createSecond(downloadStyle, downloadStyle), androidx.activity.result.ScreenHelpers.appendTranslation("Download[i18n]: Download", new StringBuilder(), "...")))};
		rows[2] = new Layouts.HorizontalSpannedBox("...", infoRow);
		row.addLastChild(new Layouts.VerticalSpannedBox(".-.", rows), true);
		ViewSource source = mapData;
		// Serves as the base layer and as five of the seven state images of the preview's label
		// style.
		PaddingWrapper framedMap = new PaddingWrapper(2, new Placement(42, 0, 100, 100, source.source));
		// Layers are chained in order: the framed map, a translucent fill, then a centered second
		// placement.
		RenderSurface[] layers = new RenderSurface[3];
		layers[0] = framedMap;
		layers[1] = new PaddingWrapper(2, new ColorFill(0x60000000));
		layers[2] = FontFactory.createCentered(new Placement(0, 30, 42, 48, source.source));
		ChildGroup background = FontFactory.chain(layers);
		// The preview receives framedMap to size itself: its minimum height is (width − 4) ×
		// surface height / surface width + 4. For width 100 and a 200 by 100 surface, that is 96 ×
		// 100 / 200 + 4 = 52.
		Dropdown mapView = new AspectRatioMapView(new LabelWidget(new LabelWidget.Style(Insets.of(0, 0, 0, 0), Bounds2.of(0, 0), Gap.of(0), ((StyleParser) UiProvider.Holder.instance).getExitAnimation(), ((StyleParser) UiProvider.Holder.instance).getDefaultCapSize(), ((StyleParser) UiProvider.Holder.instance).getDefaultCapSize(), Alignment.TEXT_C_VIEW_L, 0, Offset.of(0, 0), background, 0, Offset.of(0, 0), background, 0, Offset.of(0, 0), framedMap, 0, Offset.of(0, 0), framedMap, 0, Offset.of(0, 0), framedMap, 0, Offset.of(0, 0), framedMap, 0, Offset.of(0, 0), framedMap)), framedMap);
		// Deactivating the preview runs the same listener action as the load button.
		mapView.listener = new Dropdown.ToggleAdapter() {
			@Override
			public final void onDeactivate() {
				AdditionalContentListener contentListener = ((InfoScreenCallback)AdditionalContentScreenImpl.this.listener).owner.listener;
				if (contentListener != null) {
					MapDownloadContext downloadContext = ((MapDownloadBridge)contentListener).host;
					downloadContext.listener.onAction();
				}
			}
		};
		row.addLastChild(Layouts.spacerWidth(5), false);
		row.addLastChild(Layouts.sized(100, 100, mapView), false);
	}
	@Override
	public final ContainerWidget getTarget() {
		return view;
	}
	@Override
	public final void setListener(InfoScreenCallback callback) {
		listener = callback;
	}
}
}
