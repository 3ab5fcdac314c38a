/*
 * Enumerates the diplomatic relations between parties. Each constant carries a translatable label,
 * two color values, flags for allied, peaceful, cooperative and hostile behavior, and a priority.
 * StanceSerializer stores a stance as its ordinal and reads it back by indexing allStances, so the
 * declaration order of the constants is part of the stored format.
 */
package app.model3;

import app.locale.SupportedLocale;
import markup.Translations;

public enum DiplomaticStance {
	NEUTRAL("Neutral[i18n]: Neutral", 0xFFE8E8E8, 0, false, false, false, 0, true),
	ALLIANCE("Alliance[i18n]: Alliance", 0xFF5FD500, 0x4000FF00, true, true, true, 3, false),
	PROTECTOR("Protector[i18n]: Protector", 0xFF00ACC2, 0x5000E2FF, false, true, true, 2, false),
	PROTECTORATE("Protectorate[i18n]: Protectorate", 0xFF00ACC2, 0x5000E2FF, true, true, true, 2, false),
	AT_PEACE("AtPeace[i18n]: At Peace", 0xFF00ACC2, 0x5000E2FF, false, true, true, 1, false),
	AT_WAR("AtWar[i18n]: At War", 0xFFFF6000, 0, false, false, false, 0, true),
	CEASE_FIRE("CeaseFire[i18n]: Ceasefire", 0xFFE8E8E8, 0, false, true, false, 0, false);
	public static final StanceSerializer serializer = new StanceSerializer();
	/**
	 * Cached once because values() returns a new array on each call; StanceSerializer indexes it
	 * by the stored byte.
	 */
	public static final DiplomaticStance[] allStances = values();

	public final String label;
	public final int color;
	public final int highlight;
	public final boolean allied;
	public final boolean peaceful;
	public final boolean cooperative;
	public final int priority;
	public final boolean hostile;

	DiplomaticStance(final String label, final int color, final int highlight, final boolean allied,
	                 final boolean peaceful, final boolean cooperative, final int priority, final boolean hostile) {
		this.label = label;
		this.color = color;
		this.highlight = highlight;
		this.allied = allied;
		this.peaceful = peaceful;
		this.cooperative = cooperative;
		this.priority = priority;
		this.hostile = hostile;
	}

	@Override
	public String toString() {
		// Translated on every call against the current default locale, so the text follows locale
		// changes.
		return Translations.translateWith(SupportedLocale.getDefault(), label);
	}

	public boolean isHostile() {
		return hostile;
	}

	public boolean isCooperative() {
		return cooperative;
	}
}
