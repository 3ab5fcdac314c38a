/*
 * Writes and reads a MapData.MapSnapshot field by field: key, identity, code, settings, both
 * times, seed, size info, optional generator entry, then a scenario count followed by that many
 * scenario snapshots. readObject must consume exactly the order that writeObject produces.
 */
package app.page;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.contact3.PackUri;
import app.error.IoException;
import app.ids.Level;
import app.loader.Serializer;
import app.store2.ObjectList;
import app.time.Session;
import app.version.SimpleVersion;

public final class MapSnapshotSerializer extends Serializer
{
	@Override
	public final Object readObject(final LookaheadReader reader, final int version)
	{
		final MapData.MapSnapshot out = new MapData.MapSnapshot((PackUri)PackUri.serializer.read(reader));
		out.identity = (SimpleVersion)SimpleVersion.SERIALIZER.read(reader);
		out.code = reader.readString();
		out.settings = (Level)Level.serializer.read(reader);
		out.createdAt = Session.SERIALIZER.read(reader);
		out.updatedAt = Session.SERIALIZER.read(reader);
		// Data in a format older than version 2 has no seed, so it reads as -1, the unset value.
		if(version >= 2) out.randomSeed = reader.readLong();
		else out.randomSeed = -1L;
		out.info = (PageInfo.MapSizeInfo)PageInfo.MapSizeInfo.CODEC.read(reader);
		out.randomGenerator = (MapData2.NamedEntry)MapData2.NamedEntry.factory.read(reader);

		// The count comes before the entries so the list can be sized up front; a count of 0
		// yields an empty list, not null.
		final int count = reader.readInt();
		out.scenarios = new ObjectList<>(count, 0);
		for(int i = 0; i < count; ++i)
		{ out.scenarios.add((Scenario.ScenarioSnapshot)Scenario.ScenarioSnapshot.SERIALIZER.read(reader)); }
		return out;
	}

	@Override
	public final void writeObject(final ControlWriter buffer, final Object object)
		throws IoException
	{
		final MapData.MapSnapshot obj = (MapData.MapSnapshot)object;
		PackUri.serializer.write(buffer, obj.mapKey);
		SimpleVersion.SERIALIZER.write(buffer, obj.identity);
		buffer.writeString(obj.code);
		Level.serializer.write(buffer, obj.settings);
		Session.SERIALIZER.write(buffer, obj.createdAt);
		Session.SERIALIZER.write(buffer, obj.updatedAt);
		// Only the seed sits under limit 2; limit 1 applies again from the size info onward.
		buffer.writeLimit(2); buffer.writeLong(obj.randomSeed);
		buffer.writeLimit(1);
		PageInfo.MapSizeInfo.CODEC.write(buffer, obj.info);
		MapData2.NamedEntry.factory.write(buffer, obj.randomGenerator);
		buffer.writeInt(obj.scenarios.size);
		for(int i = 0; i < obj.scenarios.size; ++i)
		{ Scenario.ScenarioSnapshot.SERIALIZER.write(buffer, obj.scenarios.get(i)); }
	}

	@Override
	public final int version() { return 1; }
}
