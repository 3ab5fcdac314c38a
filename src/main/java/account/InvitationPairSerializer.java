/*
 * Writes an InvitationPair as two UserIds, team first and then user, and rebuilds the pair from
 * them.
 */
package account;

import account.Invitation.InvitationPair;
import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.loader.Serializer;

public final class InvitationPairSerializer extends Serializer {

	@Override
	public final void writeObject(final ControlWriter w, final Object object) throws IoException {
		final InvitationPair p = (InvitationPair) object;

		UserId.SERIALIZER.write(w, p.item.first);
		UserId.SERIALIZER.write(w, p.item.second);
	}

	@Override
	public final Object readObject(final LookaheadReader r, final int version) {
		final UserId team = (UserId) UserId.SERIALIZER.read(r);
		// Read order mirrors write order; swapping these would turn the team into the invitee.
		final UserId user = (UserId) UserId.SERIALIZER.read(r);

		return new InvitationPair(team, user);
	}

	@Override
	public final int version() {
		return 1;
	}
}
