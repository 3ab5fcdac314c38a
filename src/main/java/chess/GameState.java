/*
 * Holds one chess game: its id, times, clock, per-color player slots, status and result, the
 * starting board, the current board and the move list. newGame parses a FEN starting position into
 * a Board and creates a slot for each color that has pieces. makeMove and undoMove change the
 * current board and history, and both finish in updateStatus, which sets slot states, status and
 * result and closes the clock once the game stops. The clock goes from null to LIVE through
 * startClock and to OVER in updateStatus. GameStateCodec writes and reads the stored fields, and
 * SessionInfo with its codec carries a game's summary data.
 */
package chess;

import account.UserId;
import game.ai.AiDifficulty;
import app.channel2.ChannelSpec;
import app.channel2.ChannelView;
import clock.Tick;
import clock.TimingRules;
import clock.TurnState;
import app.store2.CountingCache;
import app.store2.KeyedCache;
import app.store2.ObjectList;
import app.contact3.Record;
import app.error.IoException;
import app.error.UncheckedException;
import app.standings.GameId;
import app.schedule.DailyLimit;
import app.chess.engine.ZobristKeys;
import app.ids.Index;
import app.ids.TimeUuid;
import app.movie.PictImage;
import app.movie.ProxyPict;
import app.locale.SupportedLocale;
import markup.TextUtils2;
import markup.Translations;
import app.math.MathUtil;
import app.endeavor.Save;
import app.loader.Serializer;
import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.time.Session;
import app.account.ArrayUtil;
import app.version.Engine;

public final class GameState implements ChannelView {

	public static final GameStateCodec STATE_CODEC = new GameStateCodec();

	/**
	 * Summary record of a game, keyed by a GameId and written by its own codec in a fixed field
	 * order.
	 */
	public static final class SessionInfo implements Save {
		public static final SessionInfoCodec CODEC = new SessionInfoCodec();

