/*
 * Reads and writes a Purchase2 field by field, in an order that does not follow the declarations:
 * after note come price, the two currencies, openTrade, account, fee, the two accounts, closeTrade
 * and status. readObject must mirror writeObject exactly. The only field that depends on the
 * version is note, which was added in version 2.
 */
package app.exchange;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.env.Market;
import app.error.IoException;
import app.loader.Serializer;
import app.time.Session;

public final class PurchaseSerializer extends Serializer {

  @Override public Object readObject(LookaheadReader reader, int version) {
    Market exchange = (Market) Market.codec.read(reader);
    String exchangeCode = reader.readString();
    // Goes through the checking constructor, so a stored record whose market or code reads back as
    // null throws UncheckedException and does not produce a half-built purchase.
    Purchase2 p = new Purchase2(exchange, exchangeCode);
    p.reference = reader.readString();
    p.label = reader.readString();
    
    // Records stored at version 1 have no note, so for them the next value read is the price and
    // note is set to null.
    if (version >= 2)
      p.note = reader.readString();
    else p.note = null;
    
    p.price = (Session) Session.SERIALIZER.read(reader);
    p.sellCurrency = reader.readString();
    p.buyCurrency = reader.readString();
    p.openTrade = (TradeTimestamp) TradeTimestamp.serializer.read(reader);
    p.account = reader.readString();
    p.fee = (Session) Session.SERIALIZER.read(reader);
    p.sellAccount = reader.readString();
    p.buyAccount = reader.readString();
    p.closeTrade = (TradeTimestamp) TradeTimestamp.serializer.read(reader);
    p.status = reader.readString();
    return p;
  }
  
  @Override public void writeObject(ControlWriter writer, Object o) throws IoException {
    Purchase2 p = (Purchase2) o;
    
    Market.codec.write(writer, p.exchange);
    writer.writeString(p.exchangeCode);
    writer.writeString(p.reference);
    writer.writeString(p.label);
    // The note is the only value wrapped by writeLimit calls, 2 before it and 1 after; it is also
    // the one field that readObject reads only when the version is 2 or more.
    writer.writeLimit(2);
    writer.writeString(p.note);
    writer.writeLimit(1);
    
    Session.SERIALIZER.write(writer, p.price);
    
    writer.writeString(p.sellCurrency);
    writer.writeString(p.buyCurrency);
    TradeTimestamp.serializer.write(writer, p.openTrade);
    writer.writeString(p.account);
    Session.SERIALIZER.write(writer, p.fee);
    writer.writeString(p.sellAccount);
    writer.writeString(p.buyAccount);
    TradeTimestamp.serializer.write(writer, p.closeTrade);
    writer.writeString(p.status);
  }

  /**
   * Reported as the current format; readObject compares the version it is given against 2 to
   * decide whether a note follows the label.
   */
  @Override public int version() { return 2; } // Version 2 added the note.
}
