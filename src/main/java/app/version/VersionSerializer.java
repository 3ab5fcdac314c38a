/*
 * Binary serializer for SimpleVersion that writes major and minor as shorts, patch as an int, then
 * a zero byte.
 */
package app.version;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.loader.Serializer;

public final class VersionSerializer extends Serializer {

    ///////////////////////////////////////////////////////////////////////////

    @Override
    public final int version() {
        return 1;
    }

    @Override
    public final void writeObject(ControlWriter o, Object s) {
        SimpleVersion f = (SimpleVersion) s;
        // The short cast wraps parts outside -32768..32767; for example, 70000 is written as 4464.
        o.writeShort((short) f.components[0]);
        o.writeShort((short) f.components[1]);
        o.writeInt(f.components[2]);
        o.writeByte((byte) 0);
    }

    @Override
    public final Object readObject(LookaheadReader s, int depth) {
        SimpleVersion f;
        // Java evaluates arguments left to right, so the reads match the write order; the trailing
        // byte is read and dropped.
        f = new SimpleVersion(s.readShort(), s.readShort(), s.readInt());
        s.readByte();
        return f;
    }

    @Override
    public final Object copy(Object o) {
        SimpleVersion f = (SimpleVersion) o;
        return f != null ? new SimpleVersion(f.components[0], f.components[1], f.components[2]) : null;
    }
}
