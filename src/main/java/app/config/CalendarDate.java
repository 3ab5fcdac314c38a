/*
 * Holds a year and month with era labels, a quarter and a table of month-name keys, and renders
 * them as a localized "month, year" string. create checks the month range and fills in defaults,
 * and CalendarDateSerializer reads and writes the same public fields. toString combines a
 * translated short month label, optionally formatted with the quarter, with a year label that
 * turns years of zero or below into a BC count.
 */
package app.config;

import app.error.UncheckedException;
import app.locale.SupportedLocale;
import app.time.Month;
import markup.TextUtils2;
import markup.Translations;

/**
 * A calendar date.
 */
public final class CalendarDate {

	public static final CalendarDateSerializer SERIALIZER = new CalendarDateSerializer();

	/** Default quarter of the year. */
	public static final Quarter DEFAULT_QUARTER = Quarter.Q4;

	/** Year. */
	public int year;

	/** Month (1 to 12). */
	public int month;

	/** Quarter. */
	public Quarter quarter;

	/** Symbol denoting BC era. */
	public String bcLabel;

	/** Symbol denoting AD era. */
	public String adLabel;

	public String[] monthNames;

	public boolean showQuarter;

	/**
	 * Builds a date with "BC"/"AD" labels, the twelve Month short-name keys, quarter Q1 and
	 * quarter display off. A month outside 1..12 throws UncheckedException with a message such as
	 * "Month out of bounds: 13/12".
	 */
	public static CalendarDate create(int year, int month) {
		String[] monthNames = new String[]{Month.JAN.shortNameKey, Month.FEB.shortNameKey, Month.MAR.shortNameKey, Month.APR.shortNameKey, Month.MAY.shortNameKey, Month.JUN.shortNameKey, Month.JUL.shortNameKey, Month.AUG.shortNameKey, Month.SEP.shortNameKey, Month.OCT.shortNameKey, Month.NOV.shortNameKey, Month.DEC.shortNameKey};
		CalendarDate.Quarter quarter = CalendarDate.Quarter.Q1;
		if (month >= 1 && month <= 12) {
			CalendarDate date = new CalendarDate();
			date.year = year;
			date.bcLabel = "BC";
			date.adLabel = "AD";
			date.month = month;
			date.monthNames = monthNames;
			date.quarter = quarter;
			date.showQuarter = false;
			return date;
		}
		else {
			StringBuilder builder = new StringBuilder();
			String prefix = "Month out of bounds: ";
			builder.append(prefix);
			builder.append(month);
			String suffix = "/12";
			builder.append(suffix);
			String message = builder.toString();
			throw new UncheckedException(message);
		}
	}

	/**
	 * Reads Month.VALUES at month - 1, so month must be in 1..12 or the lookup fails. A translated
	 * label longer than five characters is replaced by "M" followed by the month, zero-padded
	 * through TextUtils2 to width 2.
	 */
	public final String getMonthLabel() {
		int month = this.month;
		String label = Translations.translate(Month.VALUES[month - 1].shortNameKey);
		if(label.length() > 5) {
			int width = 2;
			label = "M" + TextUtils2.zeroPad(width, month);
		}

		return label;
	}

	/**
	 * Equals the length of monthNames, which is 12 for dates from create. A deserialized date gets
	 * whatever count was stored.
	 */
	public final int getMonthCount() {
		return this.monthNames.length;
	}

	/** Turns in one season: one for each month of the calendar. */
	public final int turnsPerSeason() {
		return this.monthNames.length;
	}

	public final boolean isShowingQuarter() {
		return this.showQuarter;
	}

	@Override
	public final String toString() {
		SupportedLocale locale = SupportedLocale.getDefault();
		String yearLabel;
		// Year 0 and earlier count backwards with no year zero: year 0 gives "1BC" and year -1
		// gives "2BC", while year 5 gives "5AD". No space is inserted before the label.
		if(this.year <= 0) {
			yearLabel = (1 - this.year) + this.bcLabel;
		}
		else {
			yearLabel = this.year + this.adLabel;
		}

		String monthLabel;
		// With showQuarter set, the month label is used as a format with the quarter as its
		// argument, and the quarter prints as its label, e.g. "Q1".
		if(this.showQuarter) {
			monthLabel = Translations.translateWithFormat(locale, this.getMonthLabel(), this.quarter);
		}
		else {
			monthLabel = Translations.translateWith(locale, this.getMonthLabel());
		}

		return Translations.translateWithFormat(locale, "MonthYear[i18n]: {0}, {1}", monthLabel, yearLabel);
	}

	public enum Quarter {

		Q1("Q1"),

		Q2("Q2"),

		Q3("Q3"),

		Q4("Q4");

		public static final Quarter[] VALUES = values();

		public static Quarter[] getAll() {
			return CalendarDate.Quarter.VALUES;
		}

		@Override
		public final String toString() {
			return this.label;
		}

		public final String label;

		Quarter(String label) {
			this.label = label;
		}
	}
}
