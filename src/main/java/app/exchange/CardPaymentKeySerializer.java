/*
 * Serializes a card payment key as just its brand, through the brand lookup, and rebuilds a fresh
 * key from it.
 */
package app.exchange;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.loader.Serializer;
import app.token.CardInfo;

public final class CardPaymentKeySerializer extends Serializer {

	@Override
	public final void writeObject(ControlWriter writer, Object data)
			throws IoException {
		CardPayment.CardPaymentKey key = (CardPayment.CardPaymentKey) data;
		CardInfo.CardBrand.lookup.write(writer, key.card);
	}

	@Override
	public final int version() {
		return 1;
	}

	@Override
	public final Object readObject(LookaheadReader reader, int version) {
		CardPayment.CardPaymentKey key = new CardPayment.CardPaymentKey();
		// The reference field is not read here and stays null; PaymentKeySerializer sets it after
		// this call returns.
		key.card = (CardInfo.CardBrand) CardInfo.CardBrand.lookup.read(reader);
		return key;
	}
}
