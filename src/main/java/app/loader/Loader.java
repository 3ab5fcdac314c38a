package app.loader;

import app.bytes.CharDecodingReader;
import app.bytes.ChunkedReader;
import app.bytes.ClosedNotifier;
import app.bytes.ByteSource;
import app.env.PlatformType;
import app.error.IoException;
import app.error.ThrowableUtil;
import app.error.UncheckedException;
import app.lifecycle.RefCounted;
import app.log2.Log2;
import app.render4.Callback;
import app.render4.DelayedTask;
import app.render4.ProgressListener;
import app.render4.ProgressListener.MainThreadProgressListener;
import app.render4.VoidCallback;
import app.runtime.AppRegistry;
import app.store2.ObjectList;
import app.vfs.Handle;

/**
 * A Loader object allows you to load data sections of an application.
 * <p>
 * It acts as a load manager/monitor that counts load jobs, their progress and errors, while getting feedback to update the UI.
 * </p>
 */
public abstract class Loader {

	/**
	 * Global state lock. Protects access to counters, results, errors and children.
	 */
	public final Object lock = new Object();
	/**
	 * Loader this child is attached to.
	 */
	public final Loader parent;
	/**
	 * List of errors that have occurred during load of this loader.
	 */
	public final ObjectList<Exception> errors = new ObjectList<>(4, 0);
	/**
	 * List of reference-counted results that have been loaded by jobs of this loader.
	 */
	public final ObjectList<RefCounted> results = new ObjectList<>(16, 0);
	/**
	 * Controls if results are released when errors are collected.
	 */
	public final boolean retainResults;
	/**
	 * Controls relative loading progress weight of this loader.
	 */
	public final int weight;
	/**
	 * List of child loaders of this loader.
	 */
	public ObjectList<ChildLoader> children;

	/* DATA */
	/**
	 * Summed loading progress of the jobs of this loader, each within a range of 0 to 1 (inclusive).
	 */
	public float progress = 0f;
	/**
	 * Amount of started load jobs.
	 */
	public int startedCount = 0;
	/**
	 * Amount of jobs that have called {@code onSuccess()} or {@code onFailure()}.
	 */
	public int completedCount = 0;
	/**
	 * Amount of jobs that have reported an error.
	 */
	public int resultCount = 0;

	/**
	 * Creates a loader attached to the given parent ({@code null} for a root loader).
	 */
	public Loader(final Loader parent, final boolean retain)
	{
		this.parent = parent;
		this.retainResults = retain;
		this.weight = 1;
	}


	/**
	 * Loads a file fully into a byte array.
	 *
	 * @param callback Receiver of byte array result.
	 * @param location File location.
	 */
	public static void loadStream(final Callback callback, final Handle location)
	{
		// The holder is filled only after a successful read; until then its value stays null.
		final ValueHolder<byte[]> holder = new ValueHolder();
		try {
			final app.vfs.ByteSource source = location.openAt(4096);
			final ChunkedReader buffered = new ChunkedReader(source);
			final ClosedNotifier closable = new ClosedNotifier(buffered);
			// Completion is asynchronous; only failures while opening are reported from inside
			// this call.
			closable.whenReady(new ResultLoadListener(callback, location, holder));
		}
		catch (final Exception e) {
			callback.onFailure(new IoException(e, ("Error loading " + location)));
		}
	}


