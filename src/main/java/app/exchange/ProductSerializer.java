/*
 * Writes a product as its name, its type code, then a price count followed by market and price
 * pairs, and reads it back in that order.
 */
package app.exchange;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.env.Market;
import app.error.IoException;
import app.loader.Serializer;
import app.store2.KeyedCache;

public final class ProductSerializer extends Serializer {

	@Override
	public final int version() {
		return 1;
	}
	
	@Override
	public final void writeObject(ControlWriter writer, Object data)
			throws IoException {
		Product p = (Product) data;
		writer.writeString(p.name);
		Product.ProductType.serializer.write(writer, p.type);
		// A count of -1 marks an absent map, so reading restores null rather than an empty map; a
		// count of zero means an empty map.
		writer.writeInt(p.prices != null ? p.prices.list.size : -1);
		if (p.prices != null) {
			for (int i = 0; i < p.prices.list.size; ++i) {
				Market.codec.write(writer, p.prices.keyAt(i));
				writer.writeString(p.prices.valueAt(i));
			}
		}
	}
	
	@Override
	public final Object readObject(LookaheadReader reader, int version) {
		Product p = new Product(reader.readString(),
				(Product.ProductType) Product.ProductType.serializer.read(reader));
		int num = reader.readInt();
		if (num >= 0) {
			// Sized to the stored count, so 3 entries create a map of capacity 3.
			p.prices = new KeyedCache<Market, String>(num);
			for (int i = 0; i < num; ++i) {
				p.prices.put((Market) Market.codec.read(reader), reader.readString());
			}
		} else {
			p.prices = null;
		}
		return p;
	}
}
