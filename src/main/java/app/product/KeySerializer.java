/*
 * Serializes a Product.Key as one string at format version 1: readObject builds a new key and sets
 * its text from a single readString, and writeObject writes that text back.
 */
package app.product;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.loader.Serializer;

public final class KeySerializer extends Serializer {
    @Override
    public int version() { return 1; }

    @Override
    public Object readObject(LookaheadReader in, int version) {
        Product.Key loc = new Product.Key();

        loc.text = in.readString();
        return loc;
    }

    @Override
    public void writeObject(ControlWriter out, Object obj) {
        Product.Key loc = (Product.Key)obj;

        out.writeString(loc.text);
    }
}