		public static final class SessionInfoCodec extends Serializer {
			@Override
			public int version() {
				return 1;
			}
			@Override
			public void writeObject(ControlWriter writer, Object value) throws IoException {
				// Fields are written in an order that readObject must mirror exactly; an optional
				// object is a boolean presence flag followed, when true, by a block holding its
				// contents.
				SessionInfo state = (SessionInfo)value;
				{
					final GameId gameId = state.gameId;
					if (gameId != null) {
						writer.writeBoolean(true);
						writer.beginBlock(1);
						TimeUuid.serializer.write(writer, gameId.item);
						writer.writeEnd();
					} else {
						writer.writeBoolean(false);
					}
				}
				Record.SERIALIZER.write(writer, state.player);
				{
					final Index kind = state.kind;
					if (kind != null) {
						writer.writeBoolean(true);
						writer.writeInt(kind.value);
					} else {
						writer.writeBoolean(false);
					}
				}
				writer.writeString(state.title);
				Session.SERIALIZER.write(writer, state.created);
				Session.SERIALIZER.write(writer, state.modified);
				{
					final UserId opponent = state.opponent;
					if (opponent != null) {
						writer.writeBoolean(true);
						writer.beginBlock(1);
						TimeUuid.serializer.write(writer, opponent.item);
						writer.writeEnd();
					} else {
						writer.writeBoolean(false);
					}
				}
				writer.writeString(state.eventName);
				writer.writeString(state.siteName);
				PictImage.SERIALIZER.write(writer, state.settings);
				writer.writeInt(state.rating);
				// ratingDelta and timeLimit are stored as shorts, so values outside -32768..32767
				// wrap on the round trip, while rating keeps the full int.
				writer.writeShort((short)state.ratingDelta);
				writer.writeShort((short)state.timeLimit);
				{
					final Engine timestamp = state.timestamp;
					if (timestamp != null) {
						writer.writeBoolean(true);
						writer.beginBlock(1);
						writer.writeInt(timestamp.version);
						{
							final Session timestamp2 = timestamp.timestamp;
							if (timestamp2 != null) {
								writer.writeBoolean(true);
								writer.beginBlock(1);
								writer.writeLong(timestamp2.millis);
								writer.writeEnd();
							} else {
								writer.writeBoolean(false);
							}
						}
						writer.writeEnd();
					} else {
						writer.writeBoolean(false);
					}
				}
				{
					final TurnState clock = state.clock;
					if (clock != null) {
						writer.writeBoolean(true);
						writer.beginBlock(1);
						TurnState.State.SERIALIZER.write(writer, clock.state);
						{
							final Session startTime = clock.startTime;
							if (startTime != null) {
								writer.writeBoolean(true);
								writer.beginBlock(1);
								writer.writeLong(startTime.millis);
								writer.writeEnd();
							} else {
								writer.writeBoolean(false);
							}
						}
						writer.writeLong(clock.turn);
						writer.writeEnd();
					} else {
						writer.writeBoolean(false);
					}
				}
				TimingRules.SERIALIZER.write(writer, state.timeControl);
				writer.writeShort(state.penaltySeconds);
				writer.writeShort(state.bonusSeconds);
			}
			@Override
			public Object readObject(LookaheadReader reader, final int version) {
				// The game id is read first because the SessionInfo constructor needs it; the
				// other fields are assigned afterwards in write order.
				SessionInfo state;
				{
					final GameId gameId;
					if (reader.readBoolean()) {
						reader.beginBlock(1);
						TimeUuid uuid = (TimeUuid)TimeUuid.serializer.read(reader);
						gameId = new GameId(uuid);
						reader.endBlock();
					} else {
						gameId = null;
					}
					state = new SessionInfo(gameId);
				}
				state.player = (Record)Record.SERIALIZER.read(reader);
				// kind is rebuilt from its int value, and a false flag leaves it null.
				state.kind = reader.readBoolean() ? Index.of(reader.readInt()) : null;
				state.title = reader.readString();
				state.created = Session.SERIALIZER.read(reader);
				state.modified = Session.SERIALIZER.read(reader);
				{
					final UserId opponent;
					if (reader.readBoolean()) {
						reader.beginBlock(1);
						TimeUuid uuid = (TimeUuid)TimeUuid.serializer.read(reader);
						opponent = new UserId(uuid);
						reader.endBlock();
					} else {
						opponent = null;
					}
					state.opponent = opponent;
				}
				state.eventName = reader.readString();
				state.siteName = reader.readString();
				state.settings = PictImage.SERIALIZER.read(reader);
				state.rating = reader.readInt();
				state.ratingDelta = reader.readShort();
				state.timeLimit = reader.readShort();
				{
					Engine timestamp = null;
					if (reader.readBoolean()) {
						reader.beginBlock(1);
						timestamp = new Engine();
						timestamp.version = reader.readInt();
						Session time = null;
						if (reader.readBoolean()) {
							reader.beginBlock(1);
							time = new Session(reader.readLong());
							reader.endBlock();
						}
						timestamp.timestamp = time;
						reader.endBlock();
					}
					state.timestamp = timestamp;
				}
				state.clock = (TurnState)TurnState.SERIALIZER.read(reader);
				state.timeControl = (TimingRules)TimingRules.SERIALIZER.read(reader);
				state.penaltySeconds = reader.readShort();
				state.bonusSeconds = reader.readShort();
				return state;
			}
		}

		public final GameId gameId;
		public Record player;
		public UserId opponent;
		public Session created;
		public Session modified;
		public String title;
		public String eventName;
		public String siteName;
		public PictImage settings;
		public Index kind;
		public int rating;
		public int ratingDelta;
		public int timeLimit;
		public Engine timestamp;
		public TurnState clock;
		public TimingRules timeControl;
		public short penaltySeconds;
		public short bonusSeconds;

		public SessionInfo(GameId gameId) {
			this.gameId = gameId;
		}
		@Override
		public GameId id() {
			return gameId;
		}
		@Override
		public Record getMeta() {
			return player;
		}
		@Override
		public String getPath() {
			// Builds the text by describing the clock against timeControl, so clock must be set
			// before this is called.
			return clock.describe(timeControl);
		}
		@Override
		public PictImage getState() {
			return settings;
		}
		@Override
		public String getName() {
			return eventName;
		}
		@Override
		public void attachListener(ProxyPict settings) {
			// Replaces settings, so getState returns the attached picture from then on.
			this.settings = settings;
		}
		@Override
		public Session getVersion() {
			return modified;
		}
	}

	/**
	 * Each status is stored as its one-char symbol, and GameStateCodec maps the symbol back by
	 * scanning ALL.
	 */
	public enum GameStatus {
		READY('+'),
		ENDED('-'),
		ENDED_ABORT('x');

