package app.social;

import account.UserId;
import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Identified;
import app.ids.Keys;
import app.ids.Tuples;
import app.loader.Serializer;
import series.PairSeries;

public final class Invitation
        implements Identified {
    /** Identifier made of (topic, user) and a second user. */
    public final InvitationKey key;

    @Override
    public final Keys.Wrapper id() {
        return this.key;
    }

    public boolean accepted;

    public long sentAt;

    public UserRef from;

    public UserRef to;

    public Invitation(InvitationKey key) {
        this.key = key;
    }

    public static final class InvitationKey
            extends PairSeries<Session.SessionKey, UserId> {
        /**
         * The key nests as ((topic, from), to).
         */
        public InvitationKey(final TopicRef topic, final UserId from, final UserId to) {
            super(new Tuples.Pair<Session.SessionKey, UserId>(new Session.SessionKey(topic, from), to));
        }

        public static final InvitationKeySerializer SERIALIZER = new InvitationKeySerializer();

        public static final class InvitationKeySerializer
         extends Serializer {
            @Override
            public final int version() {
                return 1;
            }

            @Override
            public final void write(ControlWriter output, Object value)
             throws IoException {
                final InvitationKey item = (InvitationKey) value;
                // Writes topic, then from, then to, in the same order the reader passes them to
                // the constructor.
                TopicRef.SERIALIZER.writeObject(output, (TopicRef) ((Tuples.Pair)
                        ((Session.SessionKey) ((Tuples.Pair) item.item).first).item).first);
                final Serializer userSerializer = UserId.SERIALIZER;
                userSerializer.writeObject(output, (UserId) ((Tuples.Pair)
                        ((Session.SessionKey) ((Tuples.Pair) item.item).first).item).second);
                userSerializer.writeObject(output, (UserId) ((Tuples.Pair) item.item).second);
            }

            @Override
            public final Object read(LookaheadReader input, int version) {
                // Java evaluates arguments from left to right, so the three reads keep the stream
                // order.
                return new InvitationKey((TopicRef) TopicRef.SERIALIZER.readObject(input),
                        (UserId) UserId.SERIALIZER.readObject(input),
                        (UserId) UserId.SERIALIZER.readObject(input));
            }
        }
    }

    public static final Serializer SERIALIZER = new Serializer() {
        @Override
        public final int version() {
            return 1;
        }

        @Override
        public final void write(ControlWriter output, Object value)
         throws IoException {
            final Invitation item = (Invitation) value;
            // The key is written first, then from, to, sentAt and accepted; read mirrors this
            // order exactly.
            Invitation.InvitationKey.SERIALIZER.writeObject(output, item.key);
            final Serializer userSerializer = UserRef.SERIALIZER;
            userSerializer.writeObject(output, item.from);
            userSerializer.writeObject(output, item.to);
            output.writeLong(item.sentAt);
            output.writeBoolean(item.accepted);
        }

        @Override
        public final Object read(LookaheadReader input, int version) {
            final InvitationKey key = (InvitationKey) Invitation.InvitationKey.SERIALIZER.readObject(input);
            final Invitation request = new Invitation(key);
            final Serializer userSerializer = UserRef.SERIALIZER;
            request.from = (UserRef) userSerializer.readObject(input);
            request.to = (UserRef) userSerializer.readObject(input);
            request.sentAt = input.readLong();
            request.accepted = input.readBoolean();
            return request;
        }
    };
}
