/*
 * Reads and writes a City.Profile: size, coastal and river flags, items as Index ids, and the
 * three yields. Scores, priority and capacity are not stored. On reading they are rebuilt as
 * Profile.create builds them, with the page's selection scored 250, priority 1 and capacity 10.
 */
package app.city;

import color.ContextSerializer;
import app.bytes.LookaheadReader;
import app.bytes.ControlWriter;
import app.error.IoException;
import app.page.PageSource;
import app.ids.Index;
import app.largeness.Largeness;
import app.store2.KeyedCache;
import game.data.UnitType;

public final class ProfileSerializer extends ContextSerializer
{
	@Override
	public final int getTypeId()
	{
		return 1;
	}

	@Override
	public final Object readBody(LookaheadReader in, Object data, int version)
	{
		final PageSource page = (PageSource) data;

		final City.Profile source = new City.Profile();
		source.size = (Largeness) Largeness.SERIALIZER.read(in);
		source.coastal = in.readBoolean();
		source.hasRiver = in.readBoolean();

		source.items = new UnitType[in.readInt()];
		for (int i = 0; i < source.items.length; ++i)
		{
			// data must be a World for the item lookup, even though it is first taken as a
			// PageSource.
			source.items[i] = ((app.save.World) page).getDomain(Index.serializer.read(in));
		}

		source.scores = new KeyedCache<>(1);
		source.scores.put(page.getSelection(), 250);
		source.priority = 1;
		source.capacity = 10;
		source.yieldA = in.readInt();
		source.yieldB = in.readInt();
		source.yieldC = in.readInt();
		return source;
	}

	@Override
	public final void writeBody(ControlWriter out, Object data, Object body) throws IoException
	{
		final PageSource page = (PageSource) data;

		final City.Profile source = (City.Profile) body;
		Largeness.SERIALIZER.write(out, source.size);
		out.writeBoolean(source.coastal);
		out.writeBoolean(source.hasRiver);
		out.writeInt(source.items.length);
		for (int i = 0; i < source.items.length; ++i)
		{
			// Items are written by id in array order, and reading resolves them in the same order.
			Index.serializer.write(out, source.items[i].id);
		}
		out.writeInt(source.yieldA);
		out.writeInt(source.yieldB);
		out.writeInt(source.yieldC);
	}
}