		/**
		 * Holds one copy of values(), so the decode loop does not clone the array for each lookup.
		 */
		public static final GameStatus[] ALL = GameStatus.values();

		public final char symbol;

		GameStatus(char symbol) {
			this.symbol = symbol;
		}
	}

	public static final class GameStateCodec extends Serializer {
		@Override
		public int version() {
			return 1;
		}
		@Override
		public void writeObject(ControlWriter writer, Object value) throws IoException {
			GameState state = (GameState)value;
			GameId.codec.write(writer, state.gameId);
			Session.SERIALIZER.write(writer, state.startTime);
			Session.SERIALIZER.write(writer, state.currentTime);
			TimingRules.SERIALIZER.write(writer, state.timeControl);
			{
				final TurnState clock = state.clockState;
				if (clock != null) {
					writer.writeBoolean(true);
					writer.beginBlock(1);
					TurnState.State.SERIALIZER.write(writer, clock.state);
					{
						final Session startTime = clock.startTime;
						if (startTime != null) {
							writer.writeBoolean(true);
							writer.beginBlock(1);
							writer.writeLong(startTime.millis);
							writer.writeEnd();
						} else {
							writer.writeBoolean(false);
						}
					}
					writer.writeLong(clock.turn);
					writer.writeEnd();
				} else {
					writer.writeBoolean(false);
				}
			}
			// Slots go out as a short count followed by each BoardCell in list order.
			final int slotCount = state.slots.list.size;
			writer.writeShort((short)slotCount);
			for (int i = 0; i < slotCount; i++) {
				BoardCell slot = state.slots.valueAt(i);
				BoardCell.CODEC.write(writer, slot);
			}
			// The status goes out as its symbol; result follows, and it is null while the game is
			// READY.
			writer.writeChar(state.status.symbol);
			writer.writeString(state.result);
			Board.serializer.write(writer, state.initialBoard);
			Board.serializer.write(writer, state.currentBoard);
			MoveList.serializer.write(writer, state.history);
		}
		@Override
		public Object readObject(LookaheadReader reader, final int version) {
			GameState state;
			{
				final GameId gameId;
				if (reader.readBoolean()) {
					reader.beginBlock(1);
					TimeUuid uuid = (TimeUuid)TimeUuid.serializer.read(reader);
					gameId = new GameId(uuid);
					reader.endBlock();
				} else {
					gameId = null;
				}
				state = new GameState(gameId);
			}
			state.startTime = Session.SERIALIZER.read(reader);
			state.currentTime = Session.SERIALIZER.read(reader);
			state.timeControl = (TimingRules)TimingRules.SERIALIZER.read(reader);
			state.clockState = (TurnState)TurnState.SERIALIZER.read(reader);
			// The cache is sized to the stored count and refilled with each slot keyed by its
			// color.
			final short slotCount = reader.readShort();
			state.slots = new KeyedCache<BoardCell.Color, BoardCell>(slotCount);
			for (int i = 0; i < slotCount; i++) {
				final BoardCell slot = (BoardCell)BoardCell.CODEC.read(reader);
				state.slots.put(slot.color, slot);
			}
			// The scan leaves status null when the symbol matches no GameStatus.
			final char statusSymbol = reader.readChar();
			GameStatus status = null;
			for (int i = 0; i < GameStatus.ALL.length; i++) {
				if (statusSymbol == GameStatus.ALL[i].symbol) {
					status = GameStatus.ALL[i];
					break;
				}
			}
			state.status = status;
			state.result = reader.readString();
			// An unknown symbol falls back to READY when there is no result and to ENDED when one
			// is stored.
			if (state.status == null) {
				state.status = (state.result == null) ? GameStatus.READY : GameStatus.ENDED;
			}
			state.initialBoard = (Board)Board.serializer.read(reader);
			state.currentBoard = (Board)Board.serializer.read(reader);
			state.history = (MoveList)MoveList.serializer.read(reader);
			return state;
		}
	}

