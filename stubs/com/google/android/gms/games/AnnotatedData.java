package com.google.android.gms.games;

/**
 * Stand-in for Play Games' {@code AnnotatedData}: data loaded from Play Games.
 */
public final class AnnotatedData<T> {

    private final T data;

    public AnnotatedData(final T data) {
        this.data = data;
    }

    /** @return the data */
    public T get() {
        return data;
    }
}
