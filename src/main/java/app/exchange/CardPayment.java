/*
 * Represents a card payment holding card details, a token and a last-four string, with a nested
 * key that matches payments by card brand. The static initializer creates a serializer that writes
 * card, token and last-four in that order and reads them back in the same order.
 */
package app.exchange;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.env.Market;
import app.error.IoException;
import app.loader.Serializer;
import app.token.CardInfo;

/**
 * Payment made with a card.
 */
public final class CardPayment extends Payment {
	
	public CardInfo card;
	
	public String token;
	
	public String lastFour;
	
	public CardPayment() {
		super(null);
	}
	
	public CardPayment(Market paymentReference) {
		super(paymentReference);
	}
	
	public static final class CardPaymentKey extends Payment.PaymentKey {
		
		public CardInfo.CardBrand card;
		
		@Override
		public final boolean matchesKey(PaymentKey k) {
			// Brands are compared by reference, and the key's inherited reference field plays no
			// part in matching.
			return k instanceof CardPaymentKey && ((CardPaymentKey) k).card == card;
		}

		@Override
		public final boolean matchesPayment(Payment p) {
			return p instanceof CardPayment && ((CardPayment) p).card.brand == card;
		}
		
		@Override
		public final String toString() {
			return "Card/"+card.label;
		}
		
		@Override
		public final int hashCode() {
			// Hashes only the brand, so keys that match each other also share a hash.
			return card.hashCode();
		}
		
		public static final CardPaymentKeySerializer serializer20 =
				new CardPaymentKeySerializer();
	}
	
	static {
		new Serializer() {

			@Override
			public final int version() {
				return 1;
			}
			
			@Override
			public final void writeObject(ControlWriter writer, Object data)
					throws IoException {
				CardPayment p = (CardPayment) data;
				CardInfo.factory.write(writer, p.card);
				writer.writeString(p.token);
				writer.writeString(p.lastFour);
			}
			
			@Override
			public final Object readObject(LookaheadReader reader, int version) {
				// The no-argument constructor leaves reference null, and this serializer does not
				// restore it.
				CardPayment p = new CardPayment();
				p.card = (CardInfo) CardInfo.factory.read(reader);
				p.token = reader.readString();
				p.lastFour = reader.readString();
				return p;
			}
		};
	}
}
