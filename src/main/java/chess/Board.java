package chess;

import app.chess.engine.ChessEngine;
import chess.Piece.PieceType;
import app.error.IoException;
import app.error.UncheckedException;
import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.loader.Serializer;
import app.log2.Log2;
import app.store2.CountingCache;
import app.store2.ObjectList;
import markup.Translations;

/**
 * Represents a chess board and tracks the game status.
 */
public final class Board {

  /**
   * Reads and writes boards.
   */
  public static final BoardSerializer serializer = new BoardSerializer();

  /**
   * The number of columns.
   */
  public int columns;

  /**
   * The number of rows.
   */
  public int rows;

  /**
   * The squares of the board in row-major order. Pieces can be
   * <code>null</code>.
   */
  public Piece[] pieces;

  /**
   * The current move count. Also known as ply, where one turn (each player moves
   * once) is equivalent to two plies (or "half moves").
   */
  public int moveCount;

  /**
   * A clock of half moves used to check for the 50-Move Rule. This value is not
   * the same as `moveCount`.
   */
  public int fiftyMoveClock;

  /**
   * A history of position hashes. Used to check for threefold repetition.
   * At most 100 entries are used.
   */
  public long[] positionHistory;

  /**
   * The side whose turn it is to move.
   */
  public BoardCell.Color sideToMove;

  /**
   * A cache storing castling rights.
   *
   * <p>Bit 0: Kingside (Short) Castling.</p>
   * <p>Bit 1: Queenside (Long) Castling.</p>
   */
  public CountingCache<BoardCell.Color> castlingRights;

  /**
   * The target square for a possible En Passant capture, or null if none.
   */
  public Square enPassantSquare;

  /**
   * Flag indicating a threefold repetition draw.
   */
  public boolean threefoldRepetition;

  /**
   * Flag indicating a fifty-move rule draw.
   */
  public boolean fiftyMoveRule;

  /**
   * Flag indicating a insufficient-material draw.
   */
  public boolean insufficientMaterial;

  /**
   * Flag indicating a stalemate.
   */
  public boolean stalemate;

  /**
   * Flag indicating a checkmate.
   */
  public boolean checkmate;

  /**
   * Whether the current side is in Check.
   */
  public boolean kingInCheck;

  /**
   * A reusable storage for the En Passant square.
   */
  public final Square enPassantStorage = new Square();

  /**
   * The legal moves of the current position.
   */
  public final MoveList engineState = new MoveList();

  /**
   * Checks if the requested move is contained in the current move list.
   *
   * @param fromX The source column.
   * @param fromY The source row.
   * @param toX The target column.
   * @param toY The target row.
   * @param promotion The promotion piece type.
   * @return True if the move is contained in the current move list.
   */
  public boolean containsMove(int fromX, int fromY, int toX, int toY, PieceType promotion) {
    // No move is accepted once the game is over, even if the move list still holds moves.
    if (isGameOver()) return false;
    for (int i = 0; i < engineState.moves.size; i++) {
      final Move move = engineState.get(i);
      if (fromX == move.fromX
      && fromY == move.fromY
      && toX == move.toX
      && toY == move.toY
      && promotion == move.promotion) return true;
    }
    return false;
  }

  /**
   * Checks if a side has material.
   *
   * @param side The side to check.
   * @return True if at least one piece belonging to the side is on the board.
   */
  public boolean hasPieces(BoardCell.Color side) {
    for (int y = 0; y < rows; y++) {
      for (int x = 0; x < columns; x++) {
        if (getPiece(x, y) != null && side == getPiece(x, y).color) return true;
      }
    }
    return false;
  }

  /**
   * Checks whether the game is over (either by draw or checkmate).
   *
   * @return Whether the game is over.
   */
  public boolean isGameOver() {
    // Non-short-circuit | is used; every operand is a plain field, so the result is the same as
    // with ||.
    return stalemate
    |      threefoldRepetition
    |      fiftyMoveRule
    |      insufficientMaterial
    |      checkmate;
  }

