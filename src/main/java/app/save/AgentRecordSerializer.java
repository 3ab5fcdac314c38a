/*
 * Stores one agent record as its world snapshot, a count-prefixed list of tag strings and two
 * sessions, in that order; readObject and writeObject must keep that same order.
 */
package app.save;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.error.UncheckedException;
import app.loader.Serializer;
import app.store2.ObjectList;
import app.time.Session;

public final class AgentRecordSerializer
extends Serializer<WorldState.AgentRecord> {

	@Override
	public final int version() {
		return 1;
	}

	@Override
	public final WorldState.AgentRecord readObject(
		LookaheadReader in,
		int version) {

		var actor =
			new WorldState.AgentRecord();

		actor.actor =
			World.WorldSnapshot.codec.read(in);

		{
			var len0 = in.readInt();
			// A negative count is rejected before it is used to size the list. A count of zero
			// gives an empty list and reads no strings.
			if ((len0 < 0)) {
				throw new UncheckedException(
					"Invalid tag count.");
			}
			actor.tags =
				new ObjectList<>(len0, 0);

			for (var i1 = 0; (
				i1 < len0); i1 += 1) {

				actor.tags.add(in.readString());
			}
		}

		// left is read before right, matching the order writeObject writes them in.
		var sessions = Session.SERIALIZER;
		actor.left = sessions.read(in);
		actor.right = sessions.read(in);

		return actor;
	}

	@Override
	public final void writeObject(
		ControlWriter out,
		WorldState.AgentRecord record)
		throws IoException {

		World.WorldSnapshot.codec.write(
			out,
			record.actor);

		out.writeInt(
			record.tags.size);

		for (var i1 = 0; (
			i1 < record.tags.size);
			i1 += 1) {

			out.writeString(record.tags
				.get(i1));
		}

		var sessions = Session.SERIALIZER;
		sessions.write(out, record.left);
		sessions.write(out, record.right);
	}

}
