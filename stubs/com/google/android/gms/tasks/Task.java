package com.google.android.gms.tasks;

/**
 * Stand-in for Play Services' {@code Task}: the outcome of a call, a result or a failure. Every
 * task of the stand-ins is complete when it is handed out.
 */
public final class Task<TResult> {

    private final TResult result;
    private final Exception exception;

    private Task(final TResult result, final Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    /** @return a task that succeeded with the given result */
    public static <TResult> Task<TResult> forResult(final TResult result) {
        return new Task<>(result, null);
    }

    /** @return a task that failed with the given exception */
    public static <TResult> Task<TResult> forException(final Exception exception) {
        return new Task<>(null, exception);
    }

    /** @return whether the task succeeded */
    public boolean isSuccessful() {
        return exception == null;
    }

    /** @return the result of a task that succeeded */
    public TResult getResult() {
        if (exception != null) {
            throw new IllegalStateException("The task failed.", exception);
        }
        return result;
    }

    /** @return the exception of a task that failed, or null */
    public Exception getException() {
        return exception;
    }

    /** Tells the listener that the task is complete; the task is, so it is told at once. */
    public Task<TResult> addOnCompleteListener(final OnCompleteListener<TResult> listener) {
        listener.onComplete(this);
        return this;
    }
}
