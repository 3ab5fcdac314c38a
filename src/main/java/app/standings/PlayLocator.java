/*
 * Pairs a ProfileId with a PlayId and defines equality and hashing over both fields, allowing
 * either to be null, so that locators can be compared and kept unique in collections such as a
 * play map entry.
 */
package app.standings;

import app.account.ArrayUtil;
import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.loader.Serializer;
import app.profile.ProfileId;

/**
 * Reference to a profile and a play.
 */
final public class PlayLocator
{

  public ProfileId game;
  public PlayId play;


  static
  {
    new Serializer()
    {
      @Override
      public final int version() {return(1);}

      @Override
      public final void writeObject(ControlWriter writer, Object obj)
        throws IoException
      {
        PlayLocator p = ((PlayLocator)obj);
        ProfileId.CODEC.write(writer,p.game);
        PlayId.CODEC.write(writer,p.play);
      }

      @Override
      public final Object readObject(LookaheadReader reader, int version)
      {
        PlayLocator pl = new PlayLocator();
        pl.game = ((ProfileId)ProfileId.CODEC.read(reader));
        pl.play = ((PlayId)PlayId.CODEC.read(reader));

        return(pl);
      }

    };
  }



  /**
   * Two locators are equal when both game and play match as decided by ArrayUtil.equal. Anything
   * that is not a PlayLocator, including null, is unequal.
   */
  @Override
  public final boolean equals(final Object o)
  {
    if (o instanceof PlayLocator)
    {
      PlayLocator that = ((PlayLocator)o);
      if (ArrayUtil.equal(game,that.game) &&
          ArrayUtil.equal(play,that.play))
      {
        return(true);
      }
    }

    return(false);
  }
  /**
   * XORs the two field hashes, using 0 for a null field, so equal locators hash alike. A locator
   * with both fields null hashes to 0.
   */
  @Override
  public final int hashCode()
  {
    return(((game != null) ? game.hashCode() : 0)
      ^ ((play != null) ? play.hashCode() : 0));}



}
