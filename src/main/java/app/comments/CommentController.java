/*
 * RPC client for GameSettings items keyed by GameSettings.GameId, with Object as its query type.
 * It only tells the RpcClient base which serializers to use: GameId.SERIALIZER for ids and
 * GameSettings.SERIALIZER for items, which is also what CommentCallback reads with.
 */
package app.comments;

import achievements.GameSettings;
import app.loader.Serializer;
import app.rpc.client.RpcClient;
import app.security.Salt;
import app.session3.UserManager;
import app.tree.CompositeBranch;

public final class CommentController
    extends RpcClient<GameSettings, GameSettings.GameId, Object> implements CommentView {
  public CommentController(CompositeBranch tree,
                           Salt session,
                           UserManager service) {
    super(tree, session, service);
  }

  @Override public Serializer<GameSettings.GameId> newItemSerializer() {
    return GameSettings.GameId.SERIALIZER;
  }

  @Override public Serializer<GameSettings> newItemDeserializer() {
    return GameSettings.SERIALIZER;
  }
}
