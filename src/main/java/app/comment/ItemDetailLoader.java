/*
 * Sets up the generic RpcClient for Group results, with Group.Pair as the second type argument. It
 * has no behaviour of its own and only returns the static serializers that the client uses for
 * outgoing requests and incoming items.
 */
package app.comment;

import app.loader.Serializer;
import app.rpc.client.RpcClient;
import app.security.Salt;
import app.session3.UserManager;
import app.tree.CompositeBranch;
import thread.Group;

public final class ItemDetailLoader extends RpcClient<Group, Group.Pair, Object> implements ItemDetailListener {

    public ItemDetailLoader(CompositeBranch root, Salt security, UserManager sessionManager) {
        super(root, security, sessionManager);
    }

    @Override
    public final Serializer<Group.Pair> newItemSerializer() {
        return Group.Pair.serializer;
    }

    @Override
    public final Serializer<Group> newItemDeserializer() {
        return Group.serializer;
    }

}
