/*
 * Drives the computer opponent from this button's updateHover. When the game is READY and the side
 * to move has no occupied slot, it hashes the board, copies it and posts a low-priority search
 * task. The worker searches at the depth picked in the difficulty list and chooses a move among
 * the near-best scores. It then saves a game copy with that move applied at top priority, and the
 * save callback publishes the move. A later updateHover plays the move on the live game only if
 * the board hash still matches, and clears aiRunning either way. aiRunning, pendingKey and
 * pendingMove are shared with the worker under lock.
 */
package app.chess;

import app.advice.LabelWidget;
import app.chess.engine.ChessEngine;
import app.chess.engine.ZobristKeys;
import app.endeavor.SaveWorldTask;
import app.game4.WorldData;
import app.log2.Log2;
import app.menu3.Dropdown;
import app.store2.ByteRingBuffer;
import app.store2.ObjectList;
import app.ui6.ErrorDialogs;
import chess.Board;
import chess.BoardCell;
import chess.GameState;
import chess.Move;
import chess.MoveList;
import graphics.FrameEvent;
import app.math.MathUtil;
import app.runtime.AppRegistry;
import app.pool.PoolRegistry;
import app.render4.DelayedTask;
import app.render4.VoidCallback;
import app.render4.Worker;
import app.vfs.VfsNode;

public final class AiMoveControl extends Dropdown {

    public final ChessScreen2.GameScreen screen;

    // Guards aiRunning, pendingKey and pendingMove, which the worker thread also writes.
    public final Object lock = new Object();
    /**
     * Zobrist hash of the board the running search started from; it is compared with the live
     * board's hash before the result is played.
     */
    public long pendingKey;
    /**
     * Null while the search or the save is still in progress; only the save callback sets it.
     */
    public Move pendingMove;
    /**
     * True from the start of a search until its move is played or discarded, or no move is found;
     * while it is true no new search starts.
     */
    public boolean aiRunning;

    public AiMoveControl(ChessScreen2.GameScreen cache, LabelWidget image, String label) {
        super(image, label, null);
        this.screen = cache;
    }