  /**
   * Recomputes the legal moves and the game status flags.
   */
  public void updateStatus() {
    // Also update the legal moves
    engineState.moves.clear();
    // Engine failures are logged and swallowed, which leaves the move list empty; the mate and
    // stalemate logic below then treats the position as having no legal moves.
    try {
      final ChessEngine engine = ChessEngine.EngineHolder.instance;
      final ChessEngine.EngineJob search = ChessEngine.NULL_JOB;
      // The shared search is reset before use so that an abort from an earlier search does not cut
      // this move generation short.
      search.stopped = false;
      engine.search(search, this, engineState, 0);
    } catch (Exception ex) {
      Log2.errorCause("Error obtaining chess moves (engine disposed?).", ex);
    }

    // The clock counts half moves, so 100 corresponds to fifty moves by each side.
    fiftyMoveRule = fiftyMoveClock >= 100;

    // Threefold Repetition
    final int limit = Math.min(moveCount + 1, 100);
    int repetitionCount = 0;
    if (limit > 0) {
      // The latest position is taken to sit at index limit - 1, and since the loop also compares
      // that entry with itself, repetitionCount is at least 1 whenever limit > 0.
      final long latestHash = positionHistory[limit - 1];
      for (int i = 0; i < limit; i++) {
        if (latestHash == positionHistory[i]) repetitionCount++;
      }
    }
    threefoldRepetition = repetitionCount >= 3;

    // Insufficient Material
    final int queenCount  = countPieces(PieceType.QUEEN);
    final int majorPieces = queenCount
    +                       countPieces(PieceType.ROOK);
    final int heavyPieces = majorPieces
    +                       countPieces(PieceType.PAWN);
    final int bishopCount = countPieces(PieceType.BISHOP);
    final int knightCount = countPieces(PieceType.KNIGHT);
    final boolean noPawnsOrMajors = heavyPieces == 0;
    // Kings are not counted, so a position with only kings, with kings plus one knight, or with
    // kings plus one bishop counts as insufficient; two knights, or a bishop with a knight, do
    // not.
    final boolean singleMinorOnly = (bishopCount == 0 && knightCount <= 1)
    |                               (bishopCount == 1 && knightCount == 0);
    insufficientMaterial = noPawnsOrMajors && singleMinorOnly;

    // "Is king in check?"
    int kingIndex = -1;
    for (int i = 0; i < pieces.length; i++) {
      final Piece piece = pieces[i];
      if (piece != null && piece.color == sideToMove && piece.type == PieceType.KING) {
        kingIndex = i;
        break;
      }
    }

    if (kingIndex >= 0) {
      final int kingX = kingIndex % columns;
      // The row is taken as kingIndex / columns, matching getPiece, which addresses squares as
      // y * columns + x.
      final int kingY = kingIndex / columns;
      kingInCheck = false;

      int x = 0, y = 0;
      // x and y follow i through the row-major array; x wraps to 0 and y advances each time x
      // reaches columns, so (x, y) always names square i without dividing.
      for (int i = 0; i < pieces.length; i++, x++) {
        if (x == columns) {
          x = 0;
          y++;
        }
        final Piece piece = pieces[i];
        if (piece == null || piece.color == sideToMove) continue;

        // Piece is enemy, check whether king is in check
        switch (piece.type) {
          case PAWN: {
            if (piece.color == BoardCell.Color.WHITE) {
              // Pawns are tested as capturing toward higher y for WHITE and lower y for BLACK, so
              // row 0 is on White's side, which matches toString printing row 0 as rank 1.
              if (kingX == x - 1 && kingY == y + 1) kingInCheck = true;
              else if (kingX == x + 1 && kingY == y + 1) kingInCheck = true;
            } else {
              if (kingX == x - 1 && kingY == y - 1) kingInCheck = true;
              else if (kingX == x + 1 && kingY == y - 1) kingInCheck = true;
            }
          } break;
          case KNIGHT: {
            if (kingX == x - 2 && kingY == y - 1) kingInCheck = true;
            else if (kingX == x - 2 && kingY == y + 1) kingInCheck = true;
            else if (kingX == x - 1 && kingY == y - 2) kingInCheck = true;
            else if (kingX == x - 1 && kingY == y + 2) kingInCheck = true;
            else if (kingX == x + 1 && kingY == y - 2) kingInCheck = true;
            else if (kingX == x + 1 && kingY == y + 2) kingInCheck = true;
            else if (kingX == x + 2 && kingY == y - 1) kingInCheck = true;
            else if (kingX == x + 2 && kingY == y + 1) kingInCheck = true;
          } break;
          case KING: break; // A king cannot give check
          case QUEEN, ROOK: {
            // Check horizontal
            for (int dx = x + 1; dx < columns; dx++) {
              if (kingX == dx && kingY == y) {
                kingInCheck = true;
                break;
              }
              if (getPiece(dx, y) != null) break;
            }
            for (int dx = x - 1; dx >= 0; dx--) {
              if (kingX == dx && kingY == y) {
                kingInCheck = true;
                break;
              }
              if (getPiece(dx, y) != null) break;
            }
            // Check vertical
            for (int dy = y + 1; dy < rows; dy++) {
              if (kingX == x && kingY == dy) {
                kingInCheck = true;
                break;
              }
              if (getPiece(x, dy) != null) break;
            }
            for (int dy = y - 1; dy >= 0; dy--) {
              if (kingX == x && kingY == dy) {
                kingInCheck = true;
                break;
              }
              if (getPiece(x, dy) != null) break;
            }
          }
          // Queens fall through into the BISHOP case so the diagonal rays are also checked; rooks
          // stop here. Reordering the cases or moving this line breaks queen diagonal checks.
          if (piece.type != PieceType.QUEEN) break;
          case BISHOP: {
            // Check diagonal where x and y increment
            for (int dx = x + 1, dy = y + 1; dx < columns && dy < rows; dx++, dy++) {
              if (kingX == dx && kingY == dy) {
                kingInCheck = true;
                break;
              }
              if (getPiece(dx, dy) != null) break;
            }
            // Check diagonal where x decrement and y increments
            for (int dx = x - 1, dy = y + 1; dx >= 0 && dy < rows; dx--, dy++) {
              if (kingX == dx && kingY == dy) {
                kingInCheck = true;
                break;
              }
              if (getPiece(dx, dy) != null) break;
            }
            // Check diagonal where x and y decrement
            for (int dx = x - 1, dy = y - 1; dx >= 0 && dy >= 0; dx--, dy--) {
              if (kingX == dx && kingY == dy) {
                kingInCheck = true;
                break;
              }
              if (getPiece(dx, dy) != null) break;
            }
            // Check diagonal where x increments and y decrements
            for (int dx = x + 1, dy = y - 1; dx < columns && dy >= 0; dx++, dy--) {
              if (kingX == dx && kingY == dy) {
                kingInCheck = true;
                break;
              }
              if (getPiece(dx, dy) != null) break;
            }
          } break;
          // Only the listed piece types are handled; any other type raises an exception instead of
          // being ignored.
          default:
            throw new UncheckedException("Cast not implemented: " + piece.type);
        }

        // One attacking piece is enough, so scanning stops as soon as check is found.
        if (kingInCheck) break;
      }
    } else {
      Log2.error("No king found for " + sideToMove);
      kingInCheck = false;
    }

    // Update Mate / Draw
    if (engineState.moves.size <= 0) {
      if (kingInCheck) {
        stalemate = false;
        checkmate = true;
      } else {
        stalemate = !(fiftyMoveRule
        |             threefoldRepetition
        |             insufficientMaterial);
        checkmate = false;
      }
    } else {
      stalemate = false;
      checkmate = false;
    }
  }

