package app.i18n;

import app.locale.SupportedLocale;

public interface TranslatedBundle {
	
	/**
	 * Completion of the translation, as a whole number; BundleProperties reports the by-word
	 * figure, 100 when none is given.
	 */
	int getPercentage();
	
	SupportedLocale getLocale();
	
	/**
	 * Returns the value matching the specified key.
	 */
	String getString(String key);
	
}
