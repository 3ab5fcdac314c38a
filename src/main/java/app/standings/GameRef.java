/*
 * Combines a game id and a uuid into an ordered-pair GameRefKey, which is the object's identity
 * through id(). It also carries a reassignable value of type X; the key is fixed at construction.
 */
package app.standings;

import app.ids.Identified;
import app.ids.Pair;
import app.ids.TimeUuid;
import app.ids.Wrapper;
import series.PairSeries;

/**
 * Game id and uuid pair with an attached value.
 * Not for storage.
 */
final public class GameRef<X>
 implements Identified
{


  public final GameRefKey key;

  public X value;



  public GameRef(GameId gameId, TimeUuid uuid)
  {
    key = new GameRefKey(
      new Pair.OrderedPair<GameId,TimeUuid>(gameId,uuid));
  }



  @Override
  public final Wrapper.Holder id() {return(key);}



  public static final class GameRefKey
   extends PairSeries<GameId,TimeUuid>
  {
    public GameRefKey(Pair.OrderedPair<GameId,TimeUuid> p) {super(p);}
  }



}