  /**
   * Copies all data from the specified board.
   *
   * @param board The board to copy all data from.
   */
  public void copyFrom(Board board) {
    // Both boards are assumed to have the same size; only rows * columns squares are copied, and
    // the Piece objects are shared rather than cloned.
    int i = 0;
    for (int y = 0; y < rows; y++) {
      for (int x = 0; x < columns; x++, i++) {
        this.pieces[i] = board.pieces[i]; // Direct reference copy
      }
    }

    this.moveCount = board.moveCount;
    this.fiftyMoveClock = board.fiftyMoveClock;

    // Copy History
    final long[] sourceHistory = board.positionHistory;
    // The history array gets its own copy, so later updates to either board do not affect the
    // other.
    this.positionHistory = new long[sourceHistory.length];
    System.arraycopy(sourceHistory, 0, positionHistory, 0, positionHistory.length);

    this.sideToMove = board.sideToMove;

    // Copy Castling Rights
    this.castlingRights = new CountingCache<BoardCell.Color>(2);
    for (i = 0; i < board.castlingRights.list.size; i++) {
      final BoardCell.Color side = board.castlingRights.list.get(i);
      final int rights = board.castlingRights.getCount(side);
      castlingRights.put(side, rights);
    }

    if (board.enPassantSquare != null) {
      // The reusable storage is reused, so enPassantSquare never aliases the source board's
      // Square.
      enPassantSquare = enPassantStorage;
      enPassantSquare.file = board.enPassantSquare.file;
      enPassantSquare.rank = board.enPassantSquare.rank;
    } else {
      enPassantSquare = null;
    }

    threefoldRepetition = board.threefoldRepetition;
    fiftyMoveRule = board.fiftyMoveRule;
    insufficientMaterial = board.insufficientMaterial;
    stalemate = board.stalemate;
    checkmate = board.checkmate;
    kingInCheck = board.kingInCheck;

    // Legal moves are not copied; they are regenerated, and this also recomputes the status flags
    // copied just above.
    updateStatus(); // Recalculate legal moves for the new state
  }

