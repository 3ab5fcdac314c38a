/*
 * Holds one achievement's progress (an optional id, a level, an optional user id, texts, a
 * picture, a rank and a long value) and converts it to and from the binary stream format.
 * SERIALIZER writes the fields in a fixed order and readObject reads them back in that same order,
 * so the two methods must change together. Each optional id is sent as a presence boolean, then a
 * one-level block that holds its TimeUuid. The nested category enum and the TimeUuid-backed
 * WorthId carry their own serializers.
 */
package achievements;

import account.UserId;
import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.ByteValue;
import app.ids.Identified;
import app.ids.Level;
import app.ids.TimeUuid;
import app.ids.Wrapper;
import app.loader.Serializer;
import app.locale.SupportedLocale;
import app.movie.PictImage;
import app.movie.ProxyPict;
import markup.Translations;
import series.ObjectValue;

public final class AchievementProgress implements Identified, ProxyPict.PictureOwner {

	public static final Serializer SERIALIZER=new Serializer(){

		@Override
		public final void writeObject(ControlWriter out,Object obj) throws IoException {
			AchievementProgress progress=(AchievementProgress)obj;
			// A null id writes only false; otherwise true is followed by the block, and the reader
			// checks the flag before it opens any block.
			if(progress.achievementId!=null){
				out.writeBoolean(true);
				out.beginBlock(1);
				TimeUuid.serializer.write(out,progress.achievementId.item);
				out.writeEnd();
			}else{
				out.writeBoolean(false);
			}
			Level.serializer.write(out,progress.type);
			if(progress.extraData!=null){
				out.writeBoolean(true);
				out.beginBlock(1);
				TimeUuid.serializer.write(out,progress.extraData.item);
				out.writeEnd();
			}else{
				out.writeBoolean(false);
			}
			out.writeString(progress.name);
			out.writeString(progress.description);
			PictImage.SERIALIZER.write(out,progress.picture);
			out.writeInt(progress.rank);
			out.writeString(progress.subtitle);
			out.writeLong(progress.value);
		}

		@Override
		public final Object readObject(LookaheadReader in,int version) {
			WorthId achievementId;
			if(in.readBoolean()){
				in.beginBlock(1);
				achievementId=new WorthId((TimeUuid)TimeUuid.serializer.read(in));
				in.endBlock();
			}else{
				achievementId=null;
			}
			// The object is created only after the id is read, because achievementId is final and
			// can only be set through the constructor.
			AchievementProgress progress=new AchievementProgress(achievementId);
			progress.type=(Level)Level.serializer.read(in);
			UserId extraData=null;
			if(in.readBoolean()){
				in.beginBlock(1);
				extraData=new UserId((TimeUuid)TimeUuid.serializer.read(in));
				in.endBlock();
			}
			progress.extraData=extraData;
			progress.name=in.readString();
			progress.description=in.readString();
			progress.picture=PictImage.SERIALIZER.read(in);
			progress.rank=in.readInt();
			progress.subtitle=in.readString();
			progress.value=in.readLong();
			return progress;
		}

		@Override
		public final int version(){ return 1; }

	};

	/**
	 * May be null when the stream's presence flag was false; id() then returns null as well.
	 */
	public final WorthId achievementId;
	public Level type;
	public UserId extraData;
	public String name;
	public String description;
	public PictImage picture;
	public int rank;
	public String subtitle;
	public long value;

	public AchievementProgress(WorthId achievementId){ this.achievementId=achievementId; }

	@Override
	public final PictImage getPicture(){ return picture; }

	@Override
	public final Wrapper.Holder id(){ return achievementId; }

	@Override
	public final void setPicture(PictImage picture){ this.picture=picture; }

	public enum AchievementCategory {

		AWARD("Award"),
		WORTH("worth"),
		QUOTA("Quota"),
		HONOR("Honor");

		public final String label;

		AchievementCategory(String label){
			this.label=label;
		}

		/**
		 * Cached once so that every readObject call indexes one shared array instead of allocating
		 * a new one from values().
		 */
		public static final AchievementCategory[] VALUES=AchievementCategory.values();
		public static final Serializer SERIALIZER=new Serializer(){

			@Override
			public final void writeObject(ControlWriter out,Object obj) {
				// The ordinal is stored as one byte and the reader uses it as an index into
				// VALUES, so reordering or inserting constants changes what stored bytes mean; a
				// byte outside 0..3 throws ArrayIndexOutOfBoundsException on read.
				out.writeByte((byte)((AchievementCategory)obj).ordinal());
			}

			@Override
			public final Object readObject(LookaheadReader in,int version) {
				return VALUES[in.readByte()];
			}

			@Override
			public final int version(){ return 1; }

		};

		@Override
		public final String toString(){
			// The label is a translation key, and it is resolved with the default locale in effect
			// at each call.
			return Translations.translateWith(SupportedLocale.getDefault(),label);
		}

	}

	public static final class WorthId extends ObjectValue {

		public static final WorthIdSerializer SERIALIZER=new WorthIdSerializer();

		/**
		 * Builds the id from the worth number alone, with the other TimeUuid parts fixed, so two
		 * calls with the same worth pass identical arguments to TimeUuid.create.
		 */
		public static WorthId ofWorth(long worth){
			AchievementCategory cat=AchievementCategory.WORTH;
			return new WorthId(TimeUuid.create(worth,0,0,ByteValue.cache[1], TimeUuid.defaultClockSeq));
		}

		public WorthId(TimeUuid id){
			super(id);
		}

	}

}
