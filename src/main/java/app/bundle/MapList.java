package app.bundle;

import app.contact3.Download;
import app.contact3.DownloadManager;
import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.layout2.WeightedLinearLayout;
import app.settings.Checkout;
import app.ui6.Layouts;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;

/**
 * List of map bundles of one mode and kind; each row is a map download view.
 */
public final class MapList extends ViewDelegate<MapList.Owner> {
	public Selection selection;

	public MapList(ManagerSet manager, Mode mode, Kind kind) {
		this((Owner) Resolvers.sharedCache.get(Owner.TYPE_KEY), manager, mode, kind);
	}

	public MapList(Owner owner, ManagerSet manager, Mode mode, Kind kind) {
		super(owner);
		// The action owner links the delegate back to this list before the rows are built.
		owner.setListener(new PendingMapsActionOwner(this));
		owner.bind(manager, mode, kind);
	}

	/// Which maps a list shows: the official ones or the modded ones
	public enum Mode {
		FORMAL,
		MODDED
	}

	/// Which bundles a list offers
	public enum Kind {
		NORMAL,
		CUSTOM_FREE_MAP,
		CUSTOM_FEATURED
	}

	/// Links a list to the screen that shows it
	public interface Selection {
	}

	/// Base class of the map list delegate
	public abstract static class Owner extends ViewDelegate.ChildLookup {
		public static final Resolvers.Lookup.TypeKey TYPE_KEY = new Resolvers.Lookup.TypeKey() {
			@Override
			public final Resolvers.Resolver createResolver() {
				return new MapListFactory();
			}
		};

		public Owner(Resolvers.Cache cache) {
			super(cache);
		}

		/// Builds the rows for the given manager set, mode and kind
		public abstract void bind(ManagerSet manager, Mode mode, Kind kind);

		/// Sets the owner of the list's actions
		public abstract void setListener(ActionOwner owner);

		/// Receives the actions of the list
		public interface ActionOwner {
		}
	}

	public abstract static class FactoryBase implements Resolvers.Resolver {
		@Override
		public final Resolvers.Lookup.TypeKey getType() {
			return Owner.TYPE_KEY;
		}
	}

	/// Map list delegate: one map download view per download of the manager set's checkout
	public static final class Impl extends Owner {
		public ManagerSet manager;
		public ActionOwner owner;
		public Mode mode;
		public Kind kind;
		public final WeightedLinearLayout children;

		public Impl(Resolvers.Cache cache) {
			super(cache);
			children = Layouts.verticalBox();
		}

		@Override
		public final void bind(ManagerSet manager, Mode mode, Kind kind) {
			this.manager = manager;
			this.mode = mode;
			this.kind = kind;
			refresh();
		}

		@Override
		public final void setListener(ActionOwner owner) {
			this.owner = owner;
		}

		/// Rebuilds the rows from the downloads the checkout holds
		public final void refresh() {
			children.removeAllChildren();
			Checkout checkout = ((ManagerSetImpl) manager).checkout;
			DownloadManager downloads = checkout.getPriceModel();
			synchronized (downloads.lock) {
				for (int i = 0; i < downloads.downloads.size(); i++) {
					Download download = downloads.downloads.get(i);
					MapDownloadView row = new MapDownloadView((MapDownloadView.BasePresenter) resolve(MapDownloadView.BasePresenter.TYPE), manager);
					row.selectionListener = new MapListListener(this);
					row.bind(download.source, checkout.findEntryByProduct(download.source.key) != null, download.extra, null, null);
					children.addChild(row);
				}
			}
		}

		@Override
		public final ContainerWidget getTarget() {
			return children;
		}
	}
}
