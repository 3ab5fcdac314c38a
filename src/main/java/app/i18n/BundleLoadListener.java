/*
 * Turns the result of loading one locale's message bundle into a translator. The translator is
 * stored in a shared holder and handed to a delegate callback. Loaded properties are wrapped on
 * success, the empty translator replaces a failed load, and progress passes straight through.
 */
package app.i18n;

import app.loader.CountingCallback;
import app.loader.Loader.ValueHolder;
import app.locale.SupportedLocale;
import app.log2.Log2;
import app.render4.Callback;
import app.vfs.VfsNode;

public final class BundleLoadListener extends Callback {
	
	public final Callback delegate;
	
	public final SupportedLocale locale;
	
	public final ValueHolder bundleHolder;
	
	public final VfsNode context;
    
    public final String bundleName;
    
    public final String fileExtension;
	
	@Override
	public final void onSuccess (final Object value) {
		final BundleProperties bp = (BundleProperties) value;
		// For SERBIAN_LATIN the properties are wrapped so that each string is pseudo-localized;
		// other locales are combined unchanged into a one-bundle translator.
		final CompositeTranslator bundle = Translator.combine(locale.equals(SupportedLocale.SERBIAN_LATIN) ? new PseudoLocalizedBundle(bp) : bp);
		delegate.onSuccess(this.bundleHolder.value = bundle);
	}
	
	@Override
	public final void onFailure (final Exception e) {
		final VfsNode n = context;
		// A load error is only logged, with the file named as msg_bundle_<code>.properties. The
		// delegate still receives onSuccess with the empty translator, so the failure never
		// reaches it.
		Log2.info("Error loading " + n.getType().prefix + n.getPath() + bundleName + "_" + locale.toUnderscoreCode() + "." + fileExtension + " (using default).");
		delegate.onSuccess(this.bundleHolder.value = Translator.EMPTY);
	}
	
	@Override
	public final void onProgress (final float progress) {
		delegate.onProgress(progress);
	}
	
	public BundleLoadListener (final CountingCallback delegate, final SupportedLocale locale, final ValueHolder bundleHolder, final VfsNode context) {
		this.delegate = delegate;
		this.locale = locale;
		this.bundleHolder = bundleHolder;
		this.context = context;
		this.bundleName = "msg_bundle";
        this.fileExtension = "properties";
	}
	
}
