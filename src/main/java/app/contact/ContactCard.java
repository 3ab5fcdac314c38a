/*
 * Groups one or more contacts under a name and picks a representative email and phone by scanning
 * the contacts in list order. ContactCardSerializer writes the name and the contact count, then
 * hands each contact to Contact.serializer, and reads them back the same way.
 */
package app.contact;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.loader.Serializer;
import app.store2.ObjectList;

/**
Class ContactCard
   A named entry that groups one or more contacts.
*/

public final class ContactCard {

	public static final ContactCardSerializer serializer = new ContactCardSerializer();
	public String name;
	public ObjectList<Contact> contacts;
	
	/**
	 * A null mainContact yields a card with an empty contact list.
	 */
	public static ContactCard of(Contact mainContact, String nameToGoWithTheContact) {
		ContactCard contact = new ContactCard();
		contact.name = nameToGoWithTheContact;
		contact.contacts = new ObjectList<Contact> (1, 0);
		if(mainContact != null) {
			contact.contacts.add(mainContact);
		}
		return contact;
	}
	
	/**
	 * Returns the first email of the earliest contact that has one; later emails of that contact
	 * are never considered.
	 */
	public final EmailAddress firstEmail() {
		Contact contact;
		for (int i = 0; i < contacts.size; i += 1) {
			contact = contacts.get(i);
			if (contact.firstEmail() != null) {
				return contact.firstEmail();
			}
		}
		return null;
	}
	
	/**
	 * Works in two passes. The first looks for the earliest number flagged primary in any contact
	 * and breaks both loops on the first hit. Failing that, the second returns the first phone of
	 * the earliest contact that has any.
	 */
	public final InternationalNumber preferredPhone() {
		InternationalNumber cellPhone = null;
		Contact contact;
		for (int i = 0; i < contacts.size; i += 1) {
			contact = contacts.get(i);
			for (int p = 0; p < contact.phones.size; p += 1) {
				InternationalNumber number = contact.phones.get(p);
				if (number.primary) {
					cellPhone = number;
					break;
				}
			}
			if(cellPhone != null) break;
		}
		if (cellPhone != null) {
			// If there's a primary number, let's use it.
			return cellPhone;
		} else {
			// Otherwise, let's use the first phone number we can find.
			for (int i = 0; i < contacts.size; i += 1) {
				contact = contacts.get(i);
				if (contact.firstPhone() != null) {
					return contact.firstPhone();
				}
			}
		}
		return null;
	}
	
	public final String toString() {
		return name;
	}
		
	public static final class ContactCardSerializer extends Serializer {
		
		public final int version() {
			return 1;
		}
		
		/**
		 * Returns a fixed 1024, whatever the card holds.
		 */
		public final int estimateSize (Object value) {
			final ContactCard contact = (ContactCard) value;
			return 1024;
		}
		
		public final void writeObject (ControlWriter stream, Object value) throws IoException {
			final ContactCard contact = (ContactCard) value;
			stream.writeString (contact.name);
			stream.writeInt (contact.contacts.size);
			for (int i = 0; i < contact.contacts.size; i += 1) {
				Contact.serializer.write (stream, contact.contacts.get(i));
			}
		}
		
		public final Object readObject (LookaheadReader stream, int version) {
			final ContactCard contact = new ContactCard();
			contact.name = stream.readString();
			final int contactCount = stream.readInt();
			contact.contacts = new ObjectList<Contact> (contactCount, 0);
			for (int i = 0; i < contactCount; i += 1) {
				contact.contacts.add ((Contact) Contact.serializer.read (stream));
			}
			return contact;
		}
	}
}
