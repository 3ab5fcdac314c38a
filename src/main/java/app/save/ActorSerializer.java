/*
 * Converts a world snapshot to and from a stream of fields in one fixed order, so readObject must
 * consume exactly what writeObject produces. Each nullable id is stored as a presence flag
 * followed, when true, by a block holding a TimeUuid, which the reader wraps back into a GameId,
 * PackUri or UserId. Fields added in later stream versions are read only when the stored version
 * is high enough, and otherwise get defaults, so data written at versions 1 to 3 still loads under
 * version 4.
 */
package app.save;

import account.UserId;
import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.config.CalendarDate;
import app.contact3.PackUri;
import app.error.IoException;
import app.game.Objective;
import app.ids.Level;
import app.ids.TimeUuid;
import app.loader.Serializer;
import app.movie.PictImage;
import app.standings.GameId;
import app.time.Session;
import app.version.SimpleVersion;
import clock.TimingRules;
import clock.TurnState;

public final class ActorSerializer
extends Serializer<World.WorldSnapshot> {

	@Override
	public final int version() {
		// Current stream version. readObject receives the version the data was written with and
		// compares it with 2, 3 and 4 to decide which later fields are present.
		return 4;
	}

	@Override
	public final World.WorldSnapshot readObject(
		LookaheadReader in, int version) {

		// The optional player id is read before the snapshot exists because the snapshot
		// constructor takes it.
		GameId player;
		if (in.readBoolean()) {
			in.beginBlock(1);
			var uuid =
				(TimeUuid) TimeUuid.serializer.read(in);
			player = new GameId(uuid);
			in.endBlock();
		}
		else {
			player = null;
		}

		var out =
			new World.WorldSnapshot(player);

		PackUri wId;
		if (in.readBoolean()) {
			in.beginBlock(1);
			var tag =
				(TimeUuid) TimeUuid.serializer.read(in);
			wId = new PackUri(tag);
			in.endBlock();
		}
		else {
			wId = null;
		}

		out.ruleSet = wId;

		out.mapSettings = (SimpleVersion) SimpleVersion.SERIALIZER
			.read(in);

		// Start time and deadline exist only from version 2, so older data leaves both null.
		if ((version >= 2)) {
			var sessions = Session.SERIALIZER;
			out.startTime = sessions.read(in);
			out.deadline = sessions.read(in);
		}
		else {
			out.startTime = null;
			out.deadline = null;
		}
		/** Game seed. */

		if ((version >= 4)) {
			out.seed = in.readLong();
		}
		else {
			// -1 marks a seed absent from data written before version 4. For example, a version 3
			// stream still reads the started flag but gets seed -1.
			out.seed = (-1);
		}

		out.code = in.readString();
		out.gameMode = (Level) Level.serializer
			.read(in);
		out.name = in.readString();
		out.description = in.readString();

		UserId creator;
		if (in.readBoolean()) {
			in.beginBlock(1);
			/** Account */
			var tag =
				(TimeUuid) TimeUuid.serializer.read(in);
			creator = new UserId(tag);
			in.endBlock();
		}
		else {
			creator = null;
		}

		out.playerKey = creator;
		out.worldName = in.readString();
		out.worldCode = in.readString();

		out.scenario = PictImage.SERIALIZER
			.read(in);

		if ((version >= 3)) {
			out.started = in.readBoolean();
		}
		else {
			// Data older than version 3 has no started flag, so it loads as not started.
			out.started = false;
		}

		out.eventChannel =
			(TurnState) TurnState.SERIALIZER.read(in);

		Objective.ObjectiveType type;
		if (in.readBoolean()) {
			in.beginBlock(1);
			// The objective type is stored as its position in Objective.getAllTypes(), so index 2
			// yields the third type. Reordering that array changes what saved data decodes to, and
			// an index outside it throws ArrayIndexOutOfBoundsException.
			var vId = in.readInt();
			type = Objective.getAllTypes()[vId];
			in.endBlock();
		}
		else {
			type = null;
		}

		out.observerState = type;

		out.timeSettings =
			(TimingRules) TimingRules.SERIALIZER.read(in);

		out.boardWidth = in.readInt();
		out.boardHeight = in.readInt();

		out.climate = (CalendarDate) CalendarDate.SERIALIZER
			.read(in);

		out.actorCount = in.readInt();
		out.aliveActorCount = in.readInt();
		out.teamCount = in.readInt();
		out.activeTeamCount = in.readInt();

		return out;
	}

	@Override
	public final void writeObject(
		ControlWriter out,
		World.WorldSnapshot snapshot)
		throws IoException {

		// Every optional id is written as a flag plus, when present, a block with the wrapped
		// TimeUuid, which is the layout the reader expects before rebuilding the id.
		if (snapshot.identity != null) {
			out.writeBoolean(true);
			out.beginBlock(1);

			TimeUuid.serializer.write(
				out,
				snapshot.identity.item);

			out.writeEnd();
		}
		else {
			out.writeBoolean(false);
		}

		if (snapshot.ruleSet != null) {
			out.writeBoolean(true);
			out.beginBlock(1);

			TimeUuid.serializer.write(
				out,
				snapshot.ruleSet.item);

			out.writeEnd();
		}
		else {
			out.writeBoolean(false);
		}

		SimpleVersion.SERIALIZER.write(
			out,
			snapshot.mapSettings);

		// The number passed to writeLimit equals the version gate that readObject applies to the
		// following fields: 2 for the sessions, 4 for the seed and 3 for started. A value of 1 is
		// used where fields present since the first version resume.
		out.writeLimit(2);
		var sessions = Session.SERIALIZER;
		sessions.write(out, snapshot.startTime);
		sessions.write(out, snapshot.deadline);
		/** Game seed. */

		out.writeLimit(4);
		out.writeLong(snapshot.seed);

		out.writeLimit(1);
		out.writeString(snapshot.code);

		Level.serializer.write(
			out,
			snapshot.gameMode);

		out.writeString(snapshot.name);
		out.writeString(snapshot.description);

		if (snapshot.playerKey != null) {
			out.writeBoolean(true);
			out.beginBlock(1);

			TimeUuid.serializer.write(
				out,
				snapshot.playerKey.item);

			out.writeEnd();
		}
		else {
			out.writeBoolean(false);
		}

		out.writeString(snapshot.worldName);
		out.writeString(snapshot.worldCode);

		PictImage.SERIALIZER.write(
			out,
			snapshot.scenario);

		out.writeLimit(3);
		out.writeBoolean(snapshot.started);

		out.writeLimit(1);
		// The turn state is written inline: a presence flag, then a block with the state, an
		// optional start time in milliseconds in its own nested block, and the turn number.
		if (snapshot.eventChannel != null) {
			out.writeBoolean(true);
			out.beginBlock(1);

			TurnState.State.SERIALIZER.write(
				out,
				snapshot.eventChannel.state);

			if (snapshot.eventChannel
				.startTime != null) {

				out.writeBoolean(true);
				out.beginBlock(1);
				/** Time to start. */

				out.writeLong(snapshot.eventChannel
					.startTime.millis);

				out.writeEnd();
			}
			else {
				out.writeBoolean(false);
			}
			/** Which turn this is. */

			out.writeLong(snapshot.eventChannel
				.turn);

			out.writeEnd();
		}
		else {
			out.writeBoolean(false);
		}

		Objective.ObjectiveType.SERIALIZER.write(
			out,
			snapshot.observerState);

		TimingRules.SERIALIZER.write(
			out,
			snapshot.timeSettings);

		out.writeInt(
			snapshot.boardWidth);

		out.writeInt(
			snapshot.boardHeight);

		CalendarDate.SERIALIZER.write(
			out,
			snapshot.climate);

		out.writeInt(
			snapshot.actorCount);

		out.writeInt(
			snapshot.aliveActorCount);

		out.writeInt(
			snapshot.teamCount);

		out.writeInt(
			snapshot.activeTeamCount);
	}

}
