/*
 * Ties a user id to its Group of score trackers and serializes both in a fixed order. The key is
 * also the identity returned by id(). The tag is what Cluster.rank consults for pairwise scores.
 */
package app.cluster;

import account.UserId;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Identified;
import app.ids.Wrapper.Holder;
import app.loader.Serializer;

public final class IdentityNode implements Identified {
    public static final Serializer serializer = new Serializer() {
        @Override
        public final Object readObject(LookaheadReader reader, int version) {
            // The key is read before the group, matching the order in writeObject; changing the
            // order on one side only would misread the stream.
            IdentityNode node = new IdentityNode((UserId) UserId.SERIALIZER.read(reader));
            node.tag = (Group) Group.serializer.read(reader);
            return node;
        }

        @Override
        public final void writeObject(ControlWriter writer, Object value) throws IoException {
            IdentityNode node = (IdentityNode) value;
            UserId.SERIALIZER.write(writer, node.key);
            Group.serializer.write(writer, node.tag);
        }

        @Override
        public final int version() {
            return 1;
        }
    };

    public final UserId key;

    public Group tag;

    public IdentityNode(UserId key) {
        this.key = key;
    }

    @Override
    public final Holder id() {
        return key;
    }
}
