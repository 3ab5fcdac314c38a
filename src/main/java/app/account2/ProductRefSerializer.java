/*
 * Version-1 serializer for product references that stores only the wrapped time-based UUID and
 * rebuilds the reference around it on read.
 */
package app.account2;

import app.account2.StoreProduct.ProductRef;
import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.TimeUuid;
import app.loader.Serializer;

public final class ProductRefSerializer extends Serializer {
	@Override
	public int version() {
		return 1;
	}
	
	@Override
	public Object readObject(LookaheadReader in, int version) {
		return new ProductRef((TimeUuid) TimeUuid.serializer.read(in));
	}
	
	@Override
	public void writeObject(ControlWriter out, Object object) throws IoException {
		ProductRef self = (ProductRef) object;
		
		// The item is cast to TimeUuid, so a reference must wrap a TimeUuid to be written.
		TimeUuid.serializer.write(out, (TimeUuid) self.item);
	}
}
