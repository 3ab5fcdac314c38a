/*
 * Configures an RpcClient for Notification values paired with Notification.NotificationTarget.
 * newItemSerializer returns the target's serializer and newItemDeserializer the notification's,
 * and construction is delegated entirely to RpcClient.
 */
package app.rpc8;

import account.Notification;
import app.loader.Serializer;
import app.rpc.client.RpcClient;
import app.security.Salt;
import app.security.Credentials;
import app.tree.CompositeBranch;

public final class RecordClient extends RpcClient
        <Notification, Notification.NotificationTarget, Object>
        implements RecordStub {

    public RecordClient(
            CompositeBranch tree,
            Salt auth,
            Credentials credentialProvider
    ) {
        super(tree, auth, credentialProvider);
    }

    @Override
    public final Serializer<Notification.NotificationTarget> newItemSerializer() {
        // Must stay matched to the second type argument of RpcClient.
        return Notification.NotificationTarget.SERIALIZER;
    }

    @Override
    public final Serializer<Notification> newItemDeserializer() {
        return Notification.SERIALIZER;
    }
}
