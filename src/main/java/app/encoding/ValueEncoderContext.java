/*
 * Sink for unnamed single values; each add returns a context, so writes can be chained.
 */
package app.encoding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;

public interface ValueEncoderContext {
    @NonNull
    ValueEncoderContext addBoolean(boolean value) throws IOException;

    @NonNull
    ValueEncoderContext addString(@Nullable String value) throws IOException;
}
