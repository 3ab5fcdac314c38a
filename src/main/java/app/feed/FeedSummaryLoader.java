/*
 * Sets up the generic RpcClient for PlayerEntry results requested by EntryKey. It only returns the
 * static codec fields that serve as its serializers.
 */
package app.feed;

import app.loader.Serializer;
import app.roster.PlayerEntry;
import app.roster.PlayerEntry.EntryKey;
import app.rpc.client.RpcClient;
import app.security.Salt;
import app.session3.UserManager;
import app.tree.CompositeBranch;

public final class FeedSummaryLoader extends RpcClient<PlayerEntry, EntryKey, Object> implements FeedSummaryListener {

    public FeedSummaryLoader(CompositeBranch root, Salt security, UserManager sessionManager) {
        super(root, security, sessionManager);
    }

    @Override
    public final Serializer<EntryKey> newItemSerializer() {
        // The same codec instance is returned on every call; no new serializer is created.
        return EntryKey.codec;
    }

    @Override
    public final Serializer<PlayerEntry> newItemDeserializer() {
        return PlayerEntry.codec;
    }

}
