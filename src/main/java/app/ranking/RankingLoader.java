/*
 * RPC client for Conversation items keyed by UserRef. Unlike the other ranking loaders it has a
 * typed query, RankingRecord, and gives the base class RankingRecord.codec to write it.
 * ScoreListReader decodes its list replies.
 */
package app.ranking;

import app.rpc.client.RpcClient;
import app.security.Salt;
import app.social.Conversation;
import app.social.UserRef;
import app.loader.Serializer;
import app.session3.UserManager;
import app.tree.CompositeBranch;

public final class RankingLoader extends RpcClient<Conversation, UserRef, RankingRecord> implements RankingApi {


	public RankingLoader(final CompositeBranch parent, final Salt provider, final UserManager userManager) {
		super(parent, provider, userManager);
	}

	@Override
	public Serializer<UserRef> newItemSerializer() {
		return UserRef.SERIALIZER;
	}

	@Override
	public Serializer<Conversation> newItemDeserializer() {
		return Conversation.SERIALIZER;
	}


	@Override
	public Serializer<RankingRecord> newQuerySerializer() {
		return RankingRecord.codec;
	}

}
