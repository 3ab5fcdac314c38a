/*
 * RPC client for Session items keyed by Session.SessionKey, exposed under ClanRankingApi. The
 * clan, friend and group list readers all bind the sessions they decode to an instance of it.
 */
package app.ranking;

import app.loader.Serializer;
import app.rpc.client.RpcClient;
import app.security.Salt;
import app.session3.UserManager;
import app.social.Session;
import app.tree.CompositeBranch;

public final class GroupLoader extends RpcClient<Session, Session.SessionKey, Object> implements ClanRankingApi {


	public GroupLoader(final CompositeBranch parent, final Salt provider, final UserManager userManager) {
		super(parent, provider, userManager);
	}


	@Override
	public Serializer<Session.SessionKey> newItemSerializer() {
		return Session.SessionKey.SERIALIZER;
	}

	@Override
	public Serializer<Session> newItemDeserializer() {
		return Session.SERIALIZER;
	}


}
