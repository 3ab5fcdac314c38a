package app.account2;

import account.UserId;
import app.account2.StoreProduct.ProductRef;
import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.format.Rational;
import app.ids.Level;
import app.ids.TimeUuid;
import app.loader.Serializer;
import app.movie.PictImage;
import app.movie.ProxyPict;
import app.time.Session;

/**
 * Writes store products field by field and reads them back in the same order, with a presence flag
 * and a block around each optional reference. Version 2 added the price-info field, and data of an
 * older version leaves it null on read. sizeOf gives a rough estimate that adds the receipt bytes
 * only when the receipt holds real data.
 */
public final class ProductSerializer extends Serializer {
	@Override
	public int version() {
		return 2;
	}
	
	@Override
	public void writeObject(ControlWriter out, Object object) throws IoException {
		StoreProduct self = (StoreProduct) object;
		
		ProductRef ref = self.ref;
		// A present reference is written as a true flag followed by a one-level block holding its
		// UUID; a null reference is only a false flag, and readObject mirrors this with beginBlock
		// and endBlock.
		if (ref != null) {
			// Write.
			out.writeBoolean(true);
			out.beginBlock(1);
			TimeUuid.serializer.write(out, (TimeUuid) ref.item);
			out.writeEnd();
		} else {
			out.writeBoolean(false);
		}
		
		out.writeString(self.productId);
		Level.serializer.write(out, self.purchaseInfo);
		
		// The price field is preceded by writeLimit(2) and followed by writeLimit(1), matching the
		// read side, which reads it only when the version is at least 2.
		out.writeLimit(2);
		Rational.SERIALIZER.write(out, self.priceInfo);
		
		out.writeLimit(1);
		out.writeString(self.ownerId);
		
		UserId giftRef = self.giftRef;
		if (giftRef != null) {
			// Write.
			out.writeBoolean(true);
			out.beginBlock(1);
			TimeUuid.serializer.write(out, (TimeUuid) giftRef.item);
			out.writeEnd();
		} else {
			out.writeBoolean(false);
		}
		
		out.writeString(self.displayName);
		out.writeString(self.description);
		PictImage.SERIALIZER.write(out, self.receipt);
		out.writeInt(self.quantity);
		out.writeString(self.currencyCode);
		Session.SERIALIZER.write(out, self.priceOne);
		Session.SERIALIZER.write(out, self.priceTwo);
	}
	
	@Override
	public Object readObject(LookaheadReader in, int version) {
		ProductRef ref;
		if (in.readBoolean()) {
			in.beginBlock(1);
			ref = new ProductRef((TimeUuid) TimeUuid.serializer.read(in));
			in.endBlock();
		} else {
			ref = null;
		}
		// The reference is read first because the constructor takes it; every other field is
		// assigned afterwards.
		StoreProduct self = new StoreProduct(ref);
		
		self.productId = in.readString();
		self.purchaseInfo = (Level) Level.serializer.read(in);
		
		// Data of version 1 has no price field, so priceInfo stays null.
		if (version >= 2) self.priceInfo = (Rational) Rational.SERIALIZER.read(in); else self.priceInfo = null;
		
		self.ownerId = in.readString();
		UserId giftRef = null;
		// The gift reference uses the same flag-then-block layout as the product reference, and a
		// false flag leaves it null.
		if (in.readBoolean()) {
			in.beginBlock(1);
			giftRef = new UserId((TimeUuid) TimeUuid.serializer.read(in));
			in.endBlock();
		}
		self.giftRef = giftRef;
		self.displayName = in.readString();
		self.description = in.readString();
		self.receipt = (PictImage) PictImage.SERIALIZER.read(in);
		self.quantity = in.readInt();
		self.currencyCode = in.readString();
		self.priceOne = (Session) Session.SERIALIZER.read(in);
		self.priceTwo = (Session) Session.SERIALIZER.read(in);
		
		return self;
	}
	
	@Override
	public int sizeOf(Object object) {
		// For example, a receipt holding 1,000 bytes gives 1,400, while a null receipt, a proxy
		// receipt or one with null bytes gives 400.
		StoreProduct self = (StoreProduct) object;
		
		// Base estimate plus the receipt bytes unless the receipt is a proxy.
		return 400 + (self.receipt == null || self.receipt instanceof ProxyPict || self.receipt.getBytes() == null ? 0: self.receipt.getBytes().length);
	}
}
