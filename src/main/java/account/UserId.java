/*
 * Wraps a TimeUuid as a user identifier whose node byte encodes the UserType. create builds the
 * uuid from a time and the type's ordinal, and getType decodes that byte back through
 * UserType.VALUES.
 */
package account;

import app.ids.ByteValue;
import app.ids.TimeUuid;
import app.locale.SupportedLocale;
import markup.Translations;
import series.ObjectSeries;

/**
 * A user-specific identifier.
 */
public final class UserId extends ObjectSeries {
	public static final UserId EMPTY = new UserId(null);

	public enum UserType {
		PEER ("UserTypeUser[i18n]: User"),
		UNIT ("UserTypeBots[i18n]: Bots"),

		CLAN ("UserTypeClan[i18n]: Clan"),
		CREW ("UserTypeCrew[i18n]: Crew");

		public final String label;

		UserType(final String label) {
			this.label = label;
		}

		@Override
		public final String toString() {
			return Translations.translateWith(SupportedLocale.getDefault(), label);
		}

		public final boolean isGroup() {
			// Clans and crews are groups; Membership.create relies on this to tell a team id from
			// a member id.
			return this == CLAN || this == CREW;
		}
		public static final UserTypeSerializer SERIALIZER = new UserTypeSerializer();

		public static final UserType[] VALUES = values();
	}

	public static UserId create(final UserType type, final long millis) {
		// The ordinal goes into the node byte: CREW has ordinal 3, so its ids carry node value 3.
		final TimeUuid uuid = TimeUuid.create(
				millis, 0, 0,
				ByteValue.cache[type.ordinal()], TimeUuid.defaultClockSeq
		);

		return new UserId(uuid);
	}

	public final String toUri() {
		return "user://" + item;
	}

	/**
	 * @return The user type stored in the identifier.
	 */
	public final UserType getType() {
		// Inverse of create: node value 2 maps back to CLAN. Reordering UserType would change the
		// type read from stored ids.
		return UserType.VALUES[ item.getNodeType().value ];
	}

	public UserId(final TimeUuid uuid) {
		super(uuid);
	}

	public static final UserIdSerializer SERIALIZER = new UserIdSerializer();
}
