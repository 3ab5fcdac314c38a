package app.animation;

import markup.Translations;

import app.locale.SupportedLocale;

public enum BlendMode {
	DEF ("default[i18n]: default"),
	ADD ("additive[i18n]: additive"),
	ADD_COLOR ("addColor[i18n]: add color"),
	ADD_SHADE ("addShade[i18n]: add shade");
	static {values();} public final String label;
	BlendMode(String label) {
		this.label = label;
	}
	public final String toString() {
		return Translations.translateWith(SupportedLocale.getDefault(), label);
	}
}
