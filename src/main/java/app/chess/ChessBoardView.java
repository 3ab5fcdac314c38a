/*
 * Draws a chess board from the model's current game and turns presses, drags and releases into
 * piece selections and moves. paint splits the view into squares by dividing its width and height
 * by the board's columns and rows, then paints squares, last-move and legal-move highlights, file
 * and rank labels and pieces, drawing the dragged piece last at the finger. screenXToFile and
 * screenYToRank map pointer positions back to board squares, and screenYToRank flips rows by the
 * same rule paint uses. The flags selecting, dragActive and dragging are written by handleTouch,
 * handleClick and resolveType and read by paint. Moves reach the game only through tryMove, which
 * calls makeMove after the board confirms the move is legal.
 */
package app.chess;

import androidx.appcompat.R;
import app.account.ArrayUtil;
import app.chess.ChessScreen.ChessModel;
import app.error.UncheckedException;
import app.font.StyleParser;
import app.geometry.Point;
import app.image.RenderSurface;
import app.layout3.UiProvider;
import app.log2.Log2;
import app.text2.JustifyMode;
import app.text2.PaintStyle;
import app.text2.ScaledTextLayout;
import app.text2.StyledTextLayout;
import app.ui7.BaseRootLayout;
import chess.Board;
import chess.GameState;
import chess.Move;
import chess.MoveList;
import chess.Piece;
import app.animation.BlendMode;
import app.graphics.Canvas;
import input.GestureDetector;
import app.math.MathUtil;
import text.SingleChar;

public final class ChessBoardView extends BaseRootLayout {
    /**
     * Font size that the current pieceFont and labelFont were built for; 0 together with a null
     * pieceFont makes the first paint create them.
     */
    public float fontSize = 0f;
    public ScaledTextLayout pieceFont;
    public StyledTextLayout labelFont;
    public final ChessModel state;
    public final RenderSurface[][] pieceViews;
    /**
     * Single-character scratch buffer reused for every label and glyph drawn; its ch and attr are
     * overwritten before each drawRun.
     */
    public final SingleChar charBuffer = new SingleChar();

    /**
     * Set on a press by handleClick and cleared by resolveType; dragFromX and dragFromY hold the
     * pressed square in board coordinates, which paint uses to brighten the pressed piece.
     */
    public boolean dragging;
    public int dragFromX;
    public int dragFromY;

    // selecting => a piece is selected
    // dragActive && selecting => the selected piece is following the user finger
    public boolean selecting;
    // The selected piece
    public int selectedX;
    public int selectedY;

    // Whether the selected piece is following the user
    public boolean dragActive;
    // The user finger position
    public int dragX;
    public int dragY;

    /**
     * pieceViews is indexed by piece color ordinal, then piece type ordinal, and drawPiece reads
     * it at paint time, so images the model places into it later appear on the next paint.
     */
    public ChessBoardView(ChessModel state, RenderSurface[][] pieceViews) {
        super();
        this.state = state;
        this.pieceViews = pieceViews;
    }

    @Override
    public int getMinHeight(int viewportWidth) {
        // Without a game no height is requested; a board with zero columns also returns 0 instead
        // of dividing by zero.
        if (state.game == null)
            return 0;
        Board board = state.game.owner.currentBoard;
        if (board.columns == 0)
            return 0;
        // Keeps the board's aspect ratio: 8 rows and 8 columns at width 400 need height 400;
        // integer division truncates any fraction.
        return board.rows * viewportWidth / board.columns;
    }

    @Override
    public int getMinWidth(int viewportHeight) {
        if (state.game == null)
            return 0;
        Board board = state.game.owner.currentBoard;
        if (board.rows == 0)
            return 0;
        // Same ratio for the width: 8 columns over 8 rows at height 360 gives width 360.
        return board.columns * viewportHeight / board.rows;
    }

    @Override
    public int getPreferredWidth() {
        // Reports no preferred size; only the minimum size methods derive a size from the board.
        return 0;
    }

    @Override
    public int getPreferredHeight() {
        return 0;
    }

