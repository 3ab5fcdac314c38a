/*
 * Describes a loaded bundle: an identified, versioned record holding an ordered series of entries,
 * a cursor and a geometry. The nested base class supplies lookups that scan the entries by
 * position, counting or finding visible ones or matching an index key. It reads them through a
 * cast to the map snapshot type, so only subclasses that are snapshots can use it.
 */
package app.bundle2;

import app.contact3.PackUri;
import app.contact3.Record;
import app.ids.Identified;
import app.ids.Index;
import app.ids.Level;
import app.locale.SupportedLocale;
import markup.Translations;
import app.movie.PictImage;
import app.movie.ProxyPict;
import app.page.MapData;
import app.page.PageInfo;
import app.time.Session;
import app.version.SimpleVersion;
import series.Series;

public interface BundleItem<T, C, S> extends Identified<PackUri>, Record {

	public static interface BundleEntry<S> extends Series<S> {

		PictImage getLayout();

		String getDescription();

		boolean isVisible();

		String getName();

		boolean isLoaded();

		boolean isEnabled();

		void bind(ProxyPict proxyPict);

		String getLabel();
	}

	public static interface BundleIndex<C> extends Series<C> {
		/**
		 * Index zero, shared as the default key.
		 */
		Index DEFAULT_INDEX = Index.of(0);
	}

	public static abstract class BundleItemBase<T, C, S> implements BundleItem<T, C, S> {

		@Override
		public final void clear() {
		}

		@Override
		public final int countVisible() {
			int i;
			int count;
			i = 0;
			count = 0;
			while (true) {
				MapData.MapSnapshot self;
				self = (MapData.MapSnapshot)this;
				if(i >= self.size()) {
					return count;
				}
				if(self.getItem(i).isVisible()) {
					count = count + 1;
				}
				i = i + 1;
			}
		}

		@Override
		public final BundleEntry<S> getVisibleAt(int index) {
			int i;
			i = 0;
			while (true) {
				MapData.MapSnapshot self;
				self = (MapData.MapSnapshot)this;
				if(i >= self.size()) {
					return null;
				}
				BundleEntry entry;
				entry = self.getItem(i);
				if(entry.isVisible()) {
					if(index == 0) {
						return entry;
					}
					index = index - 1;
				}
				i = i + 1;
			}
		}

		@Override
		public final PackUri id() {
			return ((MapData.MapSnapshot)this).mapKey;
		}

		@Override
		public final String getTitle() {
			return ((MapData.MapSnapshot)this).info.title;
		}

		@Override
		public final BundleEntry<S> findByKey(Index<S> key) {
			int i;
			i = 0;
			while (true) {
				MapData.MapSnapshot self;
				self = (MapData.MapSnapshot)this;
				if(i >= self.size()) {
					return null;
				}
				BundleEntry entry;
				entry = self.getItem(i);
				// a null key matches an entry without an index
				if(key == null && entry.getKey() == null || key != null && key.equals(entry.getKey())) {
					return entry;
				}
				i = i + 1;
			}
		}

		@Override
		public final String toString() {
			// The title is translated with the default locale at each call, so the text follows
			// that locale.
			return Translations.translateWith(SupportedLocale.getDefault(), getTitle());
		}
	}

	public abstract int countVisible();
	public abstract void clear();
	public abstract PageInfo.MapSizeInfo getCursor();
	public abstract Level getGeometry();
	public abstract BundleEntry<S> getVisibleAt(int index);
	@Override
	public abstract PackUri getKey();
	@Override
	public abstract Session getUpdatedAt();
	@Override
	public abstract long getVersion();
	@Override
	public abstract String getCode();
	@Override
	public abstract Session getCreatedAt();
	public abstract PackUri id();
	@Override
	public abstract SimpleVersion getOwner();
	public abstract void invalidate();
	public abstract BundleEntry<S> findByKey(Index<S> key);
	public abstract BundleEntry<S> getItem(int index);
	public abstract int size();
}
