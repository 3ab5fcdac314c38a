/*
 * Saves a LoadOut's landing map as a presence flag, a short entry count, then each id and
 * coordinate in the map's key order; readObject rebuilds a new LoadOut with the same entries. A
 * null map is written as false and read back as null. An empty map is written as true followed by
 * a count of 0, so the two states stay distinct.
 */
package app.task;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Index;
import app.loader.Serializer;
import app.store2.KeyedCache;
import grid.Coordinate;

public final class LoadOutSerializer extends Serializer {
	@Override
	public int version() {
		return 1;
	}

	@Override
	public Object readObject(LookaheadReader in, int passedVersion) {
		LoadOut instance = new LoadOut();

		boolean has = in.readBoolean();

		if (has) {
			// The count is a short, so the format carries at most 32767 entries; the map is sized
			// to that count up front.
			short length = in.readShort();
			instance.landingPoints = new KeyedCache<>(length);

			for (int z = 0; z < length; z++) {
				Index key = Index.serializer.read(in);
				Coordinate landingPos = (Coordinate) Coordinate.SERIALIZER.read(in);

				instance.landingPoints.put(key, landingPos);
			}
		} else {
			instance.landingPoints = null;
		}

		return instance;
	}

	@Override
	public void writeObject(ControlWriter out, Object objInstance) throws IoException {
		LoadOut instance = (LoadOut) objInstance;

		if (instance.landingPoints != null) {
			out.writeBoolean(true);

			// Entries are written in keyAt order, the same order in which readObject puts them
			// back.
			out.writeShort((short) instance.landingPoints.size());
			for (int z = 0; z < instance.landingPoints.size(); z++) {
				Index key = instance.landingPoints.keyAt(z);
				Index.serializer.write(out, key);
				Coordinate landingPoint = instance.landingPoints.get(key);
				Coordinate.SERIALIZER.write(out, landingPoint);
			}
		} else {
			out.writeBoolean(false);
		}
	}
}
