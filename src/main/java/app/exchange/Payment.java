/*
 * Defines the base payment carrying a market reference, the abstract key type that can equal
 * either keys or payments, and a versioned serializer for the known payment kinds. The serializer
 * writes a one-byte kind code, then the kind's body, then the reference. Reading mirrors this
 * order and falls back to a placeholder payment for unknown codes.
 */
package app.exchange;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.env.Market;
import app.error.IoException;
import app.error.UncheckedException;
import app.loader.Serializer;
import app.log2.Log2;
import app.token.CardInfo;

/**
 * Payment identified by a reference key.
 */
public abstract class Payment {

	public Market reference;
	
	public Payment(Market reference) {
		this.reference = reference;
	}
	
	public static abstract class PaymentKey {
		
		public Market reference;
		
		public PaymentKey() {
			this.reference = null;
		}
		
		public abstract boolean matchesKey(PaymentKey k);
		
		public abstract boolean matchesPayment(Payment p);
		
		@Override
		public final boolean equals(Object o) {
			// Dispatches on the argument type, so a key can be compared with another key or
			// directly with a payment; anything else is unequal.
			if (o == null) {
				return false;
			}
			if (o instanceof PaymentKey) {
				return matchesKey((PaymentKey) o);
			}
			if (o instanceof Payment) {
				return matchesPayment((Payment) o);
			}
			return false;
		}
		
		@Override
		public int hashCode() {
			// Subclasses may replace this; the card key hashes its brand instead.
			return reference != null ? reference.hashCode() : 0;
		}
		
		public static final PaymentKeySerializer serializer = new PaymentKeySerializer();
	}
	
	public static final Serializer serializer = new Serializer() {
		
		@Override
		public final int version() {
			return 2;
		}
		
		@Override
		public final void writeObject(ControlWriter writer, Object data)
				throws IoException {
			Payment payment = (Payment) data;
			if (payment instanceof CardPayment) {
				writer.writeByte((byte) 100);
				CardPayment p = (CardPayment) payment;
				if (p != null) {
					writer.writeBoolean(true);
					// The card body follows a presence flag and sits inside a block, which
					// readObject opens and closes the same way.
					writer.beginBlock(1);
					CardInfo.factory.write(writer, p.card);
					writer.writeString(p.token);
					writer.writeString(p.lastFour);
					writer.writeEnd();
				} else {
					writer.writeBoolean(false);
				}
			} else if (payment instanceof ExchangeLink) {
				writer.writeByte((byte) 101);
				writer.writeLimit(2);
				ExchangeLink.serializer21.write(writer, (ExchangeLink) payment);
				writer.writeLimit(1);
			} else if (payment instanceof DuplicatePayment) {
				// This writes the single code byte that decode reads first.
				writer.writeByte((byte) 0);
			} else {
				throw new UncheckedException("Class not serializable: "+payment);
			}
			Market.codec.write(writer, payment.reference);
		}
		
		@Override
		public final Object readObject(LookaheadReader reader, int version) {
			Payment payment = null;
			byte code = reader.readByte();
			switch (code) {
			case 100:
				if (reader.readBoolean()) {
					reader.beginBlock(1);
					CardPayment p = new CardPayment();
					p.card = (CardInfo) CardInfo.factory.read(reader);
					p.token = reader.readString();
					p.lastFour = reader.readString();
					payment = p;
					reader.endBlock();
				}
				break;
			case 101:
				payment = (Payment) ExchangeLink.serializer21.read(reader);
				break;
			default:
				// Unknown codes yield a placeholder. Only the code byte is consumed before the
				// reference is read, which matches what writeObject emits for that placeholder.
				Log2.warn("Version not up-do-date; using dummy for "+code);
				payment = new DuplicatePayment();
				break;
			}
			payment.reference = (Market) Market.codec.read(reader);
			return payment;
		}
	};
}
