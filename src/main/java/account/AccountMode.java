/*
 * Lists account states, each with a one-character symbol and a translatable label, and tells which
 * states count as enabled.
 */
package account;

import app.locale.SupportedLocale;
import markup.Translations;

public enum AccountMode {

	/**
	 * Declaration order fixes the ordinals that AccountModeSerializer writes as bytes, so
	 * reordering changes how stored modes read back.
	 */
	DELETED ('x', "AccountModeDeleted[i18n]: deleted"),
	INVALID ('-', "AccountModeDisabled[i18n]: disabled"),
	MINIMAL ('b', "AccountModeBanned[i18n]: banned"),
	LIMITED ('s', "AccountModeSilenced[i18n]: silenced"),

	ENABLED    ('+', "AccountModeEnabled[i18n]: enabled"),
	ENABLED_ROOT('R', "AccountModeRoot[i18n]: root");

	public final char   symbol;
	public final String label;

	AccountMode(final char symbol, final String label) {
		this.symbol = symbol;
		this.label = label;
	}

	@Override
	public final String toString() {
		return Translations.translateWith(
				SupportedLocale.getDefault(), label
		);
	}

	public static final AccountModeSerializer SERIALIZER = new AccountModeSerializer();

	public static final AccountMode[] VALUES = values();

	public final boolean isEnabled() {
		// True only for ENABLED and ENABLED_ROOT; every restricted state returns false.
		return this == ENABLED || this == ENABLED_ROOT;
	}

	/**
	 * Only enabled accounts may send messages; silenced, banned, disabled and deleted ones may not.
	 */
	public final boolean allowsMessages() {
		return this.isEnabled();
	}

}
