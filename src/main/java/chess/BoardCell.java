/*
 * Describes one cell's color, owning group id, dead flag and life state, exposed through
 * ChannelSpec, and the codec that stores it. CellCodec writes color and life state as their symbol
 * chars. Reading maps each char back by scanning VALUES and falls back to WHITE or ALIVE when no
 * symbol matches. The key is an Index built from the color ordinal, and getOptions maps the life
 * state to a PlayerState. Color also has its own ColorCodec, which stores the ordinal as a single
 * byte instead of the symbol.
 */
package chess;

import account.UserId;
import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.channel2.ChannelSpec;
import app.error.IoException;
import app.ids.Index;
import app.loader.Serializer;
import app.locale.SupportedLocale;
import game.ai.AiDifficulty;
import game.ai.PlayerState;
import markup.Translations;
import app.ids.TimeUuid;

public final class BoardCell
implements ChannelSpec {
	public static final CellCodec CODEC = new CellCodec();

	public                    Color     color;
	public                    UserId    group;
	public                    boolean   dead;
	public                    LifeState state;

	public BoardCell() {
	}

	@Override public Object      getValue() {return getKey();}
	/**
	 * Needs color to be set; WHITE gives index 0 and BLACK gives 1, so reordering the enum changes
	 * the keys.
	 */
	@Override public Index<BoardCell> getKey() {return Index.of(color.ordinal());}
	public boolean isOccupied() {
		// True unless AiDifficulty.isAiGame reports the group id as an AI game.
		return !AiDifficulty.isAiGame(group);
	}

	@Override public PlayerState getOptions() {
		// Only ALIVE maps to PLAY; DEATH, ABORT and ABORT_FORFEIT all give DEAD.
		return state == LifeState.ALIVE? PlayerState.PLAY : PlayerState.DEAD;
	}
	@Override public UserId getSettings() {
		return group;
	}

	public static final class CellCodec extends Serializer {
		@Override public Object readObject(LookaheadReader in, int version) {
			var       value = new BoardCell();
			// Scans the symbols, so 'b' gives BLACK; an unknown char such as 'z' leaves color null
			// until the fallback sets WHITE.
			var colorValue = in.readChar(); for(var look : Color.VALUES) {
				if(colorValue == look.symbol) {value.color = look; break;}
			} if(value.color == null)         value.color = Color.WHITE;
			//Optional group id, stored as a block holding its uuid.
			if(in.readBoolean()) {
				in.beginBlock(1);
				value.group = new UserId((TimeUuid) TimeUuid.serializer.read(in));
				in.endBlock();
			} else value.group = null;
			value.dead           = in.readBoolean();
			// Same lookup for the life state: 'X' gives ABORT_FORFEIT, and an unmatched char falls
			// back to ALIVE.
			var         lifeValue = in.readChar(); for(var look : LifeState.VALUES) {
				if(lifeValue == look.symbol) {value.state = look; break;}
			} if(value.state == null)         value.state = LifeState.ALIVE;
			return value;
		}
		@Override public void writeObject(ControlWriter out, Object value) throws IoException {
			var inst = (BoardCell) value;
			out.writeChar(inst.color.symbol);
			UserId.SERIALIZER.write(out, inst.group);
			out.writeBoolean(inst.dead);
			out.writeChar(inst.state.symbol);
		}
		@Override public int version() {return 1;}
	}

	public enum LifeState {
		ALIVE('+'),
		DEATH('-'),
		ABORT('x'),
		ABORT_FORFEIT('X');

		/**
		 * Cached once because values() returns a new array on each call, and the codec scans this
		 * array on every read.
		 */
		public static final LifeState[] VALUES = values();

		public final char symbol;

		LifeState(char symbol) {
			this.symbol = symbol;
		}
	}
	public enum Color {
		WHITE('w', 0xffffFFFF, "White[i18n]: White"), BLACK('b', 0xff4f3113, "Black[i18n]: Black");

		public static final ColorCodec CODEC  = new ColorCodec();
		public static final Color[]    VALUES = values();

		public final char   symbol;
		public final int rgb;
		public final String label;

		Color(char symbol, int rgb, String label) {
			this.symbol = symbol;
			this.rgb = rgb;
			this.label = label;
		}


		@Override public String toString() {
			// The label is translated for the default supported locale on every call, so the text
			// follows that locale rather than being fixed when the enum is built.
			return Translations.translateWith(SupportedLocale.getDefault(), label);
		}

		public static final class ColorCodec extends Serializer {
			@Override public Object readObject(LookaheadReader in, int version) {
				byte code = in.readByte();
				// The stored byte is the ordinal: 1 gives BLACK, while 2 or more returns null
				// instead of throwing.
				return code < VALUES.length? VALUES[code] : null;
			}
			@Override public void writeObject(ControlWriter out, Object value) {out.writeByte((byte) ((Color) value).ordinal());}
			@Override public int version() {return 1;}
		}
	}

}
