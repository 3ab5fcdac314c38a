package app.comments;

import app.achievements.UserScore;
import app.loader.Serializer;
import app.rpc.client.RpcClient;
import app.security.Salt;
import app.session3.UserManager;
import app.tree.CompositeBranch;

public final class ThreadController
    extends RpcClient<UserScore, UserScore.LegacyContinuation, CommentQuery> implements ThreadView {
  public ThreadController(CompositeBranch tree,
                          Salt session,
                          UserManager service) {
    super(tree, session, service);
  }

  @Override public Serializer<UserScore.LegacyContinuation> newItemSerializer() {
    return UserScore.LegacyContinuation.SERIALIZER;
  }

  @Override public Serializer<CommentQuery> newQuerySerializer() {
    return CommentQuery.SERIALIZER;
  }

  @Override public Serializer<UserScore> newItemDeserializer() {
    return UserScore.SERIALIZER;
  }
}
