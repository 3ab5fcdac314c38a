/*
 * Unchecked error for encoding failures, optionally carrying a ClassCastException as its cause, so
 * callers need not declare it.
 */
package app.encoding;

import androidx.annotation.NonNull;

public final class EncodingException extends RuntimeException {
    public EncodingException(@NonNull String message) {
        super(message);
    }

    public EncodingException(@NonNull String message, @NonNull ClassCastException classCastException) {
        super(message, classCastException);
    }
}
