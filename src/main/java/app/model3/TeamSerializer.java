/*
 * Reads and writes a Team against its World parent. The header holds the team id, and the body
 * holds the planet's id and the ordered ids of its units, which are resolved through the world on
 * read.
 */
package app.model3;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Index;
import app.loader.ChildSerializer;
import app.save.World;
import app.store2.ObjectList;
import java.util.ArrayList;

public final class TeamSerializer extends ChildSerializer<World, Team> {
	@Override
	public int version() {
		return 1;
	}

	@Override
	public Team readHeader(final LookaheadReader reader, final World parent, final int version) {
		final var team = new Team();
		team.id = Index.serializer.read(reader);
		return team;
	}

	@Override
	public void writeHeader(final ControlWriter writer, final World parent, final Team team) throws IoException {
		Index.serializer.write(writer, team.id);
	}

	@Override
	public void readBody(final LookaheadReader reader, final World parent, final Team team, final int version) {
		// The planet is looked up in parent.alliances by the stored id, so that table must be
		// filled before team bodies are read.
		team.planet = parent.alliances.get(Index.serializer.read(reader));
		final var unitCount = reader.readInt();
		final var units = new ArrayList<Unit>();
		for (var i = 0; i < unitCount; i++) {
			units.add(parent.getActorById(Index.serializer.read(reader)));
		}
		// Unit order from the stream is kept, so getBuilding indices match the order in which the
		// units were written.
		team.units = new ObjectList<>(units.size(), 0);
		for (final var unit : units) {
			team.units.add(unit);
		}
	}

	@Override
	public void writeBody(final ControlWriter writer, final World parent, final Team team) throws IoException {
		Index.serializer.write(writer, team.planet.id);
		writer.writeInt(team.units.size);
		for (var i = 0; i < team.units.size; i++) {
			Index.serializer.write(writer, team.units.get(i).id);
		}
	}
}
