/*
 * Wraps a TimeUuid as a pack identifier and converts it to and from a property string made of
 * "pack:#" followed by its toString text. PackUriSerializer writes only the wrapped TimeUuid.
 * PackUriWithHash pairs a PackUri with a SimpleVersion and serializes them in that order by
 * reusing the PackUri and SimpleVersion serializers.
 */
package app.contact3;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Pair;
import app.ids.TimeUuid;
import app.loader.Serializer;
import app.log2.Log2;
import app.version.SimpleVersion;
import series.ObjectSeries;
import series.PairSeries;

public final class PackUri extends ObjectSeries {

    public PackUri() {
        super(null);
    }

    public PackUri(final TimeUuid value) {
        super(value);
    }

    public final String toPropString() {
        return "pack:#" + toString();
    }

    /**
     * Returns null for a null string, for a string without the prefix, or for text that TimeUuid
     * rejects; only the last case is logged.
     */
    public static PackUri parse(final String propString) {
        try {
            if (propString != null) {
                if (propString.startsWith("pack:#")) {
                    // 6 is the length of "pack:#", so the substring is the text after the prefix.
                    return new PackUri(new TimeUuid(propString.substring(6)));
                }
            }
        } catch (final Exception e) {
            Log2.errorCause("Error parsing prop for pack: " + propString, e);
        }
        return null;
    }

    public static final PackUriSerializer serializer = new PackUriSerializer();

    public static final class PackUriSerializer extends Serializer {
        @Override
        public final int version() {
            return 1;
        }

        @Override
        public final Object readObject(LookaheadReader in, int sourceVersion) {
            final TimeUuid idStub = (TimeUuid) TimeUuid.serializer.read(in);
            return new PackUri(idStub);
        }

        @Override
        public final void writeObject(ControlWriter out, Object objectIn) throws IoException {
            final PackUri v = (PackUri) objectIn;
            // Only item, the wrapped TimeUuid, is written, and readObject rebuilds the PackUri
            // around it.
            TimeUuid.serializer.write(out, v.item);
        }
    }

    public static final class PackUriWithHash extends PairSeries<PackUri, SimpleVersion> {
        public static final Serializer serializer = new Serializer() {
            @Override
            public final int version() {
                return 1;
            }

            @Override
            public final Object readObject(LookaheadReader in, int sourceVersion) {
                // Reads the pair in the order writeObject writes it, PackUri first and then
                // SimpleVersion.
                final PackUri fileIdStub = (PackUri) PackUri.serializer.read(in);
                final SimpleVersion versionIdStub = (SimpleVersion) SimpleVersion.SERIALIZER.read(in);

                return new PackUriWithHash(fileIdStub, versionIdStub);
            }

            @Override
            public final void writeObject(ControlWriter out, Object objectIn) throws IoException {
                final PackUriWithHash v = (PackUriWithHash) objectIn;
                // item holds the ordered pair given to the constructor, with the PackUri first and
                // the version second.
                final Pair.OrderedPair<PackUri, SimpleVersion> value = v.item;

                PackUri.serializer.write(out, value.first);

                SimpleVersion.SERIALIZER.write(out, value.second);
            }
        };

        public PackUriWithHash(PackUri packId, SimpleVersion version) {
            super(new Pair.OrderedPair<PackUri, SimpleVersion>(packId, version));
        }

    }
}
