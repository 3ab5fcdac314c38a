/*
 * RPC client for Notice items keyed by TopicRef. It supplies only the key and item serializers the
 * RpcClient base needs, and with Object as its query type it overrides no query serializer.
 */
package app.ranking;

import app.loader.Serializer;
import app.rpc.client.RpcClient;
import app.security.Salt;
import app.session3.UserManager;
import app.social.Notice;
import app.social.TopicRef;
import app.tree.CompositeBranch;

public final class FriendLoader extends RpcClient<Notice, TopicRef, Object> implements FriendRankingApi {


	public FriendLoader(final CompositeBranch parent, final Salt provider, final UserManager userManager) {
		super(parent, provider, userManager);
	}


	@Override
	public Serializer<TopicRef> newItemSerializer() {
		return TopicRef.SERIALIZER;
	}

	@Override
	public Serializer<Notice> newItemDeserializer() {
		return Notice.SERIALIZER;
	}


}
