/*
 * Holds a named, described entry with an optional owner, a picture used as its status and an
 * optional timestamp, identified by its Ref. Its serializer writes each nullable part as a
 * presence flag. When the flag is true, the value follows inside a block opened with
 * beginBlock(1). Name, description and status are written without a flag. Reading mirrors that
 * order exactly, so a field added on one side must be added at the same place on the other.
 */
package thread;

import account.UserId;
import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Identified;
import app.ids.TimeUuid;
import app.ids.Wrapper;
import app.loader.Serializer;
import app.movie.PictImage;
import app.movie.ProxyPict;
import app.time.Session;

public final class Record
		implements Identified, ProxyPict.PictHolder{

	// serializer
	public static final Serializer serializer = new Serializer(){
		@Override
		public Object readObject(LookaheadReader reader, int version){
			// read ref
			Ref ref = null;
			// A false flag leaves ref null. The record is still built, and id() then returns null.
			if (reader.readBoolean()){
				reader.beginBlock(1);
				ref = new Ref((TimeUuid)TimeUuid.serializer.read(reader));
				reader.endBlock();
			}
			
			// create record
			Record record = new Record(ref);
			
			// read owner
			UserId owner = null;
			if (reader.readBoolean()){
				reader.beginBlock(1);
				// The owner, like the ref, is stored as its bare TimeUuid and wrapped again on
				// read.
				owner = new UserId((TimeUuid)TimeUuid.serializer.read(reader));
				reader.endBlock();
			}
			record.owner = owner;
			record.name = reader.readString();
			record.description = reader.readString();
			record.status = (PictImage)PictImage.SERIALIZER.read(reader);
			
			Session timestamp = null;
			if (reader.readBoolean()){
				reader.beginBlock(1);
				// Only the millisecond count is stored, so the Session is rebuilt from that long
				// alone.
				timestamp = new Session(reader.readLong());
				reader.endBlock();
			}
			record.timestamp = timestamp;
			
			return record;
		}
		
		@Override
		public void writeObject(ControlWriter writer, Object object) throws IoException{
			Record record = (Record)object;
			
			// write ref
			if (record.ref != null){
				writer.writeBoolean(true);
				writer.beginBlock(1);
				TimeUuid.serializer.write(writer, record.ref.item);
				writer.writeEnd();	
			} else {
				writer.writeBoolean(false);
			}
			
			// write owner
			if (record.owner != null){
				writer.writeBoolean(true);
				writer.beginBlock(1);
				TimeUuid.serializer.write(writer, record.owner.item);
				writer.writeEnd();	
			} else {
				writer.writeBoolean(false);
			}
			writer.writeString(record.name);
			writer.writeString(record.description);
			PictImage.SERIALIZER.write(writer, record.status);
			
			if (record.timestamp != null){
				writer.writeBoolean(true);
				writer.beginBlock(1);
				writer.writeLong(record.timestamp.millis);
				writer.writeEnd();	
			} else {
				writer.writeBoolean(false);
			}
		}
		
		@Override
		public final int version(){
			return 1;
		}
	};

	/** The owner (or null for anonymous). */
	public UserId owner;
	/** The name. */
	public String name;
	/** The description. */
	public String description;
	
	/** The status. */
	public PictImage status;

	/** The timestamp (or null). */
	public Session timestamp;

	/** The reference. */
	public final Ref ref;
	
	
	@Override
	public final PictImage getPict(){
		// getPict and setPict expose the status field as the holder's picture, so a picture set
		// through the holder replaces the status.
		return this.status;
	}
	
	@Override
	public final void setPict(PictImage status){
		this.status = status;
	}
	
	@Override
	public final Wrapper.Holder id(){
		return this.ref;
	}
	
	@Override
	public final String toString(){
		// A null name or description prints as "null" through string concatenation.
		return (this.name + ": " + this.description);
	}

	
	public Record(Ref ref){
		this.ref = ref;
	}

} // class
