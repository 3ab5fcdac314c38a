/*
 * Serializes a Settings2 as a boolean presence flag. When the flag is true, it is followed by a
 * version-1 block holding the entry count and each key and value string in index order. readObject
 * mirrors this layout, so both sides must change together.
 */
package app.store2;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.loader.Serializer;

public final class SettingsSerializer extends Serializer {

    @Override
    public final Object readObject(LookaheadReader r, int dataVersionIgnored) {
        PropertyMap store = null;
        if ( r.readBoolean() ) {
            r.beginBlock(1);
            int N = r.readInt();
            store = new PropertyMap(N);
            for (int i = 0; i < N; i++) {
                String key = r.readString();
                String val = r.readString();
                store.put(key, val);
            }
            r.endBlock();
        }
        // A false flag yields a Settings2 whose store is null.
        return new Settings2(store);
    }

    @Override
    public final int version() {
        return 1;
    }

    @Override
    public final void writeObject(ControlWriter w, Object target) {
        PropertyMap store = ((Settings2) target).store;
        // A null store writes only false, which reading turns back into a null store.
        if ( store!=null ) {
            w.writeBoolean(true);
            w.beginBlock(1);
            int N = store.size();
            w.writeInt(N);
            for (int i = 0; i < N; i++) {
                String key = store.get(i);
                String val = store.getProperty(key);
                w.writeString(key);
                w.writeString(val);
            }
            w.writeEnd();
        } else {
            w.writeBoolean(false);
        }
    }
}
