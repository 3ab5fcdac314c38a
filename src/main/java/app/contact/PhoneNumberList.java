/*
 * Wraps an ordered list of PhoneNumber entries built from varargs and offers its first entry.
 * PhoneNumberListSerializer stores the count and, for each entry, a presence flag and a block
 * holding the number and the region code.
 */
package app.contact;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.loader.Serializer;
import app.store2.ObjectList;

public final class PhoneNumberList {

	public static final PhoneNumberListSerializer serializer = new PhoneNumberListSerializer();
	public ObjectList<PhoneNumber> numbers;
	
	/**
	 * Copies the varargs into a new list; calling with no arguments gives an empty list.
	 */
	public static PhoneNumberList of(PhoneNumber... initial) {
		PhoneNumberList list = new PhoneNumberList();
		ObjectList<PhoneNumber> numbers = new ObjectList<PhoneNumber> (initial.length, 0);
		numbers.addAll(initial, initial.length);
		list.numbers = numbers;
		return list;
	}
	
	public final PhoneNumber firstNumber() {
		if(numbers.size >= 1) {
			return numbers.get(0);
		} else {
			return null;
		}
	}
	
	/**
	 * Follows firstNumber, so it is false for an empty list and also when the first entry is null,
	 * even if later entries are set.
	 */
	public final boolean hasNumber() {
		return this.firstNumber() != null;
	}
	
	public static final class PhoneNumberListSerializer extends Serializer {

		public final int version() {
			return 1;
		}

		public final void writeObject (ControlWriter stream, Object value) {
			final PhoneNumberList list = (PhoneNumberList)value;
			final int count = list.numbers.size;
			stream.writeInt(count);
			for (int i = 0; i < count; i += 1) {
				final PhoneNumber number = list.numbers.get(i);
				// Null entries become a false flag with no block; readObject adds null in their
				// place, so positions and count survive.
				if(number != null) {
					stream.writeBoolean(true);
					stream.beginBlock(1);
					stream.writeString(number.number);
					stream.writeString(number.regionCode);
					stream.writeEnd();
				} else {
					stream.writeBoolean(false);
				}
			}
		}
		
		public final Object readObject (LookaheadReader stream, int version) {
			PhoneNumberList list = new PhoneNumberList();
			final int count = stream.readInt();
			list.numbers = new ObjectList<PhoneNumber> (count, 0);
			for (int i = 0; i < count; i += 1) {
				PhoneNumber number = null;
				if(stream.readBoolean()) {
					stream.beginBlock(1);
					number = new PhoneNumber();
					number.number = stream.readString();
					number.regionCode = stream.readString();
					stream.endBlock();
				}
				list.numbers.add(number);
			}
			return list;
		}
	}
}