    @Override
    public void paint(Canvas canvas) {
        // Nothing is drawn until a game is set, or while the board has no rows or no columns.
        if (state.game == null)
            return;
        GameState gameState = state.game.owner;
        Board board = gameState.currentBoard;
        if (board.columns == 0 || board.rows == 0)
            return;

        // True exactly when flipped differs from "slot 0 is unoccupied"; when true, row 0 is drawn
        // at the top, and when false the rows are mirrored. screenYToRank repeats this expression
        // so touches map to the drawn rows.
        boolean whiteAtBottom = state.flipped ^
                (!gameState.slots.valueAt(0).isOccupied());
        float width = this.width;
        float height = this.height;

        // Square size
        float squareWidth = width / (float) board.columns;
        // Squares are not necessarily square: each axis is divided separately, so a view whose
        // shape differs from the board's stretches them.
        float squareHeight = height / (float) board.rows;
        // Margins of the labels from the border of a square
        float marginWidth = squareWidth / 15f;
        float marginHeight = squareWidth / 40f;

        // Piece sizes
        int pieceWidth = MathUtil.round(squareWidth * 0.85f);
        // Pieces take 85% of a square and are centered in it: a 40-pixel square gives 34-pixel
        // pieces offset by 3 pixels.
        int pieceHeight = MathUtil.round(squareHeight * 0.85f);

        // Text colors
        int lightLabel = ArrayUtil.lerp(0.20f, 0xffffce9e, 0xffffffff);
        // Label colors come from lerp between each of the two square colors and white or black by
        // the given fractions.
        int strongLabel = ArrayUtil.lerp(0.10f, 0xffd18b47, 0xff000000);

        // Glyph size follows square height: a 50-pixel square gives a piece font of 29 and a label
        // font of a third of that.
        float pieceFontSize = squareHeight * 0.58f;

        // Recreate the fonts when the piece size changes
        if (this.pieceFont == null ||
                pieceFontSize != fontSize) {
            fontSize = pieceFontSize;
            pieceFont = ScaledTextLayout.createForWidth(((StyleParser) UiProvider.Holder.instance).getDefaultCapSize(), pieceFontSize);
            ScaledTextLayout labelTextLayout = ScaledTextLayout.createForWidth(((StyleParser) UiProvider.Holder.instance).getDefaultCapSize(), pieceFontSize / 3f);
            PaintStyle paintStyle = PaintStyle.createDefault();
            paintStyle.dither = true;
            labelFont = StyledTextLayout.create(labelTextLayout, paintStyle);
        }

        // Fill background
        canvas.fillRect(0f, 0f, width, height, 0xffffce9e);

        // Paint board squares
        for (int ru = 0; ru < board.rows; ru++) {
            for (int cu = 0; cu < board.columns; cu++) {
                float x = cu * squareWidth;
                // Only the row position depends on the orientation flag; columns keep their order
                // from left to right.
                float y = (whiteAtBottom ? ru : board.rows - ru - 1) * squareHeight;
                // Dark squares
                if ((cu + ru & 1) == 0)
                    canvas.fillRect(x, y, squareWidth, squareHeight, 0xffd18b47);

                // Highlight the squares involved in the last move
                MoveList history = gameState.history;
                // The last history entry is the last move; an empty history gives null and no
                // highlight.
                int moveCount = history.moves.size;
                Move move;
                if (moveCount > 0) {
                    moveCount--;
                    move = history.get(moveCount);
                } else {
                    move = null;
                }
                if (move != null &&
                        ((cu == move.fromX && ru == move.fromY) ||
                                (cu == move.toX && ru == move.toY))) {
                    // The last-move highlight color depends on whether the side to move has an
                    // occupied slot.
                    int col = gameState.slotFor(board.sideToMove).isOccupied() ? -R.anim.abc_fade_in : 0x8000589B;
                    canvas.fillRect(x, y, squareWidth, squareHeight, col);
                }
                // Highlight legal moves from the selected piece
                if (selecting) {
                    // The selected square is tinted; any other square is tinted when the board
                    // lists a move from the selection to it with the default promotion.
                    if (cu == selectedX && ru == selectedY)
                        canvas.fillRect(x, y, squareWidth, squareHeight, 0x8000FF00);
                    else {
                        Piece toDrop = board.getPiece(selectedX, selectedY);
                        int tx = cu;
                        // Special rule for castling
                        if (toDrop != null && toDrop.type == Piece.PieceType.KING &&
                                Math.abs(selectedX - cu) == 2)
                            tx = cu > selectedX ? board.columns - 1 : 0;
                        if (board.containsMove(selectedX, selectedY, tx, ru, Move.defaultPromotion))
                            canvas.fillRect(x, y, squareWidth, squareHeight, 0x8000FF00);
                    }
                }
            }
        }

        // Paint the column labels along the bottom row
        for (int cu = 0; cu < board.columns; cu++) {
            // Corresponding column index visualized
            int c = whiteAtBottom ? board.columns - cu - 1 : cu;
            // The label is aligned to the bottom side of the square
            int r = board.rows - 1;
            charBuffer.ch = (char) ('a' + c);
            charBuffer.attr = null;
            // Label color alternates with the parity of column plus row of the square it sits on.
            int col = (c + r & 1) != 0 ? lightLabel : strongLabel;
            int cellLeft = MathUtil.round(cu * squareWidth - marginWidth);
            // The label's top sits one line height plus a margin above the bottom edge of the last
            // row.
            int cellTop = MathUtil.round((board.rows - 1) * squareHeight +
                    squareHeight - labelFont.getLineHeight() - marginHeight);
            labelFont.drawRun(canvas, charBuffer, col, cellLeft, cellTop, MathUtil.round(squareWidth), labelFont.getLineHeight(),
                    JustifyMode.POPULAR_OPPOSITE, JustifyMode.POPULAR);
        }
        for (int ru = 0; ru < board.rows; ru++) {
            // Corresponding row index visualized
            int r = whiteAtBottom ? ru : board.rows - ru - 1;
            // The label is aligned to the left side of the square
            int c = 0;
            // Row labels are digits from '1' plus the board row shown in that screen row, drawn
            // near the left edge.
            charBuffer.ch = (char) ('1' + r);
            charBuffer.attr = null;
            int col = (c + r & 1) == 0 ? lightLabel : strongLabel;
            int cellLeft = MathUtil.round(marginWidth / 2f);
            int cellTop = MathUtil.round(ru * squareHeight + marginHeight);
            labelFont.drawRun(canvas, charBuffer, col, cellLeft, cellTop, MathUtil.round(squareWidth), labelFont.getLineHeight(),
                    JustifyMode.POPULAR, JustifyMode.POPULAR);
        }

        // Print pieces
        for (int r = 0; r < board.rows; r++) {
            for (int c = 0; c < board.columns; c++) {
                Piece piece = board.getPiece(c, r);
                if (piece == null) {
                    continue;
                }
                // The piece being dragged is skipped here and drawn last at the finger, so it
                // appears above the other pieces.
                if (dragActive && selectedX == c && selectedY == r) {
                    continue;
                }
                int px = MathUtil.round((squareWidth - pieceWidth) / 2f + c * squareWidth);
                // When the flag is false, row r is drawn at screen row rows - r - 1: with height
                // 400 and 50-pixel squares, row 0 lands in the bottom square at y 350 plus the
                // centering offset.
                int py = (whiteAtBottom ? MathUtil.round((squareHeight - pieceHeight) / 2f + r * squareHeight) :
                        MathUtil.round((squareHeight - pieceHeight) / 2f + (height - r * squareHeight) - squareHeight));
                drawPiece(canvas, piece, px, py, pieceWidth, pieceHeight);
                // Highlight the pressed piece with an additive blend
                if (dragging && c == dragFromX && r == dragFromY) {
                    boolean canSelect = ChessModel.canSelect(state, piece);
                    if (canSelect) {
                        canvas.setShader(BlendMode.ADD);
                        canvas.setAlpha(0.18f);

                        drawPiece(canvas, piece, px, py, pieceWidth, pieceHeight);

                        canvas.popColor();
                        canvas.popBlendMode();
                    }
                }
            }
        }

        // The dragged piece is centered on the finger: its top-left corner is half a piece size up
        // and left of dragX and dragY.
        if (dragActive) {
            Piece piece = board.getPiece(selectedX, selectedY);
            drawPiece(canvas, piece, dragX - pieceWidth / 2, dragY - pieceHeight / 2,
                    pieceWidth, pieceHeight);
        }
    }

