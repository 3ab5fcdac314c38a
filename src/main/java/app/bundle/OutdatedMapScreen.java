/*
 * Shows a badge and a note only when a map's version is below the start value of the store config.
 * The screen passes its item to setInfo on the implementation. That method reads the checkout
 * store config from the global game service. It hides the padded container and clears the note
 * when there is no service, when start is -1, or when the version is at least start. Otherwise a
 * version of 0 gets a neutral "custom" badge, and any other lower version gets a negative "old
 * config" badge.
 */
package app.bundle;

import app.bundle2.BundleItem;
import app.contact3.ByteRange;
import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.factory.SceneHost;
import app.font.StyleParser;
import app.layout2.PaddedBox;
import app.menu3.HoldControl;
import app.ui4.ModeLabel;
import app.ui4.ModeLabel.LabelMode;
import app.ui4.ModeLabel.ModeLabelBase;
import app.ui6.Layouts;
import app.ui9.VisibilityState;
import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup.TypeKey;
import app.view2.Resolvers.Resolver;
import app.view2.ViewDelegate;
import app.widget2.ContainerBase;
import app.widget2.ContainerWidget;
import markup.Translations;

/**
 * Shows a badge and a note when a map is custom or uses outdated parameters.
 */
public final class OutdatedMapScreen extends ViewDelegate<OutdatedMapScreen.OutdatedMapScreenBase> {
	/**
	 * setInfo runs only here, so a changed item or config needs another setInfo call.
	 */
	public OutdatedMapScreen(OutdatedMapScreen.OutdatedMapScreenBase base, BundleItem item) {
		super(base);
		base.setInfo(item);
	}
/// Base class for the [OutdatedMapScreen]
public static abstract class OutdatedMapScreenBase extends ViewDelegate.ChildLookup {
	public static final TypeKey TYPE_KEY = new TypeKey() {
		@Override
		public final Resolver createResolver() {return new OutdatedMapScreenFactory();}
	};
	public OutdatedMapScreenBase(Cache cache) {
		super(cache);
	}
	/// Updates the badge and the note for the given map
	public abstract void setInfo(BundleItem item);
}

public abstract static class OutdatedMapScreenFactoryBase implements Resolver {
	@Override
	public final TypeKey getType() {
		return OutdatedMapScreenBase.TYPE_KEY;
	}
}

public final static class OutdatedMapScreenImpl extends OutdatedMapScreenBase {
	/**
	 * Badge row; it starts in NONE mode and is the child of infoLabel.
	 */
	public final ModeLabel modeRow = new ModeLabel((ModeLabelBase)resolve(ModeLabelBase.defaultType), LabelMode.NONE, null);
	public final HoldControl infoLabel;
	public final PaddedBox container;
	public OutdatedMapScreenImpl(Cache cache) {
		super(cache);
		StyleParser style = resolveType();
		infoLabel = new HoldControl(androidx.activity.result.ScreenHelpers.createTooltipView(style, style), modeRow, null);
		// The visibility of this container is what setInfo switches; it is also the view's target.
		container = Layouts.withPadding4(0, 0, 4, 4, infoLabel);
	}
	/// Updates the badge and the note for the given map
	@Override
	public final void setInfo(BundleItem item) {
		ManagerSet gameService = SceneHost.SceneGlobals.gameService;
		ContainerBase box = container;
		HoldControl info = infoLabel;
		// With no game service, no config can be compared, so the badge is hidden.
		if (gameService == null) {
			box.setVisibility(VisibilityState.INVISIBLE_GONE);
			info.text = null;
			return ;
		}
		ByteRange range = ((ManagerSetImpl)gameService).checkout.getStoreConfig();
		// A start of -1 means there is no config to compare against.
		if (range.start == -1L) {
			box.setVisibility(VisibilityState.INVISIBLE_GONE);
			info.text = null;
			return ;
		}
		// Example: with start 5, version 5 or 7 hides the badge, version 3 shows "old config", and
		// version 0 shows "custom".
		if (item.getVersion() >= range.start)
			{
				box.setVisibility(VisibilityState.INVISIBLE_GONE);
				info.text = null;
				return ;
			}
		box.setVisibility(VisibilityState.VISIBLE);
		long size = item.getVersion();
		ModeLabel modeRow = this.modeRow;
		// A version of 0 counts as a custom map, not an outdated one.
		if (size == 0L) {
			((ModeLabelBase)modeRow.delegate).setMode(LabelMode.NONE);
			modeRow.text = Translations.translate("custom[i18n]: custom");
			((ModeLabelBase)modeRow.delegate).setText(modeRow.text);
			info.text = Translations.translate("CustomModdedMapETC[i18n]: This is a custom modded map. Balancing might be different than expected.");
		} else {
			((ModeLabelBase)modeRow.delegate).setMode(LabelMode.MODE_NEGATIVE);
			modeRow.text = Translations.translate("oldConfig[i18n]: old config");
			((ModeLabelBase)modeRow.delegate).setText(modeRow.text);
			info.text = Translations.translate("OutdatedMapInformationETC[i18n]: This map is outdated and uses an older and potentially less balanced version of the parameters.");
		}
	}
	@Override
	public final ContainerWidget getTarget() {
		return container;
	}
}
}
