/*
 * Represents an invitation keyed by a team-and-user pair, with a note and the times it was sent
 * and answered. Its serializer writes the pair through InvitationPair.SERIALIZER, then the note
 * and both sessions, and reads them back in that order.
 */
package account;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Identified;
import app.ids.Pair.OrderedPair;
import app.loader.Serializer;
import app.time.Session;
import series.PairSeries;

/** A clan invite. */
public final class Invitation implements Identified<Invitation.InvitationPair> {

	/**
	 * Final identity; first is the team and second the invited user.
	 */
	public final InvitationPair users;
	public Session sentAt, respondedAt;
	public String note;

	public Invitation(final InvitationPair users) {
		this.users = users;
	}

	public final UserId getInvitee() {
		// The second element of the pair, as placed there by the InvitationPair constructor.
		return users.item.second;
	}

	@Override
	public final InvitationPair id() {
		return users;
	}

	public static final class InvitationPair extends PairSeries<UserId, UserId> {
		public static final InvitationPairSerializer SERIALIZER = new InvitationPairSerializer();

		public InvitationPair(final UserId team, final UserId user) {
			super(new OrderedPair<>(team, user));
		}
	}

	public static final Serializer SERIALIZER = new Serializer() {
		@Override
		public final void writeObject(final ControlWriter w, final Object object) throws IoException {
			final Invitation x = (Invitation) object;

			InvitationPair.SERIALIZER.write(w, x.users);

			w.writeString(x.note);

			Session.SERIALIZER.write(w, x.sentAt);
			Session.SERIALIZER.write(w, x.respondedAt);
		}

		@Override
		public final Object readObject(final LookaheadReader r, final int version) {
			// The pair must be read first because the constructor needs it.
			final Invitation x = new Invitation((InvitationPair) InvitationPair.SERIALIZER.read(r));

			x.note = r.readString();

			x.sentAt = (Session) Session.SERIALIZER.read(r);
			x.respondedAt = (Session) Session.SERIALIZER.read(r);

			return x;
		}

		@Override
		public final int version() {
			return 1;
		}
	};
}
