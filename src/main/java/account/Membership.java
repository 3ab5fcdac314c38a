/*
 * Links a group (clan or crew) to a member user, with a role, a note and a since/until time range.
 * create checks the id types before building the record, isMember searches a RecordList for a
 * user, and the serializers store the pair, role, note and times. In records built by create, the
 * first id is the group and the second is the member.
 */
package account;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.error.UncheckedException;
import app.ids.Identified;
import app.ids.Pair.OrderedPair;
import app.loader.Serializer;
import app.security.Role;
import app.store3.RecordList;
import app.time.Session;
import series.PairSeries;

/**
 * A user-to-clan/crew connection.
 */
public final class Membership implements Identified<Membership.MembershipPair> {

	public static Membership create(final UserId first, final UserId second, final Role type, final String note, final Session since) {
		// The first id must decode to CLAN or CREW and the second to PEER or UNIT; otherwise
		// UncheckedException is thrown before anything is built.
		if (!first.getType().isGroup()) throw new UncheckedException("Team not of type team.");
		if  (second.getType().isGroup()) throw new UncheckedException("User is of type team.");

		final Membership membership = new Membership(new MembershipPair(first, second));

		membership.kind = type;
		membership.note = note;
		membership.since = since;
		// until starts equal to since, as a separate Session object; since must be non-null.
		membership.until = new Session(since.millis);

		return membership;
	}

	public final MembershipPair users;

	/**
	 * Membership position.
	 */
	public Role kind;
	public String note;
	public Session since, until;

	/**
	 * A membership-pair is a crew-to-user pair.
	 * See: {@link UserId#getType()}.
	 * @param users Owner-crew, Member-user.
	 */
	public Membership(final MembershipPair users) {
		this.users = users;
	}

	public final UserId getFirstUser() {
		return users.item.first;
	}

	public final UserId getSecondUser() {
		return users.item.second;
	}

	@Override
	public final MembershipPair id() {
		return users;
	}

	/**
	 * True when the user is one of the listed members; no list means no members.
	 */
	public static boolean isMember(final RecordList members, final UserId user) {
		// A null list means no members, so the answer is false.
		if (members == null) return false;
		// Scans records from 0 up to records.size, skipping null entries; user is compared through
		// its own equals against each payload.
		for (int i = 0; i < members.records.size; i++) {
			final RecordList.Record member = members.records.get(i);
			if (member != null && user.equals(member.payload)) return true;
		}
		return false;
	}

	public static final Serializer SERIALIZER = new Serializer() {
		@Override
		public final void writeObject(final ControlWriter w, final Object object) throws IoException {
			final Membership x = (Membership) object;

			// The two ids are written directly, not through MembershipPair.SERIALIZER; a null pair
			// becomes a false presence flag.
			if (x.users != null) {
				w.writeBoolean(true);

				w.beginBlock(1);

				UserId.SERIALIZER.write(w, x.users.item.first);
				UserId.SERIALIZER.write(w, x.users.item.second);

				w.writeEnd();
			}
			else {
				w.writeBoolean(false);
			}

			Role.SERIALIZER.write(w, x.kind);

			w.writeLimit(2);
			w.writeString(x.note);

			w.writeLimit(1);

			Session.SERIALIZER.write(w, x.since);
			Session.SERIALIZER.write(w, x.until);
		}

		@Override
		public final Object readObject(final LookaheadReader r, final int version) {
			MembershipPair users = null;

			if (r.readBoolean()) {
				r.beginBlock(1);

					// Java evaluates arguments left to right, so the crew id is read before the
					// user id, matching the write order.
					users = new MembershipPair((UserId) UserId.SERIALIZER.read(r), (UserId) UserId.SERIALIZER.read(r));

				r.endBlock();
			}

			final Membership x = new Membership(users);

			x.kind = (Role) Role.SERIALIZER.read(r);

			// Data written before version 2 has no note, so note stays null.
			if (version >= 2) x.note = r.readString();

			x.since = (Session) Session.SERIALIZER.read(r);
			x.until = (Session) Session.SERIALIZER.read(r);

			return x;
		}

		@Override
		public final int version() {
			return 2;
		}
	};

	public static final class MembershipPair extends PairSeries<UserId, UserId> {
		/**
		 * Stores a pair on its own: the same two ids in crew-then-user order, with no presence
		 * flag.
		 */
		public static final Serializer SERIALIZER = new Serializer() {
			@Override
			public final void writeObject(final ControlWriter w, final Object object) throws IoException {
				final MembershipPair x = (MembershipPair) object;

				UserId.SERIALIZER.write(w, x.item.first);
				UserId.SERIALIZER.write(w, x.item.second);
			}

			@Override
			public final Object readObject(final LookaheadReader r, final int version) {
				final UserId crew = (UserId) UserId.SERIALIZER.read(r);
				final UserId user = (UserId) UserId.SERIALIZER.read(r);

				return new MembershipPair(crew, user);
			}

			@Override
			public final int version() {
				return 1;
			}
		};

		public MembershipPair(final UserId crew, final UserId user) {
			super(new OrderedPair<>(crew, user));
		}
	}
}
