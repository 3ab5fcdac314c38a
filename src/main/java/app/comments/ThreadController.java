/*
 * RPC client for AchievementProgress items keyed by AchievementProgress.WorthId. Unlike the other
 * controllers in this package it has a real query type, CommentQuery. Besides supplying the id
 * serializer and item deserializer, it overrides newQuerySerializer, so queries use the layout
 * defined by CommentQuery.SERIALIZER.
 */
package app.comments;

import achievements.AchievementProgress;
import app.loader.Serializer;
import app.rpc.client.RpcClient;
import app.security.Salt;
import app.session3.UserManager;
import app.tree.CompositeBranch;

public final class ThreadController
    extends RpcClient<AchievementProgress, AchievementProgress.WorthId, CommentQuery> implements ThreadView {
  public ThreadController(CompositeBranch tree,
                          Salt session,
                          UserManager service) {
    super(tree, session, service);
  }

  @Override public Serializer<AchievementProgress.WorthId> newItemSerializer() {
    return AchievementProgress.WorthId.SERIALIZER;
  }

  @Override public Serializer<CommentQuery> newQuerySerializer() {
    return CommentQuery.SERIALIZER;
  }

  @Override public Serializer<AchievementProgress> newItemDeserializer() {
    return AchievementProgress.SERIALIZER;
  }
}
