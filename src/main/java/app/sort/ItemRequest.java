/*
 * RPC client that writes TintedEntry.Pair values and reads TintedEntry results through their
 * serializers, with Object as the query type. Construction forwards all arguments unchanged to
 * RpcClient.
 */
package app.sort;

import app.avatar2.TintedEntry;
import app.loader.Serializer;
import app.rpc.client.RpcClient;
import app.security.Salt;
import app.session3.UserManager;
import app.tree.CompositeBranch;

public final class ItemRequest extends RpcClient<TintedEntry, TintedEntry.Pair,
    Object> implements ItemCallback {
  public ItemRequest(CompositeBranch branch, Salt connector,
      UserManager userManager) {
    super(branch, connector, userManager);
  }

  @Override public final Serializer<TintedEntry.Pair> newItemSerializer() {
    return TintedEntry.Pair.SERIALIZER;
  }

  @Override public final Serializer<TintedEntry> newItemDeserializer() {
    return TintedEntry.SERIALIZER;
  }
}
