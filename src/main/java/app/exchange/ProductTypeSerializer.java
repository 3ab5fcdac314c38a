/*
 * Stores a product type as its one-char code and maps a read code back by scanning the cached
 * values.
 */
package app.exchange;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.loader.Serializer;

public final class ProductTypeSerializer extends Serializer {

	@Override
	public final int version() {
		return 1;
	}

	@Override
	public final void writeObject(ControlWriter writer, Object data) {
		writer.writeChar(((Product.ProductType) data).code);
	}

	@Override
	public final Object readObject(LookaheadReader reader, int version) {
		char code = reader.readChar();
		for (int i = 0; i < Product.ProductType.values.length; ++i) {
			if (Product.ProductType.values[i].code == code) {
				return Product.ProductType.values[i];
			}
		}
		// An unrecognised code returns null rather than failing.
		return null;
	}
}
