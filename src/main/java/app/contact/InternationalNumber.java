/*
 * Represents one phone number as its filtered digit string plus primary and verified flags; its
 * serializer writes digits, primary and verified in the same order Contact uses inside each phone
 * block.
 */
package app.contact;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.loader.Serializer;

/**
Class InternationalNumber
   A phone number in international form, starting with the "+" prefix.
*/

public final class InternationalNumber {

	static {
		new Serializer() {
			public final int version() {
				return 1;
			}
			public final void writeObject (ControlWriter stream, Object value) {
				InternationalNumber number = (InternationalNumber) value;
				stream.writeString(number.digits);
				stream.writeBoolean(number.primary);
				stream.writeBoolean(number.verified);
			}
			public final Object readObject (LookaheadReader stream, int version) {
				InternationalNumber number = new InternationalNumber();
				number.digits = stream.readString();
				number.primary = stream.readBoolean();
				number.verified = stream.readBoolean();
				return number;
			}
		};
	}
	public String digits;
	public boolean primary;
	public boolean verified;
	
	/**
	 * Equality and hashCode use digits only, so the same number with different primary or verified
	 * flags counts as equal.
	 */
	public final boolean equals(Object object) {
		if(object == null) return false;
		if(object instanceof InternationalNumber) {
			InternationalNumber other = (InternationalNumber)object;
			return this.digits.equals(other.digits);
		}
		return false;
	}
	
	public final int hashCode() {
		return this.digits.hashCode();
	}
	
	public final String toString() {
		return digits;
	}
}
