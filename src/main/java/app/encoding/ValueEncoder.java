/*
 * Encoder for single values, which write through a ValueEncoderContext.
 */
package app.encoding;

public interface ValueEncoder<T> extends Encoder<T, ValueEncoderContext> {
}
