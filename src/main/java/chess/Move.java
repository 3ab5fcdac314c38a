package chess;

import app.chess.engine.ZobristKeys;
import app.error.UncheckedException;
import app.format.DecimalFormatter;

/**
 * A move between two squares, with its promotion piece and a search score; the natural order sorts
 * higher scores first.
 */
public final class Move implements Comparable {
	
	public static final MoveSerializer serializer = new MoveSerializer();
	
	public static final Piece.PieceType defaultPromotion = Piece.PieceType.QUEEN;
	
	public int fromX, fromY, toX, toY; //X is the file, Y is the rank
	public Piece.PieceType promotion;
	public int score;
	
	/**
	 * A king moving two files is recorded as a king-to-rook move, with the target on file 0 or the
	 * last file, so castling always has one form.
	 */
	public static Move create(Board board, int fromX, int fromY, int toX, int toY, Piece.PieceType promotion, int score) {
		Move move = new Move();
		
		Piece piece = board.getPiece(fromX, fromY);
		
		//Fix for castling to represent castling as a King to Rook move
		if(piece != null && board.getPiece(fromX, fromY).type == Piece.PieceType.KING && Math.abs(fromX - toX) == 2) {if(toX > fromX) {toX = board.columns -1;} else {toX = 0;}}
		
		move.fromX = fromX; move.fromY = fromY; move.toX = toX; move.toY = toY; move.promotion = promotion;
		move.score = score;
		
		return move;
	}
	
	/** Applies the move to a board, if it's legal */
	
	public final boolean makeMove(Board board) {
		// The move is applied only if the board lists it as available; otherwise the board is left
		// untouched and false is returned.
		if(board.containsMove(this.fromX, this.fromY, this.toX, this.toY, this.promotion)) {
			final int fromX = this.fromX, fromY = this.fromY, toX = this.toX, toY = this.toY;
			final Piece.PieceType promotion = this.promotion;
			
			//Move the piece
			
			final Piece[] pieces = board.pieces;
			final int len = board.columns;
			
			// Squares are stored row by row: on an 8-column board, x=4, y=1 is index 8*1+4 = 12.
			Piece piece = pieces[len * fromY + fromX];
			final Piece.PieceType type = piece.type;
			final BoardCell.Color color = piece.color;
			
			// The clock resets on any pawn move or on a move onto an occupied square, and counts
			// up otherwise.
			if(type != Piece.PieceType.PAWN) {
				Piece p2 = pieces[len * toY + toX];
				if(p2 == null) {
					board.fiftyMoveClock++;
				} else {
					board.fiftyMoveClock = 0;
				}
			} else {
				board.fiftyMoveClock = 0;
			}

			// A pawn reaching either end rank is replaced by the requested piece, which must be
			// set or the square gets null.
			if(type == Piece.PieceType.PAWN && (toY == 0 || toY == board.rows - 1)) {
				piece = Piece.of(color, promotion);
			}

			//Castling special handling
			if(type == Piece.PieceType.KING) {
				Piece toPiece = pieces[len * toY + toX];
				if(toPiece != null && toPiece.color == color && toPiece.type == Piece.PieceType.ROOK) {
					//Own rook is at the target position - it's a castling move
					pieces[len * fromY + fromX] = null; pieces[len * toY + toX] = null;
					// After castling the king stands two files from its start and the rook sits on
					// the file it crossed.
					if(toX < fromX) {
						//toX lower than fromX - castling to the left
						pieces[len * fromY + fromX - 2] = Piece.of(color, Piece.PieceType.KING); pieces[len * fromY + fromX - 1] = Piece.of(color, Piece.PieceType.ROOK);
					} else {
						//toX higher than fromX - castling to the right
						pieces[len * fromY + fromX + 2] = Piece.of(color, Piece.PieceType.KING); pieces[len * fromY + fromX + 1] = Piece.of(color, Piece.PieceType.ROOK);
					}
					
				} else {
					//No own rook at the target position - it's a normal move
					pieces[len * fromY + fromX] = null; pieces[len * toY + toX] = piece;
				}
			} else {
				//Basic move
				pieces[len * fromY + fromX] = null; pieces[len * toY + toX] = piece;
			}
			
			//Update castling rights
			switch (type) {
				case ROOK: {
					//A rook leaving its home corner expends one of the castling rights
					int rank; //Home rank of this color
					switch (color) {
						case WHITE: {
							rank = 0;
						} break;
						case BLACK: {
							rank = board.rows - 1;
						} break;
						default: { throw new UncheckedException("Side not implemented: " + color);}
					}
					// Only a rook leaving a corner of its own home rank clears a right; bit 0x02
					// is queen-side (file 0) and bit 0x01 is king-side (last file).
					if(fromY == rank) {
						if(fromX == 0) {
							//Just the queen-side one
							int rights = board.castlingRights.getCount(color);
							rights &= 0xfd;
							board.castlingRights.put(color, rights);
							
						} else {
							if(fromX == board.columns - 1) {
								//Just the king-side one
								int rights = board.castlingRights.getCount(color);
								rights &= 0xfe;
								board.castlingRights.put(color, rights);
							}
						}
					}
				} break;

				case KING: {
					//Castling rights for this color are expended
					board.castlingRights.put(color, 0);
				} break;
			}

			//En passant move (captures the pawn that's next to us, but not where we want to land)
			if(board.enPassantSquare != null && type == Piece.PieceType.PAWN && toX == board.enPassantSquare.file && toY == board.enPassantSquare.rank) {
				// The captured pawn sits on the mover's starting rank in the target file, not on
				// the landing square.
				pieces[len * fromY + toX] = null;
			}

			//Update the en passant square
			if (type == Piece.PieceType.PAWN && Math.abs(fromY - toY) >= 2) {
				// One stored square object is reused, so callers must not keep the old reference.
				// The rank is the midpoint, for example (1+3)>>1 = 2.
				board.enPassantSquare = board.enPassantStorage;
				board.enPassantSquare.file = fromX;
				board.enPassantSquare.rank = (fromY + toY) >> 1;
			} else {
				//En passant is expired
				board.enPassantSquare = null;
			}

			//Update the side to move
			BoardCell.Color newColor = BoardCell.Color.VALUES[(color.ordinal() + 1) % BoardCell.Color.VALUES.length];
			// Sides without pieces lose their turn, so the next side to move always has material.
			while(!board.hasPieces(newColor)) {
				//Skip this color if there's no pieces
				newColor = BoardCell.Color.VALUES[(newColor.ordinal() + 1) % BoardCell.Color.VALUES.length];
			}
			board.sideToMove = newColor;

			//Update the move count
			board.moveCount++;
			// History holds 100 hashes; once full, the oldest drops out and the newest always sits
			// at index 99.
			if(board.moveCount >= 100) {
				//History is full - shift it down by one to free the last slot
				System.arraycopy(board.positionHistory, 1, board.positionHistory, 0, 99);
			}
			board.positionHistory[board.moveCount <= 99 ? board.moveCount : 99] = ZobristKeys.hash(board);
			
			//Update the status
			board.updateStatus();

			return true;

		} else {
			return false;
		}
	}
	
