/*
 * Receives the result of loading stored achievement settings and passes it on to
 * AchievementStore.loadAchievements, which places the finished store in dataHolder. On failure it
 * logs the error and passes null instead, so the store starts with zero marks and skips the
 * checksum check.
 */
package achievements;

import app.loader.CountingCallback;
import app.loader.Loader;
import app.log2.Log2;
import app.render4.Callback;
import app.render4.VoidCallback;
import app.store2.Settings2;
import app.vfs.VfsNode;

public final class LoadAchievementsCallback extends VoidCallback {

	public final VfsNode callback;
	public final Callback activity;
	public final Loader.ValueHolder dataHolder;
	public final Loader.ValueHolder valueHolder;
	public final Award[] awards;

	public LoadAchievementsCallback(CountingCallback activity,Loader.ValueHolder dataHolder,Loader.ValueHolder valueHolder,Award[] awards,VfsNode callback){
		this.activity=activity;
		this.dataHolder=dataHolder;
		this.valueHolder=valueHolder;
		this.awards=awards;
		this.callback=callback;
	}

	@Override
	public final void onSuccess(){ AchievementStore.loadAchievements(activity,dataHolder,(Settings2)valueHolder.value,awards,callback); }

	@Override
	public final void onFailure(Exception e){
		Log2.errorCause("Error loading achievements (we continue nevertheless).",e);
		AchievementStore.loadAchievements(activity,dataHolder,null,awards,callback);
	}

}
