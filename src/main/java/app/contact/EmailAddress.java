/*
 * Wraps one email address string, which setAddress checks for an @, with equality and hashing by
 * that string and a serializer that writes only the address.
 */
package app.contact;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.ServerException;
import app.loader.Serializer;
import lombok.SneakyThrows;

public final class EmailAddress {

	static {
		new Serializer() {

			public final int version() {
				return 1;
			}

			public final void writeObject (ControlWriter stream, Object value) {
				stream.writeString(((EmailAddress)value).address);
			}
			
			public final Object readObject (LookaheadReader stream, int version) {
				EmailAddress address = new EmailAddress();
				address.address = stream.readString();
				return address;
			}
		};
	}
	public String address;
	
	@SneakyThrows
	public final void setAddress(String emailAddress) {
		if(emailAddress == null) {
		   this.address = emailAddress;
		   return;
		}
		if(!emailAddress.contains("@")) {
		   throw new ServerException("EmailDoesNotContainAtMarkETC[i18n]: Email address does not contain an @-mark.");
		}
		this.address = emailAddress.trim();
	}
	
	/**
	 * Compares the address strings case-sensitively.
	 */
	public final boolean equals(Object object) {
		if(object == null) return false;
		if(object instanceof EmailAddress) {
			EmailAddress other = (EmailAddress)object;
			return this.address.equals(other.address);
		}
		return false;
	}
	
	public final int hashCode() {
		return address.hashCode();
	}
	
	public final String toString() {
		return this.address;
	}
}
