/*
 * Holds one person's display name, email addresses, phone numbers and postal address, and moves
 * them to and from a stream. create validates input as it builds the contact: emails go through
 * EmailAddress.setAddress, and phone numbers are reduced to the plus sign and digits and must
 * match a calling-code prefix. ContactSerializer writes the fields in a fixed order, and
 * readObject consumes them in that same order, handing the address to PostalAddress.serializer.
 */
package app.contact;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.error.ServerException;
import app.loader.Serializer;
import app.log2.Log2;
import app.store2.KeyedCache;
import geo.CallingCodes;
import geo.Country;
import app.store2.ObjectList;
import lombok.SneakyThrows;

public final class Contact {

	public static final ContactSerializer serializer = new ContactSerializer();
	public String displayName;
	public ObjectList<EmailAddress> emails;
	public ObjectList<InternationalNumber> phones;
	public PostalAddress address;
	
	/**
	 * Builds a contact with one email, no phone, and an address whose fields are all null.
	 */
	public static Contact ofEmail(String emailAddress) {
		return create(emailAddress, null, PostalAddress.of(null,null,null,null,null,null));
	}
	
	@SneakyThrows
	public static Contact create(String emailAddress, String phoneNumber, PostalAddress address) {
		Contact contact = new Contact();
		contact.displayName = null;
		contact.emails = new ObjectList<EmailAddress> (1, 0);
		if(emailAddress != null) {
			EmailAddress email = new EmailAddress();
			email.setAddress(emailAddress);
			contact.emails.add(email);
		}
		contact.phones = new ObjectList<InternationalNumber> (1, 0);
		if(phoneNumber != null) {
			InternationalNumber number = new InternationalNumber();
			// Keep only the plus sign and digits.
			StringBuilder digits = new StringBuilder(phoneNumber.length());
			// Example: "+1 (555) 010-9999" becomes "+15550109999"; letters, spaces and brackets
			// are dropped.
			for (int i = 0; i < phoneNumber.length(); i += 1) {
				char c = phoneNumber.charAt(i);
				if ("+0123456789".indexOf(c) >= 0) {
					digits.append(c);
				} else {
					digits.append("");
				}
			}
			String digilog = digits.toString();
			// The check runs on the filtered text, so punctuation before the + is tolerated, but a
			// number written without + is rejected.
			if(!digilog.startsWith("+")) {
				throw new ServerException("Number doesn't start with the international dialing prefix \"+\".");
			}
			KeyedCache<Country, String> codesByRegion = CallingCodes.codesByRegion;
			Country country = null;
			// Takes the first region, in the table's key order, whose code is a prefix of the
			// filtered number, so where codes overlap the earlier entry wins; the matched region
			// only decides acceptance and is not stored on the number.
			for(int i = 0; i < codesByRegion.list.size; i += 1) {
				Country region = (Country) codesByRegion.keyAt(i);
				String countryCode = (String) codesByRegion.get(region);
				if(!digilog.startsWith(countryCode)) continue;
				if(region == Country.US) {
					Log2.debug("Cannot accurately detect country for " + digilog);
				} else if(region == Country.RU) {
					Log2.debug("Cannot accurately detect country for " + digilog);
				}
				country = region;
				break;
			}
			if(country == null) {
				throw new ServerException("Number doesn't start with a valid international country prefix.");
			}
			number.digits = digilog;
			number.primary = false;
			number.verified = false;
			contact.phones.add(number);
		}
		contact.address = address;
		return contact;
	}
	
	public final EmailAddress firstEmail() {
		// Returns null when the list is empty; after readObject the first entry may itself be
		// null.
		if(emails.size > 0) {
			return emails.get(0);
		} else {
			return null;
		}
	}
	
	public final InternationalNumber firstPhone() {
		if(phones.size > 0) {
			return phones.get(0);
		} else {
			return null;
		}
	}
	
	public final String toString() {
		return displayName;
	}
	
	/**
	 * Version 1 layout: display name, then the email count, then a presence flag plus a block for
	 * each email. Next come the phone count and, for each phone, a flag plus a block of digits,
	 * primary and verified. The postal address comes last.
	 */
	public static final class ContactSerializer extends Serializer {

		public final int version() {
			return 1;
		}

		public final void writeObject (ControlWriter stream, Object value) throws IoException {
			final Contact contact = (Contact)value;
			stream.writeString (contact.displayName);
			stream.writeInt (contact.emails.size);
			for (int i = 0; i < contact.emails.size; i += 1) {
				final EmailAddress address = (EmailAddress) contact.emails.get(i);
				// A null entry is written as a false flag with no block, so the count stays exact
				// and readObject restores it as null.
				if(address != null) {
					stream.writeBoolean(true);
					stream.beginBlock(1);
					stream.writeString(address.address);
					stream.writeEnd();
				} else {
					stream.writeBoolean(false);
				}
			}
			stream.writeInt (contact.phones.size);
			for (int i = 0; i < contact.phones.size; i += 1) {
				final InternationalNumber phone = contact.phones.get(i);
				if(phone != null) {
					stream.writeBoolean(true);
					stream.beginBlock(1);
					stream.writeString(phone.digits);
					stream.writeBoolean(phone.primary);
					stream.writeBoolean(phone.verified);
					stream.writeEnd();
				} else {
					stream.writeBoolean(false);
				}
			}
			PostalAddress.serializer.write(stream, contact.address);
		}

		public final Object readObject (LookaheadReader stream, int version) {
			final Contact contact = new Contact();
			contact.displayName = stream.readString();
			final int emailCount = stream.readInt();
			contact.emails = new ObjectList<EmailAddress> (emailCount, 0);
			for (int i = 0; i < emailCount; i += 1) {
				EmailAddress address = null;
				if(stream.readBoolean()) {
					stream.beginBlock(1);
					address = new EmailAddress();
					address.address = stream.readString();
					stream.endBlock();
				}
				contact.emails.add(address);
			}
			final int phoneCount = stream.readInt();
			contact.phones = new ObjectList<InternationalNumber> (phoneCount, 0);
			for (int i = 0; i < phoneCount; i += 1) {
				InternationalNumber number = null;
				if(stream.readBoolean()) {
					stream.beginBlock(1);
					number = new InternationalNumber();
					number.digits = stream.readString();
					number.primary = stream.readBoolean();
					number.verified = stream.readBoolean();
					stream.endBlock();
				}
				contact.phones.add(number);
			}
			contact.address = (PostalAddress) PostalAddress.serializer.read(stream);
			return contact;
		}
	}
}
