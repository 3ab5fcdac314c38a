package app.model3;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Index;
import app.loader.ChildSerializer;
import app.loader.Serializer;
import app.save.World;
import series.Series;

/**
 * Group member; {@link #userId} identifies the member, {@link #profile} and
 * {@link #roomRef} are resolved references.
 */
public final class MemberRef implements Series {

	/** Identity of this member; used for equality and hashing. */
	public Index userId;

	/** Resolved profile; written by id. */
	public Planet profile;

	/** Resolved actor, or {@code null}; written by id. */
	public Unit roomRef;

	static {
		// The serializer instance is created but not kept.
		new ChildSerializer() {
			// Only userId is read in the body; the links are read in a separate pass.
			@Override
			public final Object readHeader(LookaheadReader stream, Object owner, int size) {
				final World w = (World) owner;
				MemberRef result = new MemberRef();
				result.userId = Index.serializer.read(stream);
				return result;
			}

			@Override
			public final void writeHeader(ControlWriter stream, Object owner, Object target) throws IoException {
				final World w = (World) owner;
				MemberRef s = (MemberRef) target;
				Index.serializer.write(stream, s.userId);
			}

			@Override
			public final void readBody(LookaheadReader stream, Object owner, Object target, int size) {
				final World w = (World) owner;
				MemberRef s = (MemberRef) target;
				Serializer ids = Index.serializer;
				// The profile id is resolved without a null check, unlike the actor id below.
				s.profile = w.alliances.get((Index) ids.read(stream));
				final Index roomId = (Index) ids.read(stream);
				s.roomRef = roomId != null ? w.getActorById(roomId) : null;
			}

			@Override
			public final void writeBody(ControlWriter stream, Object owner, Object target) throws IoException {
				final World w = (World) owner;
				MemberRef s = (MemberRef) target;
				Serializer ids = Index.serializer;
				// The profile must be set before writing, because its id is taken directly.
				ids.write(stream, s.profile.id);
				final Unit room = s.roomRef;
				ids.write(stream, room != null ? room.id : null);
			}

			@Override
			public final int version() {
				return 1;
			}
		};
	}

	/** @return user identifier (used directly as map key). */
	@Override
	public final Object getValue() { return userId; }

	/**
	 * Equality is always on {@link #userId}.
	 *
	 * @param o compared object.
	 * @return {@code true} if equal.
	 */
	@Override
	public final boolean equals(Object o) {
		// Equality depends on userId only, so the same user with different links counts as equal.
		if (o == null || !(o instanceof MemberRef)) return false;
		MemberRef v = (MemberRef) o;
		// A null userId on this instance throws here.
		return userId.equals(v.userId);
	}

	/**
	 * Uses the value of {@link #userId}.
	 *
	 * @return hash code.
	 */
	@Override
	public final int hashCode() { return userId.value; }

	/** Not supported; always throws. */
	@Override
	public final Index getKey() { throw null; }

	/** @return profile text. */
	@Override
	public final String toString() { return profile.toString(); }

}
