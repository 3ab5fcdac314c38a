package account;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.loader.Serializer;

/**
 * Serializer for {@link AccountMode}.
 * <br>
 * Version Ledger:
 * <br>
 * 1 - Symbol character type.
 * 2 - Ordinal minus one, as a byte.
 * 3 - Ordinal as a byte.
 */
public final class AccountModeSerializer extends Serializer {

	@Override
	public final void writeObject(final ControlWriter w, final Object object) {
		final AccountMode x = (AccountMode) object;

		/* Symbol for old clients. */
		char symbol = x.symbol;

		// Old clients get '-' for DELETED and '~' for both MINIMAL and LIMITED in place of the
		// real symbols.
		switch (x) {
			case DELETED:
				symbol = '-';
			break;

			case MINIMAL: case LIMITED:
				symbol = '~';
			break;
		}

		w.writeChar(symbol);

		w.writeLimit(2);

		/* Store one-lower byte, floored at zero. */
		w.writeByte((byte) Math.max(0, x.ordinal() - 1));

		w.writeLimit(3);
		w.writeByte((byte) x.ordinal());

	}

	@Override
	public final Object readObject(final LookaheadReader r, final int version) {
		// Fields are read in write order. The symbol is always consumed even when unused.
		if (version >= 2) {
			/* Don't need symbol at all. */
			r.readChar();

			// Undoes the minus one; DELETED comes back as INVALID here unless the version 3 byte
			// follows.
			AccountMode mode = AccountMode.VALUES[ r.readByte() + 1 ];

			if (version >= 3) {
				/* Symbols don't matter. */
				mode = AccountMode.VALUES[ r.readByte() ];
			}

			return mode;
		}
		else {
			final char symbol = r.readChar();

			// An unknown symbol falls back to INVALID.
			AccountMode mode = AccountMode.INVALID;

			switch (symbol) {
				case '+': mode = AccountMode.ENABLED; break;
				case 'R': mode = AccountMode.ENABLED_ROOT; break;

				case '-': mode = AccountMode.INVALID; break;
				case 'b': mode = AccountMode.MINIMAL; break;
				// '~' is the combined symbol the writer emits for MINIMAL and LIMITED, so old data
				// maps it to LIMITED.
				case 's': case '~': mode = AccountMode.LIMITED; break;
				case 'x': mode = AccountMode.DELETED; break;
			}

			return mode;
		}

	}

	@Override
	public final int version() {
		return 3;
	}

}
