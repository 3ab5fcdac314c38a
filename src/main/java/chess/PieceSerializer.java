/*
 * Stores a piece as one byte holding its symbol() letter and reads it back through fromSymbol, so
 * an unrecognised byte reads as null.
 */
package chess;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.loader.Serializer;

public final class PieceSerializer extends Serializer {
	
	@Override
	public final int version() { return 1;}
	
	@Override
	public final void writeObject(ControlWriter stream, Object object) {
		stream.writeByte((byte) ((Piece) object).symbol());
	}
	
	@Override
	public final Object readObject(LookaheadReader stream, int version) {
		return Piece.fromSymbol ((char) stream.readByte());
	}
	
}
