/*
 * Callback that finishes a bundle load started by BundleProperties.loadBundle. On success it
 * parses the loaded properties text and reads an optional word percentage header. It then builds a
 * BundleProperties, stores it in the shared holder, and passes it to the listener. Failure and
 * progress go straight to the listener.
 */
package app.i18n;

import app.loader.Loader;
import app.locale.SupportedLocale;
import app.log2.Log2;
import app.render4.Callback;
import app.render4.VoidCallback;
import app.store2.PropertyMap;
import app.vfs.VfsNode;

public final class PercentageLoader extends VoidCallback.MainThreadVoidCallback {
	public final Callback listener;
	public final VfsNode file;
	public final SupportedLocale locale;
	public final Loader.ValueHolder<String> text;
	public final Loader.ValueHolder<BundleProperties> holder;
	
	public @Override void dispatchSuccess() {
		PropertyMap properties;
		int percentageWords;
		if (text != null) {
			properties = PropertyMap.parse(text.value);
			// 100 is kept when the header is absent or unparsable.
			percentageWords = 100;
			int idx = text.value.indexOf("# TRANSLATION PERCENTAGE: ");
			if (idx >= 0) {
				try {
					// Only checked; the bundle reports the word percentage.
					Integer.parseInt(text.value.substring(idx + 26, text.value.indexOf('\n', idx)));
				} catch (Exception e) {
					Log2.getLogger().debugException(e, "Error parsing translation text percentage for {0}.", file);
				}
			}
			// This prefix differs from the one above after "PERCENTAGE", so each search finds only
			// its own line.
			idx = text.value.indexOf("# TRANSLATION PERCENTAGE BY WORD: ");
			if (idx >= 0) {
				try {
					// 34 is the prefix length. "# TRANSLATION PERCENTAGE BY WORD: 87\n" gives 87,
					// while a trailing space or carriage return makes parseInt fail and leaves
					// 100.
					percentageWords = Integer.parseInt(text.value.substring(idx + 34, text.value.indexOf('\n', idx)));
				} catch (Exception e) {
					Log2.getLogger().debugException(e, "Error parsing translation word percentage for {0}.", file);
				}
			}
		} else {
			// Reached when loadBundle skipped loading an unwritable file.
			properties = new PropertyMap();
			percentageWords = 100;
		}
		BundleProperties bundle = new BundleProperties(locale, properties, percentageWords);
		// The holder is set before the listener is called, so the listener can already read it.
		holder.value = bundle;
		listener.onSuccess(bundle);
	}
	
	public @Override void dispatchFailure(Exception e) {
		listener.onFailure(e);
	}
	
	public @Override void dispatchProgress(float progressPercent) {
		listener.onProgress(progressPercent);
	}
	
	public PercentageLoader(Callback listener, Loader.ValueHolder<String> text, VfsNode file, Loader.ValueHolder<BundleProperties> holder,
			SupportedLocale locale) 
	{
		this.listener = listener;
		this.text     = text;
		this.file     = file;
		this.holder   = holder;
		this.locale   = locale;
	}
	
}
