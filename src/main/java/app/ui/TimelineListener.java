package app.ui;

/**
 * Keeps only a link back to its Frames owner.
 */
public final class TimelineListener implements Frames.Handler.Listener
{
	public final Frames owner;

	public TimelineListener(Frames presenter)
	{
		this.owner = presenter;
	}
}
