package app.async;

import androidx.annotation.WorkerThread;

/** Runs a task and returns its result. */
@WorkerThread
public interface AsyncWork 
{
	<T> T run(Producer<T> task);

	/**
	 * Supplies the value that AsyncWork.run returns.
	 */
	public static interface Producer<T> 
	{
		T produce();
	}
}
