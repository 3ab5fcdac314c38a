package app.factory;

import app.runtime.TaskQueue;

import factory.ResultCallback;

/**
 * Queue item of a loading scene: runs its config's work once when first resumed, keeps the
 * progress it reports and hands the state it yields on to the queue.
 */
public abstract class SceneBase extends TaskQueue.QueueItem
{
	public final Scene scene;
	public final Config config;
	public final boolean global;
	public float progress;
	public boolean started;
	
	public SceneBase(Scene scene, Config config, boolean global)
	{
		this.scene = scene;
		this.config = config;
		this.global = global;
		this.progress = 0;
		this.started = false;
	}
	
	@Override
	public void onResume()
	{
		if (!started)
		{
			started = true;
			config.run(new ResultCallback(this));
		}
	}
	
	@Override
	public void onSuspend()
	{
	}
	
	@Override
	public void onLeave()
	{
	}
	
	@Override
	public void onDispose()
	{
	}
	
	/**
	 * The work a loading scene runs; it reports through the callback it is given.
	 */
	public static interface Config
	{
		public abstract void run(ResultCallback callback);
	}
}
