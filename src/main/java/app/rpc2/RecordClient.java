package app.rpc2;

import app.bytes.LookaheadReader;
import app.error.SerializableException;
import app.prefs.LineList;
import app.prefs.SettingsBundle;
import app.render4.Callback;
import q2.Request;
import app.security.Salt;
import app.store2.ObjectList;
import app.tree.CompositeBranch;
import app.session3.UserManager;
import hostinfo.HostRecord;
import ping.PingClient;

public final class RecordClient
        extends PingClient
        implements RecordService {

    public RecordClient(
            CompositeBranch handler,
            Salt universe,
            UserManager users) {

        super(handler, universe, users);
    }

    @Override
    public final void fetchRecords(
            Callback<LineList> callback,
            SettingsBundle settings) {

        try {
            // Create a request
            Request.Builder request = newSecureRequest();
            // Tag 1 selects the line-list fetch and tag 2 the host record, so the numbers must
            // match the receiving side.
            request.writeByte((byte) 1);
            // Settings are written by the bundle's own serializer, so field order is fixed by it
            // and not by this method.
            SettingsBundle.serializer.write(request, settings);
            request.send(new ListHandler(callback));
        } catch (Exception e) {
            callback.onFailure(e);
        }
    }

    @Override
    public final void fetchDetail(
            Callback<HostRecord> callback) {

        try {
            // Create a request
            Request.Builder request = newSecureRequest();
            // No arguments follow tag 2, so the receiver must read nothing after the tag.
            request.writeByte((byte) 2);
            request.send(new ItemHandler(callback));
        } catch (Exception e) {
            callback.onFailure(e);
        }
    }

    private final static class ListHandler
            implements Request.ResponseListener {

        private final Callback<LineList> callback;

        private ListHandler(Callback<LineList> callback) {
            this.callback = callback;
        }

        /**
         * Block begin and end must stay paired around the fields so the reader stays aligned with
         * the descriptor framing.
         */
        @Override
        public final void onResponse(LookaheadReader reader) {
            // Check whether the call succeeded
            if (reader.readBoolean()) {
                // If we have a non-null object
                LineList object = null;
                // A second boolean marks a present object, and false yields a null result passed
                // to onSuccess, not a failure.
                if (reader.readBoolean()) {
                    // Read in the object descriptor
                    reader.beginBlock(1);

                    // Create and initialize our object
                    object = new LineList();

                    // Read in our list contents
                    int size = reader.readInt();
                    // The list is presized to the count read from the stream, which must be the
                    // number of strings that follow, so a count of 0 gives an empty list.
                    object.lines = new ObjectList<>(size, 0);
                    for (int i = 0; i < size; i++) {
                        // Read in the next value
                        object.lines.add(reader.readString());
                    }

                    // Read in the object terminator
                    reader.endBlock();
                }

                // Dispatch our success callback
                callback.onSuccess(object);
            } else {
                // Dispatch our error callback
                callback.onFailure((Exception) SerializableException.SERIALIZER.read(reader));
            }
        }

        @Override
        public final void onFailure(Exception e) {
            // Forward the transport error
            callback.onFailure(e);
        }
    }

    private final static class ItemHandler
            implements Request.ResponseListener {

        private final Callback<HostRecord> callback;

        private ItemHandler(Callback<HostRecord> callback) {
            this.callback = callback;
        }

        @Override
        public final void onResponse(LookaheadReader reader) {
            // Check whether the call succeeded
            if (reader.readBoolean()) {
                // If we have a non-null object
                HostRecord object = null;
                // The four strings must be read in the written order of name, host, scheme and
                // path, or the fields swap silently.
                if (reader.readBoolean()) {
                    // Read in the object descriptor
                    reader.beginBlock(1);

                    // Create and initialize our object
                    object = new HostRecord();

                    // Read in the object values
                    object.name = reader.readString();
                    object.host = reader.readString();
                    object.scheme = reader.readString();
                    object.path = reader.readString();

                    // Read in the object terminator
                    reader.endBlock();
                }

                // Dispatch our success callback
                callback.onSuccess(object);
            } else {
                // Dispatch our error callback
                callback.onFailure((Exception) SerializableException.SERIALIZER.read(reader));
            }
        }

        @Override
        public final void onFailure(Exception e) {
            // Forward the transport error
            callback.onFailure(e);
        }
    }
}
