/*
 * Wraps an ObjectList of moves with indexed access and a comma-separated text form of each move;
 * MoveListSerializer reads and writes it.
 */
package chess;

import app.store2.ObjectList;

public final class MoveList {
	
	/**
	 * UNA LISTA DE MOVIMIENTOS
	 * 
	 */
	
	public static final MoveListSerializer serializer = new MoveListSerializer();
	
	public ObjectList<Move> moves;
	
	@Override
	public final String toString() {
		String result = "";
		for(int i = 0; i < moves.size; i++) {
			if(i > 0) result += ", ";
			result += moves.get(i);
		}
		return result;
	}
	
	public final Move get(int index) {return moves.get(index);}
	
}
