/*
 * Defines the engine contract: search fills a MoveList with scored moves for a board down to a
 * depth, checking an EngineJob, and evaluate returns one score. NullEngine and NullJob do nothing.
 * EngineHolder.instance starts as NULL_ENGINE, so callers always have an engine to call.
 */
package app.chess.engine;

import app.lifecycle.RefCounted;
import app.log2.Log2;
import chess.Board;
import chess.MoveList;

public abstract class ChessEngine implements RefCounted {
    public abstract void search(EngineJob job, Board board, MoveList moves, int depth);

    public abstract int evaluate(Board board);

    public static final NullEngine NULL_ENGINE = new NullEngine();
    public static final NullJob NULL_JOB = new NullJob();

    public static abstract class EngineJob {
        public abstract void run();

        /**
         * BitboardEngine reads this after each root move and each child search, and ends the
         * search early once it is set.
         */
        public boolean stopped;
    }

    public static final class NullEngine extends ChessEngine {
        @Override
        public void release() {

        }

        @Override
        public void acquire() {

        }

        @Override
        public int evaluate(Board board) {
            return 0;
        }

        @Override
        public void search(EngineJob job, Board board, MoveList moves, int depth) {
            // Only logs a warning and leaves moves untouched.
            Log2.warn("Chess Engine: n/a.");
        }
    }

    public static final class NullJob extends EngineJob {
        @Override
        public void run() {

        }
    }

    public static final class EngineHolder {
        public static ChessEngine instance = NULL_ENGINE;
    }
}
