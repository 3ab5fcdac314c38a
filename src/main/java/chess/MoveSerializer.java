/*
 * Writes four coordinate bytes, a promotion-symbol char (NUL when none) and an int score;
 * readObject reads them back in that order.
 */
package chess;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.loader.Serializer;

public final class MoveSerializer extends Serializer {
	
	@Override
	public final int version() { return 1; }
	
	@Override
	public final void writeObject(ControlWriter stream, Object object) {
		Move m = (Move) object;
		// Cast to byte, so only coordinates in -128..127 round-trip.
		stream.writeByte((byte) m.fromX);
		stream.writeByte((byte) m.fromY);
		stream.writeByte((byte) m.toX);
		stream.writeByte((byte) m.toY);
		stream.writeChar(m.promotion == null ? '\0' : m.promotion.symbol);
		stream.writeInt(m.score);
	}
	
	@Override
	public final Object readObject(LookaheadReader stream, int version) {
		Move m = new Move();
		m.fromX = stream.readByte();
		m.fromY = stream.readByte();
		m.toX = stream.readByte(); 
		m.toY = stream.readByte();
		char c = stream.readChar();
		Piece.PieceType promo = null;
		// Matches the char against each type's lowercase symbol; NUL or any unmatched char leaves
		// promotion null.
		for(Piece.PieceType pt : Piece.PieceType.all) {if(c == pt.symbol) {promo = pt; break;}}
		m.promotion = promo;
		m.score = stream.readInt();
		return m;
	}
	
}
