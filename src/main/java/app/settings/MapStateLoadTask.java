/*
 * Runs once the loader has filled the holders and copies their values onto a BaseMapState, then
 * hands that state to the callback. The four holder casts fail at runtime if a holder contains
 * some other type. The pipeline value is cast to EndeavorStats and assigned to nothing else. The
 * holder is set before the callback fires, so the callback sees the finished state.
 */
package app.settings;

import achievements.AchievementStore;
import app.endeavor.EndeavorStats;
import app.game2.AchievementDefs;
import app.loader.CountingCallback;
import app.loader.Loader;
import app.log2.ReleaseInfo;
import app.progression.GameTypeResolver;
import app.progression.StandardGameTypeResolver;
import app.render4.Callback;
import app.render4.VoidCallback;
import app.review.ReviewStats;

/**
 * Callback that fills in the map state once its loaded parts are available.
 */
public final class MapStateLoadTask extends VoidCallback {
	public final BaseMapState state;
	public final GameTypeResolver source;
	public final Callback callback;
	public final Loader.ValueHolder meta;
	public final Loader.ValueHolder entryStore;
	public final Loader.ValueHolder pipeline;
	public final Loader.ValueHolder last;
	public final Loader.ValueHolder holder;

	public MapStateLoadTask(AchievementDefs state, StandardGameTypeResolver source,
			 Loader.ValueHolder meta, Loader.ValueHolder entryStore,
			 Loader.ValueHolder pipeline, Loader.ValueHolder last,
			 Loader.ValueHolder holder, CountingCallback user) {
		this.state = state;
		this.source = source;
		this.meta = meta;
		this.entryStore = entryStore;
		this.pipeline = pipeline;
		this.last = last;
		this.holder = holder;
		this.callback = user;
	}

	@Override
	public final void onFailure(Exception err) {
		this.callback.onFailure(err);
	}

	@Override
	public final void onSuccess() {
		this.state.source = source;
		this.state.meta = (ReviewStats) meta.value;
		this.state.entryStore = (AchievementStore) entryStore.value;
		EndeavorStats pipelineStats = (EndeavorStats) pipeline.value;
		this.state.last = (ReleaseInfo) last.value;

		holder.value = state;
		this.callback.onSuccess(state);
	}
}
