/*
 * Stores an account's moderation flags as bits in one byte, plus an optional time until which the
 * account is muted. hasFlag tests the bit for an AccountFlag ordinal, describe joins the labels of
 * the set flags for a locale, and the serializer built in the static block writes the byte
 * followed by the optional time.
 */
package account;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.loader.Serializer;
import app.locale.SupportedLocale;
import app.time.Session;
import app.util.CommonUtils;
import markup.Translations;

public final class AccountFlags {
	/** Each flag has an int value of corresponding power of 2. */
	public enum AccountFlag {
		/** Duped, cheated, stole, scammed etc. */
		DUPE("AccountFlagAbuse[i18n]: Abuse", "AccountFlagAbuseETC[i18n]: Cheating, Multi-Account, Scamming."),

		/** Rude behavior, Bad Language, Bad clan names etc. */
		RUDE("AccountFlagManner[i18n]: Manner", "AccountFlagMannerETC[i18n]: Rude Behavior, Bad Language, Bad Naming etc."),

		/** Spamming wall, chat, etc. */
		SPAM("AccountFlagSpam[i18n]: Spam", "AccountFlagSpamETC[i18n]: Spamming Wall, Chat, etc."),

		/** Teaming with clan/crew in non-team events. */
		GANG("AccountFlagTeaming[i18n]: Teaming", "AccountFlagTeamingETC[i18n]: Playing as teams outside a clan.");

		public final String label, description;

		AccountFlag(final String label, final String description) {
			this.label = label;
			this.description = description;
		}

		@Override
		public final String toString() {
			return Translations.translateWith(SupportedLocale.getDefault(), label);
		}

		/**
		 * Cached copy of values(); describe walks it in order, so the list order is also the bit
		 * order.
		 */
		public static final AccountFlag[] VALUES = values();
	}

	/**
	 * Bit n set means VALUES[n] applies: DUPE 1, RUDE 2, SPAM 4, GANG 8. The four higher bits of
	 * the byte have no flag.
	 */
	public byte flags;
	public Session mutedUntil;

	public AccountFlags(final byte flags, final Session mutedUntil) {
		this.flags = flags;
		this.mutedUntil = mutedUntil;
	}

	public final boolean hasFlag(final AccountFlag flag) {
		// Example: flags 5 has bits 1 and 4 set, so DUPE and SPAM are reported and RUDE is not.
		final int bitoff = 1 << flag.ordinal();
		return (flags & bitoff) != 0;
	}

	/**
	 * @param filtered Show only the first three flags (DUPE, RUDE, SPAM)?
	 */
	public final String describe(final SupportedLocale l, final boolean filtered) {
		String ans = null;

		for (int i = 0; i < AccountFlag.VALUES.length; i += 1) {
			final AccountFlag flag = AccountFlag.VALUES[i];

			if (hasFlag(flag)) {
				if (filtered) {
					// Mask 7 keeps bits 1, 2 and 4; GANG has bit 8 and is skipped.
					if ((1 << flag.ordinal() & 7) != 0) {
						// Rebuilds ans from the previous text, a comma separator when this is not
						// the first label, and this label formatted for l.
						ans = CommonUtils.appendFormatted(l, flag.label, CommonUtils.newBuilderWith(ans != null ? ans + ", " : ""));
					}
				}
				else {
					ans = CommonUtils.appendFormatted(l, flag.label, CommonUtils.newBuilderWith(ans != null ? ans + ", " : ""));
				}
			}
		}

		// With no matching flag the result is a dash, never null.
		return ans != null ? ans : "-";
	}

	@Override
	public final int hashCode() {
		return flags;
	}

	@Override
	public final boolean equals(final Object other) {
		if (other == null) return false;
		if (!(other instanceof AccountFlags)) return false;

		// Only the bit byte is compared; two instances that differ only in mutedUntil are equal,
		// which matches hashCode.
		return flags == ((AccountFlags) other).flags;
	}

	@Override
	public final String toString() {
		return describe(SupportedLocale.getDefault(), false);
	}

	static {
		// Same layout that AccountSerializer writes inline for an account's flags: the byte, a
		// presence boolean, then a version-1 block holding the mute millis.
		new Serializer() {
			@Override
			public final void writeObject(final ControlWriter w, final Object object) {
				final AccountFlags x = (AccountFlags) object;

				w.writeByte(x.flags);

				if (x.mutedUntil != null) {
					w.writeBoolean(true);

					w.beginBlock(1);
					w.writeLong(x.mutedUntil.millis);
					w.writeEnd();
				}
				else w.writeBoolean(false);
			}

			@Override
			public final Object readObject(final LookaheadReader r, final int version) {
				final byte flags = r.readByte();

				/*
				 * Null & non-null check must be same
				 * for reading and writing, of course.
				 */
				final Session mutedUntil;
				if (r.readBoolean()) {
					r.beginBlock(1);

					final long offset = r.readLong();
					mutedUntil = new Session(offset);

					r.endBlock();
				}
				else mutedUntil = null;

				return new AccountFlags(flags, mutedUntil);
			}

			@Override
			public final int version() {
				return 1;
			}
		};
	}
}
