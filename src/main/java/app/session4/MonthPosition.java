/*
 * Identifies one third of a month within a year. Equality compares year, month and part, and
 * hashCode packs them into one linear index. toString nests the translated part label, filled with
 * the localized month name, inside a year format.
 */
package app.session4;

import app.locale.SupportedLocale;
import app.time.Month;
import markup.Translations;

/**
 * Describes a part of a month within a given year.
 */
public final class MonthPosition {
	public int year, month;
	public MonthPart part;
	@Override public final boolean equals(Object obj)
	{
		if(obj == null)
			return false;
		if(!(obj instanceof MonthPosition))
			return false;
		final MonthPosition sp = (MonthPosition) obj;
		final int y = sp.year, m = sp.month;
		final MonthPart t = sp.part;
		return y == this.year && m == this.month && t == this.part;
	}
	@Override public final int hashCode()
	{
		// Counts positions in time order with part varying fastest: year 2020, month 2, MID gives
		// 1 + 3*1 + 36*2020 = 72724.
		int h = this.part.ordinal();
		h += MonthPart.PARTS.length * (this.month - 1);
		h += MonthPart.PARTS.length * 12 * this.year;
		return h;
	}
	/** @return Describes this month part and year in the default locale. */
	@Override public final String toString()
	{
		SupportedLocale l = SupportedLocale.getDefault();
		// The month field is 1-based, so Month.VALUES[month-1] needs a month from 1 to 12.
		return Translations.translateWithFormat(l,
			"MonthPartXYearY[i18n]: {0}, {1}",
			Translations.translateWithFormat(l, part.label,
				Translations.translateWith(l, Month.VALUES[month-1].fullNameKey)),
			year);
	}
	public enum MonthPart
	{
		INI("MonthEarlyX[i18n]: Early {0}"),
		MID("MonthMiddleX[i18n]: Middle of {0}"),
		END("MonthLateX[i18n]: Late {0}");
		public static final MonthPart[] PARTS = values();
		public final String label;
		private MonthPart(String label)
		{
			this.label = label;
		}
	}
}
