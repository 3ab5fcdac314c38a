package app.decode;

/**
 * The store a render worker reads its pending work from.
 */
public interface Decoder {
}
