package app.sort;

import app.avatar2.ImageRef;
import app.avatar2.RankedUser;
import app.loader.Serializer;
import app.rpc.client.RpcClient;
import app.security.Salt;
import app.session3.UserManager;
import app.tree.CompositeBranch;

/**
 * RPC client for RankedUser items keyed by ImageRef and filtered by SortSettings queries.
 */
public final class ItemsRequest extends RpcClient<RankedUser, ImageRef,
    SortSettings> implements ItemsCallback {
  public ItemsRequest(CompositeBranch branch, Salt connector,
      UserManager userManager) {
    super(branch, connector, userManager);
  }

  @Override public final Serializer<ImageRef> keyCodec() {
    return ImageRef.SERIALIZER;
  }

  /**
   * Only this client overrides queryCodec, because its query type is SortSettings, not Object.
   */
  @Override public final Serializer<SortSettings> queryCodec() {
    return SortSettings.SERIALIZER;
  }

  @Override public final Serializer<RankedUser> itemCodec() {
    return RankedUser.SERIALIZER;
  }
}
