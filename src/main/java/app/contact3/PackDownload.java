/*
 * Pairs a pack identifier and a version with a byte payload, identifies itself by a
 * PackUriWithHash built from the two, and serializes as pack, then version, then data.
 */
package app.contact3;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Identified;
import app.ids.Wrapper;
import app.loader.Serializer;
import app.version.SimpleVersion;

public final class PackDownload implements Identified {
    public final PackUri pack;
    public final SimpleVersion version;
    /**
     * The constructor does not set this; it is filled in after construction or by readObject.
     */
    public byte[] data;

    @Override
    public final Wrapper.Holder id() {
        // Builds a new identifier on every call rather than caching one.
        return new PackUri.PackUriWithHash(this.pack, this.version);
    }

    public PackDownload(PackUri pack, SimpleVersion version) {
        this.pack = pack;
        this.version = version;
    }

    public static final Serializer serializer = new Serializer() {
        @Override
        public final int version() {
            return 1;
        }

        @Override
        public final Object readObject(LookaheadReader in, int sourceVersion) {
            final PackUri fileIdStub = (PackUri) PackUri.serializer.read(in);
            final SimpleVersion versionIdStub = (SimpleVersion) SimpleVersion.SERIALIZER.read(in);
            final PackDownload sheet = new PackDownload(fileIdStub, versionIdStub);
            // The read order must mirror writeObject, pack, then version, then the byte array;
            // sourceVersion is not consulted.
            sheet.data = in.readByteArray();
        
            return sheet;
        }

        @Override
        public final void writeObject(ControlWriter out, Object objectIn) throws IoException {
            final PackDownload v = (PackDownload) objectIn;

            {
                PackUri.serializer.write(out, v.pack);

                SimpleVersion.SERIALIZER.write(out, v.version);
            }

            out.writeBytes(v.data);
        }
    };

}
