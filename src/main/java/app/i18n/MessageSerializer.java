/*
 * Writes and reads FormattableMessage in a binary form. The form is the key string, then a flag
 * for whether arguments exist, then a count, then a type tag and payload for each argument. Tag 1
 * is a Session, stored as a presence flag plus a block holding its millis. Tag 2 is a
 * SupportedLocale, written by that class's serializer. Tag 0 is any other value, stored as its
 * toString text. Reading mirrors writing, so after a round trip arguments are only Session,
 * SupportedLocale or String.
 */
package app.i18n;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.loader.Serializer;
import app.locale.SupportedLocale;
import app.log2.Log2;
import app.time.Session;

public final class MessageSerializer extends Serializer {
	
	public @Override Object readObject(LookaheadReader binary, int version) {
		FormattableMessage result;
		String text = binary.readString();
		// A false flag gives a message with a null argument array, not an empty one.
		if (binary.readBoolean()) {
			Object[] arguments = new Object[binary.readInt()];
			for (int i = 0; i < arguments.length; i++) {
				int type = binary.readInt();
				switch (type) {
				case 1:
					if (binary.readBoolean()) {
						binary.beginBlock(1);
						arguments[i] = new Session(binary.readLong());
						binary.endBlock();
					} else arguments[i] = null;
					break;
				case 2:
					arguments[i] = SupportedLocale.SERIALIZER.read(binary);
					break;
				case 0:
					arguments[i] = binary.readString();
					break;
				// An unknown tag is logged and leaves that slot null.
				default:
					Log2.error("Cannot parse argument type: " + type);
				}
			}
			result = new FormattableMessage(text, arguments);
		} else result = new FormattableMessage(text, (Object[]) null);
		return result;
	}
	
	public @Override void writeObject(ControlWriter binary, Object object) throws IoException {
		FormattableMessage message = (FormattableMessage) object;
		binary.writeString(message.key);
		if (message.args != null) {
			binary.writeBoolean(true);
			binary.writeInt(message.args.length);
			for (int i = 0; i < message.args.length; ++i) {
				if (message.args[i] instanceof Session) {
					binary.writeInt(1);
					Session session = (Session) message.args[i];
					if (session != null) {
						binary.writeBoolean(true);
						binary.beginBlock(1);
						binary.writeLong(session.millis);
						binary.writeEnd();
					} else binary.writeBoolean(false);
				} else if (message.args[i] instanceof SupportedLocale) {
					binary.writeInt(2);
					SupportedLocale.SERIALIZER.write(binary, (SupportedLocale) message.args[i]);
				} else {
					// A null argument fails both instanceof tests, so it lands here and is written
					// as tag 0 with a null string.
					binary.writeInt(0);
					binary.writeString(message.args[i] != null ? message.args[i].toString() : null);
				}
			}
		} else binary.writeBoolean(false);
	}
	
	/**
	 * Serializer format version passed back to readObject.
	 */
	public @Override int version() {
		return 1;
	}
	
}
