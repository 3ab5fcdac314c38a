/*
 * Lists four blend modes, each pairing a numeric code with a translation key; toString renders
 * that key through Translations for the default locale.
 */
package app.animation;

import markup.Translations;

import app.locale.SupportedLocale;

public enum BlendMode {
	DEF (0, "default[i18n]: default"),
	ADD (4, "additive[i18n]: additive"),
	ADD_COLOR (5, "addColor[i18n]: add color"),
	ADD_SHADE (6, "addShade[i18n]: add shade");
	static {values();} public final String label;
	public final int code;
	BlendMode(int code, String label) {
		this.code = code;
		this.label = label;
	}
	public final String toString() {
		return Translations.translateWith(SupportedLocale.getDefault(), label);
	}
}