	/**
	 * The returned holder is empty until the decoder finishes; callers must wait for the callback
	 * before reading it.
	 */
	public static ValueHolder<String> loadString(final Callback<String> callback, final Handle handle, final com.android.billingclient.api.TextConverter codec)
	{
		final ValueHolder<String> holder = new ValueHolder();
		try {
			final app.vfs.ByteSource source = handle.open();
			final ChunkedReader buffered = new ChunkedReader(source);
			final ClosedNotifier closable = new ClosedNotifier(buffered);
			final CharDecodingReader decoder = new CharDecodingReader(closable, codec);
			decoder.whenReady(new ByteSource.Continuation()
			{
				@Override
				public final void resume(final Object object)
				{
					final CharDecodingReader h = (CharDecodingReader) object;
					try {
						holder.value = h.readRemaining().toString();
						callback.onSuccess(holder.value);
					}
					catch (final Exception e) {
						callback.onFailure(new IoException(e, ("Error loading "+handle)));
					}
				}
			});
		}
		catch (final Exception e) {
			callback.onFailure(new IoException(e, ("Error loading "+handle)));
		}
		return holder;
	}


	/**
	 * Registers an error reported by a load job and notifies the listener via {@link #notifyListener()}.<br>
	 * The error is logged, unless it carries suppressed exceptions outside of the browser.
	 *
	 * @param e error that occurred during load job, may be {@code null}.
	 * @see #notifyListener()
	 */
	public final void reportError(final Exception e)
	{
		// A failed job counts as completed and as a result, which marks the whole load as failed.
		synchronized (lock) {
			errors.add(e);
			completedCount++;
			resultCount++;
		}
		notifyListener();
		final boolean isBroken;
		if ( e != null ) {
			// Outside the browser, errors that carry suppressed exceptions are not logged, since
			// those are merged errors already logged.
			isBroken = (AppRegistry.SystemAccess.getPlatformInfo() != PlatformType.BROWSER && (e.getSuppressed().length > 0));
		} else {
			isBroken = false;
		}
		if ( isBroken == false ) {
			if (null != e) {
				Log2.errorCause(e.toString(), e);
			} else {
				Log2.errorCause("Error was 'null'.", new UncheckedException("NULL Error!"));
			}
		}
	}

	/**
	 * Creates a callback that stores its result in the given holder and reports completion to this loader.
	 *
	 * @param ref output of result after successful load
	 * @see SlotHolder
	 */
	public final ValueLoadCallback spawnChild(final Loader.SlotHolder ref)
	{
		// Counts the job as started before handing out its callback, so the finish check cannot
		// pass early.
		this.markStarted();
		return new ValueLoadCallback(this, ref);
	}

	public final void markStarted()
	{
		// loading more after this loader has finished is a coding error
		final boolean problem;
		synchronized (lock) {
			startedCount++;
			// Starting a job after completion has been reported is only logged; the count is still
			// raised.
			problem = isFinished();
		}
		if ( problem ) {
			Log2.errorCause("Coding Error in Loader.", new UncheckedException("Too late to load more (already completed)."));
		}
	}


	/**
	 * Creates a {@link CountingCallback} that reports completion to this loader.
	 *
	 * @return {@link CountingCallback} to be called back upon completion of the task.
	 * @see #markStarted()
	 * @see CountingCallback
	 */
	public final CountingCallback createResultCallback()
	{
		markStarted(); // + 1
		return new CountingCallback(this);
	}

	/**
	 * Create a {@link ProgressCallback} for progress and error aggregation into this loader and notification of listeners upon change.
	 */
	public final ProgressCallback createChildLoader()
	{
		markStarted(); // + 1
		return new ProgressCallback(this);
	}

	public abstract void notifyListener();

	/**
	 * Lets every child loader notify its listener about completion.
	 *
	 * @return true, if any child asked for its completion to be delivered on the main thread
	 */
	public boolean isLoading()
	{
		synchronized (lock) {
			boolean isLoading = false;
			if ( children != null ) {
				for (int i = 0; i < children.size; i++) {
					if ( children.get(i).isLoading() ) {
						isLoading = true;
					}
				}
			}
			return isLoading;
		}
	}

	/**
	 * Checks if this loader has finished its job and notified its listener.
	 *
	 * @return true, if this loader is finished and the receiver has been notified
	 */
	public abstract boolean isFinished();

