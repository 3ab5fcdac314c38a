/*
 * Adapts one reader's ReadCallback to the shared load: success turns the item into digest bytes
 * and delivers them as a single chunk followed by completion, and a failure is passed on wrapped
 * as an IoException.
 */
package app.bundle2;

import app.error.IoException;
import app.render4.Callback;
import app.vfs.ByteSource.ReadCallback;

public final class DigestFetchSuccess extends Callback<BundleItem> {
	public final DigestOpener opener;
	public final ReadCallback callback;
	public DigestFetchSuccess(
		DigestOpener opener, ReadCallback callback)
			{ super(); this.opener = opener; this.callback = callback; }
	@Override
	public final void onSuccess(BundleItem content) {
		byte[] result =
			DigestDataSource.digestBytes(opener.owner, content);
		callback.onChunk(result);
		callback.onComplete();
	}
	@Override
	public final void onFailure(Exception error) {
		callback.onError(IoException.wrap(error)); }
}
