/*
 * Finishes a multi-locale load. It casts each filled holder's value to BundleProperties, combines
 * them into one translator, stores it in the result holder and passes it on. Failure and progress
 * go straight to the wrapped callback.
 */
package app.i18n;

import app.loader.Loader.ValueHolder;
import app.render4.Callback;
import app.render4.VoidCallback;

public final class BundleLoadTask extends VoidCallback {
	
	public final Callback bundleAsyncCallback;
	public final ValueHolder bundles[];
	public final ValueHolder resultHolder;
	
	@Override
	public final void onSuccess () {
		final BundleProperties v[] = new BundleProperties[this.bundles.length];
		// Every holder must already be filled when this runs. Array order is kept, so bundle i
		// comes from holder i.
		for (int i = 0; i < this.bundles.length; i++)
			v[i] = (BundleProperties) this.bundles[i].value;
		this.resultHolder.value = Translator.combine(v);
		this.bundleAsyncCallback.onSuccess(this.resultHolder.value);
	}
	
	@Override
	public final void onFailure (final Exception e) {
		this.bundleAsyncCallback.onFailure(e);
	}
	
	@Override
	public final void onProgress (final float p) {
        this.bundleAsyncCallback.onProgress(p);
    }
	
	public BundleLoadTask (final Callback bundleAsyncCallback, final ValueHolder bundles[], final ValueHolder resultHolder) {
		this.bundleAsyncCallback = bundleAsyncCallback;
		this.bundles = bundles;
		this.resultHolder = resultHolder;
	}
	
}
