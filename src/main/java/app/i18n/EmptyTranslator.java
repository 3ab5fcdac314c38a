/*
 * Represents a translator with no bundles: it lists no locales, finds no strings and reports a
 * full threshold of 100. Asking for any locale index throws, since none exists.
 */
package app.i18n;

import app.error.UncheckedException;
import app.locale.SupportedLocale;

public final class EmptyTranslator extends Translator {
	
	@Override
	public final SupportedLocale getLocale (final int n) {
		throw new UncheckedException("No locale for index: " + n + ".");
	}
	
	@Override
	public final int getLocaleCount () {
		return 0;
	}
	
	@Override
	public final int getThreshold () {
		return 100;
	}
	
	@Override
	public final String lookup (final SupportedLocale locale, final String s) {
		return null;
	}
	
}
