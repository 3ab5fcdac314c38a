/*
 * Keeps one shared Piece per color and type pair, built once at class load, so of() is a table
 * lookup returning the same object for the same pair. fromSymbol and symbol() convert between
 * pieces and letters, upper case for white. PieceType carries a lowercase symbol, a translation
 * label and a sliding flag.
 */
package chess;

import app.error.UncheckedException;
import app.locale.SupportedLocale;
import markup.Translations;

public final class Piece {
	
	public static final PieceSerializer serializer = new PieceSerializer();
	
	public static final Piece[] pieces = new Piece[BoardCell.Color.VALUES.length * PieceType.all.length];
	
	static {
		for(int i = 0; i < Piece.pieces.length; i++) {
			Piece p = new Piece(); Piece.pieces[i] = p;
			// Index i splits into color ordinal i / 6 and type ordinal i % 6, the inverse of the
			// formula in of(); for example i = 10 gives color ordinal 1 and KNIGHT.
			p.color = BoardCell.Color.VALUES[i / PieceType.all.length]; p.type = PieceType.all[i % PieceType.all.length];
		}
	}
	
	public PieceType type;
	public BoardCell.Color color;
	
	public static Piece of(BoardCell.Color color, PieceType type) {
		// A null color or type returns null instead of indexing, so makeMove's Piece.of(color,
		// promotion) yields null when promotion is null.
		if(color == null || type == null) return null;
		return Piece.pieces[PieceType.all.length * color.ordinal() + type.ordinal()];
	}
	
	public static Piece fromSymbol(char symbol) {
		// Only WHITE and BLACK letters are recognised; any other char returns null, which
		// PieceSerializer passes straight back.
		switch(symbol) {
			case 'K': return Piece.of(BoardCell.Color.WHITE, PieceType.KING);
			case 'Q': return Piece.of(BoardCell.Color.WHITE, PieceType.QUEEN);
			case 'R': return Piece.of(BoardCell.Color.WHITE, PieceType.ROOK);
			case 'B': return Piece.of(BoardCell.Color.WHITE, PieceType.BISHOP);
			case 'N': return Piece.of(BoardCell.Color.WHITE, PieceType.KNIGHT);
			case 'P': return Piece.of(BoardCell.Color.WHITE, PieceType.PAWN);
			case 'k': return Piece.of(BoardCell.Color.BLACK, PieceType.KING);
			case 'q': return Piece.of(BoardCell.Color.BLACK, PieceType.QUEEN);
			case 'r': return Piece.of(BoardCell.Color.BLACK, PieceType.ROOK);
			case 'b': return Piece.of(BoardCell.Color.BLACK, PieceType.BISHOP);
			case 'n': return Piece.of(BoardCell.Color.BLACK, PieceType.KNIGHT);
			case 'p': return Piece.of(BoardCell.Color.BLACK, PieceType.PAWN);
			default:  return null;
		}
	} 
	
	public final char symbol() {
		// fromSymbol reads lower case as BLACK, so a piece of any color other than WHITE or BLACK
		// comes back as BLACK.
		switch(this.color) {
			case WHITE: {
				switch(this.type) {
					case KING:   return 'K';
					case QUEEN:  return 'Q';
					case ROOK:   return 'R';
					case BISHOP: return 'B';
					case KNIGHT: return 'N';
					case PAWN:   return 'P';
					default:     throw new UncheckedException("Cast not implemented: " + this.type);
				}
			}
			default: {
				//Any other side uses lower case
				switch(this.type) {
					case KING:   return 'k';
					case QUEEN:  return 'q';
					case ROOK:   return 'r';
					case BISHOP: return 'b';
					case KNIGHT: return 'n';
					case PAWN:   return 'p';
					default:     throw new UncheckedException("Cast not implemented: " + this.type);
				}
			}
		}
	}
	
	@Override
	public final String toString() {
		return String.valueOf(this.symbol());
	}
	
	public enum PieceType {
		
		KING('k', "King[i18n]: King", false),
		QUEEN('q', "Queen[i18n]: Queen", true),
		ROOK('r', "Rook[i18n]: Rook", true),
		BISHOP('b', "Bishop[i18n]: Bishop", true),
		KNIGHT('n', "Knight[i18n]: Knight", true),
		PAWN('p', "Pawn[i18n]: Pawn", false);
		
		/**
		 * Cached once; its order fixes the ordinals used by of() and the static table, and
		 * MoveSerializer scans it to decode promotion chars.
		 */
		public static final PieceType[] all = PieceType.values();
		
		public final char symbol; public final String label; public final boolean sliding;
		
		private PieceType(char symbol, String label, boolean sliding) {
			this.symbol = symbol; this.label = label; this.sliding = sliding;
		}
		
		@Override
		public final String toString() {
			// Gives the translated label, not the letter; Piece.toString gives the letter.
			return Translations.translateWith(SupportedLocale.getDefault(), this.label);
		}
		
	}
	
}
