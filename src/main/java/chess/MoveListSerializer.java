/*
 * Stores a move list as an int count followed by each move written through Move.serializer, and
 * reads that same order back into a new MoveList.
 */
package chess;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.loader.Serializer;
import app.store2.ObjectList;

public final class MoveListSerializer extends Serializer {

	@Override
	public final int version() {return 1;}
	
	@Override
	public final void writeObject(ControlWriter stream, Object object) throws IoException {
		MoveList list = (MoveList) object;
		stream.writeInt(list.moves.size);
		for(int i = 0; i < list.moves.size; i++) {
			Move.serializer.write(stream, list.moves.get(i));
		}
	}
	
	@Override
	public final Object readObject(LookaheadReader stream, int version) {
		MoveList list = new MoveList();
		int count = stream.readInt();
		//Reserve room for at least 256 moves
		list.moves = new ObjectList<>(256, 0);
		for(int i = 0; i < count; i++) {
			list.moves.add((Move) Move.serializer.read(stream));
		}
		return list;
	}

}