	public final GameId gameId;
	public Session startTime;
	public Session currentTime;
	/**
	 * Player slots keyed by color; getItemAt, assignPlayers and slotFor also address them by list
	 * position.
	 */
	public KeyedCache<BoardCell.Color, BoardCell> slots;
	public String result;
	/**
	 * undoMove copies this board into currentBoard and replays every move in history, so history
	 * must hold exactly the moves made since this board.
	 */
	public Board initialBoard;
	public Board currentBoard;
	public MoveList history;
	public Board backupBoard;
	/**
	 * Null until startClock runs, then LIVE, and replaced by an OVER state once the game ends.
	 */
	public TurnState clockState;
	public TimingRules timeControl;
	public int backupMoveCount;
	public GameStatus status;

	public GameState(GameId gameId) {
		this.gameId = gameId;
	}

	/**
	 * Creates a game at the standard starting position with Long.MAX_VALUE time limits, no clock
	 * yet, and a status computed from the fresh board.
	 */
	public static GameState newGame() {
		GameState state = new GameState(new GameId());
		state.startTime = Session.current();
		state.currentTime = state.startTime;
		state.timeControl = TimingRules.create(TimingRules.TimingMode.TB_SEQUENTIAL, Long.MAX_VALUE, DailyLimit.create(), Tick.of(Long.MAX_VALUE));
		state.clockState = null;
		state.slots = new KeyedCache<BoardCell.Color, BoardCell>(2);
		state.status = GameStatus.READY;
		state.result = null;
		// The board starts at 0 by 0 with no array, so the size check below allocates a fresh
		// piece array for the parsed size.
		Board board = new Board();
		board.columns = 0;
		board.rows = 0;
		board.pieces = null;
		board.moveCount = 0;
		board.fiftyMoveClock = 0;
		board.positionHistory = new long[100];
		board.sideToMove = BoardCell.Color.WHITE;
		board.castlingRights = new CountingCache<BoardCell.Color>(2);
		board.castlingRights.put(BoardCell.Color.WHITE, 0);
		board.castlingRights.put(BoardCell.Color.BLACK, 0);
		board.enPassantSquare = null;
		// FEN fields split by spaces into tokens 0 to 5: placement, side to move, castling, en
		// passant, halfmove clock and fullmove number.
		final String fen = "rnbqkbnr/pppppppp/8/8/8/8/PPPPPPPP/RNBQKBNR w KQkq - 0 1";
		String[] tokens = TextUtils2.splitByChar(fen, ' ');
		String[] pieceRows = TextUtils2.splitByChar(tokens[0], '/');
		final int rowCount = pieceRows.length;
		int colCount = 0;
		// iterate through the first row to get width.
		for (int i = 0; i < pieceRows[0].length(); i++) {
			final int ch = pieceRows[0].charAt(i);
			// ch 48 to 57 are '0' to '9'; for the first row "rnbqkbnr" each letter counts one,
			// giving 8 columns.
			if (ch >= 48 && ch <= 57) {
				// a digit counts empty squares.
				colCount += (ch - 48);
			} else {
				colCount++;
			}
		}
		// Boards wider or taller than 10 are rejected before any array is allocated.
		if (colCount > 10 || rowCount > 10) {
			throw new UncheckedException("Board is too large.");
		}
		if (colCount != board.columns || rowCount != board.rows) {
			board.columns = colCount;
			board.rows = rowCount;
			// make a new array.
			board.pieces = new Piece[board.columns * board.rows];
		}
		// clear.
		for (int i = 0; i < rowCount; i++) {
			for (int j = 0; j < colCount; j++) {
				board.pieces[(i * colCount) + j] = null;
			}
		}
		// set.
		for (int i = 0; i < rowCount; i++) {
			// FEN lists rank 8 first, so array row i reads the segment counted from the end: i = 0
			// takes "RNBQKBNR", putting white's back rank at indices 0 to 7 (index = rank *
			// columns + file).
			String row = pieceRows[((rowCount - i) - 1)];
			int col = 0;
			for (int j = 0; j < row.length(); j++) {
				final int ch = row.charAt(j);
				if (ch >= 48 && ch <= 57) {
					// a digit counts empty squares.
					int n = (ch - 48);
					for (int k = 0; k < n; k++) {
						board.pieces[(((i) * (board.columns)) + col)] = null;
						col++;
					}
				} else {
					Piece piece = Piece.fromSymbol((char)ch);
					board.pieces[((i * board.columns) + col)] = piece;
					col++;
				}
			}
		}
		// Each castling right is set from the presence of its letter, so "KQkq" enables all four.
		board.sideToMove = (tokens[1].charAt(0) == 'w') ? BoardCell.Color.WHITE : BoardCell.Color.BLACK;
		board.setCastling(BoardCell.Color.WHITE, true, (TextUtils2.indexOfChar(tokens[2], 'K') >= 0));
		board.setCastling(BoardCell.Color.WHITE, false, (TextUtils2.indexOfChar(tokens[2], 'Q') >= 0));
		board.setCastling(BoardCell.Color.BLACK, true, (TextUtils2.indexOfChar(tokens[2], 'k') >= 0));
		board.setCastling(BoardCell.Color.BLACK, false, (TextUtils2.indexOfChar(tokens[2], 'q') >= 0));
		// A square such as "e3" becomes file 4 ('e' - 97) and rank 2 ('3' - 49); the board's
		// enPassantStorage object is filled in and used as the en passant square.
		if (tokens[3].charAt(0) != '-') {
			final int file = tokens[3].charAt(0) - 97;
			final int rank = tokens[3].charAt(1) - 49;
			Board.Square square = board.enPassantStorage;
			board.enPassantSquare = square;
			square.file = file;
			square.rank = rank;
		} else {
			board.enPassantSquare = null;
		}
		final int fiftyMoveClock = Integer.parseInt(tokens[4]);
		final int parsedFullMoveCount = Integer.parseInt(tokens[5]);
		// Counts half-moves played: fullmove 1 with white to move gives (1 - 1) * 2 + 0 = 0, and
		// fullmove 5 with black to move gives 9.
		final int moveCount = ((parsedFullMoveCount - 1) * 2) + ((board.sideToMove == BoardCell.Color.WHITE) ? 0 : 1);
		board.moveCount = moveCount;
		board.fiftyMoveClock = fiftyMoveClock;
		// fill history with random numbers.
		for (int i = 0, n = Math.min((moveCount - 1), 98); i < n; i++) {
			board.positionHistory[i] = -MathUtil.randomLong(Long.MAX_VALUE);
		}
		// store the hash of the current position.
		board.positionHistory[(moveCount > 99) ? 99 : moveCount] = ZobristKeys.hash(board);
		board.updateStatus();
		state.initialBoard = board;
		// currentBoard comes from Board.serializer.copy of the parsed board, which stays as
		// initialBoard for undoMove to rebuild from.
		state.currentBoard = (Board)Board.serializer.copy(board);
		MoveList history = new MoveList();
		// ensure 256 moves before resizing.
		history.moves = new ObjectList<Move>(256, 0);
		state.history = history;
		for (int i = 0; i < BoardCell.Color.VALUES.length; i++) {
			BoardCell.Color color = BoardCell.Color.VALUES[i];
			// A slot is made only for a color with pieces on the starting board, so the standard
			// position gets two.
			if (state.initialBoard.hasPieces(color)) {
				BoardCell c = new BoardCell();
				c.color = color;
				c.group = null;
				c.dead = false;
				c.state = BoardCell.LifeState.ALIVE;
				state.slots.put(color, c);
			}
		}
		// Sets status and result from the new board; while the game stays READY the clock is left
		// null.
		state.updateStatus();
		return state;
	}
	@Override
	public int getCount() {
		return slots.list.size;
	}
	/**
	 * The first move starts the clock, and later moves advance the turn and reset its start time.
	 * The move is then applied to currentBoard, appended to history only if that succeeds, and
	 * status is recomputed.
	 */
	public void makeMove(Move move) {
		TurnState clock = clockState;
		if (clock == null) {
			startClock();
		} else {
			// clockState is not null here; it must not be in INIT.
			long currentTime = Session.now();
			long elapsedTime = (currentTime - clockState.startTime.millis);
			if (clock.isInit()) {
				throw new UncheckedException("Still INIT.");
			}
			clock.turn++;
			// Adding the elapsed time to the old start sets it to the time read above: start 1000
			// and now 4000 give 1000 + 3000 = 4000.
			clock.startTime.setMillis(clock.startTime.millis + elapsedTime);
		}
		// A rejected move throws without touching history, but the clock change above has already
		// been made.
		if (!move.makeMove(currentBoard)) {
			throw new UncheckedException("Cannot add move.");
		}
		history.moves.add(move);
		updateStatus();
	}
	/**
	 * Expects clockState set and at least one move in history. An OVER clock is replaced by a new
	 * LIVE one, and currentBoard is rebuilt by copying initialBoard and replaying the remaining
	 * moves rather than reversing the last one.
	 */
	public void undoMove() {
		if (clockState.isOver()) {
			startClock();
		}
		final int slotCount = slots.list.size;
		for (int i = 0; i < slotCount; i++) {
			final BoardCell slot = slots.valueAt(i);
			// ABORT and ABORT_FORFEIT record a resignation or forfeit, and undoing a move leaves
			// them in place.
			boolean isResult = (slot.state == BoardCell.LifeState.ABORT || slot.state == BoardCell.LifeState.ABORT_FORFEIT);
			if (!isResult) {
				slot.state = BoardCell.LifeState.ALIVE;
			}
		}
		ObjectList<Move> moves = history.moves;
		moves.removeAt(moves.size - 1);
		currentBoard.copyFrom(initialBoard);
		for (int i = 0; i < history.moves.size; i++) {
			history.get(i).makeMove(currentBoard);
		}
		updateStatus();
	}
	/**
	 * Recomputes slot states, status, result and clock from currentBoard. Resigned and forfeited
	 * slots keep their state; of the others, the side to move becomes DEATH when the board reports
	 * checkmate, and every other slot becomes ALIVE.
	 */
	public void updateStatus() {
		// mark the side to move as dead when it is checkmated.
		final int slotCount = slots.list.size;
		for (int i = 0; i < slotCount; i++) {
			final BoardCell slot = slots.valueAt(i);
			boolean isResult = (slot.state == BoardCell.LifeState.ABORT || slot.state == BoardCell.LifeState.ABORT_FORFEIT);
			if (!isResult) {
				if ((slot.color == currentBoard.sideToMove) && currentBoard.checkmate) {
					slot.state = BoardCell.LifeState.DEATH;
				} else {
					slot.state = BoardCell.LifeState.ALIVE;
				}
			}
		}
		// dead is true for exactly the slot whose color is to move, whether or not it is mated.
		for (int i = 0; i < slots.list.size; i++) {
			BoardCell color = slots.valueAt(i);
			color.dead = (color.color == currentBoard.sideToMove);
		}
		// If fewer than two players are still alive, the game ends by abort.
		if (!currentBoard.isGameOver()) {
			int count = 0;
			for (int i = 0; i < slots.list.size; i++) {
				BoardCell color = slots.valueAt(i);
				count += (color.state == BoardCell.LifeState.ALIVE) ? 1 : 0;
			}
			// Two ALIVE slots give count 2 and READY with no result; one resigned slot gives count
			// 1 and ends the game by abort.
			if (count >= 2) {
				status = GameStatus.READY;
				result = null;
			} else {
				status = GameStatus.ENDED_ABORT;
				String color = null;
				String reason = null;
				// The winner is the first ALIVE slot's color, and the reason comes from the last
				// non-ALIVE slot in list order; any other LifeState throws.
				for (int i = 0; i < slots.list.size; i++) {
					BoardCell slot = slots.valueAt(i);
					switch (slot.state){
						case ALIVE: {
							if (color == null) {
								color = slot.color.toString();
							}
							break;
						}
						case DEATH: {
							reason = "Checkmate[i18n]: Checkmate";
							break;
						}
						case ABORT: {
							reason = "Resignation[i18n]: Resignation";
							break;
						}
						case ABORT_FORFEIT: {
							reason = "Forfeit[i18n]: Forfeit";
							break;
						}
						default: {
							throw new UncheckedException("Type not implemented: " + slot.state);
						}
					}
				}
				result = Translations.debugFormat("XWonByY[i18n]: {0} won by {1}", color, reason);
			}
		} else {
			// A board that reports the game over ends it normally, with the board's own result
			// text.
			status = GameStatus.ENDED;
			result = currentBoard.describeResult();
		}
		// stop clock if necessary.
		if (status != GameStatus.READY) {
			if (clockState == null) {
				startClock();
			}
			TurnState oldState = clockState;
			Session currentTime = Session.current();
			if (oldState.isOver()) {
				throw new UncheckedException("Already OVER.");
			} else {
				clockState = new TurnState(TurnState.State.OVER, currentTime, oldState.turn);
			}
		}
	}
	/**
	 * Gives the passed user one slot and the NORMAL AI user every other. With black true the user
	 * takes list index 0, otherwise the last index; with two slots, false gives index 1.
	 */
	public void assignPlayers(UserId winner, boolean black) {
		for (int i = 0; i < getCount(); i++) {
			BoardCell slot = slots.valueAt(i);
			if ((black && i <= 0) || (!black && i >= (getCount() - 1))) {
				slot.group = winner;
			} else {
				slot.group = AiDifficulty.NORMAL.aiSettings.user;
			}
		}
	}
	/**
	 * Replaces clockState each time it is called, so a running clock is reset to turn 1. The clock
	 * is built in INIT and moved straight to LIVE with turn 1 and its own Session at the current
	 * time.
	 */
	public void startClock() {
		final Session now = Session.current();
		clockState = new TurnState(TurnState.State.INIT, now, 0L);
		TurnState obj = clockState;
		if (!obj.isInit()) {
			throw new UncheckedException("Not INIT: " + obj.state + ".");
		}
		obj.state = TurnState.State.LIVE;
		obj.turn = 1;
		obj.startTime = new Session(now.millis);
	}
	@Override
	public String toString() {
		SupportedLocale.getDefault();
		Board board = currentBoard;
		StringBuilder fen = new StringBuilder(256);
		// Piece positions
		for (int rank = board.rows - 1; rank >= 0; rank--) {
			int emptySquares = 0;
			// Empty squares add up and are written as one digit before the next piece or at the
			// end of the row, so an empty rank gives "8".
			for (int file = 0; file < board.columns; file++) {
				Piece piece = board.getPiece(file, rank);
				if (piece == null) {
					emptySquares++;
				} else {
					if (emptySquares > 0) {
						fen.append(emptySquares);
						emptySquares = 0;
					}
					fen.append(piece.symbol());
				}
			}
			if (emptySquares > 0) {
				fen.append(emptySquares);
			}
			if (rank > 0) {
				fen.append('/');
			}
		}
		// Side to move
		fen.append(" ");
		fen.append(board.sideToMove == BoardCell.Color.WHITE ? "w" : "b");
		// Castling rights
		fen.append(" ");
		boolean hasCastling = false;
		if (board.canCastle(BoardCell.Color.WHITE, true)) {
			fen.append("K");
			hasCastling = true;
		}
		if (board.canCastle(BoardCell.Color.WHITE, false)) {
			fen.append("Q");
			hasCastling = true;
		}
		if (board.canCastle(BoardCell.Color.BLACK, true)) {
			fen.append("k");
			hasCastling = true;
		}
		if (board.canCastle(BoardCell.Color.BLACK, false)) {
			fen.append("q");
			hasCastling = true;
		}
		if (!hasCastling) {
			fen.append("-");
		}
		// En passant square
		fen.append(" ");
		if (board.enPassantSquare != null) {
			fen.append(Board.Square.squareName(board.enPassantSquare.file, board.enPassantSquare.rank));
		} else {
			fen.append('-');
		}
		// Halfmove clock
		fen.append(" ");
		fen.append(board.fiftyMoveClock);
		// Fullmove number
		fen.append(" ");
		// Reverses the parse in newGame: moveCount 0 gives fullmove 1, and moveCount 9 gives (9 >>
		// 1) + 1 = 5.
		fen.append((board.moveCount >> 1) + 1);
		return fen.toString();
	}
	/**
	 * Looks up by list position rather than by key, so it relies on the slots being stored in the
	 * enum's ordinal order with every color present.
	 */
	public BoardCell slotFor(BoardCell.Color color) {
		return slots.valueAt(color.ordinal());
	}
	@Override
	public ChannelSpec withFilter(UserId predicate) {
		for (int i = 0; i < slots.list.size; i++) {
			BoardCell item = slots.valueAt(i);
			if (ArrayUtil.equal(predicate, item.group)) {
				return item;
			}
		}
		return null;
	}
	@Override
	public GameId id() {
		return gameId;
	}
	@Override
	public void setListener(Session settings) {
		currentTime = settings;
	}
	@Override
	public ChannelSpec getItemAt(int i) {
		return slots.valueAt(i);
	}
	@Override
	public TurnState getStyle() {
		return clockState;
	}
}
