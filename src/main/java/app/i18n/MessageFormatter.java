/*
 * Fills numbered placeholders in a message with arguments, each translated for a locale. For each
 * argument index i, a plain "{i}" is replaced first. Then every typed block "{i,mode,data}" is
 * found by brace matching, split at its first comma into mode and data, and resolved through the
 * plural or select rule for the argument. Parse or rule failures are logged and the raw argument
 * is used instead, so formatting never throws for a bad pattern.
 */
package app.i18n;

import app.locale.SupportedLocale;
import app.log2.Log2;
import markup.TextUtils2;
import app.plural.DefaultPluralRule;
import app.plural.PluralRuleSelector;

/**
 * This is to be used when formatting messages. This already includes translating the arguments based on the locale.
 */
public final class MessageFormatter {
	
	/**
	 * Cached strings for the first five indices; higher indices are built on the fly in format.
	 */
	public final static String[] PLACEHOLDERS = new String[] { "{0}", "{1}", "{2}", "{3}", "{4}" };
	
	public final static String[] PLACEHOLDER_TYPES = new String[] { "{0,", "{1,", "{2,", "{3,", "{4," };
	
	/**
	 * Passes 100 arguments, "[0]" to "[99]", so each placeholder up to index 99 shows its own
	 * index. The arguments still go through the translator like any others.
	 */
	public static String formatWithIndices(String message) {
		int maxLen = 100;
		String[] args = new String[maxLen];
		for (int i = 0; i < maxLen; ++i) {
			args[i] = "[" + i + "]";
		}
		return format(SupportedLocale.getDefault(), message, args);
	}
	
	/**
	 * Replaces the placeholders of the message with the arguments, translated for the given locale.
	 * Typed placeholders ("plural", "select") are resolved with the argument.
	 */
	public static String format(SupportedLocale locale, String message, Object... args) {
		// A null message returns null, and a null args array returns the message unchanged.
		if (message == null) return null;
		if (args != null) {
		for (int i = 0; i < args.length; i++) {
			String argument;
			if (args[i] == null) argument = "<null>";
			else {
				argument = locale != null ?
						Translator.Current.current.translate(locale, args[i].toString()) :
								Translator.Current.current.translate(null, args[i].toString());
			}
			// For example, i = 7 builds "{7}" because the table only covers 0 to 4.
			String placeholder = i < PLACEHOLDERS.length ? PLACEHOLDERS[i] : "{" + i + "}";
			if (message.contains(placeholder)) {
				try {
					// If replacement throws, the error is logged and this placeholder is left as
					// is. Typed blocks for the same index are still processed below.
					message = TextUtils2.replaceAll(message, placeholder, argument);
				} catch (Exception e) {
					try {
						logError("Error replacing " + placeholder + " in \"" + message + "\"" + " with " + "\"" + argument + "\".", e);
					} catch (Exception e2) {
						
					}
				}
			}
			String type = i < PLACEHOLDER_TYPES.length ? PLACEHOLDER_TYPES[i] : "{" + i + ",";
			// The loop treats an index equal to the message length as not found.
			int idx = TextUtils2.indexOfOrEnd(0, message, type);
			while (idx < message.length()) {
				// depth starts at 1 for the brace that opens the type prefix, and e ends one past
				// the matching close brace. In "{0,plural,one{x}other{y}}", nested braces raise
				// and lower depth, and e stops after the final brace.
				int depth = 1;
				int e = idx + type.length();
				while (e < message.length() && depth > 0) {
					char character = message.charAt(e);
					if (character == '{') depth++;
					else if (character == '}') depth--;
					e++;
				}
				// With unbalanced braces, processing of this index stops by moving idx to the end.
				if (depth != 0) {
					logError("Couldn't parse \"" + message + "\".", null);
					idx = message.length();
					continue;
				}
				int middle = TextUtils2.indexOfCharOrEnd(message, ',', idx + type.length());
				// A block with no comma inside, such as "{0,plural}", is replaced whole by the
				// argument.
				if (middle >= e) {
					logError("Couldn't find comma for \"" + message + "\".", null);
					message = message.substring(0, idx) + argument + message.substring(e);
					idx = TextUtils2.indexOfOrEnd(idx + argument.length(), message, type);
					continue;
				}
				// Here mode is "plural" and data is "one{x}other{y}". The e - 1 drops the block's
				// closing brace.
				String mode = message.substring(idx + type.length(), middle).trim();
				String data = message.substring(middle + 1, e - 1).trim();
				String result;
				try {
					if ("plural".equals(mode)) {
						// A null locale falls back to ENGLISH for rule selection.
						result = PluralRuleSelector.INSTANCE.findPluralBranch(locale != null ? locale : SupportedLocale.ENGLISH, data, argument);
					} else if ("select".equals(mode)) {
						result = DefaultPluralRule.INSTANCE.findPluralBranch(locale != null ? locale : SupportedLocale.ENGLISH, data, argument);
					} else {
						logError("Couldn't locate type \"" + mode + "\".", null);
						result = argument;
					}
				} catch (Exception e2) {
					logError("Error formatting data.", e2);
					result = argument;
				}
				message = message.substring(0, idx) + result + message.substring(e);
				// The search resumes after the inserted text, so a "{i," that appears inside a
				// result is not processed again.
				idx = TextUtils2.indexOfOrEnd(idx + result.length(), message, type);
				
			}
		}
		}
		return message;
	}

	public static void logError(String message, Exception exception) {
		// Braces in the log text appear as square brackets.
		String newString = TextUtils2.replaceChar(TextUtils2.replaceChar(message, '{', '['), '}', ']');
		if (exception != null) Log2.warnError(newString, exception);
		else Log2.warn(newString);
	}
	
}
