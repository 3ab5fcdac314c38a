/*
 * Decodes a friend list reply with the same layout ClanListReader and GroupListReader read: a
 * success flag, then either a count and that many app.social.Session records, or a serialized
 * exception for onFailure. The sessions are bound to a GroupLoader, not a FriendLoader, and the
 * collected list goes to RpcClient.completeBatch with append false.
 */
package app.ranking;

import app.bytes.LookaheadReader;
import app.error.SerializableException;
import app.ids.IdCache;
import app.loader.ValueLoadCallback;
import q2.Request;
import app.render4.Callback;
import app.rpc.client.RpcClient;
import app.social.Session;

public final class FriendListReader implements Request.ResponseListener {
	
	
	public final GroupLoader cache;
	public final Callback callback;
	public final boolean append;
   
	
	public FriendListReader(final GroupLoader cache, final ValueLoadCallback callback) {
		this.cache = cache;
		this.callback = callback;
		this.append = false;
	}
	
	@Override
	public void onFailure(final Exception exception) {
		// back to client
		this.callback.onFailure(exception);
	}
	
	
	@Override
	public void onResponse(final LookaheadReader in) {
		final boolean success = in.readBoolean();
		if (success) {
			final long count = in.readLong();
			IdCache list = new IdCache(count);
			for (long ii = 0; ii < count; ii++) {
				final Session item = (Session) Session.SERIALIZER.read(in);
				cache.bindListener(item);
				list.add(item);
			}
			RpcClient.completeBatch(callback, list, append);
		} else {
			// failure
			final Exception exception = (Exception) SerializableException.SERIALIZER.read(in);
			callback.onFailure(exception);
		}
	}
}
