/*
 * Writes a SaveStateKey as its game id followed by its user id, taken from the first and second
 * slots of the key's ordered pair. It reads them back in the same order to rebuild the key, with
 * each half going through its own type's codec.
 */
package app.standings;

import account.UserId;
import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Pair;
import app.loader.Serializer;

/**
 * V1 { game, user }.
 */
final public class
 SaveStateKeyCodec
 extends Serializer
{

  public SaveStateKeyCodec()
  {}



  @Override
  public int version() {return(1);}



  @Override
  public void writeObject(ControlWriter writer, Object obj)
   throws IoException
  {
    SaveState.SaveStateKey sk = ((SaveState.SaveStateKey)obj);

    GameId.codec.write(writer,(GameId)((Pair.OrderedPair)sk.item).first);
    UserId.SERIALIZER.write(writer,(UserId)((Pair.OrderedPair)sk.item).second);
  }



  @Override
  public Object readObject(LookaheadReader reader, int version)
  {
    GameId p = ((GameId)GameId.codec.read(reader));
    UserId u = ((UserId)UserId.SERIALIZER.read(reader));

    return(
      new SaveState.SaveStateKey(p,u));
  }



}
