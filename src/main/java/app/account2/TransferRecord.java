/*
 * Links a Purchase2 key to an account, a provider and a balance. Equality, hashing and text all
 * come from the key alone, and the identity is a TransferId made from the key's exchange market
 * and exchange code. The serializer writes key, account id, provider and balance in that order.
 * The reader builds the record from the key first, because the key is final, then fills the
 * remaining fields.
 */
package app.account2;

import app.loader.Serializer;

import app.bytes.LookaheadReader;
import app.bytes.ControlWriter;

import app.error.IoException;

import app.ids.Identified;
import app.ids.Pair;
import app.ids.Wrapper;

import series.PairSeries;

import app.exchange.Purchase2;

import account.UserId;

import app.env.Market;

public final class TransferRecord implements Identified {

	/**
	 * Identity as an ordered pair of market and string. It is serialized as the market through its
	 * codec, then the string.
	 */
	public static final class TransferId extends PairSeries<Market, String> {

		public TransferId(Market left, String right) {
			super(new Pair.OrderedPair<>(left, right));
		}

		public static final Serializer serializer = new Serializer() {
			@Override
			public int version() { return 1; }
			@Override
			public void writeObject(ControlWriter controlWriter, Object obj) throws IoException {
				TransferId value = (TransferId) obj;
				Market.codec.write(controlWriter, ((Pair.OrderedPair<Market, String>) value.item).first);
				controlWriter.writeString(((Pair.OrderedPair<Market, String>) value.item).second);
			}
			@Override
			public Object readObject(LookaheadReader lookaheadReader, int version) {
				return new TransferId(
						(Market) Market.codec.read(lookaheadReader),
						lookaheadReader.readString());
			}
		};
	}

	public final Purchase2 key;

	public UserId accountId;

	public StoreProduct.ProductRef provider;

	public long balance;

	@Override
	public boolean equals(Object other) {
		// Only the keys are compared, so two records for the same purchase are equal even when
		// their accounts, providers or balances differ.
		if (other != null && other instanceof TransferRecord) {
			TransferRecord record = (TransferRecord) other;
			return this.key.equals(record.key);
		}
		return false;
	}

	@Override
	public Wrapper.Holder id() {
		// A new id is built on each call from the key's exchange and exchangeCode, so records with
		// equal keys should yield equal ids.
		return new TransferId(this.key.exchange, this.key.exchangeCode);
	}

	@Override
	public int hashCode() {
		return this.key.hashCode();
	}

	@Override
	public String toString() {
		return this.key.toString();
	}

	public TransferRecord(Purchase2 key) {
		this.key = key;
	}

	public static final Serializer serializer = new Serializer() {
		@Override
		public int version() { return 1; }
		@Override
		public void writeObject(ControlWriter controlWriter, Object obj) throws IoException {
			TransferRecord value = (TransferRecord) obj;
			Purchase2.serializer.write(controlWriter, value.key);
			UserId.SERIALIZER.write(controlWriter, value.accountId);
			StoreProduct.ProductRef.serializer.write(controlWriter, value.provider);
			controlWriter.writeLong(value.balance);
		}
		@Override
		public Object readObject(LookaheadReader lookaheadReader, int version) {
			// The key must be read first because it is the constructor argument. The other three
			// fields follow in write order.
			TransferRecord obj = new TransferRecord((Purchase2) Purchase2.serializer.read(lookaheadReader));
			obj.accountId = (UserId) UserId.SERIALIZER.read(lookaheadReader);
			obj.provider = (StoreProduct.ProductRef) StoreProduct.ProductRef.serializer.read(lookaheadReader);
			obj.balance = lookaheadReader.readLong();
			return obj;
		}
	};
}
