/*
 * Persists an ExchangeOnlyLink key as its market alone, through Market.codec. Reading creates an
 * empty key and sets only exchange, ignoring the version argument; the single written field is all
 * that matchesKey and matchesPayment use.
 */
package app.exchange;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.env.Market;
import app.error.IoException;
import app.loader.Serializer;

public final class ExchangeOnlyLinkSerializer extends Serializer {
  
  @Override public final Object readObject(LookaheadReader reader, int version) {
    ExchangeLink.ExchangeOnlyLink link = new ExchangeLink.ExchangeOnlyLink();
    link.exchange = (Market) Market.codec.read(reader);
    return link;
  }

  @Override public final void writeObject(ControlWriter writer, Object o) throws IoException {
    ExchangeLink.ExchangeOnlyLink link = (ExchangeLink.ExchangeOnlyLink) o;
    Market.codec.write(writer, link.exchange);
  }
  
  @Override public final int version() { return 1; } }
