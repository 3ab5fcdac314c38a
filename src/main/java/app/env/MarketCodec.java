/*
 * Stores a Market as its label string and leaves turning the stored string back into a Market
 * entirely to Market.parse.
 */
package app.env;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.loader.Serializer;

public final class MarketCodec extends Serializer {

  @Override
  public final int version() { return 1; }

  @Override
  public final void writeObject(ControlWriter out, Object obj) {
    out.writeString(((Market)obj).label);
  }

  @Override
  public final Object readObject(LookaheadReader in, int version) {
    return Market.parse(in.readString());
  }

}