    @Override
    public void updateHover(FrameEvent event) {
        final GameState state = this.screen.game.owner;
        final Board board = state.currentBoard;
        // The checks below treat an occupied slot for the side to move as meaning it is not the
        // AI's turn.
        final BoardCell turnTarget = state.slotFor(board.sideToMove);

        // Read under lock because the worker thread clears this flag when it finds no move.
        boolean thisAiRunning;
        synchronized (this.lock) {
            thisAiRunning = this.aiRunning;
        }

        if (thisAiRunning) {
            long capturedKey;
            Move capturedMove;
            synchronized (this.lock) {
                capturedKey = this.pendingKey;
                capturedMove = this.pendingMove;
            }

            // A null move means the worker is still searching or saving, so nothing happens until
            // a later call.
            if (capturedMove != null) {
                final long currentKey = ZobristKeys.hash(board);
                // Only play the computed move if the position is still the one it was computed for.
                if (capturedKey == currentKey
                        && state.status == GameState.GameStatus.READY
                        && !turnTarget.isOccupied()) {
                    try {
                        state.makeMove(capturedMove);
                    } catch (Exception e) {
                        ErrorDialogs.showErrorPopup(e, null);
                    }
                } else {
                    Log2.debug("Chess AI: board configuration changed.");
                }
                // Cleared whether the move was played or discarded, so a later call can start a
                // fresh search for the current position.
                synchronized (this.lock) {
                    this.aiRunning = false;
                }
            }
        } else if (state.status == GameState.GameStatus.READY && !turnTarget.isOccupied()) {
            final long searchKey = ZobristKeys.hash(board);
            synchronized (this.lock) {
                this.aiRunning = true;
                this.pendingKey = searchKey;
                this.pendingMove = null;
            }
            // The search runs on a copy so the live board may change meanwhile.
            final Board searchBoard = (Board) Board.serializer.copy(board);
            AppRegistry.SystemAccess.postWithCallback(new DelayedTask() {
                @Override
                public void run() {
                    Log2.info("Chess AI Thread: Calculating...");
                    final ChessEngine engine = ChessEngine.EngineHolder.instance;
                    final ChessScreen2.GameScreen x = AiMoveControl.this.screen;
                    ChessEngine.EngineJob job = x.aiSearch;
                    // The selected dropdown index is used directly as the search depth, so the
                    // default index 4 searches at depth 4.
                    final int depth = x.difficultyList.selectedIndex;
                    final MoveList result = new MoveList();
                    result.moves = new ObjectList<>(256, 0);
                    final ChessEngine.EngineJob defaultJob = ChessEngine.NULL_JOB;
                    // Falls back to NULL_JOB when the screen has no job, and resets stopped so a
                    // flag raised earlier by the flip or new-game actions is cleared before this
                    // search.
                    if (job == null) {
                        job = defaultJob;
                    }
                    job.stopped = false;
                    engine.search(job, searchBoard, result, depth);
                    // The shared job is left stopped once the search returns; NULL_JOB is left as
                    // it is.
                    if (job != defaultJob) {
                        job.stopped = true;
                    }
                    Log2.debug("Chess AI Result: " + result);
                    Move bm;
                    // Results are sorted best first for the side to move, so the distance from the
                    // first score grows along the list; e.g. best 150 keeps every leading move
                    // scored from 140 to 160 and stops at the first beyond.
                    if (result.moves.size > 0) {
                        // Pick randomly among the leading moves whose score is within 10 of the first one.
                        int best = result.get(0).score;
                        // count ends as the number of leading moves within 10 of the best score,
                        // and is at least 1 because the first move is 0 away from itself.
                        int count;
                        for (count = 0; count < result.moves.size; count++) {
                            int score = result.get(count).score - best;
                            if (score < 0) {
                                score = -score;
                            }
                            if (score > 10) {
                                break;
                            }
                        }
                        // The chosen index is drawn with MathUtil.random over count.
                        bm = result.get(MathUtil.random(count));
                    } else {
                        bm = null;
                    }
                    Log2.info("Chess AI Thread: Calculated " + bm + " for " + searchBoard.sideToMove + " (delta = " + 10 + ").");
                    if (bm != null) {
                        // Save a copy of the game with the move played; the move is
                        // handed to the live game once saving has finished.
                        final WorldData<GameState> game = AiMoveControl.this.screen.game;
                        // Round-trips the game through WorldData.CODEC to get the object that
                        // receives the move and is then saved.
                        final WorldData copy = (WorldData) (game == null ? null : WorldData.CODEC.roundTrip(game, new ByteRingBuffer(32)));
                        ((GameState) copy.owner).makeMove(bm);
                        final PoolRegistry storage = PoolRegistry.getInstance();
                        final Move savedMove = bm;
                        // A failure is logged and then handled as a success, so the move is still
                        // published when saving fails.
                        final VoidCallback callback = new VoidCallback() {
                            @Override
                            public void onFailure(Exception e) {
                                Log2.errorCause("Chess: error saving game.", e);
                                onSuccess();
                            }

                            @Override
                            public void onSuccess() {
                                synchronized (AiMoveControl.this.lock) {
                                    AiMoveControl.this.pendingMove = savedMove;
                                }
                            }
                        };
                        final GameState saved = (GameState) copy.owner;
                        // Session summary passed to the save task; fields not taken from the saved
                        // game are set to null or 0.
                        final GameState.SessionInfo summary = new GameState.SessionInfo(saved.gameId);
                        summary.title = null;
                        summary.eventName = null;
                        summary.settings = null;
                        summary.modified = summary.created = saved.startTime;
                        summary.player = null;
                        summary.siteName = null;
                        summary.kind = null;
                        summary.opponent = null;
                        summary.rating = 0;
                        // ratingDelta receives the slot count, timeLimit the number of occupied
                        // slots, and the two short fields the board's columns and rows.
                        summary.ratingDelta = saved.getCount();
                        int humans = 0;
                        for (int i = 0; i < saved.slots.list.size; i++) {
                            if (saved.slots.valueAt(i).isOccupied()) {
                                humans++;
                            }
                        }
                        summary.timeLimit = humans;
                        summary.timestamp = null;
                        summary.clock = saved.clockState;
                        summary.timeControl = saved.timeControl;
                        final Board current = saved.currentBoard;
                        summary.penaltySeconds = (short) current.columns;
                        summary.bonusSeconds = (short) current.rows;
                        final VfsNode file = storage.pathFor(summary.gameId);
                        // Saving runs at MAX priority; returning here leaves aiRunning set until
                        // updateHover handles the published move.
                        AppRegistry.SystemAccess.postWithCallback(new SaveWorldTask(storage, copy, file, summary, callback), Worker.Priority.MAX);
                        return;
                    }
                    // No candidate moves were found, so the flag is cleared and a later update may
                    // search again.
                    Log2.warn("Chess AI: couldn't find a move.");
                    synchronized (AiMoveControl.this.lock) {
                        AiMoveControl.this.aiRunning = false;
                    }
                }
            }, Worker.Priority.MIN);
        }
    }
}
