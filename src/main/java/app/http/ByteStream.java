package app.http;

import app.tree.DataStream;

/**
 * Marker type for streams of raw bytes; it adds nothing to DataStream.
 */
public interface ByteStream extends DataStream {
}
