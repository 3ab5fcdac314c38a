/*
 * RPC client whose items are written with ImageRef's serializer and read back with ImageEntry's,
 * with Object as the query type. Construction only forwards the branch, connector and user manager
 * to RpcClient.
 */
package app.sort;

import app.avatar2.ImageEntry;
import app.avatar2.ImageRef;
import app.loader.Serializer;
import app.rpc.client.RpcClient;
import app.security.Salt;
import app.session3.UserManager;
import app.tree.CompositeBranch;

public final class FolderRequest extends RpcClient<ImageEntry, ImageRef,
    Object> implements FolderCallback {

  public FolderRequest(CompositeBranch branch, Salt connector,
      UserManager userManager) {
    super(branch, connector, userManager);
  }

  @Override public final Serializer<ImageRef> newItemSerializer() {
    return ImageRef.SERIALIZER;
  }

  @Override public final Serializer<ImageEntry> newItemDeserializer() {
    return ImageEntry.SERIALIZER;
  }
}
