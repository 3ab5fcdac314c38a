/*
 * Holds a user's state within a game, namely active and locked flags plus a savedAt time, keyed by
 * a SaveStateKey that pairs game id and user id. CODEC is a version 1 serializer that writes key,
 * savedAt, active and locked in that order, and readObject reads them back in the same order.
 * getGameId returns the game half of the key.
 */
package app.standings;

import account.UserId;
import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Identified;
import app.ids.Pair;
import app.ids.Wrapper;
import app.loader.Serializer;
import series.PairSeries;
import app.time.Session;

/** 
 * State of a user in a game.
 */
final public class SaveState
 implements Identified
{


  public final SaveStateKey key;

  public boolean active;

  public boolean locked;

  public Session savedAt;


  public final static Serializer CODEC =
    new Serializer()
  {
    @Override
    public final int version() {return(1);}

    @Override
    public final Object readObject(LookaheadReader reader, int track)
    {
      // A false flag leaves key null. Otherwise the key is decoded as a game id then a user id,
      // the same order SaveStateKeyCodec writes.
      boolean divider = reader.readBoolean();
      SaveStateKey key = null;
      if (divider)
      {
        reader.beginBlock(1);
        GameId gameId = ((GameId)GameId.codec.read(reader));
        UserId userId = ((UserId)UserId.SERIALIZER.read(reader));
        key = new SaveStateKey(gameId,userId);
        reader.endBlock();
      }

      SaveState ss = new SaveState(key);

      divider = reader.readBoolean();
      Session savedAt = null;
      // savedAt is a flag plus millis block, so a null time is written as a single false and reads
      // back as null.
      if (divider) {reader.beginBlock(1); savedAt = new Session(reader.readLong());reader.endBlock();}
      ss.savedAt = savedAt;

      ss.active = reader.readBoolean();
      ss.locked = reader.readBoolean();

      return(ss);
    }

    @Override
    public final void writeObject(ControlWriter writer, Object object)
      throws IoException
    {
      SaveState ss = ((SaveState)object);

      SaveStateKey key = ss.key;
      SaveStateKey.CODEC.write(writer,key);

      Session savedAt = ss.savedAt;
      if (savedAt != null)
        {writer.writeBoolean(true); writer.beginBlock(1); writer.writeLong(savedAt.millis);writer.writeEnd();}
      else
        {writer.writeBoolean(false);}

      writer.writeBoolean(ss.active);
      writer.writeBoolean(ss.locked);
    }
  };



  public SaveState(SaveStateKey key)
  {
    this.key = key;
  }



  /**
   * Takes the first element of the key's ordered pair, which SaveStateKey's constructor fills with
   * the game id. This requires a non-null key.
   */
  public final GameId getGameId() {return((GameId)((Pair.OrderedPair)key.item).first);}
  @Override
  public final Wrapper.Holder id() {return(key);}



  /**
   * Key of game and user.
   */
  public static final class SaveStateKey
   extends PairSeries<GameId,UserId>
  {


    public final static SaveStateKeyCodec CODEC = new SaveStateKeyCodec();



    /**
     * The pair order matters: getGameId and SaveStateKeyCodec both take first as the game and
     * second as the user.
     */
    public SaveStateKey(GameId gameId, UserId userId)
    {
      super(
        new Pair.OrderedPair<GameId,UserId>(gameId,userId));
    }



  }



}
