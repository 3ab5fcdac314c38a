/*
 * Persists an ExchangeLink as its market through Market.codec, followed by code and then label as
 * strings. readObject starts from the no-argument constructor and fills the fields in the same
 * order writeObject emits them, so the two methods must change together; the version argument is
 * not consulted.
 */
package app.exchange;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.env.Market;
import app.error.IoException;
import app.loader.Serializer;

public final class ExchangeLinkSerializer extends Serializer {

  @Override public final Object readObject(LookaheadReader reader, int version) {
    ExchangeLink link = new ExchangeLink();
    link.exchange = (Market) Market.codec.read(reader);
    link.code = reader.readString();
    link.label = reader.readString();
    return link;
  }

  @Override public final void writeObject(ControlWriter writer, Object o) throws IoException {
    ExchangeLink link = (ExchangeLink) o;
    Market.codec.write(writer, link.exchange);
    writer.writeString(link.code);
    writer.writeString(link.label);
  }

  @Override public final int version() { return 1; }
}
