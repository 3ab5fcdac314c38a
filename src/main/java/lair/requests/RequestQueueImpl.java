package lair.requests;

import app.loader.Serializer;
import app.profile.ProfileId;
import app.profile.Room;
import app.rpc.client.RpcClient;
import app.security.Salt;
import app.session3.UserManager;
import app.tree.CompositeBranch;

/**
 * RPC client of the lair service: requests carry a ProfileId, and replies are read as Room.
 */
public final class RequestQueueImpl
		extends RpcClient<Room, ProfileId, Object>
		implements RequestQueue
{
	@Override
	public final Serializer<Room> newItemDeserializer() {
		return (Serializer<Room>) Room.SERIALIZER;
	}

	@Override
	public final Serializer<ProfileId> newItemSerializer() {
		return (Serializer<ProfileId>) (Serializer) ProfileId.CODEC;
	}

	public RequestQueueImpl(final CompositeBranch branch, final Salt provider, final UserManager userManager) {
		super(branch, provider, userManager);
	}
}
