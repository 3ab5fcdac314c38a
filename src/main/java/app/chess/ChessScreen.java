package app.chess;

import app.decor.NullElement;
import app.decor.Placement;
import app.game4.WorldData;
import app.image.RenderSurface;
import app.loader.Loader;
import app.runtime.AppRegistry;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.vfs.TreeNode;
import app.widget2.ContainerWidget;
import chess.Board;
import chess.BoardCell;
import chess.GameState;
import chess.Move;
import chess.Piece;

public final class ChessScreen extends ViewDelegate {
    /**
     * Creates the screen for a chess model, binding its listener and clearing its game.
     */
    public ChessScreen(ChessModelBase model) {
        super(model);

        model.setListener(new BoardListenerAdapter(this));
        model.setGame(null);
    }

    /**
     * Lookup of a chess board, configured by its screen.
     */
    public static abstract class ChessModelBase extends ViewDelegate.ChildLookup {
        /**
         * Registered step type for the chess views or renderers.
         */
        public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey() {
            @Override
            public final Resolvers.Resolver createResolver() {
                return new ChessModelFactory();
            }
        };

        /**
         * @param cache The repository for resolvers.
         */
        public ChessModelBase(Resolvers.Cache cache) {
            super(cache);
        }

        /**
         * Sets the recipient for the board events.
         * @param listener The board listener.
         */
        public abstract void setListener(BoardListenerAdapter listener);

        public interface BoardListener {}

        /**
         * Sets the game shown on the board.
         *
         * @param game The game being shown.
         */
        public abstract void setGame(WorldData<GameState> game);

        /**
         * Sets whether the board is shown from the other side.
         * @param flipped True to show the board from the other side.
         */
        public abstract void setFlipped(boolean flipped);

        /**
         * Sets the piece to apply when a pawn is moved to the last board row.
         *
         * @param promotionPiece The promotion piece.
         */
        public abstract void setPromotionPiece(Piece.PieceType promotionPiece);
    }

    /**
     * Chess model holding the game shown and its board view.
     */
    public static final class ChessModel extends ChessModelBase {
        /**
         * Board view of this model.
         */
        public final ChessBoardView view;

        /**
         * Listener for the events of the chess state.
         */
        public BoardListener listener;
        /**
         * Game being shown.
         */
        public WorldData<GameState> game;
        /**
         * Piece to apply when a pawn is moved to the last board row.
         */
        public Piece.PieceType promotionPiece = Move.defaultPromotion;
        /**
         * Whether the board is shown from the other side.
         */
        public boolean flipped = false;

        /**
         * Creates the board view; without a context the piece images are loaded asynchronously.
         *
         * @param context Loaded game context, or null.
         */
        public ChessModel(GameContext context) {
            super(Resolvers.sharedCache);

            // The piece grid has one row per color and one column per piece type, matching the
            // indexing in drawPiece.
            int colors = BoardCell.Color.VALUES.length;
            int pieceTypes = Piece.PieceType.all.length;
            RenderSurface[][] pieceViews = new RenderSurface[colors][pieceTypes];
            // Use empty views until the piece images are loaded
            if (context == null) {
                for (int r = 0; r < pieceViews.length; r++) {
                    for (int c = 0; c < pieceViews[0].length; c++) {
                        pieceViews[r][c] = NullElement.INSTANCE;
                    }
                }

                BoardUpdateCallback callback = new BoardUpdateCallback(this, pieceViews);
                // Piece image sheet loaded from the option folder. The callback fills the views
                // when it arrives and shows an error popup on failure.
                TreeNode folder = AppRegistry.DocumentAccess.loadDocument("xui_option/");
                Loader.RootLoader root = Loader.RootLoader.createRoot();
                Loader.ValueHolder image = AppRegistry.RequestFactory.startFetchEntity(root.createResultCallback(),
                        folder.resolveChild("gfx_game_chess.png"));
                root.attachCallDone(new GameLoadTask(callback, image));
            } else {
                initPieces(context, pieceViews);
            }

            view = new ChessBoardView(this, pieceViews);
        }

        /**
         * Requires a loaded game. A piece is selectable only while the game is ready, the piece
         * belongs to the side to move, and that side is played by a human.
         */
        public static boolean canSelect(ChessModel state, Piece touchedPiece) {
            Board board = state.game.owner.currentBoard;
            GameState gameState = state.game.owner;
            return gameState.status == GameState.GameStatus.READY && touchedPiece.color == board.sideToMove &&
                    gameState.slotFor(touchedPiece.color).isOccupied();
        }

        public static void initPieces(GameContext context, RenderSurface[][] pieceViews) {
            // Slices the sheet into equal cells, e.g. a 600 by 200 image with 6 types and 2 colors
            // gives 100 by 100 cells. Integer division drops any leftover pixels.
            int divWidth = context.context.getWidth() / pieceViews[0].length;
            int divHeight = context.context.getHeight() / pieceViews.length;
            for (int r = 0; r < pieceViews.length; r++) {
                for (int c = 0; c < pieceViews[0].length; c++) {
                    pieceViews[r][c] = new Placement(c * divWidth, r * divHeight,
                            divWidth, divHeight, context.context);
                }
            }
        }

        @Override
        public final void setListener(BoardListenerAdapter listener) {
            this.listener = listener;
        }

        @Override
        public final void setGame(WorldData<GameState> game) {
            this.game = game;
        }

        @Override
        public final void setFlipped(boolean flipped) {
            this.flipped = flipped;
        }

        @Override
        public final void setPromotionPiece(Piece.PieceType promotionPiece) {
            this.promotionPiece = promotionPiece;
        }

        @Override
        public final ContainerWidget getTarget() {
            return view;
        }
    }

    public static abstract class ChessStepFactory implements Resolvers.Resolver {
        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            // All chess step factories register under the same model type.
            return ChessModelBase.TYPE;
        }
    }
}
