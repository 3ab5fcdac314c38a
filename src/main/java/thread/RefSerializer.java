/*
 * Writes a Ref as just its TimeUuid, and reads one back by wrapping the read TimeUuid in a new
 * Ref.
 */
package thread;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.TimeUuid;
import app.loader.Serializer;

public final class RefSerializer extends Serializer{

	@Override
	public void writeObject(ControlWriter writer, Object object) throws IoException{
		// The object must be a Ref; any other type fails this cast.
		Ref ref = (Ref)object;
		
		// write itemId
		TimeUuid.serializer.write(writer, ref.item);
	}

	@Override
	public Object readObject(LookaheadReader reader, int version){
		// read itemId
		return new Ref((TimeUuid)TimeUuid.serializer.read(reader));
	}
	
	@Override
	public final int version(){
		return 1;
	}

} // class
