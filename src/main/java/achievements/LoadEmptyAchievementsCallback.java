/*
 * Always builds the achievement store from null settings, so every mark starts at 0 and no lock
 * check runs. A failure is logged and then handled exactly like success, so loading continues
 * either way.
 */
package achievements;

import app.loader.CountingCallback;
import app.loader.Loader;
import app.log2.Log2;
import app.render4.Callback;
import app.render4.VoidCallback;
import app.vfs.VfsNode;

public final class LoadEmptyAchievementsCallback extends VoidCallback {

	public final VfsNode callback;
	public final Callback activity;
	public final Loader.ValueHolder dataHolder;
	public final Award[] awards;

	public LoadEmptyAchievementsCallback(CountingCallback activity,Loader.ValueHolder dataHolder,Award[] awards,VfsNode callback){
		this.activity=activity;
		this.dataHolder=dataHolder;
		this.awards=awards;
		this.callback=callback;
	}

	@Override
	public final void onSuccess(){ AchievementStore.loadAchievements(activity,dataHolder,null,awards,callback); }

	@Override
	public final void onFailure(Exception e){
		Log2.errorCause("Error loading 'empty' achievements (we continue nevertheless).",e);
		onSuccess();
	}

}
