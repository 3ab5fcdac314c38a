/*
 * Writes a picture as a boolean tag followed by either its raw bytes (true) or ProxyPict's
 * serialized form (false). Reading and copying branch on the same split.
 */
package app.movie;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.loader.Serializer;

public final class PictSerializer extends Serializer<PictImage> {
    @Override
    public final PictImage copy(PictImage src) {
        final PictImage pict = src;
        return pict instanceof ProxyPict ?
                (PictImage) ProxyPict.SERIALIZER12.copy((ProxyPict) pict) : new PictImage.EncodedPict(pict.getBytes());
    }

    @Override
    public final PictImage readObject(LookaheadReader input, int version) {
        // The version argument is ignored; only format 1 exists, as version() reports.
        return input.readBoolean() ? new PictImage.EncodedPict(input.readByteArray()) :
                (PictImage) ProxyPict.SERIALIZER12.read(input);
    }

    @Override
    public final void writeObject(ControlWriter output, PictImage src) throws IoException {
        final PictImage pict = src;

        if (pict instanceof ProxyPict) {
            output.writeBoolean(false);
            ProxyPict.SERIALIZER12.write(output, (ProxyPict) pict);
        } else {
            output.writeBoolean(true);
            output.writeBytes(pict.getBytes());
        }
    }

    @Override
    public final int version() {
        return 1;
    }
}
