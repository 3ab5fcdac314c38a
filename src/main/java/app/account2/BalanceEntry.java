/*
 * Records a balance for an account and provider pair, with an optional session date. The pair is
 * the entry's identity, exposed as a BalanceEntryId. The serializer writes the two keys, then the
 * date as a flag plus a revision-1 block, then the balance. The reader consumes the same sequence
 * and leaves absent parts null. isActive treats a present date as a deadline checked against the
 * current time, and uses the balance only when no date is set.
 */
package app.account2;

import app.loader.Serializer;

import app.bytes.LookaheadReader;
import app.bytes.ControlWriter;

import app.error.IoException;

import app.ids.Identified;
import app.ids.Pair;
import app.ids.TimeUuid;
import app.ids.Wrapper;

import series.PairSeries;

import app.time.Session;

import account.UserId;

public final class BalanceEntry implements Identified {

	public static final Serializer serializer = new Serializer() {
		@Override
		public int version() { return 1; }
		@Override
		public void writeObject(ControlWriter controlWriter, Object obj) throws IoException {
			BalanceEntry value = (BalanceEntry) obj;
			UserId.SERIALIZER.write(controlWriter, value.accountId);
			StoreProduct.ProductRef.serializer.write(controlWriter, value.provider);
			// An optional value is encoded as a boolean flag. When the flag is true, a block
			// opened with revision 1 and closed by writeEnd follows, so the reader can open the
			// matching block.
			if (value.date != null) {
				controlWriter.writeBoolean(true);
				int revision = 1;
				controlWriter.beginBlock(revision);
				controlWriter.writeLong(value.date.millis);
				controlWriter.writeEnd();
			} else {
				controlWriter.writeBoolean(false);
			}
			controlWriter.writeLong(value.balance);
		}
		@Override
		public Object readObject(LookaheadReader lookaheadReader, int version) {
			// Each key is read as a presence flag followed by a revision-1 block holding a
			// TimeUuid, which is wrapped into the key type. A false flag leaves that key null.
			UserId accountId = null;
			if (lookaheadReader.readBoolean()) {
				int revision = 1;
				lookaheadReader.beginBlock(revision);
				accountId = new UserId((TimeUuid) TimeUuid.serializer.read(lookaheadReader));
				lookaheadReader.endBlock();
			}
			StoreProduct.ProductRef provider = null;
			if (lookaheadReader.readBoolean()) {
				int revision = 1;
				lookaheadReader.beginBlock(revision);
				provider = new StoreProduct.ProductRef((TimeUuid) TimeUuid.serializer.read(lookaheadReader));
				lookaheadReader.endBlock();
			}
			// Both keys are final constructor arguments, so the entry can only be built once both
			// have been read.
			BalanceEntry obj = new BalanceEntry(accountId, provider);
			if (lookaheadReader.readBoolean()) {
				int revision = 1;
				lookaheadReader.beginBlock(revision);
				obj.date = new Session(lookaheadReader.readLong());
				lookaheadReader.endBlock();
			}
			// The balance is the last long in the record, read after the optional date.
			obj.balance = lookaheadReader.readLong();
			return obj;
		}
	};

	public final UserId accountId;

	public final StoreProduct.ProductRef provider;

	public Session date;

	public long balance;

	public BalanceEntry(UserId accountId, StoreProduct.ProductRef provider) {
		this.accountId = accountId;
		this.provider = provider;
	}

	/**
	 * When a date is set, the balance is ignored. A date one second ahead gives true even with
	 * balance 0, and a past date gives false even with balance 500.
	 */
	public boolean isActive() {
		if (this.date != null) {
			return this.date.millis > Session.now();
		}
		return this.balance > 0L;
	}

	@Override
	public boolean equals(Object other) {
		if (other instanceof BalanceEntry) {
			BalanceEntry r = (BalanceEntry) other;
			// Compares both keys and the balance. Dates match when both are null, or when this
			// date is non-null and sameAs holds.
			return this.accountId.equals(r.accountId) &&
				this.provider.equals(r.provider) &&
				this.balance == r.balance &&
				((this.date == null && r.date == null) || (this.date != null && this.date.sameAs(r.date)));
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Only the two keys feed the hash. Entries that are equal always share keys, so this stays
		// consistent with equals even though balance and date are left out.
		return this.accountId.hashCode() ^ this.provider.hashCode();
	}

	@Override
	public Wrapper.Holder id() {
		// A new identity object is built from the two keys on each call.
		return new BalanceEntryId(this.accountId, this.provider);
	}

	@Override
	public String toString() {
		if (this.date != null) {
			// Shows the formatted date when one is present, otherwise the balance in decimal, so a
			// balance of 250 prints "250".
			return this.date.format("{yyyy}-{MM}-{dd} {hh}:{mm}:{ss}");
		}
		return String.valueOf(this.balance);
	}

	/**
	 * Identity key holding the account id and provider as an ordered pair. Its serializer writes
	 * and reads the first element, then the second.
	 */
	public static final class BalanceEntryId extends PairSeries<UserId, StoreProduct.ProductRef> {

		public BalanceEntryId(UserId left, StoreProduct.ProductRef right) {
			super(new Pair.OrderedPair<>(left, right));
		}

		public static final Serializer serializer = new Serializer() {
			@Override
			public int version() { return 1; }
			@Override
			public void writeObject(ControlWriter controlWriter, Object obj) throws IoException {
				BalanceEntryId value = (BalanceEntryId) obj;
				UserId.SERIALIZER.write(controlWriter, ((Pair.OrderedPair<UserId, StoreProduct.ProductRef>) value.item).first);
				StoreProduct.ProductRef.serializer.write(controlWriter, ((Pair.OrderedPair<UserId, StoreProduct.ProductRef>) value.item).second);
			}
			@Override
			public Object readObject(LookaheadReader lookaheadReader, int version) {
				return new BalanceEntryId(
						(UserId) UserId.SERIALIZER.read(lookaheadReader),
						(StoreProduct.ProductRef) StoreProduct.ProductRef.serializer.read(lookaheadReader));
			}
		};
	}
}
