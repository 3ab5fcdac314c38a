/*
 * RPC client for Invitation records keyed by InvitationKey, giving the RpcClient base the
 * serializers it needs for keys and items. fetchTop writes its parameters in a fixed order into
 * one flagged request and sends it with a ChallengeListReader, which decodes the reply into
 * invitations bound to this loader.
 */
package app.ranking;

import account.UserId;
import app.loader.Serializer;
import q2.Request;
import app.render4.Callback;
import app.rpc.client.RpcClient;
import app.security.Salt;
import app.session3.UserManager;
import app.social.Invitation;
import app.social.UserRef;
import app.tree.CompositeBranch;
import app.ids.TimeUuid;

public final class ChallengeLoader extends RpcClient<Invitation, Invitation.InvitationKey, Object> implements ChallengeRankingApi {


	public ChallengeLoader(final CompositeBranch parent, final Salt provider, final UserManager userManager) {
		super(parent, provider, userManager);
	}


	@Override
	public Serializer<Invitation.InvitationKey> newItemSerializer() {
		return Invitation.InvitationKey.SERIALIZER;
	}

	@Override
	public Serializer<Invitation> newItemDeserializer() {
		return Invitation.SERIALIZER;
	}


	public void fetchTop(final Callback callback, final UserId winner, final UserId challenged, final UserRef topic) {
		try {
			final Request.Builder request = newFlaggedRequest();

			request.writeByte2((byte) 14);
			request.writeLong(0);
			request.writeLong(100);

			UserId.SERIALIZER.write(request, winner);
			UserId.SERIALIZER.write(request, challenged);
			// A true flag comes before the topic's TimeUuid block, the same flag-then-block layout
			// RankingRecord uses for optional ids.
			request.writeBoolean(true);
			request.beginBlock(1);
			TimeUuid.serializer.write(request, topic.item);
			request.writeEnd();

			request.writeNullableBoolean(null);
			request.writeBoolean(false);

			request.send(new ChallengeListReader(this, callback));
		} catch (Exception e) {
			callback.onFailure(e);
		}
	}

}
