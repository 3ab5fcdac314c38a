/*
 * Serializes a BlinkEffect as its single int value. Reading builds a new effect, fills value and
 * ignores the version argument.
 */
package app.tween;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.loader.Serializer;

public final class BlinkEffectCodec extends Serializer {
    @Override
    public Object readObject(LookaheadReader in, int version) {
        var ret = new BlinkEffect();
        ret.value = in.readInt();
        return ret;
    }

    @Override
    public void writeObject(ControlWriter out, Object value) {
        out.writeInt(((BlinkEffect) value).value);
    }

    @Override
    public int version() {
        return 1;
    }
}
