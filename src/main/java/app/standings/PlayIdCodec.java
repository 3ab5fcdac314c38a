/*
 * Serializes a PlayId as only its wrapped TimeUuid, handing both directions to the TimeUuid
 * serializer. On read, it wraps the decoded uuid in a new PlayId.
 */
package app.standings;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.TimeUuid;
import app.loader.Serializer;

/**
 * V1 { uuid }.
 */
final public class
 PlayIdCodec
 extends Serializer
{

  public PlayIdCodec()
  {}



  @Override
  public int version() {return(1);}



  @Override
  public void writeObject(ControlWriter writer, Object obj)
   throws IoException
  {
    PlayId pid = ((PlayId)obj);
    // The item is cast to TimeUuid, so a PlayId must wrap a TimeUuid before it is written here.
    TimeUuid.serializer.write(writer,(TimeUuid)pid.item);
  }



  @Override
  public Object readObject(LookaheadReader reader, int version)
  {
    TimeUuid pid = ((TimeUuid)TimeUuid.serializer.read(reader));

    return(
      new PlayId(pid));
  }



}
