/*
 * Sets up the generic RpcClient for Record results, with Ref as the second type argument. It has
 * no behaviour of its own and only returns the existing static serializers for outgoing values and
 * incoming items.
 */
package app.comment;

import app.loader.Serializer;
import app.rpc.client.RpcClient;
import app.security.Salt;
import app.session3.UserManager;
import app.tree.CompositeBranch;
import thread.Record;
import thread.Ref;

public final class ItemLoader extends RpcClient<Record, Ref, Object> implements ItemListener {

    public ItemLoader(CompositeBranch root, Salt security, UserManager sessionManager) {
        super(root, security, sessionManager);
    }

    @Override
    public final Serializer<Ref> newItemSerializer() {
        return Ref.serializer;
    }

    @Override
    public final Serializer<Record> newItemDeserializer() {
        return Record.serializer;
    }

}