    /**
     * Pieces 24 pixels wide or less are drawn as font glyphs; larger ones draw the image at
     * pieceViews[color][type] scaled into the rectangle.
     */
    public final void drawPiece(Canvas canvas, Piece piece, int x, int y, int pieceWidth, int pieceHeight) {
        // Small pieces are drawn as chess symbols of the font
        if (pieceWidth <= 24) {
            ScaledTextLayout pieceFont = this.pieceFont;
            Piece.PieceType type = piece.type;
            int c;
            // Chess symbols from U+265A, in the order of the piece types
            switch (type.ordinal()) {
                case 0:
                    c = 0x265A;
                    break;
                case 1:
                    c = 0x265B;
                    break;
                case 2:
                    c = 0x265C;
                    break;
                case 3:
                    c = 0x265D;
                    break;
                case 4:
                    c = 0x265E;
                    break;
                case 5:
                    c = 0x265F;
                    break;
                default:
                    throw new UncheckedException("Symbol not implemented: " + type);
            }
            charBuffer.ch = (char) c;
            charBuffer.attr = null;
            // The glyph is tinted with the rgb value of the piece's color.
            pieceFont.drawRun(canvas, charBuffer, piece.color.rgb, x, y, pieceWidth, pieceHeight,
                    JustifyMode.CENTRED, JustifyMode.POPULAR);
        } else {
            RenderSurface pieceView = pieceViews[piece.color.ordinal()][piece.type.ordinal()];
            pieceView.drawInRect(canvas, x, y, pieceWidth, pieceHeight);
        }
    }

