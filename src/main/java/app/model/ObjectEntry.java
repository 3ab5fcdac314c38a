/*
 * Pool entry with type ID 0x20 that pairs a ProfileId type with PlayId data; SERIALIZER handles
 * its own encoding of the two fields.
 */
package app.model;

import app.profile.ProfileId;
import app.standings.PlayId;

public final class ObjectEntry extends PoolEntry {
  public static final ObjectEntrySerializer SERIALIZER =
      new ObjectEntrySerializer();
  public PlayId data;
  public ProfileId type;

  @Override public final byte typeId() {
    return 0x20;
  }
}
