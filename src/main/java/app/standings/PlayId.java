package app.standings;

import app.ids.TimeUuid;
import app.profile.ProfileId;
import series.ObjectSeries;

/** 
 * Id of a play.
 * V1 { uuid }.
 */
final public class PlayId
 extends ObjectSeries
{

  public final static PlayIdCodec CODEC = new PlayIdCodec();



  public PlayId()
  {
    // A PlayId with no uuid.
    super(null);
  }



  public PlayId(TimeUuid id)
  {
    super(id);
  }



//
//
// ********************************************************************************* GLOBAL


  /** 
   * Build a play uri from account and play.
   */
  public static String toPlayUri(ProfileId accountId, PlayId play)
  {
    // Joins account and play with a comma and no escaping.
    return("play://" + accountId + "," + play);
  }



}
