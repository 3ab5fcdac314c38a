/*
 * Holds one achievement record (a record id, a user id, a worth id, a timestamp, and earned and
 * claimed sessions) together with its stream serializer. The fields are written by their own
 * serializers in a fixed order, with no presence flags, and read back in that same order.
 */
package achievements;

import account.UserId;
import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Identified;
import app.ids.TimeUuid;
import app.ids.Wrapper;
import app.loader.Serializer;
import app.time.Session;
import series.ObjectValue;

public final class AchievementRecord implements Identified {

	public static final Serializer SERIALIZER=new Serializer(){

		@Override
		public final void writeObject(ControlWriter out,Object obj) throws IoException {
			AchievementRecord record=(AchievementRecord)obj;
			// The write order must match readObject; the timestamp is a raw long, and the sessions
			// go through Session.SERIALIZER.
			RecordId.SERIALIZER.write(out,record.id);
			UserId.SERIALIZER.write(out,record.unlockData);
			AchievementProgress.WorthId.SERIALIZER.write(out,record.worthId);
			out.writeLong(record.timestamp);
			Session.SERIALIZER.write(out,record.earned);
			Session.SERIALIZER.write(out,record.claimed);
		}

		@Override
		public final Object readObject(LookaheadReader in,int version) {
			// The record id comes first, because the final id field can only be set through the
			// constructor.
			AchievementRecord record=new AchievementRecord((RecordId)RecordId.SERIALIZER.read(in));
			record.unlockData=(UserId)UserId.SERIALIZER.read(in);
			record.worthId=(AchievementProgress.WorthId)AchievementProgress.WorthId.SERIALIZER.read(in);
			record.timestamp=in.readLong();
			record.earned=Session.SERIALIZER.read(in);
			record.claimed=Session.SERIALIZER.read(in);
			return record;
		}

		@Override
		public final int version(){ return 1; }

	};

	public final RecordId id;
	public UserId unlockData;
	public AchievementProgress.WorthId worthId;
	public long timestamp;
	public Session earned;
	public Session claimed;

	public AchievementRecord(RecordId id){ this.id=id; }

	@Override
	public final Wrapper.Holder id(){ return id; }

	public static final class RecordId extends ObjectValue {

		public static final RecordIdSerializer SERIALIZER=new RecordIdSerializer();

		/**
		 * Wraps null; this form is used when no TimeUuid is known yet.
		 */
		public RecordId(){
			super(null);
		}

		public RecordId(TimeUuid timeUuid){
			super(timeUuid);
		}

	}

}
