/*
 * Serializes an AchievementRecord.RecordId as nothing but its wrapped TimeUuid and wraps the value
 * read back in a new RecordId, ignoring the version; AchievementRecord's serializer uses it for
 * the record id.
 */
package achievements;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.TimeUuid;
import app.loader.Serializer;

public final class RecordIdSerializer extends Serializer {

  @Override
  public final void writeObject(ControlWriter out,Object obj) throws IoException {
    TimeUuid.serializer.write(out,((AchievementRecord.RecordId)obj).item);
  }

  @Override
  public final Object readObject(LookaheadReader in,int version){
    return new AchievementRecord.RecordId((TimeUuid)TimeUuid.serializer.read(in));
  }

  @Override
  public final int version(){ return 1; }

}
