/*
 * Represents an invitation inside a topic, keyed by the topic, a from user and a to user, with
 * from and to references, a send time and an accepted flag. InvitationKey nests a
 * Session.SessionKey for (topic, from) as the first half of a pair whose second half is the to
 * user. Both the key and the invitation have binary serializers that write their fields in a fixed
 * order.
 */
package app.social;

import account.UserId;
import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Identified;
import app.ids.Wrapper;
import app.ids.Pair;
import app.loader.Serializer;
import series.PairSeries;

public final class Invitation
        implements Identified {
    /** Identifier made of (topic, user) and a second user. */
    public final InvitationKey key;

    @Override
    public final Wrapper.Holder id() {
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
        public InvitationKey(final TopicRef topic, final UserId from, final UserId to) {
            super(new Pair.OrderedPair<Session.SessionKey, UserId>(new Session.SessionKey(topic, from), to));
        }

        public static final InvitationKeySerializer SERIALIZER = new InvitationKeySerializer();

        public static final class InvitationKeySerializer
         extends Serializer {
            @Override
            public final int version() {
                return 1;
            }

            @Override
            public final void writeObject(ControlWriter output, Object value)
             throws IoException {
                final InvitationKey item = (InvitationKey) value;
                // The topic and the from user are taken from the nested SessionKey pair, then the
                // to user from the outer pair, giving the flat sequence topic, from, to with no
                // presence flags.
                TopicRef.SERIALIZER.write(output, (TopicRef) ((Pair)
                        ((Session.SessionKey) ((Pair) item.item).first).item).first);
                final Serializer userSerializer = UserId.SERIALIZER;
                userSerializer.write(output, (UserId) ((Pair)
                        ((Session.SessionKey) ((Pair) item.item).first).item).second);
                userSerializer.write(output, (UserId) ((Pair) item.item).second);
            }

            @Override
            public final Object readObject(LookaheadReader input, int version) {
                // Java evaluates constructor arguments left to right, so the three reads consume
                // topic, from and to in the order they were written.
                return new InvitationKey((TopicRef) TopicRef.SERIALIZER.read(input),
                        (UserId) UserId.SERIALIZER.read(input),
                        (UserId) UserId.SERIALIZER.read(input));
            }
        }
    }

    public static final Serializer SERIALIZER = new Serializer() {
        @Override
        public final int version() {
            return 1;
        }

        @Override
        public final void writeObject(ControlWriter output, Object value)
         throws IoException {
            final Invitation item = (Invitation) value;
            // The write order is key, from, to, sentAt, accepted; readObject reads in the same
            // order, with from and to going through UserRef.SERIALIZER.
            Invitation.InvitationKey.SERIALIZER.write(output, item.key);
            final Serializer userSerializer = UserRef.SERIALIZER;
            userSerializer.write(output, item.from);
            userSerializer.write(output, item.to);
            output.writeLong(item.sentAt);
            output.writeBoolean(item.accepted);
        }

        @Override
        public final Object readObject(LookaheadReader input, int version) {
            final InvitationKey key = (InvitationKey) Invitation.InvitationKey.SERIALIZER.read(input);
            final Invitation request = new Invitation(key);
            final Serializer userSerializer = UserRef.SERIALIZER;
            request.from = (UserRef) userSerializer.read(input);
            request.to = (UserRef) userSerializer.read(input);
            request.sentAt = input.readLong();
            request.accepted = input.readBoolean();
            return request;
        }
    };
}
