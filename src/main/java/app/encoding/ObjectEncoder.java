/*
 * Encoder for whole objects, which write named fields through an ObjectEncoderContext.
 */
package app.encoding;

public interface ObjectEncoder<T> extends Encoder<T, ObjectEncoderContext> {
}