  /**
   * Sets the castling rights.
   *
   * @param side The side.
   * @param kingSide Kingside (true) or queenside (false) castling.
   * @param allowed Whether castling is allowed.
   */
  public void setCastling(BoardCell.Color side, boolean kingSide, boolean allowed) {
    final int mask = kingSide ? 0x1 : 0x2;
    if (allowed) {
      castlingRights.put(side, castlingRights.getCount(side) | mask);
    } else {
      // XOR with 0xFF clears only the chosen bit; any bits above 0xFF are cleared as well.
      castlingRights.put(side, castlingRights.getCount(side) & (0xFF ^ mask));
    }
  }

  /**
   * Counts the pieces of the specified type.
   *
   * @param type The piece type to count.
   * @return The number of pieces of the type on the board.
   */
  public int countPieces(PieceType type) {
    int count = 0;
    for (int y = 0; y < rows; y++) {
      for (int x = 0; x < columns; x++) {
        if (getPiece(x, y) != null && type == getPiece(x, y).type) {
          count++;
        }
      }
    }
    return count;
  }

  /**
   * Returns a description of the result (null if game is undecided).
   *
   * @return A game result description or null if the game is still running.
   */
  public String describeResult() {
    if (!isGameOver()) return null;
    // Draws are checked before checkmate; a checkmate is credited to the side that is not to move.
    if (stalemate | threefoldRepetition | fiftyMoveRule | insufficientMaterial) {
      if (stalemate) return "Stalemate[i18n]: Stalemate";
      else if (threefoldRepetition) return "DrawByRepetition[i18n]: Draw by Repetition";
      else if (fiftyMoveRule) return "DrawBy50MoveRule[i18n]: Draw by Fifty-Move Rule";
      else if (insufficientMaterial) return "NotEnoughMaterial[i18n]: Not enough Material";
      else return "UnknownDraw[i18n]: Unknown Draw";
    }
    return Translations.debugFormat("XWonByCheckmate[i18n]: {0} won by Checkmate",
    sideToMove == BoardCell.Color.WHITE ? BoardCell.Color.BLACK : BoardCell.Color.WHITE);
  }

  /**
   * Describes the entire board state as text.
   *
   * @return The entire board state.
   */
  @Override
  public String toString() {
    // The file letters and borders are fixed at eight columns, so the header and borders line up
    // only on an 8-wide board.
    var str = "     a   b   c   d   e   f   g   h  \n";
    str += "   +---+---+---+---+---+---+---+---+\n";
    for (int y = rows - 1; y >= 0; y--) {
      str += " " + (y + 1) + " | ";
      for (int x = 0; x < columns; x++) {
        final Piece piece = getPiece(x, y);
        str += (piece != null ? piece.symbol() : ' ') + " | ";
      }
      str += (y + 1) + "\n";
      str += "   +---+---+---+---+---+---+---+---+\n";
    }
    str += "     a   b   c   d   e   f   g   h\n\n";
    str += "Status: " + (isGameOver() ?
    Translations.translate(describeResult()) : "ongoing...") + "\n";
    str += "Move Count: " + moveCount + " (half)\n";
    str += "Side to Move: " + sideToMove + "\n";
    str += "White:  O-O: " + (canCastle(BoardCell.Color.WHITE, true) ?
    "yes" : "no") + "   O-O-O: " + (canCastle(BoardCell.Color.WHITE, false) ?
    "yes" : "no") + "\n";
    str += "Black:  O-O: " + (canCastle(BoardCell.Color.BLACK, true) ?
    "yes" : "no") + "   O-O-O: " + (canCastle(BoardCell.Color.BLACK, false) ?
    "yes" : "no") + "\n";
    str += "En Passant: " + (enPassantSquare != null ?
    "yes (" + enPassantSquare + ")" : "no") + "\n";
    str += "50-Move Rule: " + fiftyMoveClock + "\n";
    return str;
  }

  /**
   * Gets the piece at (x, y).
   *
   * @param x The column.
   * @param y The row.
   * @return The piece, or <code>null</code> if there is none.
   */
  public Piece getPiece(int x, int y) {
    return pieces[y * columns + x];
  }

