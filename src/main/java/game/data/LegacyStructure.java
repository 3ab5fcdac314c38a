/*
 * Defines a deprecated structure keyed by its Index id; equality, hashing, getKey and getValue all
 * use that id. LegacyStructureState holds a base and an alternate image, each with two ints, plus
 * an int bonus that defaults to -1; its acquire keeps the alternate image only on high-end
 * devices. LegacyPlacement ties a structure to a column and row and is serialized by
 * LegacyPlacementSerializer.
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
public final class LegacyStructure implements Series {
	public static final class LegacyStructureState implements RefCounted {
		public PictImage building;
		public int minAmount, maxAmount;
		public PictImage upgrade;
		public int upgradeMin, upgradeMax;
		public int bonus;

		public static LegacyStructureState create () {
			LegacyStructureState instance = new LegacyStructureState();

			instance.building = null;
			instance.upgrade = null;
			// -1 is also what readObject assigns when the data predates the bonus field, so both
			// paths give the same unset value.
			instance.bonus = -1;

			return instance;
		}
		@Override
		public void acquire () {
			// building is used without a null check and create leaves it null, so it must be set
			// before acquire or release.
			building.drawInto(null);

			if (null != upgrade) {
				final Workbench platform = AppRegistry.defaultInstance;
				if (((DeviceInfo) AppRegistry.SystemAccess.getPlatformHandle()).isHighEnd()) {
					upgrade.drawInto(null);
				} else {
					upgrade = null;
				}
			}
		}
		@Override
		public void release () {
			building.release();

			if (null != upgrade) {
				upgrade.release();
			}
		}
		public void setBonus (int bonus) {
			this.bonus = bonus;
		}

		public static final Serializer serializer = new Serializer() {
			@Override
			public void writeObject (ControlWriter writer, Object value) throws IoException {
				final LegacyStructureState upgrades = (LegacyStructureState) value;

				PictImage.SERIALIZER.write(writer, upgrades.building);

				// Each writeLimit tag comes before the fields added at that version, matching the
				// checks in readObject: the int pairs follow tag 3, the alternate image tag 1, and
				// the bonus tag 2.
				writer.writeLimit(3);
				writer.writeInt(upgrades.minAmount);
				writer.writeInt(upgrades.maxAmount);

				writer.writeLimit(1);
				PictImage.SERIALIZER.write(writer, upgrades.upgrade);

				writer.writeLimit(3);
				writer.writeInt(upgrades.upgradeMin);
				writer.writeInt(upgrades.upgradeMax);

				writer.writeLimit(2);
				writer.writeInt(upgrades.bonus);

				writer.writeLimit(1);
			}

			@Override
			public Object readObject (LookaheadReader reader, int version) {
				final LegacyStructureState upgrades = new LegacyStructureState();

				upgrades.building = PictImage.SERIALIZER.read(reader);

				// Data older than version 3 lacks both int pairs, which then read as 0.
				if (version >= 3) {
					upgrades.minAmount = reader.readInt();
					upgrades.maxAmount = reader.readInt();
				} else {
					upgrades.minAmount = 0;
					upgrades.maxAmount = 0;
				}

				upgrades.upgrade = PictImage.SERIALIZER.read(reader);

				if (version >= 3) {
					upgrades.upgradeMin = reader.readInt();
					upgrades.upgradeMax = reader.readInt();
				} else {
					upgrades.upgradeMin = 0;
					upgrades.upgradeMax = 0;
				}

				// Data older than version 2 has no bonus, which then reads as -1.
				if (version >= 2) {
					upgrades.bonus = reader.readInt();
				} else {
					upgrades.bonus = -1;
				}

				return upgrades;
			}

			@Override
			public int version () {
				return 3;
			}
		};
	}

	public static final class LegacyPlacement {
		public static final LegacyPlacementSerializer serializer = new LegacyPlacementSerializer();

		public LegacyStructure structure;
		public int column;
		public int row;

		public static LegacyPlacement of (LegacyStructure structure, int column, int row) {
			LegacyPlacement event = new LegacyPlacement();

			event.structure = structure;
			event.column = column;
			event.row = row;

			return event;
		}
	}

	public Index id;

	public static final LegacyStructureSerializer serializer = new LegacyStructureSerializer();

	public static LegacyStructure create () {
		LegacyStructure structure = new LegacyStructure();

		if (null != structure.id) {
			throw new UncheckedException("ID already set.");
		}

		structure.id = null;

		return structure;
	}

	@Override
	public boolean equals (final Object that) {
		return null != that && that instanceof LegacyStructure ?
			this.id.equals(((LegacyStructure) that).id) : false;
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
}
