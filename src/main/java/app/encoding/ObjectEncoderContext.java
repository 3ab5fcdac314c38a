/*
 * Sink for the named fields of an object being encoded; each add returns a context, so calls can
 * be chained.
 */
package app.encoding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;

public interface ObjectEncoderContext {
    @NonNull
    ObjectEncoderContext addLong(@NonNull FieldDescriptor fieldDescriptor, long value) throws IOException;

    @NonNull
    ObjectEncoderContext addObject(@NonNull FieldDescriptor fieldDescriptor, @Nullable Object value) throws IOException;
}
