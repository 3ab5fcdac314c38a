/*
 * Writes a payment key as a one-byte kind code, then the kind-specific body through that kind's
 * serializer, then the key's market reference. Reading takes the code, rebuilds the key through
 * the matching serializer or a placeholder key for unknown codes, and sets the reference last.
 * Both directions must keep this order.
 */
package app.exchange;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.env.Market;
import app.error.IoException;
import app.error.UncheckedException;
import app.loader.Serializer;
import app.log2.Log2;

public final class PaymentKeySerializer extends Serializer {

	@Override
	public final void writeObject(ControlWriter writer, Object data)
			throws IoException {
		Payment.PaymentKey key = (Payment.PaymentKey) data;
		if (key instanceof CardPayment.CardPaymentKey) {
			writer.writeByte((byte) 100);
			// Code 100 pairs with case 100 in readObject; the card-key body is only the brand.
			CardPayment.CardPaymentKey.serializer20.write(writer, (CardPayment.CardPaymentKey) key);
		} else if (key instanceof ExchangeLink.ExchangeOnlyLink) {
			writer.writeByte((byte) 101);
			writer.writeLimit(2);
			ExchangeLink.ExchangeOnlyLink.serializer22.write(writer, (ExchangeLink.ExchangeOnlyLink) key);
			writer.writeLimit(1);
		} else if (key instanceof DuplicatePayment.DuplicatePaymentKey) {
			// The placeholder key is written as a single byte code, as decode expects.
			writer.writeByte((byte) 0);
		} else {
			throw new UncheckedException("Class not serializable: "+key);	
		}
		Market.codec.write(writer, key.reference);
	}

	@Override
	public final int version() {
		return 2;
	}

	@Override
	public final Object readObject(LookaheadReader reader, int version) {
		Payment.PaymentKey key = null;
		byte code = reader.readByte();
		switch (code) {
		case 100:
			key = (Payment.PaymentKey) CardPayment.CardPaymentKey.serializer20.read(reader);
			break;
		case 101:
			key = (Payment.PaymentKey) ExchangeLink.ExchangeOnlyLink.serializer22.read(reader);
			break;
		default:
			Log2.warn("Version not up-do-date; using dummy for "+code);
			key = new DuplicatePayment.DuplicatePaymentKey();
			break;
		}
		// The sub-serializers leave reference unset, so it is read here for every kind.
		key.reference = (Market) Market.codec.read(reader);
		return key;
	}

}
