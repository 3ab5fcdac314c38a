/*
 * Holds a postal address of up to four lines plus postal code, city, region and country, renders
 * it as one comma-separated line, and serializes it. The serializer writes the seven strings in
 * field order and then the country through Country.ADAPTER, and readObject reads them back in that
 * order.
 */
package app.contact;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.loader.Serializer;
import markup.Translations;
import geo.Country;

public final class PostalAddress {

	public static final PostalAddressSerializer serializer = new PostalAddressSerializer();
	public String line1;
	public String line2;
	public String line3;
	public String line4;
	public String postalCode;
	public String city;
	public String region;
	public Country country;
	
	/**
	 * Takes only two address lines; line3 and line4 start null and can be set directly on the
	 * public fields.
	 */
	public static PostalAddress of (
		Country country, String region, String city, String postalCode,
		String line1, String line2
	) {
		PostalAddress address = new PostalAddress();
		address.line1 = line1;
		address.line2 = line2;
		address.line3 = null;
		address.line4 = null;
		address.postalCode = postalCode;
		address.city = city;
		address.region = region;
		address.country = country;
		return address;
	}
	
	public final String toString() {
		StringBuilder s = new StringBuilder(128);
		boolean appendedSomething = false;
		if(line1 != null) {
			s.append(line1);
			appendedSomething = true;
		}
		if(line2 != null) {
			if(appendedSomething) s.append(", ");
			s.append(line2);
			appendedSomething = true;
		}
		if(line3 != null) {
			if(appendedSomething) s.append(", ");
			s.append(line3);
			appendedSomething = true;
		}
		if(line4 != null) {
			if(appendedSomething) s.append(", ");
			s.append(line4);
			appendedSomething = true;
		}
		if(postalCode != null) {
			if(appendedSomething) s.append(", ");
			s.append(postalCode);
			appendedSomething = true;
		}
		if(city != null) {
			if(appendedSomething) s.append(", ");
			s.append(city);
			appendedSomething = true;
		}
		if(region != null) {
			if(appendedSomething) s.append(", ");
			s.append(region);
			appendedSomething = true;
		}
		if(country != null) {
			if(appendedSomething) s.append(", ");
			// The country is shown by its display name passed through Translations.translate with
			// a null first argument, not by the raw value.
			s.append(Translations.translate(null, country.displayName));
		}
		return s.toString();
	}

	public static final class PostalAddressSerializer extends Serializer {
	
		public final int version() {
			return 1;
		}
		
		public final void writeObject (ControlWriter stream, Object value) throws IoException {
			final PostalAddress a = (PostalAddress) value;
			stream.writeString (a.line1);
			stream.writeString (a.line2);
			stream.writeString (a.line3);
			stream.writeString (a.line4);
			stream.writeString (a.postalCode);
			stream.writeString (a.city);
			stream.writeString (a.region);
			// Country is not a string, so it goes through its own adapter; readObject reads it
			// last to stay aligned with this order.
			Country.ADAPTER.write (stream, a.country);
		}
		
		public final Object readObject (LookaheadReader stream, int version) {
			final PostalAddress address = new PostalAddress();
			address.line1 = stream.readString();
			address.line2 = stream.readString();
			address.line3 = stream.readString();
			address.line4 = stream.readString();
			address.postalCode = stream.readString();
			address.city = stream.readString();
			address.region = stream.readString();
			address.country = (Country) Country.ADAPTER.read(stream);
			return address;
		}
	}
}
