/*
 * Reads and writes a Scenario.ScenarioSnapshot: id, optional author as a presence flag plus a
 * one-level TimeUuid block, name, description, icon, started flag, climate, and the player, team,
 * group and nation counts. Only format version 2 and later carry the started flag.
 */
package app.page;

import account.UserId;
import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.config.CalendarDate;
import app.error.IoException;
import app.ids.Index;
import app.ids.TimeUuid;
import app.ids.Wrapper;
import app.loader.Serializer;
import app.movie.PictImage;

public final class ScenarioSnapshotSerializer extends Serializer
{
	@Override
	public final Object readObject(final LookaheadReader reader, final int version)
	{
		final Scenario.ScenarioSnapshot out = new Scenario.ScenarioSnapshot();
		out.id = Index.serializer.read(reader);
		final UserId author;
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
		out.scenarioIcon = PictImage.SERIALIZER.read(reader);

		// Version 1 data has no started flag, so such snapshots read as not started and isEnabled
		// returns false.
		if(version >= 2) out.started = reader.readBoolean();
		else out.started = false;

		out.rules = (CalendarDate)CalendarDate.SERIALIZER.read(reader);
		// The four counts are read in the same order they are written: players, teams, groups,
		// nations.
		out.players = reader.readInt();
		out.teams = reader.readInt();
		out.groups = reader.readInt();
		out.nations = reader.readInt();
		return out;
	}

	@Override
	public final void writeObject(final ControlWriter buffer, final Object object)
		throws IoException
	{
		final Scenario.ScenarioSnapshot obj = (Scenario.ScenarioSnapshot)object;
		Index.serializer.write(buffer, obj.id);
		final Wrapper.Holder author = obj.author;
		if(author != null)
		{
			buffer.writeBoolean(true);
			buffer.beginBlock(1);
			TimeUuid.serializer.write(buffer, (TimeUuid)author.item);
			buffer.writeEnd();
		}
		else buffer.writeBoolean(false);

		buffer.writeString(obj.name);
		buffer.writeString(obj.description);
		PictImage.SERIALIZER.write(buffer, obj.scenarioIcon);

		// The started flag is the only field under limit 2, pairing with the reader's version
		// check; the remaining fields go back under limit 1.
		buffer.writeLimit(2);
		buffer.writeBoolean(obj.started);

		buffer.writeLimit(1);
		CalendarDate.SERIALIZER.write(buffer, obj.rules);
		buffer.writeInt(obj.players);
		buffer.writeInt(obj.teams);
		buffer.writeInt(obj.groups);
		buffer.writeInt(obj.nations);
	}

	@Override
	public final int version() { return 2; }
}
