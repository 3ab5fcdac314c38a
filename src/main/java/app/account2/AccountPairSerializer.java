/*
 * Serializes an AccountPair as its primary reference, then its secondary reference, then its
 * Rational, each through that type's own serializer. Reading builds a fresh pair and consumes the
 * same three values in the same order.
 */
package app.account2;

import app.loader.Serializer;

import app.bytes.LookaheadReader;
import app.bytes.ControlWriter;

import app.error.IoException;

import app.format.Rational;

public final class AccountPairSerializer extends Serializer {

	@Override
	public int version() { return 1; }

	@Override
	public void writeObject(ControlWriter controlWriter, Object obj) throws IoException {
		AccountPair value = (AccountPair) obj;
		StoreProduct.ProductRef.serializer.write(controlWriter, value.primary);
		StoreProduct.ProductRef.serializer.write(controlWriter, value.secondary);
		Rational.SERIALIZER.write(controlWriter, value.mode);
	}

	@Override
	public Object readObject(LookaheadReader lookaheadReader, int version) {
		AccountPair obj = new AccountPair();
		// Reads must follow the write order exactly. Both references use the same serializer, so
		// reading them in swapped order would silently exchange primary and secondary.
		obj.primary = (StoreProduct.ProductRef) StoreProduct.ProductRef.serializer.read(lookaheadReader);
		obj.secondary = (StoreProduct.ProductRef) StoreProduct.ProductRef.serializer.read(lookaheadReader);
		obj.mode = (Rational) Rational.SERIALIZER.read(lookaheadReader);
		return obj;
	}
}
