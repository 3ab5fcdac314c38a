package app.exchange;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import env.Exchange;
import app.error.IoException;
import app.loader.Serializer;

/**
 * Persists only the exchange, since that is all an ExchangeOnlyLink matches on.
 */
public final class ExchangeOnlyLinkSerializer extends Serializer {
  
  @Override public final Object readObject(LookaheadReader reader, int version) {
    ExchangeLink.ExchangeOnlyLink link = new ExchangeLink.ExchangeOnlyLink();
    // The exchange read here is a new object; it matches links only if it is the same reference
    // they hold.
    link.exchange = (Exchange) Exchange.serializer.read(reader);
    return link;
  }

  @Override public final void writeObject(ControlWriter writer, Object o) throws IoException {
    ExchangeLink.ExchangeOnlyLink link = (ExchangeLink.ExchangeOnlyLink) o;
    Exchange.serializer.write(writer, link.exchange);
  }
  
  @Override public final int version() { return 1; } }
