package app.i18n;

import java.util.Arrays;

import app.account.ArrayUtil;
import app.locale.SupportedLocale;

public final class FormattableMessage {
	
	public final static MessageSerializer SERIALIZER = new MessageSerializer();
	
	public final String key;
	public final Object[] args;
	
	public FormattableMessage(String key, Object... args) {
		this.key = key;
		this.args = args;
	}
	
	/**
	 * @return {@code true} if the other object is a message with an equal key and equal arguments.
	 */
	public @Override boolean equals(Object o) {
		if (!(o instanceof FormattableMessage)) return false;
		FormattableMessage message = (FormattableMessage) o;
		// Keys and argument arrays match when both are null or both equal; arguments compare
		// element by element.
		if (key == null && message.key != null) return false;
		if (message.key == null && key != null) return false;
		if (key != null && !key.equals(message.key)) return false;
		if (args == null && message.args != null) return false;
		if (message.args == null && args != null) return false;
		if (args != null) {
			if (args.length != message.args.length) return false;
			for (int i = 0; i < args.length; ++i) {
				if (!ArrayUtil.equal(args[i], message.args[i])) return false;
			}
		}
		return true;
	}
	
	/**
	 * @return The translated and formatted message for the current locale; {@code null} arguments are shown as "<null>".
	 */
	public @Override String toString() {
		SupportedLocale locale = SupportedLocale.getDefault();
		// The key is translated for the default locale first, then its placeholders are filled.
		return MessageFormatter.format(locale, Translator.Current.current.translate(locale, key), args);
	}
	
	public @Override int hashCode() {
		// Throws NullPointerException when the key is null, though equals accepts null keys.
		return key.hashCode() ^ Arrays.hashCode(args);
	}
	
}
