/*
 * Stores one conversation keyed by a user reference, with a last message topic, sender and
 * recipient, title, two images and an unread time, and converts it to and from a versioned binary
 * format. The avatar interface reads and writes the updated image, while the avatar field changes
 * only by direct assignment and serialization. writeObject and readObject must keep the same field
 * order, because the reader has no field names to match on.
 */
package app.social;

import account.UserId;
import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Identified;
import app.ids.Wrapper;
import app.ids.TimeUuid;
import app.loader.Serializer;
import app.movie.PictImage;
import app.movie.ProxyPict;
import app.time.Session;

public final class Conversation
        implements Identified, ProxyPict.AvatarHolder {
    public final UserRef key;

    @Override
    public final Wrapper.Holder id() {
        return this.key;
    }

    public TopicRef lastMessage;

    public UserId sender;

    public UserId recipient;

    public String title;

    public PictImage updated;

    public PictImage avatar;

    public Session unread;

    @Override
    public final PictImage getAvatar() {
        return this.updated;
    }

    @Override
    public final void setAvatar(final PictImage value) {
        this.updated = value;
    }

    @Override
    public final String toString() {
        return this.title;
    }

    public Conversation(UserRef key) {
        this.key = key;
    }

    public static final Serializer SERIALIZER = new Serializer() {
        @Override
        public final int version() {
            return 1;
        }

        @Override
        public final void writeObject(ControlWriter output, Object value)
         throws IoException {
            final Conversation item = (Conversation) value;
            // Nullable values: presence flag followed by a versioned section.
            final UserRef key = item.key;
            // A present key writes true and then a block holding the wrapped TimeUuid; an absent
            // key writes only false. readObject rebuilds a UserRef from the TimeUuid only after it
            // reads true.
            if (key != null) {
                output.writeBoolean(true);
                output.beginBlock(1);
                TimeUuid.serializer.write(output, (TimeUuid) key.item);
                output.writeEnd();
            } else {
                output.writeBoolean(false);
            }
            final TopicRef lastMessage = item.lastMessage;
            if (lastMessage != null) {
                output.writeBoolean(true);
                output.beginBlock(1);
                TimeUuid.serializer.write(output, (TimeUuid) lastMessage.item);
                output.writeEnd();
            } else {
                output.writeBoolean(false);
            }
            // Sender, recipient, title and both images are written without presence flags, so how
            // null is handled is up to UserId.SERIALIZER, PictImage.SERIALIZER and writeString.
            final Serializer userSerializer = UserId.SERIALIZER;
            userSerializer.write(output, item.sender);
            userSerializer.write(output, item.recipient);
            output.writeString(item.title);
            final Serializer pictSerializer = PictImage.SERIALIZER;
            pictSerializer.write(output, item.updated);
            pictSerializer.write(output, item.avatar);
            // Only the millis of unread are kept. A session at 5000 writes true, a block with the
            // long 5000 and an end marker, and reading it back builds new Session(5000).
            final Session unread = item.unread;
            if (unread != null) {
                output.writeBoolean(true);
                output.beginBlock(1);
                output.writeLong(unread.millis);
                output.writeEnd();
            } else {
                output.writeBoolean(false);
            }
        }

        @Override
        public final Object readObject(LookaheadReader input, int version) {
            final UserRef key;
            // Reads the fields in exactly the order writeObject wrote them; the key comes first
            // because the constructor needs it.
            if (input.readBoolean()) {
                input.beginBlock(1);
                final TimeUuid id = (TimeUuid) TimeUuid.serializer.read(input);
                key = new UserRef(id);
                input.endBlock();
            } else {
                key = null;
            }
            final Conversation contact = new Conversation(key);
            final TopicRef lastMessage;
            if (input.readBoolean()) {
                input.beginBlock(1);
                final TimeUuid id = (TimeUuid) TimeUuid.serializer.read(input);
                lastMessage = new TopicRef(id);
                input.endBlock();
            } else {
                lastMessage = null;
            }
            contact.lastMessage = lastMessage;
            final Serializer userSerializer = UserId.SERIALIZER;
            contact.sender = (UserId) userSerializer.read(input);
            contact.recipient = (UserId) userSerializer.read(input);
            contact.title = input.readString();
            final Serializer pictSerializer = PictImage.SERIALIZER;
            contact.updated = (PictImage) pictSerializer.read(input);
            contact.avatar = (PictImage) pictSerializer.read(input);
            Session unread = null;
            if (input.readBoolean()) {
                input.beginBlock(1);
                final long time = input.readLong();
                unread = new Session(time);
                input.endBlock();
            }
            contact.unread = unread;
            return contact;
        }
    };
}
