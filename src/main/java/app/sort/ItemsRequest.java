/*
 * RPC client that writes ImageRef items, reads RankedUser results and sends SortSettings as its
 * query. BatchHandler and ItemsHandler return their decoded batches through its bindListener and
 * completeBatch.
 */
package app.sort;

import app.avatar2.ImageRef;
import app.avatar2.RankedUser;
import app.loader.Serializer;
import app.rpc.client.RpcClient;
import app.security.Salt;
import app.session3.UserManager;
import app.tree.CompositeBranch;

public final class ItemsRequest extends RpcClient<RankedUser, ImageRef,
    SortSettings> implements ItemsCallback {
  public ItemsRequest(CompositeBranch branch, Salt connector,
      UserManager userManager) {
    super(branch, connector, userManager);
  }

  @Override public final Serializer<ImageRef> newItemSerializer() {
    return ImageRef.SERIALIZER;
  }

  /**
   * Only this client overrides newQuerySerializer, because its query type is SortSettings, not Object.
   */
  @Override public final Serializer<SortSettings> newQuerySerializer() {
    return SortSettings.SERIALIZER;
  }

  /**
   * RankedUser.SERIALIZER is the same serializer that BatchHandler and ItemsHandler use to read
   * each user in a response.
   */
  @Override public final Serializer<RankedUser> newItemDeserializer() {
    return RankedUser.SERIALIZER;
  }
}
