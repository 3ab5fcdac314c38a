/*
 * Specializes RpcClient by returning UserId.SERIALIZER from newItemSerializer and
 * IdentityNode.serializer from newItemDeserializer, and passes its constructor arguments straight
 * to RpcClient.
 */
package app.rpc.service;

import account.UserId;
import app.cluster.IdentityNode;
import app.loader.Serializer;
import app.rpc.client.RpcClient;
import app.security.Salt;
import app.session3.UserManager;
import app.tree.CompositeBranch;

public final class ServiceImpl extends RpcClient<IdentityNode, UserId, Object> implements ServiceInterface
{
    // CONSTRUCTOR

    public ServiceImpl(CompositeBranch branchHandle, Salt settings, UserManager userManager)
    {
        super(branchHandle, settings, userManager);
    }

    @Override
    public final Serializer<UserId> newItemSerializer()
    {
        return UserId.SERIALIZER;
    }

    @Override
    public final Serializer<IdentityNode> newItemDeserializer()
    {
        return IdentityNode.serializer;
    }

}
