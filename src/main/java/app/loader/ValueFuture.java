package app.loader;

import app.error.IoException;
import app.error.UncheckedException;
import app.render4.Callback;

/**
 * Value callback to supply data later.<br>
 * Simple value-future based on callback-implementation.<br>
 * Assumes that we only have one value or one exception.<br>
 *
 * @param <T> type of value
 */
public final class ValueFuture<T> extends Callback<T>
{
	/**
	 * Once ready is set, exactly one of value and exception holds the outcome; a successful value
	 * may itself be null.
	 */
	public T value;
	public Exception exception;

	public boolean ready;

	public ValueFuture()
	{
		value = null;
		ready = false;
		exception = null;
	}

	@Override
	public final synchronized void onFailure(final Exception e)
	{
		// A second completion of either kind throws, so the first outcome is never overwritten.
		if ( ready ) {
			throw new UncheckedException("Coding error: value already obtained.");
		}
		ready = true;
		exception = e;
	}

	@Override
	public final synchronized void onSuccess(final T value)
	{
		if ( ready ) {
			throw new UncheckedException("Coding error: value already obtained.");
		}
		ready = true;
		this.value = value;
	}

	/**
	 * Throws when called before completion rather than blocking, and rethrows a stored failure as
	 * it is.
	 */
	public final synchronized T getResult() throws Exception
	{
		if ( ready == false ) {
			throw new IoException("Value not ready.");
		}
		if ( exception != null ) {
			throw exception;
		}
		return value;
	}
}