	/**
	 * Fills list of caught up exceptions and errors and removes them from the loader.
	 */
	public boolean collectErrors(final ObjectList<Exception> list)
	{
		// Copies the results under the lock and releases them on the main thread; the list is
		// cleared even when retainResults is false.
		synchronized (lock) {
			if ( retainResults ) {
				final ObjectList<RefCounted> r;
				if ( results != null ) {
					r = new ObjectList<>(results.size, 0);
					r.addAll(results.items, results.size);
				} else {
					r = null;
				}
				final ObjectList<RefCounted> R = r;
				final DelayedTask collectTask = new DelayedTask()
				{
					@Override
					public final void run()
					{
						for (int i = 0; i < R.size; i++) {
							R.get(i).release();
						}
					}
				};
				AppRegistry.SystemAccess.post(collectTask);
			}
			results.clear();
			for (int i = 0; i < errors.size; i++) {
				list.add(errors.get(i));
			}
			errors.clear();
			boolean hasErrors = false;
			if ( children != null ) {
				for (int i = 0; i < children.size; i++) {
					// Children are asked to collect too; the result is true if any child wants
					// main-thread delivery.
					if ( children.get(i).collectErrors(list) ) {
						hasErrors = true;
					}
				}
			}
			return hasErrors;
		}
	}

	/**
	 * Tells if this loader instance is complete.<br>
	 * A completed loader does have its loading jobs done, but perhaps it did not notify its owner about completion.
	 *
	 * @return true, if all children are complete
	 */
	public boolean isComplete()
	{
		synchronized (lock) {
			if ( children != null ) {
				for (int i = 0; i < children.size; i++) {
					final ChildLoader child = children.get(i);
					if ( child.isComplete() == false ) {
						return false;
					}
				}
			}
			return true;
		}
	}

	public void propagateProgress(final float p)
	{
		synchronized (lock) {
			if ( children != null ) {
				for (int i = 0; i < children.size; i++) {
					children.get(i).propagateProgress(p);
				}
			}
		}
	}

	public final int getStartedCount()
	{
		synchronized (lock) {
			int value = startedCount;
			if ( children != null ) {
				for (int i = 0; i < children.size; i++) {
					value += children.get(i).getStartedCount();
				}
			}
			// Counts are scaled by weight, which the constructor fixes at 1, so the sums here are
			// unscaled.
			return value * weight;
		}
	}

	public final int getCompletedCount()
	{
		synchronized (lock) {
			int value = completedCount;
			if ( children != null ) {
				for (int i = 0; i < children.size; i++) {
					value += children.get(i).getCompletedCount();
				}
			}
			return value * weight;
		}
	}

	public final int getResultCount()
	{
		synchronized (lock) {
			int value = resultCount;
			if ( children != null ) {
				for (int i = 0; i < children.size; i++) {
					value += children.get(i).getResultCount();
				}
			}
			return value * weight;
		}
	}

	public final float getProgress()
	{
		synchronized (lock) {
			float value = progress;
			if ( children != null ) {
				for (int i = 0; i < children.size; i++) {
					value += children.get(i).getProgress();
				}
			}
			return value * weight;
		}
	}

	/**
	 * Climbs to the root to warn when a child is attached after a completion callback is already
	 * set; the cast assumes the top of the chain is always a RootLoader.
	 */
	public final ChildLoader attachChild()
	{
		Loader loader = this;
		while (loader.parent != null) {
			loader = loader.parent;
		}
		synchronized (lock) {
			// The root is checked under this loader's lock rather than the root's callDoneLock.
			final RootLoader rootLoader = (RootLoader) loader;
			// Coding error: must not call attach when already pending for finished
			if ( rootLoader.callDone != null ) {
				Log2.warn("Loader: we shouldn't spawn after already waiting for data!");
			}
		}
		final ChildLoader child = new ChildLoader(this, retainResults);
		synchronized (lock) {
			if ( children == null ) {
				children = new ObjectList<>(4, 0);
			}
			children.add(child);
		}
		return child;
	}

