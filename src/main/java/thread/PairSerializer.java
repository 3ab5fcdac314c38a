/*
 * Writes a Group.Pair as its two user ids, first then second, using the UserId serializer. It
 * rebuilds the pair from them in the same order.
 */
package thread;

import account.UserId;
import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Pair.OrderedPair;
import app.loader.Serializer;

public final class PairSerializer extends Serializer{

	@Override
	public void writeObject(ControlWriter writer, Object object) throws IoException{
		Group.Pair pair = (Group.Pair)object;
		Serializer userIdSerializer = UserId.SERIALIZER;
		
		// write itemId
		userIdSerializer.write(writer, (UserId)((OrderedPair)pair.item).first);
		userIdSerializer.write(writer, (UserId)((OrderedPair)pair.item).second);
	}

	@Override
	public Object readObject(LookaheadReader reader, int version){
		Serializer userIdSerializer = UserId.SERIALIZER;
		
		// read itemId
		UserId userId1 = (UserId)userIdSerializer.read(reader);
		// Reads must follow the write order. Swapping these would build the pair with the users
		// reversed, because the OrderedPair keeps their positions.
		UserId userId2 = (UserId)userIdSerializer.read(reader);
		return new Group.Pair(userId1, userId2);
	}
	
	@Override
	public final int version(){
		return 1;
	}

} // class
