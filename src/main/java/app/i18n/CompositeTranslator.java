/*
 * Serves lookups from several locale bundles. The array fixes locale order and count for
 * getLocale, while the cache keyed by locale is used by lookup.
 */
package app.i18n;

import app.locale.SupportedLocale;
import app.store2.KeyedCache;

public final class CompositeTranslator extends Translator {
	
	public final TranslatedBundle bundles[];
	public final KeyedCache localeMap;
	
	@Override
	public final int getThreshold () {
		// Returns the lowest bundle percentage, or 100 with no bundles. For example, bundles at 80
		// and 95 give 80.
		int result = 100;
		for (final TranslatedBundle bundle: bundles) {
			final int w = bundle.getPercentage();
			if (result > w) {
                result = w;
            }
		}
		return result;
	}
	
	@Override
	public final String lookup (final SupportedLocale locale, final String key) {
		// A null locale finds nothing rather than failing.
		if (locale == null)
			return null;
		final TranslatedBundle exact = (TranslatedBundle) localeMap.get(locale);
		if (exact != null)
			return exact.getString(key);
		// fall back to a bundle of the same language, first without a country, then with one
		for (int i = 0; i < localeMap.list.size; i++) {
			final SupportedLocale loc = (SupportedLocale) localeMap.keyAt(i);
			if (loc.language == locale.language && loc.country == null)
				return ((TranslatedBundle) localeMap.get(loc)).getString(key);
		}
		for (int i = 0; i < localeMap.list.size; i++) {
			final SupportedLocale loc = (SupportedLocale) localeMap.keyAt(i);
			if (loc.language == locale.language && loc.country != null)
				return ((TranslatedBundle) localeMap.get(loc)).getString(key);
		}
		return null;
	}
	
	public CompositeTranslator (final TranslatedBundle[] bundles, final KeyedCache localeMap) {
		this.bundles = bundles;
		this.localeMap = localeMap;
	}
	
	@Override
	public final SupportedLocale getLocale (final int i) {
		// Index order follows the bundle array, not the cache.
		return bundles[i].getLocale();
	}
	
	@Override
	public final int getLocaleCount () {
		return bundles.length;
	}
	
}
