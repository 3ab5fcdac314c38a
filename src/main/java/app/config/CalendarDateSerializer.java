/*
 * Writes a CalendarDate in a fixed order: year, the two era labels, month, the month-name count
 * and names, the quarter ordinal as a byte, then the showQuarter flag. On reading, the stored
 * labels and names are skipped and replaced with "BC"/"AD" and Month short-name keys. Data older
 * than version 2 has no flag.
 */
package app.config;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.loader.Serializer;
import app.time.Month;

public final class CalendarDateSerializer extends Serializer {

	@Override
	public final int version() {
		return 2;
	}

	@Override
	public final Object readObject(final LookaheadReader reader, final int version) {
		CalendarDate date = new CalendarDate();
		date.year = reader.readInt();
		reader.skipString();
		date.bcLabel = "BC";
		reader.skipString();
		date.adLabel = "AD";
		date.month = reader.readInt();
		date.monthNames = new String[reader.readInt()];
		// The stored count sizes the array, and each slot takes Month.VALUES[i], so a count above
		// the number of Month values fails.
		for(int i = 0; i < date.monthNames.length; ++i) {
			reader.skipString();
			date.monthNames[i] = Month.VALUES[i].shortNameKey;
		}

		// The byte is used directly as a Quarter ordinal, so it must be 0..3.
		date.quarter = CalendarDate.Quarter.VALUES[reader.readByte()];
		if(version >= 2) {
			date.showQuarter = reader.readBoolean();
		}
		else {
			// Version 1 data turns quarter display on.
			date.showQuarter = true;
		}

		return date;
	}

	@Override
	public final void writeObject(final ControlWriter writer, Object value) {
		CalendarDate date = (CalendarDate)value;
		writer.writeInt(date.year);
		writer.writeString(date.bcLabel);
		writer.writeString(date.adLabel);
		writer.writeInt(date.month);
		writer.writeInt(date.monthNames.length);
		for(int i = 0; i < date.monthNames.length; ++i) {
			writer.writeString(date.monthNames[i]);
		}

		writer.writeByte((byte)date.quarter.ordinal());
		// The flag is written between writeLimit(2) and writeLimit(1) calls.
		writer.writeLimit(2);
		writer.writeBoolean(date.showQuarter);
		writer.writeLimit(1);
	}
}
