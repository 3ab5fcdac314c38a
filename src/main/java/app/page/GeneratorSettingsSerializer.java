/*
 * Reads and writes a MapData2.NamedEntry as an optional author, then name, description, icon and
 * climate, in that fixed order. The author is stored as a presence flag followed, when set, by a
 * one-level block holding its TimeUuid, and readObject expects exactly that layout.
 */
package app.page;

import account.UserId;
import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.config.CalendarDate;
import app.error.IoException;
import app.ids.TimeUuid;
import app.ids.Wrapper;
import app.loader.Serializer;
import app.movie.PictImage;

public final class GeneratorSettingsSerializer extends Serializer
{
	@Override
	public final Object readObject(final LookaheadReader reader, final int version)
	{
		final MapData2.NamedEntry out = new MapData2.NamedEntry();
		final UserId author;
		// A false flag means no author block follows, so the author stays null and the next value
		// read is the name.
		if(reader.readBoolean())
		{
			reader.beginBlock(1);
			author = new UserId((TimeUuid)TimeUuid.serializer.read(reader));
			reader.endBlock();
		}
		else author = null;
		out.author = author;
		out.name = reader.readString();
		out.description = reader.readString();
		out.icon = PictImage.SERIALIZER.read(reader);
		out.climate = (CalendarDate)CalendarDate.SERIALIZER.read(reader);
		return out;
	}

	@Override
	public final void writeObject(final ControlWriter buffer, final Object object)
		throws IoException
	{
		final MapData2.NamedEntry obj = (MapData2.NamedEntry)object;
		final Wrapper.Holder author = obj.author;
		if(author != null)
		{
			buffer.writeBoolean(true);
			buffer.beginBlock(1);
			// Only the TimeUuid inside the holder is stored; reading wraps it in a new UserId.
			TimeUuid.serializer.write(buffer, (TimeUuid)author.item);
			buffer.writeEnd();
		}
		else buffer.writeBoolean(false);

		buffer.writeString(obj.name);
		buffer.writeString(obj.description);
		PictImage.SERIALIZER.write(buffer, obj.icon);
		CalendarDate.SERIALIZER.write(buffer, obj.climate);
	}

	@Override
	public final int version() { return 1; }
}
