/*
 * Pairs a product reference with a long amount, built through create or read back by the version-1
 * serializer declared in the static initializer.
 */
package app.account2;

import app.account2.StoreProduct.ProductRef;
import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.loader.Serializer;

public final class BalanceEntry2 {
	public static BalanceEntry2 create(ProductRef productRef, long amount) {
		BalanceEntry2 self = new BalanceEntry2();
		self.productRef = productRef;
		self.amount = amount;
		return self;
	}
	
	static {
		new Serializer() {
			@Override
			public int version() {
				return 1;
			}
			
			@Override
			public Object readObject(LookaheadReader in, int version) {
				BalanceEntry2 self = new BalanceEntry2();
				
				// Fields are read in the order writeObject writes them, product reference first
				// and then the amount, so a change on one side needs the same change on the other.
				self.productRef = (ProductRef) ProductRef.serializer.read(in);
				self.amount = in.readLong();
				
				return self;
			}
			
			@Override
			public void writeObject(ControlWriter out, Object obj) throws IoException {
				BalanceEntry2 self = (BalanceEntry2) obj;
				
				ProductRef.serializer.write(out, self.productRef);
				out.writeLong(self.amount);
			}
		};
	}
	
	public ProductRef productRef;
	public long amount;
}
