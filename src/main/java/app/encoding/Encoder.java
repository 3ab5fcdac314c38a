/*
 * Generic contract that writes one value into an encoding context.
 */
package app.encoding;

import androidx.annotation.NonNull;

import java.io.IOException;

public interface Encoder<TValue, TContext> {
    void encode(@NonNull TValue tvalue, @NonNull TContext tcontext) throws IOException;
}