  /**
   * Checks whether the specified side can castle.
   *
   * @param side The side.
   * @param kingSide Kingside (true) or queenside (false) castling.
   * @return Whether that side can castle.
   */
  public boolean canCastle(BoardCell.Color side, boolean kingSide) {
    return 0 != (castlingRights.getCount(side) & (kingSide ? 0x1 : 0x2));
  }

  /**
   * Represents a board square.
   */
  public static final class Square {

    /**
     * The file (column) of the square.
     */
    public int file;

    /**
     * The rank (row) of the square.
     */
    public int rank;

    /**
     * Returns the name of a square, such as "e4".
     */
    public static String squareName(int file, int rank) {
      // Files and ranks are zero-based, so file 4 with rank 3 gives "e4".
      return "" + (char) ('a' + file) + (char) (rank + '1');
    }

    @Override
    public String toString() {
      return squareName(file, rank);
    }
  }

  /**
   * Reads and writes boards.
   */
  public static final class BoardSerializer extends Serializer {

    @Override
    public int version() {
      return 1;
    }

    @Override
    public void writeObject(ControlWriter writer, Object value) throws IoException {
      final Board br = (Board) value;
      // Sizes are written as single bytes, so dimensions above 127 come back negative and are
      // rejected by read.
      writer.writeByte((byte) br.columns);
      writer.writeByte((byte) br.rows);
      for (int i = 0; i < br.pieces.length; i++) {
        Piece.serializer.write(writer, br.pieces[i]);
      }
      writer.writeInt(br.moveCount);
      writer.writeInt(br.fiftyMoveClock);

      // This count must match the one in read, because the history length is not stored and is
      // derived from moveCount.
      final int plyCount = Math.min(br.moveCount + 1, 100);
      for (int i = 0; i < plyCount; i++) {
        writer.writeLong(br.positionHistory[i]);
      }

      BoardCell.Color.CODEC.write(writer, br.sideToMove);
      writer.writeInt(br.castlingRights.list.size);
      for (int i = 0; i < br.castlingRights.list.size; i++) {
        final BoardCell.Color side = br.castlingRights.list.get(i);
        BoardCell.Color.CODEC.write(writer, side);
        writer.writeInt(br.castlingRights.getCount(side));
      }

      if (br.enPassantSquare != null) {
        writer.writeBoolean(true);
        writer.writeInt(br.enPassantSquare.file);
        writer.writeInt(br.enPassantSquare.rank);
      } else {
        writer.writeBoolean(false);
      }
    }

    @Override
    public Object readObject(LookaheadReader reader, int version) {
      final var board = new Board();
      board.columns = reader.readByte();
      board.rows = reader.readByte();
      if (board.columns < 0 || board.rows < 0) {
        throw new UncheckedException("Invalid board size: " + board.columns + "x" + board.rows);
      }

      board.pieces = new Piece[board.columns * board.rows];
      for (int i = 0; i < board.pieces.length; i++) {
        board.pieces[i] = (Piece) Piece.serializer.read(reader);
      }

      board.moveCount = reader.readInt();
      board.fiftyMoveClock = reader.readInt();
      // The array is always 100 long no matter how many entries are read, which matches the
      // 100-entry window used in updateStatus.
      board.positionHistory = new long[100];

      final int plyCount = Math.min(board.moveCount + 1, 100);
      for (int i = 0; i < plyCount; i++) {
        board.positionHistory[i] = reader.readLong();
      }

      board.sideToMove = (BoardCell.Color) BoardCell.Color.CODEC.read(reader);
      final int cSize = reader.readInt();
      if (cSize < 0) {
        throw new UncheckedException("Invalid castling rights count: " + cSize);
      }
      board.castlingRights = new CountingCache<BoardCell.Color>(2);

      for (int i = 0; i < cSize; i++) {
        final BoardCell.Color side = (BoardCell.Color) BoardCell.Color.CODEC.read(reader);
        final int count = reader.readInt();
        board.castlingRights.put(side, count);
      }

      if (reader.readBoolean()) {
        board.enPassantSquare = board.enPassantStorage;
        board.enPassantSquare.file = reader.readInt();
        board.enPassantSquare.rank = reader.readInt();
      } else {
        board.enPassantSquare = null;
      }

      // Legal moves and status flags are not serialized; they are rebuilt from the position that
      // was just read.
      board.updateStatus();
      return board;
    }
  }

  /**
   * Initializes a new board.
   */
  public Board() {
    // The move list is given its storage here because containsMove and updateStatus use it
    // directly.
    engineState.moves = new ObjectList<Move>(256, 0);
  }
}
