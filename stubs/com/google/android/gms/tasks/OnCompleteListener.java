package com.google.android.gms.tasks;

/**
 * Stand-in for Play Services' {@code OnCompleteListener}: told when a task is complete.
 */
public interface OnCompleteListener<TResult> {

    void onComplete(Task<TResult> task);
}
