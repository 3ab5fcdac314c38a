/*
 * Pairs a number string with a region code; of stores both unchanged with no validation, and the
 * serializer writes number, then regionCode.
 */
package app.contact;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.locale.SupportedLocale;
import app.loader.Serializer;
import markup.Translations;

public final class PhoneNumber {

	static {
		new Serializer() {

			public final int version() {
				return 1;
			}
			
			public final void writeObject (ControlWriter stream, Object value) {
				PhoneNumber number = (PhoneNumber) value;
				stream.writeString(number.number);
				stream.writeString(number.regionCode);
			}
			
			public final Object readObject (LookaheadReader stream, int version) {
				PhoneNumber number = new PhoneNumber();
				number.number = stream.readString();
				number.regionCode = stream.readString();
				return number;
			}
		};
	}
	
	public String number;
	public String regionCode;
	
	public static PhoneNumber of(String regionCode, String number) {
		PhoneNumber phone = new PhoneNumber();
		phone.number = number;
		phone.regionCode = regionCode;
		return phone;
	}
	
	/**
	 * Shows the number passed through Translations.translateWith for the default locale rather
	 * than the raw string.
	 */
	public final String toString() {
		return Translations.translateWith(SupportedLocale.getDefault(), this.number);
    }

}
