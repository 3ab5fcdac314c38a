/*
 * Pairs two user ids into a serializable group whose identity is that pair, with a mutable Ref
 * attached. The nested Pair keeps the users in the order given. The group's serializer writes the
 * pair and then the ref, and reads them back in that same order.
 */
package thread;

import account.UserId;
import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Identified;
import app.ids.Pair.OrderedPair;
import app.ids.Wrapper;
import app.loader.Serializer;
import series.PairSeries;

public final class Group
		implements Identified{

	// serializer
	public static final Serializer serializer = new Serializer(){
		@Override
		public Object readObject(LookaheadReader reader, int version){
			// The pair is read first because the constructor needs it. The ref is set afterwards,
			// matching the write order.
			Pair item = (Pair)Pair.serializer.read(reader);
			Group aline = new Group(item);
			aline.ref = (Ref)Ref.serializer.read(reader);
			return aline;
		}
		
		@Override
		public void writeObject(ControlWriter writer, Object object) throws IoException{
			Group aline = (Group)object;
			Pair.serializer.write(writer, aline.item);
			Ref.serializer.write(writer, aline.ref);
		}
		
		@Override
		public final int version(){
			return 1;
		}
	};
	
	public static final class Pair extends PairSeries<UserId, UserId>{
		
		// serializer
		public static final PairSerializer serializer = new PairSerializer();
				
		
		public Pair(UserId user1, UserId user2){
			super(new OrderedPair<>(user1, user2));
		}
		
	} // class

	/** The pair of users. */
	public final Pair item;

	/** The reference. */
	public Ref ref;

	
	@Override
	public final Wrapper.Holder id(){
		return this.item;
	}
	

	public Group(Pair pair){
		this.item = pair;
	}

} // class
