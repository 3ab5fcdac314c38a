/*
 * Pairs a topic with a user as its key and carries a target user, a Role status, an owner and an
 * active flag. Contact.applySession and Contact.fromSession read these fields: a null target with
 * a non-null status adds a tag, and active becomes muted. SessionKey has a serializer that writes
 * topic then user, and Session's own serializer wraps each nullable part in a presence flag and a
 * block.
 */
package app.social;

import account.UserId;
import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Identified;
import app.ids.Wrapper;
import app.ids.TimeUuid;
import app.ids.Pair;
import app.loader.Serializer;
import app.security.Role;
import series.PairSeries;

public final class Session
        implements Identified {
    /** Identifier made of (topic, user). */
    public final SessionKey key;

    @Override
    public final Wrapper.Holder id() {
        return this.key;
    }

    public boolean active;

    public UserRef owner;

    public Role status;

    public UserId target;

    /** Returns the topic part of the key. */
    public final TopicRef getTopic() {
        // Requires a non-null key, since it casts and reads key.item; readObject yields a null key
        // when the presence flag is false.
        return (TopicRef) ((Pair) this.key.item).first;
    }

    public Session(SessionKey key) {
        this.key = key;
    }

    public static final class SessionKey
            extends PairSeries<TopicRef, UserId> {
        public SessionKey(TopicRef topic, UserId user) {
            super(new Pair.OrderedPair<TopicRef, UserId>(topic, user));
        }

        public static final Serializer SERIALIZER = new Serializer() {
            @Override
            public final int version() {
                return 1;
            }

            @Override
            public final void writeObject(ControlWriter output, Object value)
             throws IoException {
                final SessionKey item = (SessionKey) value;
                TopicRef.SERIALIZER.write(output, (TopicRef) ((Pair) item.item).first);
                UserId.SERIALIZER.write(output, (UserId) ((Pair) item.item).second);
            }

            @Override
            public final Object readObject(LookaheadReader input, int version) {
                // Arguments are evaluated left to right, so topic is read before user, matching
                // writeObject.
                return new SessionKey((TopicRef) TopicRef.SERIALIZER.read(input),
                        (UserId) UserId.SERIALIZER.read(input));
            }
        };
    }

    public static final Serializer SERIALIZER = new Serializer() {
        @Override
        public final int version() {
            return 1;
        }

        @Override
        public final void writeObject(ControlWriter output, Object value)
         throws IoException {
            final Session item = (Session) value;
            // Nullable values: presence flag followed by a versioned section.
            final SessionKey key = item.key;
            // The key block holds topic and user with the same serializers SessionKey.SERIALIZER
            // uses, but here they are framed by a presence flag and a block.
            if (key != null) {
                output.writeBoolean(true);
                output.beginBlock(1);
                TopicRef.SERIALIZER.write(output, (TopicRef) ((Pair) key.item).first);
                UserId.SERIALIZER.write(output, (UserId) ((Pair) key.item).second);
                output.writeEnd();
            } else {
                output.writeBoolean(false);
            }
            final UserId target = item.target;
            if (target != null) {
                output.writeBoolean(true);
                output.beginBlock(1);
                // Target and owner keep only the TimeUuid they wrap, and readObject rebuilds them
                // with new UserId and new UserRef.
                TimeUuid.serializer.write(output, (TimeUuid) target.item);
                output.writeEnd();
            } else {
                output.writeBoolean(false);
            }
            // Status has no presence flag and goes straight through Role.SERIALIZER; active is the
            // last field written.
            Role.SERIALIZER.write(output, item.status);
            final UserRef owner = item.owner;
            if (owner != null) {
                output.writeBoolean(true);
                output.beginBlock(1);
                TimeUuid.serializer.write(output, (TimeUuid) owner.item);
                output.writeEnd();
            } else {
                output.writeBoolean(false);
            }
            output.writeBoolean(item.active);
        }

        @Override
        public final Object readObject(LookaheadReader input, int version) {
            // Reads in the write order: key, target, status, owner, active. A stream of false,
            // false, a status, false, true yields an active session with no key, target or owner.
            final SessionKey key;
            if (input.readBoolean()) {
                input.beginBlock(1);
                final TopicRef topic = (TopicRef) TopicRef.SERIALIZER.read(input);
                final UserId user = (UserId) UserId.SERIALIZER.read(input);
                key = new SessionKey(topic, user);
                input.endBlock();
            } else {
                key = null;
            }
            final Session session = new Session(key);
            final UserId target;
            if (input.readBoolean()) {
                input.beginBlock(1);
                final TimeUuid id = (TimeUuid) TimeUuid.serializer.read(input);
                target = new UserId(id);
                input.endBlock();
            } else {
                target = null;
            }
            session.target = target;
            session.status = (Role) Role.SERIALIZER.read(input);
            UserRef owner = null;
            if (input.readBoolean()) {
                input.beginBlock(1);
                final TimeUuid id = (TimeUuid) TimeUuid.serializer.read(input);
                owner = new UserRef(id);
                input.endBlock();
            }
            session.owner = owner;
            session.active = input.readBoolean();
            return session;
        }
    };
}
