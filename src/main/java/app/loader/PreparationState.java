package app.loader;

import app.logging.LogBuffer;
import app.render4.ProgressListener.MainThreadProgressListener;
import app.render4.VoidCallback;
import app.render4.VoidCallback.MainThreadVoidCallback;
import app.store2.ObjectList;
import app.ui6.ErrorDialogs;

/**
 * Global system state of preparation process.<br>
 * Assumes single monitor for all threads (via {@link #lock}).<br>
 * @see Preparable
 */
public final class PreparationState
{
	/**
	 * Monitor for all fields and variables in this class.
	 */
	public static final Object lock = new Object();
	/**
	 * Entry removed from the {@link LogBuffer} once preparation has finished.
	 */
	public static final LogBuffer.LogEntry dispatcher = new LogBuffer.LogEntry();

	/**
	 * If loading and preparation process has been started.
	 * @see #lock
	 * @see Preparable
	 */
	public static boolean prepared;

	/**
	 * Observed preparation progress (during preparation).
	 * @see #lock
	 * @see Preparable
	 */
	public static float progress;

	/**
	 * Preparation result (success/failure).
	 * @see #lock
	 */
	public static Boolean result;

	/**
	 * Occurred error, if any (failure).
	 * @see #lock
	 */
	public static Exception error;

	/**
	 * Registered completion listeners.
	 * @see #lock
	 * @see Preparable
	 */
	public static ObjectList<VoidCallback> waiters;

	/**
	 * True only between start and result, meaning prepared is set and no result is stored yet.
	 */
	public static boolean isPreparing()
	{
		synchronized (lock) {
			return prepared && ( result == null );
		}
	}

	public static void runWhenPrepared(final MainThreadProgressListener listener)
	{
		final boolean preparing;
		synchronized (lock) {
			// Each read takes the lock separately, so a result may arrive between these reads;
			// addListener checks again under one lock.
			preparing = prepared;
		}
		// If preparation never started, this counts as done at once.
		if ( preparing == false ) {
			listener.onDone();
			return;
		}

		final Boolean immediateResult;
		synchronized (lock) {
			immediateResult = result;
		}
		// immediate result
		if ( immediateResult != null ) {
			if ( immediateResult ) {
				listener.onDone();
			} else {
				// error is read outside the lock, which is enough here because it is written
				// before result is set.
				ErrorDialogs.showErrorPopup(error, null);
			}
			return;
		}

		// still loading
		final ErrorDialogs.LabelPanel labelPanel = androidx.activity.result.ScreenHelpers.showPleaseWait("preparing[i18n]: preparing", new StringBuilder(), "...", false);
		final ProgressTextCallback notifier = new ProgressTextCallback(labelPanel, listener);
		PreparationState.addListener(notifier);
	}


	/**
	 * Calls back right away if preparation is not running or already has a result, otherwise
	 * queues the callback for PreparationCallback.
	 */
	public static void addListener(MainThreadVoidCallback callback)
	{
		// not running at all -> return success
		{
			final boolean preparing;
			synchronized (lock) {
				preparing = prepared;
			}
			if ( preparing == false ) {
				callback.onSuccess();
				return;
			}
		}
		// a result was already returned
		final Boolean immediateResult;
		final Exception e;
		// Reading the result and adding the waiter happen under one lock, so no callback can miss
		// a completion that happens meanwhile.
		synchronized (lock) {
			immediateResult = result;
			e = error;
			if ( immediateResult == null ) {
				if ( waiters == null ) {
					waiters = new ObjectList<>(2, 0);
				}
				waiters.add(callback);
			}
		}
		if ( immediateResult != null ) {
			if ( immediateResult ) {
				callback.onSuccess();
			} else {
				callback.onFailure(e);
			}
		}
	}

	public interface Preparable {}
}
