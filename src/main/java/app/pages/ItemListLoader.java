/*
 * Specialises RpcClient for TimedContact items. The pair serializer encodes outgoing data and the
 * item serializer decodes incoming items. Construction only forwards the branch, salt provider and
 * user manager to the base class.
 */
package app.pages;

import app.loader.Serializer;

import app.session3.UserManager;

import app.contact2.TimedContact;
import app.tree.CompositeBranch;
import app.rpc.client.RpcClient;
import app.security.Salt;

public final class ItemListLoader extends RpcClient<TimedContact, TimedContact.TimedContactPair, Object> implements ItemListing
{

    @Override
    public Serializer<TimedContact.TimedContactPair> newItemSerializer()
    {
        return TimedContact.TimedContactPair.serializer;
    }

    @Override
    public Serializer<TimedContact> newItemDeserializer()
    {
        return TimedContact.serializer;
    }

    public ItemListLoader(CompositeBranch pBranch, Salt pProvider, UserManager pUserManager)
    {
        super(pBranch, pProvider, pUserManager);
    }

}
