/*
 * Holds a notice keyed by its topic, with a title, body, optional image and receive time, and
 * converts it to and from a versioned binary format. The image is exposed through the avatar
 * interface, whose setter accepts only topics whose TopicRef.getKind is USER_SPEC or MANY_SPEC.
 */
package app.social;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.error.UncheckedException;
import app.ids.Identified;
import app.ids.Wrapper;
import app.ids.TimeUuid;
import app.loader.Serializer;
import app.movie.PictImage;
import app.movie.ProxyPict;
import app.time.Session;

public final class Notice implements Identified, ProxyPict.AvatarHolder {
    public final TopicRef topic;

    @Override
    public final Wrapper.Holder id() {
        return this.topic;
    }

    public Session receivedAt;

    public String title;

    public String body;

    public PictImage data;

    @Override
    public final PictImage getAvatar() {
        return this.data;
    }

    /** Only topics of a specialized kind may carry image data. */
    @Override
    public final void setAvatar(final PictImage value) {
        // The topic must be non-null, since its kind is read first. readObject can build a notice
        // with a null topic, and this call would then throw NullPointerException.
        final TopicRef.TopicKind kind = this.topic.getKind();
        if ((kind != TopicRef.TopicKind.USER_SPEC) && (kind != TopicRef.TopicKind.MANY_SPEC))
            throw new UncheckedException
            ("Data defined for non-specialized topic.");
        this.data = value;
    }

    @Override
    public final String toString() {
        return (this.title + ": " + this.body);
    }

    public Notice(TopicRef topic) {
        this.topic = topic;
    }

    public static final Serializer SERIALIZER = new Serializer() {
        @Override
        public final int version() {
            return 1;
        }

        @Override
        public final void writeObject(ControlWriter output, Object value)
         throws IoException {
            final Notice item = (Notice) value;
            // Nullable values: presence flag followed by a versioned section.
            final TopicRef topic = item.topic;
            // A present topic writes true and then a block holding its TimeUuid; a missing one
            // writes only false.
            if (topic != null) {
                output.writeBoolean(true);
                output.beginBlock(1);
                TimeUuid.serializer.write(output, (TimeUuid) topic.item);
                output.writeEnd();
            } else {
                output.writeBoolean(false);
            }
            // Title, body and image follow without presence flags, and readObject reads them back
            // in the same order.
            output.writeString(item.title);
            output.writeString(item.body);
            PictImage.SERIALIZER.write(output, item.data);
            final Session receivedAt = item.receivedAt;
            // Only the millis of receivedAt are stored. Reading true and then a long such as 1200
            // builds new Session(1200), while false leaves receivedAt null.
            if (receivedAt != null) {
                output.writeBoolean(true);
                output.beginBlock(1);
                output.writeLong(receivedAt.millis);
                output.writeEnd();
            } else {
                output.writeBoolean(false);
            }
        }

        @Override
        public final Object readObject(LookaheadReader input, int version) {
            final TopicRef topic;
            if (input.readBoolean()) {
                input.beginBlock(1);
                final TimeUuid id = (TimeUuid) TimeUuid.serializer.read(input);
                topic = new TopicRef(id);
                input.endBlock();
            } else {
                topic = null;
            }
            final Notice item = new Notice(topic);
            item.title = input.readString();
            item.body = input.readString();
            // The image is assigned directly, so the kind check in setAvatar does not run for
            // deserialized notices.
            item.data = PictImage.SERIALIZER.read(input);
            Session receivedAt = null;
            if (input.readBoolean()) {
                input.beginBlock(1);
                final long time = input.readLong();
                receivedAt = new Session(time);
                input.endBlock();
            }
            item.receivedAt = receivedAt;
            return item;
        }
    };
}
