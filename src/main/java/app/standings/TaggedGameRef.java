package app.standings;

import app.ids.Identified;
import app.ids.TimeUuid;
import app.ids.Wrapper;

/**
 * Game id with a uuid and an attached value.
 * Not for storage.
 */
final public class TaggedGameRef<W>
 implements Identified
{


  /**
   * Identity comes from the game id alone; userId and value do not take part.
   */
  public final GameId key;


  public TimeUuid userId;
  public W value;



  public TaggedGameRef(GameId gameId)
  {
    key = gameId;
  }



  @Override
  public final Wrapper.Holder id() {return(key);}



}
