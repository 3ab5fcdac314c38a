/*
 * Names the verification levels of an account, each with a symbol used for storage and a
 * translatable label.
 */
package account;

import app.locale.SupportedLocale;
import markup.Translations;

/**
 * @see AccountMode
 */
public enum AccountTier {
	/**
	 * Symbols must stay distinct, because AccountTierSerializer returns the first value whose
	 * symbol matches.
	 */
	UNVERIFIED ('-', "AccountTierUnverified[i18n]: unverified"),
	VERIFIED   ('+', "AccountTierVerified[i18n]: verified"),
	VERIFIED_TRUSTED   ('T', "AccountTierVerifiedPLUS[i18n]: verified+");

	public final char   symbol;
	public final String label;

	AccountTier(final char symbol, final String label) {
		this.symbol = symbol;
		this.label = label;
	}

	@Override
	public final String toString() {
		return Translations.translateWith(SupportedLocale.getDefault(), label);
	}

	public static final AccountTierSerializer SERIALIZER = new AccountTierSerializer();

	public static final AccountTier[] VALUES = values();
}
