package app.bundle;

import app.chat.rules.ChatWindowRules;
import app.contact3.Contact;
import app.contact3.ContactFlag;
import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.ids.IdCache;
import app.layout2.WeightedLinearLayout;
import app.loader.Loader;
import app.loader.ValueLoadCallback;
import app.render4.VoidCallback;
import app.settings.Checkout;
import app.ui6.ErrorDialogs;
import app.ui6.Layouts;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;
import media.ListPageReader;
import media.TrackQuery;
import media.TrackRecord;
import q2.Request;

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

	/// Map list delegate: one map download view per map the pack service lists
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

		/// Asks the pack service for the maps of the list's mode and kind (its filtered list, 79) and shows them
		public final void refresh() {
			final TrackQuery query = (TrackQuery) ((ManagerSetImpl) manager).network.packManager.service;
			final TrackRecord filter = new TrackRecord();
			// The official maps are those of the official account; the modded ones those of any account.
			filter.session = mode == Mode.FORMAL ? ChatWindowRules.peerCutoff : null;
			filter.deviceId = "*";
			filter.order = TrackRecord.SortOrder.TIME;
			// A kind lists the maps of the flag at its place.
			filter.extra = ContactFlag.ALL[kind.ordinal()];
			final Loader.SlotHolder<IdCache<Contact, ?>> maps = new Loader.SlotHolder<>();
			final Loader.RootLoader loader = Loader.RootLoader.createRoot();
			final ValueLoadCallback callback = loader.spawnChild(maps);
			try {
				final Request.Builder request = query.newRequest();
				request.writeByte((byte) 79);
				request.writeLong(0L);
				request.writeLong(Long.MAX_VALUE);
				query.newQuerySerializer().write(request, filter);
				request.writeBoolean(false);
				request.send(new ListPageReader(query, callback));
			} catch (Exception e) {
				callback.onFailure(e);
			}
			loader.attachCallDone(new VoidCallback.MainThreadVoidCallback() {
				@Override
				public void dispatchSuccess() {
					show(maps.value);
				}

				@Override
				public void dispatchFailure(Exception error) {
					ErrorDialogs.showErrorPopup(error, null);
				}
			});
		}

		/// Shows one map download view per map
		public final void show(IdCache<Contact, ?> maps) {
			children.removeAllChildren();
			Checkout checkout = ((ManagerSetImpl) manager).checkout;
			for (long i = 0; i < maps.list.size; i++) {
				Contact map = maps.get(i);
				MapDownloadView row = new MapDownloadView((MapDownloadView.BasePresenter) resolve(MapDownloadView.BasePresenter.TYPE), manager);
				row.selectionListener = new MapListListener(this);
				row.bind(map, checkout.findEntryByProduct(map.key) != null, null, null, null);
				children.addChild(row);
			}
		}

		@Override
		public final ContainerWidget getTarget() {
			return children;
		}
	}
}
