/*
 * RPC client for AchievementRecord items keyed by AchievementRecord.RecordId, with Object as its
 * query type. The constructor just forwards its collaborators to RpcClient, and the two overrides
 * give the base RecordId.SERIALIZER for ids and AchievementRecord.SERIALIZER for items.
 */
package app.comments;

import achievements.AchievementRecord;
import app.loader.Serializer;
import app.rpc.client.RpcClient;
import app.security.Salt;
import app.session3.UserManager;
import app.tree.CompositeBranch;

public final class CommentListController
    extends RpcClient<AchievementRecord, AchievementRecord.RecordId, Object> implements CommentsView {
  public CommentListController(CompositeBranch tree,
                               Salt session,
                               UserManager service) {
    super(tree, session, service);
  }

  @Override public Serializer<AchievementRecord.RecordId> newItemSerializer() {
    return AchievementRecord.RecordId.SERIALIZER;
  }

  @Override public Serializer<AchievementRecord> newItemDeserializer() {
    return AchievementRecord.SERIALIZER;
  }
}
