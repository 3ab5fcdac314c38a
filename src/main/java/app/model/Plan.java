/*
 * Describes a scheduled game offer, with its binary codec and its checks. The nested codec writes
 * every field in a fixed order and reads them back in that same order, so adding or moving a field
 * means changing both methods together. Optional ids are sent as a presence flag followed by a
 * one-level block. validate throws a ServerException at the first failing check. It checks
 * required fields first, then hands off to the format, the rules and the given game record, and
 * ends with timing limits that depend on whether the record's time control is slow or live.
 * Equality and hashing rest only on the final id.
 */
package app.model;

import account.UserId;
import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.error.ServerException;
import app.ids.Identified;
import app.ids.Labels;
import app.ids.Level;
import app.ids.Region;
import app.ids.TimeUuid;
import app.ids.Wrapper.Holder;
import app.loader.Serializer;
import app.locale.SupportedLocale;
import app.movie.PictImage;
import app.movie.ProxyPict;
import app.profile.ProfileId;
import app.progression.CompetitionFormat;
import app.progression.GameConfig;
import app.progression.GameRecord;
import app.progression.OngoingMatchFormat;
import app.progression.OpenMatchFormat;
import app.progression.TournamentFormat;
import app.cron.CronSpec;
import app.store2.SizedBitSet;
import app.time.Session;
import clock.TimingRules;
import lombok.SneakyThrows;
import markup.MarkupUtils;
import markup.Translations;

