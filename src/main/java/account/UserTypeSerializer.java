/*
 * Stores a UserType as its ordinal in one byte and maps the byte back through UserType.VALUES.
 */
package account;

import account.UserId.UserType;
import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.loader.Serializer;

public final class UserTypeSerializer extends Serializer {

	@Override
	public final void writeObject(final ControlWriter w, final Object object) {
		final UserType type = (UserType) object;

		w.writeByte((byte) type.ordinal());
	}

	@Override
	public final Object readObject(final LookaheadReader r, final int version) {
		final byte b = r.readByte();

		// A byte outside 0 to 3 throws ArrayIndexOutOfBoundsException.
		return UserType.VALUES[b];
	}

	@Override
	public final int version() {
		return 1;
	}
}
