/*
 * Drives font loading as a callback chain. When the default font loads, the monospaced companion
 * "txx.fnt" is loaded through MonospaceFontLoader, which reports the final result to the same
 * listener. When the default font fails, the failure is logged and "txt_fallback.fnt" is loaded
 * instead. The first load's progress fills 0 to 0.8 of the listener's range and the fallback load
 * fills 0.8 to 1.
 */
package app.font;

import app.loader.CountingCallback;
import app.loader.Loader;
import app.log2.Log2;
import app.render4.Callback;
import app.text2.TextLayout2;
import app.vfs.TreeNode;
import app.vfs.VfsNode;

public final class DefaultFontLoader extends Callback
{
	public final Callback listener;
	public final TreeNode fontSource;
	public final Loader.ValueHolder fontHolder;

	public DefaultFontLoader(final CountingCallback listener, final VfsNode fontSource, final Loader.ValueHolder fontHolder)
	{
		this.listener = listener;
		this.fontSource = fontSource;
		this.fontHolder = fontHolder;
	}

	@Override
	public final void onSuccess(final Object value)
	{
		// Load the monospaced font and merge it into the default font.
		final TextLayout2 prime = (TextLayout2)value;
		// The listener is not told of success here; MonospaceFontLoader calls it once the
		// companion font has been merged or skipped.
		TextLayout2.create(new MonospaceFontLoader(this, prime), this.fontSource.resolveChild("txx.fnt"));
	}

	@Override
	public final void onProgress(final float progress)
	{
		// Example: a progress of 0.5 is reported as 0.4, so this stage never passes 0.8.
		this.listener.onProgress(0.0f + progress * 0.8f);
	}

	@Override
	public final void onFailure(final Exception error)
	{
		Log2.errorCause("Error loading default font (loading fallback font instead).", error);

		// Load fallback font in case our default fails
		TextLayout2.create(new Callback()
		{
			@Override
			public final void onSuccess(final Object font)
			{
				final TextLayout2 tl = (TextLayout2)font;
				// Fills the holder before notifying the listener; on the path through
				// MonospaceFontLoader the holder is left untouched.
				fontHolder.value = tl;
				listener.onSuccess(tl);
			}

			@Override
			public final void onFailure(final Exception error)
			{
				Log2.errorCause("Error loading fallback font also.", error);
				listener.onFailure(error);
			}

			@Override
			public final void onProgress(final float progress)
			{
				listener.onProgress(0.8f + progress * 0.2f);
			}
		}, this.fontSource.resolveChild("txt_fallback.fnt"));
	}
}
