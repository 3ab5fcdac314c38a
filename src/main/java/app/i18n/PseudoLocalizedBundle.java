/*
 * Presents a loaded bundle under the SERBIAN_LATIN locale while keeping its word percentage. Each
 * string is rewritten character by character through a replacement table.
 */
package app.i18n;

import app.account.ArrayUtil;
import app.locale.SupportedLocale;

public final class PseudoLocalizedBundle implements TranslatedBundle {
	
	public final BundleProperties target;
	
	@Override
	public final String getString (final String name) {
		final String s = target.getString(name);
		if (s == null)
			return null;
		// Starting about a ninth above the source length leaves room for some growth.
		final StringBuilder builder = new StringBuilder(s.length() * 10 / 9);
		for (int i = 0; i < s.length(); i++) {
			final char c = s.charAt(i);
			boolean replaced = false;
			// the table holds pairs of (original character, replacement)
			for (int j = 0; j < 120; j += 2) {
				if (c == ArrayUtil.PSEUDO_REPLACEMENTS[j].charAt(0)) {
					builder.append(ArrayUtil.PSEUDO_REPLACEMENTS[j + 1]);
					replaced = true;
					break;
				}
			}
			if (!replaced)
				builder.append(c);
		}
		return builder.toString();
	}
	
	@Override
	public final int getPercentage () {
		return target.wordPercentage;
	}
	
	@Override
	public final SupportedLocale getLocale () {
		return SupportedLocale.SERBIAN_LATIN;
	}
	
	public PseudoLocalizedBundle (final BundleProperties target) {
		this.target = target;
	}
	
}
