/*
 * Completes a provider stats load by building the AchievementStore from the saved settings,
 * storing it in valueHolder and handing it to activity. Failure is logged and takes the same path,
 * so activity always receives a store; the store constructor then tries to sync with the provider.
 */
package achievements;

import app.loader.Loader;
import app.log2.Log2;
import app.render4.Callback;
import app.render4.VoidCallback;
import app.store2.Settings2;
import app.vfs.VfsNode;

public final class LoadProviderStatsCallback extends VoidCallback {

	public final VfsNode callback;
	public final Callback activity;
	public final Loader.ValueHolder valueHolder;
	public final Settings2 provider;
	public final Award[] awards;

	public LoadProviderStatsCallback(Callback activity,Loader.ValueHolder valueHolder,Settings2 provider,Award[] awards,VfsNode callback){
		this.activity=activity;
		this.valueHolder=valueHolder;
		this.provider=provider;
		this.awards=awards;
		this.callback=callback;
	}

	@Override
	public final void onSuccess(){
		// The provider field holds saved Settings2 and may be null, which makes the store start
		// empty.
		valueHolder.value=new AchievementStore(provider,awards,callback);
		activity.onSuccess(valueHolder.value);
	}

	@Override
	public final void onFailure(Exception e){
		Log2.warnError("Error loading provider stats (we continue nevertheless)!",e);
		onSuccess();
	}

}
