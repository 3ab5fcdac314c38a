/*
 * Writes and reads a CardInfo field by field: name, brand through the brand lookup, optional icon
 * time, pattern, hint and optional validator. The reader takes the validator from
 * ContactCard.serializer while the writer spells it out inline, so the two layouts must stay in
 * step.
 */
package app.token;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.contact.Contact;
import app.contact.ContactCard;
import app.error.IoException;
import app.loader.Serializer;
import app.store2.ObjectList;
import app.time.Session;

public final class TokenRecordSerializer extends Serializer {

  @Override
  public Object readObject(LookaheadReader in, int serialVersion) {

    CardInfo cardInfo = new CardInfo();
    cardInfo.name = in.readString();
    cardInfo.brand = (CardInfo.CardBrand) CardInfo.CardBrand.lookup.read(in);
    // A true flag introduces a version-1 block holding the icon time as a long of milliseconds;
    // false means no icon.
    if (in.readBoolean()) {
      in.beginBlock(1);
      cardInfo.icon = new Session(in.readLong());
      in.endBlock();
    } else {
      cardInfo.icon = null;
    }
    cardInfo.pattern = in.readString();
    cardInfo.hint = in.readString();
    cardInfo.validator = (ContactCard) ContactCard.serializer.read(in);
    return cardInfo;

  }

  @Override
  public void writeObject(ControlWriter out, Object o1) throws IoException {
    CardInfo o = (CardInfo) o1;
    out.writeString(o.name);
    CardInfo.CardBrand.lookup.write(out, o.brand);

    if (o.icon != null) {
      out.writeBoolean(true);
      out.beginBlock(1);
      out.writeLong(o.icon.millis);
      out.writeEnd();
    } else {
      out.writeBoolean(false);
    }

    out.writeString(o.pattern);
    out.writeString(o.hint);
    // The validator goes out as a presence flag, then a block with its name, its contact count and
    // each contact.
    if (o.validator != null) {
      out.writeBoolean(true);
      out.beginBlock(1);
      out.writeString(o.validator.name);
      out.writeInt(o.validator.contacts.size);
      for (int i = 0; i < o.validator.contacts.size; i++) {
        ObjectList contacts = o.validator.contacts;
        Contact.serializer.write(out, (Contact) contacts.get(i));
      }
      out.writeEnd();
    } else {
      out.writeBoolean(false);
    }
  }

  @Override
  public int version() {
    return 1;
  }
}