	/**
	 * Child {@link Loader} that reports its progress to its own listener and redirects notifyListener to its parent.
	 *
	 * @see RootLoader
	 */
	public static final class ChildLoader extends Loader
	{
		/**
		 * {@link ProgressListener} on main thread to call with progress updates of this loader.
		 */
		public ProgressListener callNext;
		/**
		 * Locks access to callNext field.
		 */
		public final Object callNextLock = new Object();


		/**
		 * Create child loader for given parent loader.
		 */
		public ChildLoader(final Loader parent, final boolean retain)
		{
			super(parent, retain);
		}

		@Override
		public final boolean isLoading()
		{
			super.isLoading();
			final ProgressListener callback;
			synchronized (callNextLock) {
				callback = callNext;
			}
			if ( callback != null ) {
				// Sends full progress and done to this child's listener as a side effect of the
				// query.
				callback.onProgress(1f);
				callback.onDone();
				return (callback instanceof MainThreadProgressListener);
			}
			// A child with no listener is logged as a coding error and treated as needing the main
			// thread.
			Log2.errorCause("Coding Error in Loader.", new UncheckedException("No callnext defined."));
			return true;
		}

		@Override
		public final boolean collectErrors(final ObjectList<Exception> list)
		{
			super.collectErrors(list);
			final ProgressListener callback;
			synchronized (callNextLock) {
				callback = callNext;
			}
			if ( callback != null ) {
				return (callback instanceof MainThreadProgressListener);
			}
			return true;
		}

		@Override
		public final boolean isComplete()
		{
			final boolean hasCallNext;
			synchronized (callNextLock) {
				hasCallNext = (callNext != null);
			}
			// A child without a listener is never complete, which holds back root completion until
			// one is attached.
			if ( hasCallNext != false ) {
				final boolean isComplete = super.isComplete();
				return isComplete;
			}
			return false;
		}

		@Override
		public final void propagateProgress(final float p)
		{
			super.propagateProgress(p);
			final ProgressListener callback;
			synchronized (callNextLock) {
				callback = callNext;
			}
			if ( callback != null ) {
				callback.onProgress(p);
			}
		}

		/**
		 * Sets receiver to be called on main thread upon every progress update.
		 * This fails, if a callback was already attached, so watch out and don't call this too often!
		 */
		public final void attachCallNext(final MainThreadProgressListener listener)
		{
			synchronized (callNextLock) {
				// Only one listener may be attached; a second attempt throws.
				if ( callNext != null ) {
					throw new UncheckedException("Coding Error in Loader: callnext is already attached (max. 1).");
				}
				callNext = listener;
			}
			listener.onProgress(0f);
			// Reports at once in case every job has already finished.
			notifyListener();
		}

		@Override
		public final void notifyListener()
		{
			// progress and completion are reported through the parent
			parent.notifyListener();
		}

		@Override
		public final boolean isFinished()
		{
			final boolean isFinished = parent.isFinished();
			return isFinished;
		}
	}

	/**
	 * Root loader that notifies its callback about progress and about successful completion or failure of attached jobs.
	 * <p>
	 * Job counting methods return the sum of children.
	 * </p>
	 */
	public static final class RootLoader extends Loader
	{
		/**
		 * {@link VoidCallback} to call upon progress and upon complete or failed load.
		 */
		public VoidCallback callDone = null;
		/**
		 * Locks access to callDone field.
		 */
		public final Object callDoneLock = new Object();
		/**
		 * If completion has been notified.
		 */
		public boolean done = false;
		/**
		 * Locks access to done field.
		 */
		public final Object doneLock = new Object();

