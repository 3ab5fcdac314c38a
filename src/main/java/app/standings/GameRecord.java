/*
 * Holds one game's stored data: ids of the game, its play and owner, display text, a status image,
 * counters, turn detail, a record list and two session times. CODEC is the version 1 serializer
 * that writes and reads these fields in one fixed order. Identity comes only from key, since
 * equals, hashCode and id all use it, while toString returns label and getPict and setPict expose
 * status. readObject must read fields in exactly the order writeObject emits them, so a new field
 * has to go in at the same place in both.
 */
package app.standings;

import account.UserId;
import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Identified;
import app.ids.TimeUuid;
import app.ids.Wrapper;
import app.loader.Serializer;
import app.movie.PictImage;
import app.movie.ProxyPict;
import app.store2.ObjectList;
import app.store3.RecordList;
import app.time.Session;
import clock.TurnState;

/**
 * Game record with play, owner, labels and turn detail.
 * Keyed by gameId.
 */
final public class GameRecord
 implements Identified,ProxyPict.PictHolder
{

  /**
   * Final and the sole basis of equality and hashing. It may be null, because readObject passes
   * null when the stored key flag is false.
   */
  public final GameId key;

  /** Status image. */
  public PictImage status;

  /** Label, also used by toString. */
  public String label;

  public String subtitle;

  public String name;

  public TurnState detail;

  public long points;

  public long bonus;

  public int level;

  public long seed;

  public PlayId play;

  public UserId owner;

  public RecordList items;

  /**
   * In the stream these two are written and read with createdAt first, even though updatedAt is
   * declared first here.
   */
  public Session updatedAt;
  public Session createdAt;


  /**
   * The wire order is key, play, owner, label, subtitle, status, level, name, points, bonus,
   * detail, items, seed, createdAt, updatedAt.
   */
  public final static Serializer CODEC =
    new Serializer()
  {
    @Override
    public final int version() {return(1);}

    @Override
    public final Object readObject(LookaheadReader reader, int track)
    {
      // Each optional id is a boolean flag followed, when true, by a block holding only the uuid.
      // A false flag means nothing else was written and the id stays null.
      boolean divider = reader.readBoolean();
      GameId gameKey = null;
      if (divider) {reader.beginBlock(1); gameKey = new GameId((TimeUuid)TimeUuid.serializer.read(reader));reader.endBlock();}

      // The record is built right after the key is read because key is final and can only be set
      // through the constructor.
      GameRecord gameRec = new GameRecord(gameKey);

      divider = reader.readBoolean();
      PlayId play = null;
      if (divider) {reader.beginBlock(1); play = new PlayId((TimeUuid)TimeUuid.serializer.read(reader));reader.endBlock();}
      gameRec.play = play;

      divider = reader.readBoolean();
      UserId owner = null;
      if (divider) {reader.beginBlock(1); owner = new UserId((TimeUuid)TimeUuid.serializer.read(reader));reader.endBlock();}
      gameRec.owner = owner;

      String label = reader.readString();
      gameRec.label = label;
      String subtitle = reader.readString();
      gameRec.subtitle = subtitle;
      PictImage status = PictImage.SERIALIZER.read(reader);
      gameRec.status = status;
      int level = reader.readInt();
      gameRec.level = level;
      String name = reader.readString();
      gameRec.name = name;
      long points = reader.readLong();
      gameRec.points = points;
      long bonus = reader.readLong();
      gameRec.bonus = bonus;
      TurnState turn = ((TurnState)TurnState.SERIALIZER.read(reader));
      gameRec.detail = turn;

      // Items use the same flag-and-block pattern. Inside the block come a count and then that
      // many records, so a count of 3 yields an ObjectList sized 3 holding three decoded records.
      divider = reader.readBoolean();
      RecordList items = null;
      if (divider)
      {
        reader.beginBlock(1);
        items = new RecordList();

        int nr = reader.readInt();
        items.records = new ObjectList<>(nr,0);

        int r = 0; while (r < nr)
        {
          RecordList.Record rec = ((RecordList.Record)RecordList.Record.codec.read(reader));
          items.records.add(rec);

          r++;
        }

        reader.endBlock();
      }
      gameRec.items = items;

      long seed = reader.readLong();
      gameRec.seed = seed;

      Session created = Session.SERIALIZER.read(reader);
      gameRec.createdAt = created;

      Session updated = Session.SERIALIZER.read(reader);
      gameRec.updatedAt = updated;

      return(gameRec);
    }


    @Override
    public final void writeObject(ControlWriter writer, Object object)
      throws IoException
    {
      GameRecord gameRec = ((GameRecord)object);

      // One holder variable is reused for key, play, owner and each record payload, since all are
      // written as a flag plus a uuid block. For a null play, only a false flag is written.
      Wrapper.Holder h = gameRec.key;
      if (h != null)
        {writer.writeBoolean(true); writer.beginBlock(1); TimeUuid.serializer.write(writer,(TimeUuid)h.item);writer.writeEnd();}
      else
        {writer.writeBoolean(false);}

      h = gameRec.play;
      if (h != null)
        {writer.writeBoolean(true); writer.beginBlock(1); TimeUuid.serializer.write(writer,(TimeUuid)h.item);writer.writeEnd();}
      else
        {writer.writeBoolean(false);}

      h = gameRec.owner;
      if (h != null)
        {writer.writeBoolean(true); writer.beginBlock(1); TimeUuid.serializer.write(writer,(TimeUuid)h.item);writer.writeEnd();}
      else
        {writer.writeBoolean(false);}

      writer.writeString(gameRec.label);
      writer.writeString(gameRec.subtitle);
      PictImage.SERIALIZER.write(writer,gameRec.status);

      writer.writeInt(gameRec.level);
      writer.writeString(gameRec.name);
      writer.writeLong(gameRec.points);
      writer.writeLong(gameRec.bonus);

      TurnState turn = gameRec.detail;
      // Turn detail is written inline as a flag, then a block holding the state, an optional start
      // time (flag plus millis) and the turn number.
      if (turn != null)
        {writer.writeBoolean(true); writer.beginBlock(1);
          TurnState.State.SERIALIZER.write(writer,turn.state);
          if (turn.startTime != null)
            {writer.writeBoolean(true); writer.beginBlock(1); writer.writeLong(turn.startTime.millis);writer.writeEnd();}
          else
            {writer.writeBoolean(false);}
          writer.writeLong(turn.turn);
        writer.writeEnd();}
      else
        {writer.writeBoolean(false);}

      RecordList items = gameRec.items;
      if (items != null)
      {
        writer.writeBoolean(true); writer.beginBlock(1);

        // The count is written before the elements so the reader can size its list. A null element
        // is written as a single false flag.
        int nr = items.records.size;
        writer.writeInt(nr);

        int r = 0; while (r < nr)
        {
          RecordList.Record rec = items.records.get(r);
          if (rec != null)
            {writer.writeBoolean(true); writer.beginBlock(1);
              writer.writeLong(rec.timestamp);
              h = rec.payload;
              if (h != null)
                {writer.writeBoolean(true); writer.beginBlock(1); TimeUuid.serializer.write(writer,(TimeUuid)h.item);writer.writeEnd();}
              else
                {writer.writeBoolean(false);}
            writer.writeEnd();}
          else
            {writer.writeBoolean(false);}

          r++;
        }

        writer.writeEnd();
      }
      else
        {writer.writeBoolean(false);}

      writer.writeLong(gameRec.seed);

      // createdAt is written before updatedAt, matching the read order above.
      Session created = gameRec.createdAt;
      Session.SERIALIZER.write(writer,created);
      Session updated = gameRec.updatedAt;
      Session.SERIALIZER.write(writer,updated);
    }
  };


  /**
   * Sets only the key. Every other field stays at its default until assigned, as readObject does
   * field by field.
   */
  public GameRecord(GameId key)
  {
    this.key = key;
  }



  @Override
  public final boolean equals(final Object object)
  {
    // Records are equal when their keys are equal or both null, and all other fields are ignored.
    // So two records with the same game id but different labels compare equal.
    if ((object != null) && (object instanceof GameRecord))
    {
      GameId that = (((GameRecord)object).key);
      if (key == null) return((that == null));

      return(key.equals(that));
    }
    else
      return(false);
  }


  @Override
  public final PictImage getPict() {return(status);}
  @Override
  public final void setPict(PictImage image) {status = image;}

  /**
   * Consistent with equals: a null key hashes to 0, matching the rule that two null-key records
   * are equal.
   */
  @Override
  public final int hashCode() {return((key == null) ? 0 : key.hashCode());}
  @Override
  public final Wrapper.Holder id() {return(key);}
  /**
   * Returns label as is, so this yields null when no label is set.
   */
  @Override
  public final String toString() {return(label);}



}