public final class Plan
  implements Identified,ProxyPict.PictHolder {

  public final static PlanCodec codec = new PlanCodec();
  public final static class PlanCodec
    extends Serializer {

    @Override
    public int version() {
      // readObject receives the stored version but never branches on it, so the layout below is
      // the only one it can read.
      return 1;
    }

    @Override
    public void writeObject(ControlWriter writer, Object o)
      throws IoException {

      Plan g = ((Plan) o);
      Serializer s;
      // A false flag stands for a null id. Otherwise the TimeUuid sits in a block opened with
      // beginBlock(1) and closed with writeEnd, which readObject mirrors with beginBlock(1) and
      // endBlock.
      if (g.id != null) {
        writer.writeBoolean(true);
        writer.beginBlock(1);
        TimeUuid.serializer.write(writer, (TimeUuid) g.id.item);
        writer.writeEnd();
      } else {
        writer.writeBoolean(false);
      }
      // From here on the write order is the wire format: sponsorRef, name, info, pict, maxPlayers,
      // password and so on must be read back in exactly this sequence.
      s = UserId.SERIALIZER; s.write(writer, g.sponsorRef);
      writer.writeString(g.name);
      writer.writeString(g.info);
      s = PictImage.SERIALIZER; s.write(writer, g.pict);
      writer.writeInt(g.maxPlayers);
      writer.writeString(g.password);
      CompetitionFormat.SERIALIZER.write(writer, g.form);
      GameConfig.SERIALIZER.write(writer, g.rule);
      s = UserId.SERIALIZER; s.write(writer, g.sponsor);
      writer.writeString(g.link);
      writer.writeString(g.sponsorName);
      // cron is a PictImage, so it goes through the picture codec; the CronSpec schedule is
      // written separately further down.
      s = PictImage.SERIALIZER; s.write(writer, g.cron);
      writer.writeInt(g.maxTurns);
      writer.writeString(g.linkText);
      writer.writeBoolean(g.hasPrize);
      Level.serializer.write(writer, g.category);
      if (g.extraWare != null) {
        writer.writeBoolean(true);
        writer.beginBlock(1);
        TimeUuid.serializer.write(writer, (TimeUuid) g.extraWare.item);
        writer.writeEnd();
      } else {
        writer.writeBoolean(false);
      }
      if (g.extraRoom != null) {
        writer.writeBoolean(true);
        writer.beginBlock(1);
        TimeUuid.serializer.write(writer, (TimeUuid) g.extraRoom.item);
        writer.writeEnd();
      } else {
        writer.writeBoolean(false);
      }
      // The schedule is written inline as a flag, then its five bit sets in the order minutes,
      // hours, days, weekdays, months; readObject reads this slot back through
      // CronSpec.SERIALIZER.
      CronSpec sched = g.schedule;
      if (sched != null) {
        writer.writeBoolean(true);
        writer.beginBlock(1);
        SizedBitSet.SERIALIZER.write(writer, sched.minutes);
        SizedBitSet.SERIALIZER.write(writer, sched.hours);
        SizedBitSet.SERIALIZER.write(writer, sched.days);
        SizedBitSet.SERIALIZER.write(writer, sched.weekdays);
        SizedBitSet.SERIALIZER.write(writer, sched.months);
        writer.writeEnd();
      } else {
        writer.writeBoolean(false);
      };
      writer.writeLong(g.prepTime);
      writer.writeLong(g.startTime);
      writer.writeLong(g.endTime);
      s = Session.SERIALIZER; s.write(writer, g.extraA);
      s = Region.serializer; s.write(writer, g.extraB);
      s = Session.SERIALIZER; s.write(writer, g.extraC);
      s = Session.SERIALIZER; s.write(writer, g.extraD);
    }

    @Override
    public Object readObject(LookaheadReader reader, int version) {
      Object ignore = codec;
      // When the id flag is false, id stays null and the plan is still built, with a null id.
      PlanId id = null;
      if (reader.readBoolean()) {
        reader.beginBlock(1);
        id = new PlanId((TimeUuid) TimeUuid.serializer.read(reader));
        reader.endBlock();
      }
      // The id is final, so it has to be decoded before the object exists. Every other field is
      // then assigned directly, which bypasses setName's placeholder check.
      Plan g = new Plan(id);
      Serializer s;
      g.sponsorRef = (UserId) UserId.SERIALIZER.read(reader);
      g.name = reader.readString();
      g.info = reader.readString();
      g.pict = (PictImage) PictImage.SERIALIZER.read(reader);
      g.maxPlayers = reader.readInt();
      g.password = reader.readString();
      g.form = (CompetitionFormat) CompetitionFormat.SERIALIZER.read(reader);
      g.rule = (GameConfig) GameConfig.SERIALIZER.read(reader);
      g.sponsor = (UserId) UserId.SERIALIZER.read(reader);
      g.link = reader.readString();
      g.sponsorName = reader.readString();
      g.cron = (PictImage) PictImage.SERIALIZER.read(reader);
      g.maxTurns = reader.readInt();
      g.linkText = reader.readString();
      g.hasPrize = reader.readBoolean();
      g.category = (Level) Level.serializer.read(reader);
      // The ware and room ids use the same flag-plus-block layout as the plan id, each wrapping a
      // TimeUuid in its own id type.
      PlaceId ware = null;
      if (reader.readBoolean()) {
        reader.beginBlock(1);
        ware = new PlaceId(
          (TimeUuid) TimeUuid.serializer.read(reader)
        );
        reader.endBlock();
      }
      g.extraWare = ware;
      ProfileId room = null;
      if (reader.readBoolean()) {
        reader.beginBlock(1);
        room = new ProfileId(
          (TimeUuid) TimeUuid.serializer.read(reader)
        );
        reader.endBlock();
      }
      g.extraRoom = room;
      g.schedule = (CronSpec) CronSpec.SERIALIZER.read(reader);

      g.prepTime = reader.readLong();
      g.startTime = reader.readLong();
      g.endTime = reader.readLong();

      s = Session.SERIALIZER; g.extraA = (Session) s.read(reader);
      s = Region.serializer; g.extraB = (Region) s.read(reader);
      s = Session.SERIALIZER; g.extraC = (Session) s.read(reader);
      s = Session.SERIALIZER; g.extraD = (Session) s.read(reader);
      return g;
    }
  }

  
  /**
   * Actual model fields.
   */

  public UserId sponsorRef;

  /**
   * setName requires this to contain {ITER} or {YEAR}, and toString passes it through translation.
   */
  public String name;
  public String info;
  public String link;
  public String sponsorName;

  public PictImage pict;
  public PictImage cron;
  public String linkText;

  public int maxTurns;
  public int maxPlayers;
  public String password;

  public CompetitionFormat form;
  public GameConfig rule;

  public CronSpec schedule;
  public long startTime;
  public long endTime;
  /**
   * Milliseconds of advance joining time, as validate reads it. Every plan needs at least 15
   * minutes, slow plans need 24 hours to 60 days, and live plans allow at most 30 minutes.
   */
  public long prepTime;

  public UserId sponsor;
  public boolean hasPrize;

  /**
   * Final and possibly null; equals and hashCode compare only this field.
   */
  public final PlanId id;
  /**
   * validate requires both extraWare and extraRoom to be non-null.
   */
  public PlaceId extraWare;
  public ProfileId extraRoom;

  public Region extraB;
  public Session extraA;
  public Level category;
  public Session extraC;
  public Session extraD;

  /**
   * Level.zero marks major events; validate requires a picture only for this category.
   */
  public final static Level CATEGORY_MAJOR = Level.zero;
  public final static Level CATEGORY_MINOR = Level.of(1);
  /**
   * Built with a null first argument and two translatable labels, the major label before the minor
   * one.
   */
  public final static Labels.LabelSet DEFAULT_CATEGORY = new Labels.LabelSet(null,
    ""
    +"MajorEvents[i18n]: Major Events"
    ,
    ""
    +"MinorEvents[i18n]: Minor Events"
  );


  /**
   * Only the id is set here; every other field starts at its Java default (null, 0 or false) until
   * the codec or a caller fills it.
   */
  public Plan(PlanId id) {
    this.id = id;
  }

  /**
   * Set the name ensuring placeholders.
   * @param name1 the new name, containing {ITER} or {YEAR}.
   */
  @SneakyThrows
  public void setName(final String name1) {
    // A null name fails the same way as a name with neither placeholder, and either placeholder is
    // enough: "Cup {YEAR}" passes, while "Cup 2" throws and leaves the name unchanged.
    if (! (null != name1 && (
      (-1 != name1.indexOf("{ITER}")) || (-1 != name1.indexOf("{YEAR}"))
    ))) {
      throw new ServerException(
        "NameNeedsToContainITERorYEAR[i18n]: Name needs to contain"
        +" \"{0}\" or \"{1}\"."
        ,
        MarkupUtils.escape("{ITER}"),
        MarkupUtils.escape("{YEAR}")
      );
    }
    this.name = name1;
  }

  @Override
  public boolean equals(Object o) {
    // Plans match by id alone, and two plans with null ids count as equal, consistent with
    // hashCode returning 0 for both.
    if ( ((o == null) || (!(o instanceof Plan)))) {
      return false;
    }
    Plan i = (Plan) o;
    return (null == this.id) ? 
      i.id == null : this.id.equals(i.id)
    ;
  }

  /**
   * Validate the game.
   */
  @SneakyThrows
  public void validate(final GameRecord rec1) {
    // Because the first failure throws, later checks may assume earlier fields are non-null; form
    // and rule, for instance, are dereferenced only after their null checks.
    if (null == name || 0 == name.length()) {
      throw new ServerException("Name was 'null' or empty.");
    }
    if (null == this.info || 0 == this.info.length()) {
      throw new ServerException("Info was 'null' or empty.");
    }
    if (null == this.pict && Level.zero.equals(this.category)) {
      throw new ServerException("Pict cannot be missing for major events.");
    }
    if (null == this.extraRoom) {
      throw new ServerException("Room was 'null'");
    }
    if (null == this.extraWare) {
      throw new ServerException("Ware was 'null'");
    }
    // A link text is accepted only when a link is also set.
    if (null != this.linkText && null == this.link) {
      throw new ServerException("Link available, but no sponsor name.");
    }
    if (null == this.form) {
      throw new ServerException("Form was 'null'");
    }
    // Statuses are compared by reference, so this matches only when the format returns the shared
    // STATUS constant.
    if (form.getStatus() == OngoingMatchFormat.STATUS) {
      throw new ServerException("Form was of type MATCH_FOREVER.");
    }
    // Automatic start is optional, but when it is set it must equal the format's player count.
    if (null != this.form.initAuto 
      && this.form.initAuto != this.form.playerCount) {
      throw new ServerException("Auto init has to be 'null' or set to max. size of game.");
    }
    if (null == this.rule) {
      throw new ServerException("Rule was 'null'");
    }
    // A pending award, an inventory grant and an enabled inventory each require link to be set,
    // and each throws its own message without it.
    if (this.rule.ledger.hasPending() && null == this.link) {
      throw new ServerException(
        "Game cannot have awards assigned without a sponsor."
      );
    }
    if (this.rule.inventory.hasGrants() && null == this.link) {
      throw new ServerException(
        "Game cannot have prizes assigned without a sponsor."
      );
    }
    if (this.rule.inventory.enabled && null == this.link) {
      throw new ServerException(
        "Game cannot have a sponsored map without a sponsor."
      );
    }
    // The format and the rules validate themselves only after all the cross-field checks above
    // have passed.
    this.form.validate();
    this.rule.validate();

    CronSpec rec2 = this.schedule;
    if (null == rec2) {
      throw new ServerException("CRON was 'null'");
    }
    // Two or more entries in the hourly part of the schedule throw, so one entry is the limit.
    if (rec2.getHourly().values.length >= 2) {
      throw new ServerException("Plan can run once an hour at max.");
    }
    // 1000 × 60 × 15 = 900,000 ms, the 15-minute floor that applies to every plan.
    if (this.prepTime < 1000L * 60L * 15L) {
      throw new ServerException("Plan preparation time is too short.");
    }

    GameRecord rec = rec1;
    rec.validate(Mode.PLAN, form, rule);
    final TimingRules placeRec = rec.timing;
    // A last turn of Long.MAX_VALUE ticks marks a setup with no turn limit, which a plan may not
    // use.
    final boolean steady = placeRec.lastTurn.ticks == Long.MAX_VALUE; 
    if (steady) {
      throw new ServerException("Selected ware has no turn limit set.");
    }
    // Slow time control requires a format whose status reports multiple games.
    if (placeRec.getTimeControl().isSlow() && ! 
      ( form.getStatus().isMultiGame() )
    ) {
      throw new ServerException(
        "Slow games need to be of type tournament or league. If you want to"
        +" have just a single game, simply limit the maximum number of"
        +" players so only a single game is being created."
      );
    }
    if (rec.timing.getTimeControl().isSlow()) {
      if (this.form.initAuto != null) {
        throw new ServerException(
          "Slow games cannot be set to initialize automatically."
        );
      }
      // Slow schedules allow at most one hourly entry, one daily entry and two monthly entries.
      if ((1 < rec2.getHourly().values.length)
        || (1 < rec2.getDaily().values.length) 
        || (2 < rec2.getMonthly().values.length)) {
        throw new ServerException(
          "The game is scheduled too often. Slow games can only be scheduled"
          +" twice a month at max."
        );
      }
      if (this.prepTime < 1000L * 60L * 60L * 24L) {
        throw new ServerException(
          "The prep time (how much in advance a game is available for joining)"
          +" needs to be 24h+ for slow games."
        );
      }
      // 60 days is 5,184,000,000 ms, which is beyond the int range, so the long suffixes keep this
      // product from overflowing; the 24-hour floor above is 86,400,000 ms.
      if (this.prepTime > 1000L * 60L * 60L * 24L * 60L) {
        throw new ServerException(
          "The prep time (how much in advance a game is available for joining)"
          +" needs to be 60 days or less slow games."
        );
      }
    }
    // Live time control caps prepTime at 1,800,000 ms and allows only match and tournament
    // formats. A record that is neither slow nor live gets only the 15-minute floor.
    if (rec.timing.getTimeControl().isLive()) {
      if (this.prepTime > 1000L * 60L * 30L) {
        throw new ServerException(
          "The prep time (how much in advance a game is available for joining"
          +" needs to be 30 minutes or less for fast games."
        );
      }
      if (form.getStatus() != OpenMatchFormat.STATUS
          && form.getStatus() != TournamentFormat.STATUS
      ) {
        throw new ServerException(
          "Only matches and tournaments are currently supported for fast games."
        );
      }
    }
  }
 
  @Override
  public String toString() {
    // Translates the stored name using the default locale.
    return Translations.translateWith(
      SupportedLocale.getDefault(),
      this.name
    );
  }

  /**
   * Standard getter.
   */
  @Override
  public PictImage getPict() {
    return pict;
  }

  /**
   * Standard setter.
   */
  @Override
  public void setPict(PictImage pict) {
    this.pict = pict;
  }

  @Override
  public int hashCode() {
    // Consistent with equals: 0 for a null id, otherwise the id's own hash.
    return (this.id == null) ? 0 : id.hashCode();
  }

  @Override
  public Holder id() {
    return id;
  }
}
