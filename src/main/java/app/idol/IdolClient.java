/*
 * Client identified by a ServiceType key and a name that are both "idol", holding three request
 * objects given at construction. sendRequest encodes a query on the items request: an opcode byte,
 * a range, an optional one-element key list and a trailing false flag. It then sends the query
 * with a BatchHandler built from the request and the callback. Any exception while building or
 * sending goes to the callback's onFailure rather than propagating.
 */
package app.idol;

import app.avatar2.AvatarType.TypeId;
import app.discovery.ServiceType;
import app.loader.ValueLoadCallback;
import app.messaging.MessagingClient;
import app.messaging.MessagingService;
import app.network.CachingManager;
import app.session3.UserManager;
import app.sort.BatchHandler;
import app.sort.FolderCallback;
import app.sort.FolderRequest;
import app.sort.ItemCallback;
import app.sort.ItemRequest;
import app.sort.ItemsCallback;
import app.sort.ItemsRequest;
import q2.Request;
import ping.PingService;

public final class IdolClient extends CachingManager
{
    public static final ServiceType KEY =
        new ServiceType("idol");

    public final ItemsCallback codec;
    public final ItemCallback transport;
    public final FolderCallback store;

    @Override
    public String getName () { return "idol"; }
    @Override
    public PingService getService () { return (MessagingService) delegate; }

    public IdolClient (UserManager manager, MessagingClient client,
        ItemsRequest g, ItemRequest n, FolderRequest o)
    {
        super(manager, client);

        codec = g;
        transport = n;
        store = o;
    }

    public final void sendRequest (ValueLoadCallback callback, TypeId key)
    {
        ItemsRequest request =
            ((ItemsRequest) codec);

        try {
            Request.Builder writer
                = request.newRequest();
            writer.writeByte((byte) 11);

            // full range, from the first entry to the last
            writer.writeLong(0);
            writer.writeLong(Long.MAX_VALUE);

            // A present key is written as a true flag, a count of one, the string and an end
            // marker; a null key writes only false.
            if (key != null) {
                writer.writeBoolean(true);
                writer.writeInt(1);
                // key.item must be a String or the cast throws, and the catch reports it as
                // onFailure.
                writer.writeString(key.item);
                writer.writeEnd();
            } else {
                writer.writeBoolean(false);
            }

            writer.writeBoolean(false);
            writer.send(new BatchHandler(request, callback));
        } catch (Exception m) {
            callback.onFailure(m);
        }
    }
}
