/*
 * Stores a card brand as its code string; reading scans every known brand in order and returns the
 * first whose code matches, or null when none does.
 */
package app.token;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.loader.Serializer;

public final class KindSerializer extends Serializer {

  @Override
  public Object readObject(LookaheadReader in, int serialVersion) {

    String k = in.readString();
    for (int i = 0; i < CardInfo.CardBrand.all.length; i++) {
      if (CardInfo.CardBrand.all[i].code.equals(k)) {
        return CardInfo.CardBrand.all[i];
      }
    }
    return null;
  }

  @Override
  public void writeObject(ControlWriter out, Object o1) {
    final CardInfo.CardBrand r = (CardInfo.CardBrand) o1;
    out.writeString(r.code);
  }

  @Override
  public int version() {
    return 1;
  }

}
