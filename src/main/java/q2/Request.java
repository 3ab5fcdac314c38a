package q2;

import app.bytes.BufferReader;
import app.bytes.ByteSource;
import app.bytes.ChunkedByteBuffer;
import app.bytes.ChunkedReader;
import app.bytes.ClosedNotifier;
import app.bytes.ControlWriter;
import app.bytes.DataOutputWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.tree.Branch;
import app.tree.TreeNode;

/**
 * Channel of requests to one service: each request is one block of tagged values of the channel's
 * version, posted to the service's connection; the answer is read back as one block of that version.
 */
public final class Request {

    public final Branch connection;
    public final int version;

    public Request(final Branch connection, final int version) {
        this.connection = connection;
        this.version = version;
    }

    /**
     * Starts a request; its first value is the request id, or a false flag when there is none.
     */
    public Builder createBuilder(final Long requestId) throws IoException {
        final Builder builder = new Builder(this, new ChunkedByteBuffer());
        builder.beginBlock(this.version);
        builder.writeNullableLong(requestId);
        return builder;
    }

    /**
     * Writes the values of one request; send posts them and hands the answer to the listener.
     */
    public static final class Builder extends ControlWriter {

        public final Request request;
        public final ChunkedByteBuffer buffer;

        public Builder(final Request request, final ChunkedByteBuffer buffer) {
            super(new DataOutputWriter(buffer));
            this.request = request;
            this.buffer = buffer;
        }

        public void send(final ResponseListener listener) {
            final byte[] body;
            final TreeNode node;
            try {
                this.writeEnd();
                this.flush();
                body = this.buffer.toByteArray();
                node = this.request.connection.open();
                node.write(body);
                node.flush();
            } catch (final Exception e) {
                listener.onFailure(e);
                return;
            }
            final ChunkedReader chunks = new ChunkedReader(node);
            final BufferReader in = new BufferReader(new ClosedNotifier(chunks));
            final LookaheadReader reader = new LookaheadReader(in);
            final int version = this.request.version;
            in.whenReady(new ByteSource.Continuation<BufferReader>() {
                @Override
                public final void resume(final BufferReader ready) {
                    try {
                        if (chunks.pendingError != null) {
                            throw chunks.pendingError;
                        }
                        reader.beginBlock(version);
                        listener.onResponse(reader);
                        reader.endBlock();
                    } catch (final Exception e) {
                        listener.onFailure(e);
                    }
                }
            });
        }
    }

    /**
     * Receives the answer to a request, or the exception that stopped it.
     */
    public interface ResponseListener {

        void onResponse(LookaheadReader reader);

        void onFailure(Exception exception);
    }
}
