/*
 * A ClientState extended with ranking fields, plus the codec that writes and reads it as one
 * stream. The inherited ClientState fields come first inside a block, followed by the period, the
 * active flag, an optional badge id, and the start and end times. readObject and writeObject walk
 * the same order, so a new field must be placed identically in both.
 */
package app.ranking;

import account.UserId;
import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Level;
import app.ids.TimeUuid;
import app.loader.Serializer;
import app.rpc.client.ClientState;
import app.social.TopicRef;
import app.time.Session;

public final class RankingRecord extends ClientState {

	public RankingPeriod period;
	public boolean active;
	public TopicRef badge;
	public Session start;
	public Session end;


	public static final Serializer<RankingRecord> codec = new Serializer<>() {

		@Override
		public RankingRecord readObject(final LookaheadReader in, final int version) {
			final RankingRecord result = new RankingRecord();
			in.beginBlock(1);
			// A false flag means no session id follows. A true flag means its TimeUuid sits in its
			// own nested block and is wrapped into a UserId.
			if (in.readBoolean()) {
				in.beginBlock(1);
				result.session = new UserId((TimeUuid) TimeUuid.serializer.read(in));
				in.endBlock();
			} else {
				result.session = null;
			}
			result.sessionInfo = (UserId.UserType) UserId.UserType.SERIALIZER.read(in);
			result.keyInfo = (Level) Level.serializer.read(in);
			result.deviceId = in.readString();
			in.endBlock();
			result.period = RankingPeriod.serializer.read(in);
			result.active = in.readBoolean();
			// This uses the same flag-then-block layout as the session; on false, badge keeps its
			// null default from the new record.
			if (in.readBoolean()) {
				in.beginBlock(1);
				result.badge = new TopicRef((TimeUuid) TimeUuid.serializer.read(in));
				in.endBlock();
			}
			// Session here is app.time.Session, not the social Session the list readers decode.
			result.start = Session.SERIALIZER.read(in);
			result.end = Session.SERIALIZER.read(in);
			return result;
		}

		@Override
		public void writeObject(ControlWriter out, RankingRecord object) throws IoException {
			if (object != null) {
				out.beginBlock(1);
				if (object.session != null) {
					out.writeBoolean(true);
					out.beginBlock(1);
					TimeUuid.serializer.write(out, object.session.item);
					out.writeEnd();
				} else {
					out.writeBoolean(false);
				}

				UserId.UserType.SERIALIZER.write(out, object.sessionInfo);
				Level.serializer.write(out, object.keyInfo);
				out.writeString(object.deviceId);
				out.writeEnd();
			}
			RankingPeriod.serializer.write(out, object.period);
			out.writeBoolean(object.active);
			if (object.badge != null) {
				out.writeBoolean(true);
				out.beginBlock(1);
				TimeUuid.serializer.write(out, object.badge.item);
				out.writeEnd();
			} else {
				out.writeBoolean(false);
			}
			Session.SERIALIZER.write(out, object.start);
			Session.SERIALIZER.write(out, object.end);
		}

		@Override
		public int version() {
			return 1;
		}
	};

}
