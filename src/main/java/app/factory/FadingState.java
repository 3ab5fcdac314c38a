/*
 * Runs a queued state's entry behind a fade. onEnter builds the next widget with createState and
 * keeps it in fadeTarget. When the debug overlay has no content view, fadeCallback switches at
 * once; otherwise the callback is handed to the overlay's transition view, which calls it later.
 * The static transitioning flag, guarded by fadeLock, marks a fade in progress across all
 * instances, so a second onEnter while it is set drops the pending transition and switches
 * immediately. After a switch, older queue items are removed directly when the app is paused, or
 * through a QueueRunner otherwise.
 */
package app.factory;

import app.env.PlatformType;

import app.error.SimpleException;

import app.layout2.TransitionView;

import app.log2.Log2;

import app.runtime.AppRegistry;

import app.runtime.QueueRunner;

import app.runtime.TaskQueue;

import app.ui6.Layouts;

import app.widget2.ContainerWidget;

public abstract class FadingState extends TaskQueue.QueueItem
{
	public final Scene scene;
	
	public FadingState(Scene scene)
	{
		this.scene = scene;
	}
	
	@Override
	public final void onEnter()
	{
		Log2.debug("Creating ... " + this);
		
		fadeTarget = createState();
		
		if (Layouts.debugOverlay.getContentView() == null)
		{
			fadeCallback.onStateChanged(false);
		}
		else
		{
			// b stays true only when another fade already holds the flag, which sends this call
			// down the premature branch.
			boolean b = true;
			
			synchronized (fadeLock)
			{
				if (!transitioning)
				{
					transitioning = true;
					b = false;
				}
			}
			
			if (b)
			{
				Log2.warnError("Fading next state too quickly (bug?).", new SimpleException("Premature fade."));
				
				TransitionView debugLayer = Layouts.debugOverlay.transition;
				debugLayer.listener = null;
				debugLayer.replaceChild(null);
				
				if (AppRegistry.SystemAccess.isPaused())
				{
					// Keeps only the newest item on the queue; onLeave is called on a removed item
					// only when the queue state is nonzero.
					while (queue.items.size >= 2)
					{
						TaskQueue.QueueItem obj = queue.items.removeIndex(0);
						
						if (queue.state != 0)
						{
							obj.onLeave();
						}
					}
				}
				else
				{
					AppRegistry.SystemAccess.enqueue(new QueueRunner(this));
				}
				
				fadeCallback.onStateChanged(false);
			}
			else
			{
				TransitionView debugLayer = Layouts.debugOverlay.transition;
				debugLayer.listener = fadeCallback;
				debugLayer.restoreActive();
			}
		}
		
		Log2.debug("Created/INIT " + this);
	}
	
	/**
	 * Shared by every FadingState; in this class it is read and written only inside fadeLock.
	 */
	public static boolean transitioning = false;
	
	public final static Object fadeLock = new Object();
	
	public final TransitionView.Listener fadeCallback = new TransitionView.Listener()
	{
		@Override
		public final void onStateChanged(boolean waitedForEnter)
		{
			TransitionView debugLayer = Layouts.debugOverlay.transition;
			debugLayer.listener = null;
			debugLayer.switchTo(fadeTarget);
			// Cleared once the view has the widget, so the next onEnter starts from null.
			fadeTarget = null;
			
			if (AppRegistry.SystemAccess.isPaused())
			{
				while (queue.items.size >= 2)
				{
					TaskQueue.QueueItem obj = queue.items.removeIndex(0);
					
					if (queue.state != 0)
					{
						obj.onLeave();
					}
				}
			}
			else
			{
				AppRegistry.SystemAccess.enqueue(new QueueRunner(FadingState.this));
			}
			
			Log2.debug("Created/DONE " + FadingState.this);
			
			if (AppRegistry.SystemAccess.getPlatformInfo() == PlatformType.DESKTOP)
			{
				Log2.debug(AppRegistry.getInstance().getDescription());
			}
			
			synchronized (fadeLock)
			{
				transitioning = false;
			}
		}
	};
	
	protected abstract ContainerWidget createState();
	
	public ContainerWidget fadeTarget = null;
}
