/*
 * Specialises RpcClient for ContactRecord items. ContactPair's serializer encodes outgoing data
 * and ContactRecord's serializer decodes incoming items. The constructor just forwards its
 * arguments to the base class.
 */
package app.pages;

import app.loader.Serializer;

import app.session3.UserManager;

import app.contact2.ContactRecord;
import app.tree.CompositeBranch;
import app.rpc.client.RpcClient;
import app.security.Salt;

public final class PageListLoader extends RpcClient<ContactRecord, ContactRecord.ContactPair, Object> implements PageListing
{

    @Override
    public Serializer<ContactRecord.ContactPair> newItemSerializer()
    {
        return ContactRecord.ContactPair.serializer;
    }

    @Override
    public Serializer<ContactRecord> newItemDeserializer()
    {
        return ContactRecord.serializer;
    }

    public PageListLoader(CompositeBranch pBranch, Salt pProvider, UserManager pUserManager)
    {
        super(pBranch, pProvider, pUserManager);
    }

}
