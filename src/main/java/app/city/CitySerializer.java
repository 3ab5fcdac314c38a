/*
 * Reads and writes a City as a fixed sequence of fields, and readBody must consume them in exactly
 * the order writeBody emits them. Member refs and estates are stored as Index ids and resolved
 * against the World passed as data, so reading needs a World holding the same ids. The bonus is
 * optional and marked by a boolean flag, and the trailing extra field depends on the record
 * version.
 */
package app.city;

import color.ContextSerializer;
import app.bytes.LookaheadReader;
import app.bytes.ControlWriter;
import app.error.IoException;
import app.store2.IdMap;
import app.store2.ObjectSet;
import app.save.World;
import app.model3.MemberRef;
import app.model3.ShortVector;
import app.ids.Index;
import app.largeness.Largeness;
import game.data.Estate;

public final class CitySerializer extends ContextSerializer
{
	@Override
	public final int getTypeId()
	{
		// ProfileSerializer uses 1 for profile records.
		return 2;
	}

	@Override
	public final Object readBody(LookaheadReader in, Object data, int version)
	{
		final World rules = (World) data;

		final City source = new City();
		source.name = in.readString();
		source.civLevel = (Largeness) Largeness.SERIALIZER.read(in);
		source.share = in.readInt();
		source.happiness = in.readByte();
		final int length = in.readInt();
		// Each key is resolved through rules.memberRefs, and the map is sized one above the entry
		// count.
		source.buildingLevels = new IdMap<>(length + 1);
		for (int i = 0; i < length; ++i)
		{
			final Index key = Index.serializer.read(in);
			final MemberRef buildingRef = (MemberRef) rules.memberRefs.map.get(key);
			source.buildingLevels.put(buildingRef, in.readByte());
		}

		source.growth = in.readInt();
		source.luxury = in.readByte();
		source.tax = in.readByte();
		final int count = in.readInt();
		source.units = new ObjectSet<>(count);
		for (int i = 0; i < count; ++i)
		{
			source.units.add(rules.findEstate(Index.serializer.read(in)));
		}

		source.history = new long[in.readInt()];
		for (int i = 0; i < source.history.length; ++i)
		{
			source.history[i] = in.readLong();
		}

		source.bonus = null;
		// A true flag is followed by a block of five shorts; false means there is no bonus.
		if (in.readBoolean())
		{
			in.beginBlock(1);
			final ShortVector bonus = new ShortVector();
			bonus.first = in.readShort();
			bonus.second = in.readShort();
			bonus.third = in.readShort();
			bonus.fourth = in.readShort();
			bonus.fifth = in.readShort();
			in.endBlock();
			source.bonus = bonus;
		}

		source.unrest = in.readInt();
		source.frozen = in.readInt();
		source.stock = in.readInt();

		// Records older than version 2 have no extra field, so it becomes 0.
		if (version >= 2)
		{
			source.extra = in.readInt();
		}
		else
		{
			source.extra = 0;
		}

		return source;
	}

	@Override
	public final void writeBody(ControlWriter out, Object data, Object body) throws IoException
	{
		final World rules = (World) data;

		final City source = (City) body;
		out.writeString(source.name);
		Largeness.SERIALIZER.write(out, source.civLevel);
		out.writeInt(source.share);
		out.writeByte(source.happiness);
		// The count is the map size, but entries are written in rules.memberRefs order, so every
		// key must be in that list or the reader expects more entries than exist.
		out.writeInt(source.buildingLevels.size);
		for (int i = 0; i < rules.memberRefs.list.size; ++i)
		{
			final MemberRef buildingRef = (MemberRef) rules.memberRefs.getAt(i);
			if (source.buildingLevels.containsKey(buildingRef))
			{
				Index.serializer.write(out, buildingRef.userId);
				out.writeByte(source.buildingLevels.get(buildingRef));
			}
		}

		out.writeInt(source.growth);
		out.writeByte(source.luxury);
		out.writeByte(source.tax);
		// As with building levels, every supported estate must be among the World's estates to be
		// written.
		out.writeInt(source.units.size);
		for (int i = 0; i < rules.getEstateCount(); ++i)
		{
			final Estate estate = rules.getEstate(i);
			if (source.units.contains(estate))
			{
				Index.serializer.write(out, estate.id);
			}
		}
		out.writeInt(source.history.length);
		for (int i = 0; i < source.history.length; ++i)
		{
			out.writeLong(source.history[i]);
		}

		if (source.bonus != null)
		{
			out.writeBoolean(true);
			out.beginBlock(1);
			final ShortVector bonus = source.bonus;
			out.writeShort(bonus.first);
			out.writeShort(bonus.second);
			out.writeShort(bonus.third);
			out.writeShort(bonus.fourth);
			out.writeShort(bonus.fifth);
			out.writeEnd();
		}
		else
		{
			out.writeBoolean(false);
		}
		out.writeInt(source.unrest);
		out.writeInt(source.frozen);
		out.writeInt(source.stock);
		// extra is written between writeLimit(2) and writeLimit(1), which matches the reader's
		// version check.
		out.writeLimit(2);
		out.writeInt(source.extra);
		out.writeLimit(1);
	}
}