    @Override
    public boolean handleScroll(int pointer, boolean affected, float scroll, int mouseX, int mouseY, GestureDetector gestureDetector) {
        // Scroll events reuse handleTouch with affected passed as redirected and false as
        // affected, so an event with affected false during a drag takes the release path and tries
        // the move.
        if (state.game != null) {
            handleTouch(affected, false, mouseX, mouseY, gestureDetector);
            return true;
        }
        return false;
    }

    /**
     * Handles a press: updates the selection and remembers the pressed square.
     */
    @Override
    public boolean handleClick(boolean redirected, boolean affected, int mouseX, int mouseY, GestureDetector gestureDetector) {
        // The press position goes through the same mapping as touches, so dragFromX and dragFromY
        // are board coordinates that paint compares with each piece's square.
        if (state.game != null) {
            handleTouch(redirected, affected, mouseX, mouseY, gestureDetector);
            dragging = true;
            dragFromX = screenXToFile(mouseX);
            dragFromY = screenYToRank(mouseY);
            return true;
        } else {
            dragging = false;
            return false;
        }
    }

    @Override
    public void resolveType() {
        // Clears every gesture flag at once, so selection, drag and press highlight disappear on
        // the next paint.
        dragging = false;
        selecting = false;
        dragActive = false;
    }

    /**
     * Requires state.game to be set. Uses an integer square width: width 400 and 8 columns give
     * 50-pixel squares, so x 130 maps to column 2. Positions past either edge are clamped onto the
     * board, and zero columns or a width smaller than the column count yield column 0.
     */
    public final int screenXToFile(int screenX) {
        Board board = state.game.owner.currentBoard;
        int columns = board.columns;
        if (columns != 0) {
            int squareWidth = width / columns;
            if (squareWidth != 0)
                return MathUtil.clamp(screenX / squareWidth, 0, columns - 1);
        }
        return 0;
    }

    public final int screenYToRank(int screenY) {
        boolean whiteAtBottom = state.flipped ^
                (!state.game.owner.slots.valueAt(0).isOccupied());
        // When the flag is false, y is mirrored first: with height 400 and 8 rows, y 10 becomes
        // 389 and maps to row 7, which paint draws at the top.
        if (!whiteAtBottom)
            screenY = height - screenY - 1;
        Board board = state.game.owner.currentBoard;
        int rows = board.rows;
        if (rows != 0) {
            int squareHeight = height / rows;
            if (squareHeight != 0)
                return MathUtil.clamp(screenY / squareHeight, 0, rows - 1);
        }
        return 0;
    }

