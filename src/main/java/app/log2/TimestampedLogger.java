/*
 * Turns a formatted message into one text line and hands it to the subclass's writeLine: a UTC
 * timestamp, the level code in parentheses, the message, then any stack trace.
 */
package app.log2;

import app.city.ConstantNames;
import app.locale.SupportedLocale;
import app.runtime.AppRegistry;
import app.time.Session;
import com.android.billingclient.api.ClientHelpers;

public abstract class TimestampedLogger extends Logger.FormattedLogger {

	public final void write(Level level, Throwable e, String message) {
		String timeZoneString;
		if(AppRegistry.getInstance() != null) {
			// Without a registry the timestamp is left empty, so the line begins with " (".
			timeZoneString = Session.current().formatLocalized(SupportedLocale.ENGLISH, "UTC {yyyy}-{MM}-{dd} {hh}:{mm}:{ss}");
		} else {
			timeZoneString = "";
		}
		String traceString = ClientHelpers.stackTrace(e, 2, false);
		// For example, a warning gives a line shaped like "UTC <timestamp> (W) <message>".
		String line = ConstantNames.concat(timeZoneString, " (")
			.append(level.code()).append(") ")
			.append(message)
			.append(traceString)
			.toString();
		writeLine(level, line);
	}

	public abstract void writeLine(Level level, String string);

}
