/*
 * Stores an AccountTier as its symbol character and finds it again by scanning AccountTier.VALUES.
 */
package account;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.loader.Serializer;

public final class AccountTierSerializer extends Serializer {

	@Override
	public final void writeObject(final ControlWriter w, final Object object) {
		final AccountTier x = (AccountTier) object;

		w.writeChar(x.symbol);
	}

	@Override
	public final Object readObject(final LookaheadReader r, final int version) {
		final char c = r.readChar();

		for (int i = 0; i < AccountTier.VALUES.length; i += 1) {
			final AccountTier vs = AccountTier.VALUES[i];

			if (vs.symbol == c) {
				return vs;
			}
		}

		// An unmatched character yields null rather than an exception; 'T', for example, yields
		// VERIFIED_TRUSTED.
		return null;
	}

	@Override
	public final int version() {
		return 1;
	}
}
