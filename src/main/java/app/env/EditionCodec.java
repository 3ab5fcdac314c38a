/*
 * Stores an Edition as its label and restores it by matching labels case-insensitively, so "lite"
 * reads as LITE, while a null, empty or unknown label reads as null.
 */
package app.env;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.loader.Serializer;

public final class EditionCodec extends Serializer {

  @Override
  public final int version() { return 1; }

  @Override
  public final void writeObject(ControlWriter out, Object obj) {
    out.writeString(((Edition)obj).label);
  }

  @Override
  public final Object readObject(LookaheadReader in, int version) {
    String s = in.readString();
    if (s != null && !"".equals(s)) {
      for (int i = 0; i < Edition.all.length; i++) {
        if (s.equalsIgnoreCase(Edition.all[i].label)) {
          return Edition.all[i];
        }
      }
    }
    return null;
  }
  
}
