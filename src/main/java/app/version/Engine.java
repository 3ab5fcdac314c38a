package app.version;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.time.Session;
import markup.TextUtils2;

public final class Engine implements Comparable /*interface*/ {

    /**
     * Orders by version number only and ignores timestamp, so it can return 0 for engines that
     * equals treats as different.
     */
    public final int compareTo(Object o) {

        // check for null
        if (o == null) return -1;

        // check for non-Engine
        but:
        {
            // ok
            if (o instanceof Engine) {
                // check for non-equal version numbers
                Engine v = (Engine) o;
                if (version < v.version) return -1;
                if (version > v.version) return 1;
                // break out
                break but;
            }
            // fail
            return -1;
        }

        // no check for timestamp here

        return 0;
    }

    public final boolean equals(Object other) {

        boolean b = false;

        if (other != null)
        if (other instanceof Engine) {
            Engine v = (Engine) other;
            b = v.version == version;
            // Calls matches on the other engine's timestamp when both are present; otherwise both
            // must be null.
            if (b) b = (v.timestamp == null || timestamp == null) ? v.timestamp == timestamp : v.timestamp.sameAs(timestamp);
        }

        return b;
    }

    public final int hashCode() {
        // Hashes on version alone, which stays consistent with equals because equal engines share
        // a version.
        return version;
    }

    public final String toString() {
        return "Engine v." +TextUtils2.zeroPad(2, version);
    }

    public Engine() {}

    // nested classes
    static
    public final class Serializer extends app.loader.Serializer {
        @Override
        public final int version() { return 1; }
        @Override
        public final void writeObject(ControlWriter o, Object s) {
            // Layout is the version int, then a presence flag; a present timestamp is written as a
            // block tagged 1 holding its long value. Deserialize must read back in the same order.
            Engine f; Session f1; f = (Engine) s; o.writeInt(f.version); f1 = f.timestamp; if (f1 != null) { o.writeBoolean(true); o.beginBlock(1); o.writeLong(f1.millis); o.writeEnd(); } else { o.writeBoolean(false); }
        }
        @Override
        public final Object readObject(LookaheadReader s, int depth) { Engine f; Session f1 = null; f = new Engine(); f.version = s.readInt(); if (s.readBoolean()) { s.beginBlock(1); f1 = new Session(s.readLong()); s.endBlock(); } f.timestamp = f1; return f; }
    }

    // a serializer is instantiated once when the class loads
    static { new Serializer(); }

    // instance fields
    public Session timestamp;
    public int version;
}
