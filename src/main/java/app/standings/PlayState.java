/*
 * Holds a user's state within a play, keyed by a PlayStateKey that pairs play id and user id.
 * CODEC is a version 2 serializer. Version 2 adds revision between extra and lastSeen; readObject
 * reads it only when the stored version is 2 or more and otherwise sets 0, so version 1 data still
 * decodes. getPlayId pulls the play half out of the key.
 */
package app.standings;

import account.UserId;
import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Identified;
import app.ids.Pair;
import app.ids.TimeUuid;
import app.ids.Wrapper;
import app.loader.Serializer;
import series.PairSeries;
import app.time.Session;

/** 
 * State of a user in a play.
 * V2 adds revision.
 */
final public class PlayState
 implements Identified
{


  /**
   * Final and set only by the constructor. readObject passes null here when the key flag is false.
   */
  public final PlayStateKey key;

  public Session savedAt;

  public Long rank;

  /** Read only from version 2, else 0. */
  public long revision;

  public long lastSeen;

  public long expiresAt;

  public UserId owner;

  public Long extra;


  public final static Serializer CODEC =
    new Serializer()
  {
    @Override
    public final int version() {return(2);}

    @Override
    public final Object readObject(LookaheadReader reader, int track)
    {
      // Read order is key, savedAt, rank, owner, extra, revision (version 2 only), lastSeen,
      // expiresAt, matching the order writeObject uses.
      boolean divider;

      divider = reader.readBoolean();
      PlayStateKey key = null;
      if (divider)
      {
        reader.beginBlock(1);
        PlayId playId = ((PlayId)PlayId.CODEC.read(reader));
        UserId userId = ((UserId)UserId.SERIALIZER.read(reader));
        key = new PlayStateKey(playId,userId);
        reader.endBlock();
      }

      PlayState ps = new PlayState(key);

      divider = reader.readBoolean();
      Session savedAt = null;
      if (divider) {reader.beginBlock(1); savedAt = new Session(reader.readLong());reader.endBlock();}
      ps.savedAt = savedAt;

      // rank and extra are boxed Longs read as nullable, so an absent value stays null rather than
      // becoming 0.
      ps.rank = reader.readNullableLong();

      divider = reader.readBoolean();
      UserId owner = null;
      if (divider) {reader.beginBlock(1); owner = new UserId((TimeUuid)TimeUuid.serializer.read(reader));reader.endBlock();}
      ps.owner = owner;

      ps.extra = reader.readNullableLong();

      // track is the version the data was written with. Version 1 data has no revision, and
      // reading one anyway would shift lastSeen and expiresAt onto the wrong values.
      if (track >= 2)
        ps.revision = reader.readLong();
      else
        ps.revision = 0;

      ps.lastSeen = reader.readLong();
      ps.expiresAt = reader.readLong();

      return(ps);
    }

    @Override
    public final void writeObject(ControlWriter writer, Object object)
      throws IoException
    {
      PlayState ps = ((PlayState)object);

      PlayStateKey key = ps.key;
      PlayStateKey.CODEC.write(writer,key);

      Session savedAt = ps.savedAt;
      if (savedAt != null)
        {writer.writeBoolean(true); writer.beginBlock(1); writer.writeLong(savedAt.millis);writer.writeEnd();}
      else
        {writer.writeBoolean(false);}

      writer.writeNullableLong(ps.rank);

      UserId.SERIALIZER.write(writer,ps.owner);
      writer.writeNullableLong(ps.extra);

      // The writeLimit calls bracket revision as the version 2 field, matching the track check in
      // readObject; lastSeen and expiresAt follow under limit 1.
      writer.writeLimit(2); writer.writeLong(ps.revision);

      writer.writeLimit(1);
      writer.writeLong(ps.lastSeen);
      writer.writeLong(ps.expiresAt);
    }
  };



  public PlayState(PlayStateKey key)
  {
    this.key = key;
  }



  /**
   * Casts the key's item to an OrderedPair and returns its first element, the play id. This
   * requires a non-null key.
   */
  public final PlayId getPlayId() {return((PlayId)((Pair.OrderedPair)key.item).first);}
  @Override
  public final Wrapper.Holder id() {return(key);}



  /**
   * Key of play and user.
   */
  public static final class PlayStateKey
   extends PairSeries<PlayId,UserId>
  {


    public final static PlayStateKeyCodec CODEC = new PlayStateKeyCodec();



    /**
     * The pair order matters: getPlayId and PlayStateKeyCodec both take first as the play and
     * second as the user.
     */
    public PlayStateKey(PlayId playId, UserId userId)
    {
      super(
        new Pair.OrderedPair<PlayId,UserId>(playId,userId));
    }



  }



}