		@Override
		public final void notifyListener()
		{
			final VoidCallback callDone;
			synchronized (callDoneLock) {
				callDone = this.callDone;
			}
			if ( callDone == null ) {
				return;
			}
			final int completedCount = this.getCompletedCount();
			final int startedCount = this.getStartedCount();
			// Finished only when every started job, children included, has completed; errors count
			// as completed.
			if ( startedCount == completedCount ) {
				// we are finished, if our children are finished too
				if ( isComplete() ) {
					// notify only once
					final boolean eventuallyLoading;
					// done is tested and set in one lock, so only one thread ever delivers the
					// final result.
					synchronized (doneLock) {
						eventuallyLoading = done;
						done = true;
					}
					if ( eventuallyLoading == false ) {
						final int resultCount = this.getResultCount();
						if ( resultCount == 0 ) {
							// success
							if ( isLoading() && AppRegistry.SystemAccess.isMainThread() == false ) {
								AppRegistry.SystemAccess.post(new CallDoneSuccess(callDone));
								return;
							}
							callDone.onProgress(1f);
							callDone.onSuccess();
						} else {
							// error(s)
							final ObjectList<Exception> errors = new ObjectList<>(resultCount, 0);
							if ( this.collectErrors(errors) && AppRegistry.SystemAccess.isMainThread() == false ) {
								AppRegistry.SystemAccess.post(new CallDoneFailure(callDone, errors));
								return;
							}
							callDone.onFailure(ThrowableUtil.mergeSuppressed(errors));
						}
					}
				}
			} else if ( startedCount > 0 ) {
				// loading is done relative to job count, so progress has to be counted relatively
				final float p = this.getProgress() / startedCount;
				propagateProgress(p);
				callDone.onProgress(p);
			}
		}


		@Override
		public final boolean isFinished()
		{
			synchronized (doneLock) {
				return done;
			}
		}

		/**
		 * Attaches one {@link VoidCallback} to receive notifications on progress and a final completion call with the occurred exception or possible cumulated exceptions.
		 */
		public final void attachCallDone(final VoidCallback listener)
		{
			synchronized (callDoneLock) {
				// Only one completion callback is allowed per root.
				if ( callDone != null ) {
					throw new UncheckedException("Coding Error in Loader: calldone is already attached (max. 1).");
				}
				callDone = listener;
			}
			listener.onProgress(0f);
			notifyListener();
		}

		/**
		 * Creates a {@link RootLoader} instance that releases its results when errors are collected.
		 *
		 * @return newly created {@link RootLoader}
		 */
		public static RootLoader createRoot()
		{
			// Passes true, so the results are released when errors are collected.
			return new RootLoader(true);
		}

		public RootLoader(final boolean retainResults)
		{
			// no parent
			super(null, retainResults);
		}
	}


	/**
	 * Stores a successful value in the holder before forwarding it; failures and progress pass
	 * through unchanged.
	 */
	public static final class ForwardingCallback<T> extends Callback<T>
	{
		public final Callback<T> target;
		public final ValueHolder<T> holder;

		public ForwardingCallback(final Callback<T> c, final ValueHolder<T> h)
		{
			this.target = c;
			this.holder = h;
		}

		@Override
		public final void onSuccess(T value)
		{
			holder.value = value;
			target.onSuccess(value);
		}

		@Override
		public final void onFailure(final Exception e)
		{
			target.onFailure(e);
		}

		@Override
		public final void onProgress(final float p)
		{
			target.onProgress(p);
		}
	}


	/**
	 * Holder for a single loaded value.
	 */
	public static class ValueHolder<T>
	{
		public T value;

		public ValueHolder()
		{
			this.value = null;
		}
	}

	/**
	 * Holder or slot for single value.
	 *
	 * @param <T> type of value
	 * @see Loader#spawnChild(SlotHolder)
	 */
	public static final class SlotHolder<T> extends ValueHolder<T>
	{
	}

	/**
	 * Notified when some state is reached.
	 *
	 * @see #fire()
	 */
	public interface Notifier<T> {
		/**
		 * Called when the state has changed.
		 */
		void fire();
	}
}
