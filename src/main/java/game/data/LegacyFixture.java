/*
 * Identifies a deprecated fixture by its Index id alone, which equals, hashCode, getKey and
 * getValue all use; LegacyFixtureSerializer stores only that id. create returns an instance whose
 * id is null, so an id must be assigned before equals or hashCode are used. LegacyFixturePair
 * holds two images: acquire draws the first and keeps the second only on high-end devices,
 * clearing it otherwise, and release frees the first and whichever second image is still set.
 */
package game.data;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.device.DeviceInfo;
import app.error.IoException;
import app.error.UncheckedException;
import app.ids.Index;
import app.lifecycle.RefCounted;
import app.loader.Serializer;
import app.movie.PictImage;
import app.runtime.AppRegistry;
import series.Series;
import session.Workbench;

@Deprecated
public final class LegacyFixture implements Series {
	public static final LegacyFixtureSerializer serializer = new LegacyFixtureSerializer();

	public Index id;

	public static LegacyFixture create () {
		LegacyFixture instance = new LegacyFixture();

		if (null != instance.id) {
			throw new UncheckedException("ID already set.");
		}

		instance.id = null;

		return instance;
	}

	@Override
	public boolean equals (final Object that) {
		return null != that && that instanceof LegacyFixture ?
			this.id.equals(((LegacyFixture) that).id) : false;
	}
	@Override
	public final int hashCode () {
		return this.id.value;
	}

	@Override
	public Index getKey () {
		return this.id;
	}

	@Override
	public Object getValue () {
		return this.id;
	}

	public static final class LegacyFixturePair implements RefCounted {
		public PictImage first, second;

		static {
			new Serializer () {
				@Override
				public void writeObject (ControlWriter writer, Object value) throws IoException {
					final LegacyFixturePair pair = (LegacyFixturePair) value;

					PictImage.SERIALIZER.write(writer, pair.first);
					PictImage.SERIALIZER.write(writer, pair.second);
				}

				@Override
				public Object readObject (LookaheadReader reader, int version) {
					final LegacyFixturePair pair = new LegacyFixturePair();

					pair.first = PictImage.SERIALIZER.read(reader);
					pair.second = PictImage.SERIALIZER.read(reader);

					return pair;
				}

				@Override
				public int version () {
					return 1;
				}
			};
		}

		public static LegacyFixturePair create () {
			LegacyFixturePair instance = new LegacyFixturePair();

			instance.first = null;
			instance.second = null;

			return instance;
		}
		@Override
		public void acquire () {
			// first is used without a null check, and create leaves it null, so it must be set
			// before acquire or release.
			first.drawInto(null);

			if (null != second) {
				final Workbench platform = AppRegistry.defaultInstance;
				// On other devices second is cleared, so release afterwards frees only first.
				if (((DeviceInfo) AppRegistry.SystemAccess.getPlatformHandle()).isHighEnd()) {
					second.drawInto(null);
				} else {
					second = null;
				}
			}
		}
		@Override
		public void release () {
			first.release();

			if (null != second) {
				second.release();
			}
		}
	}
}