    /**
     * Handles the touch for the possibilities: moving pieces, selecting pieces, dragging and dropping them.
     */
    public final boolean handleTouch(boolean redirected, boolean affected, int mouseX, int mouseY, GestureDetector gestureDetector) {
        // The touched square is under the pointer now; the locked square used below is under the
        // gesture's start point, so a drag picks the piece where it began.
        int touchedX = screenXToFile(mouseX);
        int touchedY = screenYToRank(mouseY);

        // selecting without dragActive means a piece was picked by a tap, selecting with
        // dragActive means it follows the pointer, and neither means nothing is picked.
        if (selecting) {
            if (dragActive) {
                // The piece is currently being dragged.

                // Check if the user let the piece or tapped it
                if (!redirected && !affected) {
                    tryMove(selectedX, selectedY, touchedX, touchedY);
                    selecting = false;
                    dragActive = false;
                } else {
                    // The user is moving the selected piece
                    dragX = mouseX;
                    dragY = mouseY;
                }
            } else {
                // A piece is selected but not dragged. The user is not moving it
                if ((gestureDetector.tap1 ? gestureDetector.tap1Count : 0) != 0) {
                    if (selectedX == touchedX && selectedY == touchedY) {
                        // A click on the selected piece, deselect it
                        selecting = false;
                        dragActive = false;
                    } else {
                        // Tapping another square first tries a move; if that fails, a selectable
                        // piece there takes over the selection, and a tap on anything else keeps
                        // the current one.
                        if (tryMove(selectedX, selectedY, touchedX, touchedY)) {
                            selecting = false;
                            dragActive = false;
                        } else {
                            Piece touchedPiece = state.game.owner.currentBoard.getPiece(touchedX, touchedY);
                            boolean selected = touchedPiece != null && ChessModel.canSelect(state, touchedPiece);
                            if (selected) {
                                selecting = true;
                                selectedX = touchedX;
                                selectedY = touchedY;
                                dragActive = false;
                            }
                        }
                    }
                } else if (gestureDetector.move) {
                    // The user moved the pointer while pressing. The user is starting or continuing moving the pressed piece
                    Point locked = gestureDetector.startPosition;
                    int lockedX = screenXToFile(this.toLocalY(locked.column, locked.row));
                    int lockedY = screenYToRank(this.toLocalX(locked.column, locked.row));

                    Piece lockedPiece = state.game.owner.currentBoard.getPiece(lockedX, lockedY);
                    boolean selected = lockedPiece != null && ChessModel.canSelect(state, lockedPiece);
                    if (selected) {
                        selecting = true;
                        selectedX = lockedX;
                        selectedY = lockedY;
                        dragActive = true;
                        dragX = mouseX;
                        dragY = mouseY;
                    }
                }
            }
        } else {
            // No piece is selected
            Point locked = gestureDetector.startPosition;
            int lockedX = screenXToFile(this.toLocalY(locked.column, locked.row));
            int lockedY = screenYToRank(this.toLocalX(locked.column, locked.row));

            Piece lockedPiece = state.game.owner.currentBoard.getPiece(lockedX, lockedY);
            boolean selected = lockedPiece != null && ChessModel.canSelect(state, lockedPiece);
            if (selected) {
                if (gestureDetector.move) {
                    // The user is starting to move a piece
                    selecting = true;
                    selectedX = lockedX;
                    selectedY = lockedY;
                    dragActive = true;
                    dragX = mouseX;
                    dragY = mouseY;
                } else if ((gestureDetector.tap1 ? gestureDetector.tap1Count : 0) != 0) {
                    // Select the piece
                    selecting = true;
                    selectedX = lockedX;
                    selectedY = lockedY;
                    dragActive = false;
                }
            }
        }

        // Every path reports the touch as handled.
        return true;
    }

    /**
     * Returns true only when the move is legal and applied; no game, an illegal move or an
     * exception from makeMove gives false.
     */
    public final boolean tryMove(int fx, int fy, int tx, int ty) {
        if (state.game == null)
            return false;
        GameState gameState = state.game.owner;
        Board board = gameState.currentBoard;
        Piece piece = board.getPiece(fx, fy);

        // The chosen promotion applies only to a pawn reaching the first or last row
        Piece.PieceType promotion = piece != null && piece.type == Piece.PieceType.PAWN &&
                (ty == 0 || ty == board.rows - 1) ? state.promotionPiece : Move.defaultPromotion;
        Move move = Move.create(board, fx, fy, tx, ty, promotion, 0);

        // Apply the move only if it is legal on the board
        if (board.containsMove(move.fromX, move.fromY, move.toX, move.toY, move.promotion)) {
            try {
                gameState.makeMove(move);
                return true;
            } catch (Exception e) {
                Log2.error("Error applying the move.");
                return false;
            }
        }
        return false;
    }
}
