package app.standings;

import app.ids.TimeUuid;
import app.profile.ProfileId;
import series.ObjectValue;

/** 
 * Id of a game.
 * V1 { uuid }.
 */
final public class GameId
 extends ObjectValue
{

  public final static GameIdCodec codec = new GameIdCodec();



  public GameId()
  {
    // A GameId with no uuid; its codec writes the null item through the uuid serializer.
    super(null);
  }



  public GameId(TimeUuid id)
  {
    super(id);
  }



//
//
// ********************************************************************************* GLOBAL


  /** 
   * Build a game uri from owner, play and game.
   */
  public static String toGameUri(ProfileId owner, PlayId play, GameId game)
  {
    // The uri joins the three ids with commas and no escaping, so each part relies on its string
    // form.
    return("game://" + owner + "," + play + "," + game);
  }



}