	/** Sorts by descending score */
	@Override
	public final int compareTo(Object other) {
		Move m = (Move) other;
		// Higher scores sort first.
		return m.score - this.score; //Higher score is higher on the list
	}
	
	/**
	 * Castling prints fixed e-file king squares, with rank 0 or below read as white. Queen
	 * promotions are left out, and the score is formatted with a scale of 100.
	 */
	public final String toNotation(Board board, boolean includeScore) {
		if(board != null) {
			Piece piece = board.getPiece(fromX, fromY);
			Piece p2 = board.getPiece(toX, toY);
			
			if(
				   piece != null && piece.type == Piece.PieceType.KING
				&& p2 != null && p2.color == piece.color
				&& p2.type == Piece.PieceType.ROOK
			) {
				//It's castling
				if(toX > fromX) {
					//Kingside
					return fromY <= 0 ? "e1g1" : "e8g8";
				} else {
					//Queenside
					return fromY <= 0 ? "e1c1" : "e8c8";
				}
			}
		}
		
		//Returns the long algebraic notation
		return Board.Square.squareName(fromX, fromY) + Board.Square.squareName(toX, toY) + (promotion == Move.defaultPromotion ? "" : String.valueOf(promotion.symbol)) + (includeScore ? ":" + DecimalFormatter.SIGNED.format(score, 100L) : "");
	}
	
	@Override
	public final boolean equals(Object other) {
		if(other == null) return false;
		if(other instanceof Move) {
			Move m = (Move) other;
			return (
					   fromX == m.fromX
					&& fromY == m.fromY
					&& toX == m.toX
					&& toY == m.toY
					&& promotion == m.promotion
			);
		}
		return false;
	}

	@Override
	public final int hashCode() {
		// Six bits per coordinate, so coordinates must stay below 64. Promotion is left out, which
		// keeps equal moves hashing alike.
		return (fromX << 18 | fromY << 12 | toX << 6 | toY << 0);
	}
	
	@Override
	public final String toString() {
		// Without a board, castling prints as the raw king-to-rook squares.
		return toNotation(null, true);
	}
	
}
