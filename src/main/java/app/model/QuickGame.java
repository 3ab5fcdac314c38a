/*
 * Describes a one-off quick-start game, with its own id type, binary codec and checks. The codec
 * writes fields in a fixed order and reads them back in that same order. Each optional id (game,
 * sponsor, ware, room) is sent as a presence flag followed by a one-level block holding its
 * TimeUuid. validate is stricter than Plan's: it allows only the open-match format, no automatic
 * start, no awards, grants or enabled inventory, and no slow time control. Equality and hashing
 * use only the id.
 */
package app.model;

import account.UserId;
import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.error.ServerException;
import app.ids.Identified;
import app.ids.Level;
import app.ids.Region;
import app.ids.TimeUuid;
import app.ids.Wrapper.Holder;
import app.loader.Serializer;
import app.movie.PictImage;
import app.movie.ProxyPict;
import app.profile.ProfileId;
import app.progression.CompetitionFormat;
import app.progression.GameConfig;
import app.progression.GameRecord;
import app.progression.OpenMatchFormat;
import app.time.Session;
import lombok.SneakyThrows;
import series.ObjectSeries;

/**
 * A game configuration based, quickstart game description class
 * that bundles everything together.
 */
public final class QuickGame
   implements ProxyPict.PictHolder,Identified {

  /**
   * Typed id wrapping a TimeUuid. Its codec writes the bare TimeUuid with no presence flag, so
   * reading always yields a GameId.
   */
  public static final class GameId
    extends ObjectSeries {

    public GameId(TimeUuid u) {
      super(u);
    }

    public final static GameIdCodec codec = new GameIdCodec();
    public final static class GameIdCodec
      extends Serializer {

      @Override
      public int version() {
        return 1;
      }

      @Override
      public void writeObject(ControlWriter writer, Object o)
        throws IoException {
        TimeUuid.serializer.write(writer, (TimeUuid) ((GameId) o).item);
      }

      @Override
      public Object readObject(LookaheadReader reader, int version) {
        GameId g = new GameId((TimeUuid) TimeUuid.serializer.read(reader));
        return g;
      }
    }
  }
 
  /**
   * Final and possibly null; equals and hashCode rely on it alone.
   */
  final public QuickGame.GameId id;

  /**
   * The codec writes this as a flag plus the raw TimeUuid and rebuilds it with new UserId on read,
   * rather than going through UserId.SERIALIZER as Plan does.
   */
  public UserId sponsor;

  /**
   * COMMON
   */
  public String name;
  public String info;

   /**
    * PICT
    */
  public PictImage pict;

  /**
   * RULE
   */
  public int maxPlayers;
  public String password;

  /**
   * FORM
   */
  public CompetitionFormat form;
  public GameConfig rule;
  
  /**
   * STARTING
   */
  public boolean autoStart;

  /**
   * Written and read by the codec, but validate never checks it.
   */
  public Level category;

  public PlaceId ware;
  public ProfileId room;
  /**
   * Both times pass through the codec as raw longs, and validate places no limits on either of
   * them.
   */
  public long prepTime;
  public long joinTime;

  public Session awardsCount;

  public Region meta; 

  public Session extraWare;
  public Session extraRoom;

  /**
   * Only the id is set; every other field keeps its Java default until the codec or a caller fills
   * it.
   */
  public QuickGame(QuickGame.GameId id) {
    this.id = id;
  }

  /**
   * Validate the game.
   */
  @SneakyThrows
  public void validate(final GameRecord rec1) {
    // The first failing check throws. info, pict and the time fields are never checked here.
    if (null == name || 0 == name.length()) {
      throw new ServerException("Name was 'null' or empty.");
    }
    if (null == this.room) {
      throw new ServerException("Room was 'null'");
    }
    if (null == this.ware) {
      throw new ServerException("Ware was 'null'");
    }
    if (null == this.form) {
      throw new ServerException("Form was 'null'");
    }
    // Only the open-match status passes, compared by reference with its STATUS constant.
    if (form.getStatus() != OpenMatchFormat.STATUS) {
      throw new ServerException("Form was not of type MATCH_ONETIME.");
    }
    // Any automatic start value is rejected, even one equal to the player count, which Plan would
    // accept.
    if (null != this.form.initAuto) {
      throw new ServerException("Auto init has to be 'null'");
    }
    if (null == this.rule) {
      throw new ServerException("Rule was 'null'");
    }
    // Unlike Plan, there is no exception for a set link: any pending award, grant or enabled
    // inventory throws.
    if (this.rule.ledger.hasPending()) {
      throw new ServerException(
        "Game cannot have awards assigned."
      );
    }
    if (this.rule.inventory.hasGrants()) {
      throw new ServerException(
        "Game cannot have prizes assigned."
      );
    }
    if (this.rule.inventory.enabled) {
      throw new ServerException(
        "Game cannot have sponsored maps."
      );
    }
    this.form.validate();
    this.rule.validate();

    GameRecord rec = rec1;
    // The record validates itself in AUTO mode, and its time control then decides the last check;
    // every non-slow record passes.
    rec.validate(Mode.AUTO, form, rule);
    if (rec.timing.getTimeControl().isSlow()) {
      throw new ServerException(
        "Slow games cannot be selected for quick join."
      );
    }
  }

  @Override
  public int hashCode() {
    return (id == null)?0:id.hashCode();
  }

  @Override
  public Holder id() {
    return id;
  }

  @Override
  public boolean equals(Object o) {
    // Matches by id alone, and two games with null ids count as equal.
    if ( ((o == null) || (!(o instanceof QuickGame)))) {
      return false;
    }
    QuickGame i = (QuickGame) o;
    return (null == this.id) ? 
      i.id == null : this.id.equals(i.id)
    ;
  }

  public final static QuickGameCodec codec = new QuickGameCodec();
  public final static class QuickGameCodec
    extends Serializer {

    @Override
    public int version() {
      // readObject ignores the version argument, so this single layout is the only one it reads.
      return 1;
    }

    /**
     * Reads in exactly the order writeObject writes: id, sponsor, name, info, pict, maxPlayers,
     * password, form, rule, autoStart, category, ware, room, prepTime, joinTime, then awardsCount,
     * meta, extraWare and extraRoom.
     */
    @Override
    public Object readObject(LookaheadReader reader, int version) {
      QuickGame.GameId id = null;
      if (reader.readBoolean()) {
        reader.beginBlock(1);
        id = new QuickGame.GameId(
          (TimeUuid) TimeUuid.serializer.read(reader)
        );
        reader.endBlock();
      }
      QuickGame g = new QuickGame(id);

      UserId sponsor = null;
      if (reader.readBoolean()) {
        reader.beginBlock(1);
        sponsor = new UserId(
          (TimeUuid) TimeUuid.serializer.read(reader)
        );
        reader.endBlock();
      }
      g.sponsor = sponsor;
      g.name = reader.readString();

      g.info = reader.readString();
      g.pict = (PictImage) PictImage.SERIALIZER.read(reader);
      g.maxPlayers = reader.readInt();
      g.password = reader.readString();
      g.form = (CompetitionFormat) CompetitionFormat.SERIALIZER.read(reader);
      g.rule = (GameConfig) GameConfig.SERIALIZER.read(reader);
      g.autoStart = reader.readBoolean();
      g.category = (Level) Level.serializer.read(reader);
      PlaceId ware = null;
      if (reader.readBoolean()) {
        reader.beginBlock(1);
        ware = new PlaceId(
          (TimeUuid) TimeUuid.serializer.read(reader)
        );
        reader.endBlock();
      }
      g.ware = ware;
      ProfileId room = null;
      if (reader.readBoolean()) {
        reader.beginBlock(1);
        room = new ProfileId(
          (TimeUuid) TimeUuid.serializer.read(reader)
        );
        reader.endBlock();
      }
      g.room = room;
      g.prepTime = reader.readLong();
      g.joinTime = reader.readLong();
      g.awardsCount = (Session) Session.SERIALIZER.read(reader);
      g.meta = (Region) Region.serializer.read(reader);
      g.extraWare = (Session) Session.SERIALIZER.read(reader);
      g.extraRoom = (Session) Session.SERIALIZER.read(reader);
      return g;
    }

    @Override
    public void writeObject(ControlWriter writer, Object o)
      throws IoException {

      QuickGame g = ((QuickGame) o);

      // ok is reused for each optional id. True means a block with the TimeUuid follows, and false
      // makes the reader leave the field null.
      boolean ok = g.id != null;
      writer.writeBoolean(ok);
      if (ok) {
        writer.beginBlock(1);
        TimeUuid.serializer.write(writer, (TimeUuid) g.id.item);
        writer.writeEnd();
      }

      ok = g.sponsor != null;
      writer.writeBoolean(ok);
      if (ok) {
        writer.beginBlock(1);
        TimeUuid.serializer.write(
          writer, (TimeUuid) g.sponsor.item
        );
        writer.writeEnd();
      }

      writer.writeString(g.name);

      writer.writeString(g.info);
      PictImage.SERIALIZER.write(writer, g.pict);

      writer.writeInt(g.maxPlayers);
      writer.writeString(g.password);
      CompetitionFormat.SERIALIZER.write(writer, g.form);
      GameConfig.SERIALIZER.write(writer, g.rule);

      writer.writeBoolean(g.autoStart);

      Level.serializer.write(writer, g.category);

      ok = (g.ware != null);
      writer.writeBoolean(ok);
      if (ok) {
        writer.beginBlock(1);
        TimeUuid.serializer.write(writer, (TimeUuid) g.ware.item);
        writer.writeEnd();
      }

      ok = (g.room != null);
      writer.writeBoolean(ok);
      if (ok) {
        writer.beginBlock(1);
        TimeUuid.serializer.write(writer, (TimeUuid) g.room.item);
        writer.writeEnd();
      }

      writer.writeLong(g.prepTime);
      writer.writeLong(g.joinTime);

      Session.SERIALIZER.write(writer, g.awardsCount);
      Region.serializer.write(writer, g.meta);

      Session.SERIALIZER.write(writer, g.extraWare);
      Session.SERIALIZER.write(writer, g.extraRoom);
    }
  }

  @Override
  public PictImage getPict() {
    return pict;
  }

  @Override
  public void setPict(PictImage pict) {
    this.pict = pict;
  }

  @Override
  public String toString() {
    // Returns the raw name without translation, or null when no name is set.
    return name;
  }
}
