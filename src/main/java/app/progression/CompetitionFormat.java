/*
 * Defines the shared settings of a competition format (player count, team size, start time,
 * automatic start and stop flags, draw and overtime switches) and the binary layout used to store
 * a concrete format. Subclasses supply countRounds and a singleton FormatStatus whose
 * one-character tag drives equality and serialization. A format is built by calling init, then
 * setting subclass fields, then calling validate, which subclasses extend through
 * super.validate(). CompetitionFormatSerializer writes a 'm' or 'c' tag and lets
 * MatchFormat.SERIALIZER14 or MultiStageFormat.SERIALIZER13 write the subclass body. It then
 * appends the shared fields, and FormatStatusSerializer stores a status on its own using the same
 * two outer tags.
 */
package app.progression;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.error.ServerException;
import app.error.UncheckedException;
import app.format.Thousandths;
import app.loader.Serializer;
import app.locale.SupportedLocale;
import app.log2.Log2;
import app.time.Session;
import markup.Translations;

public abstract class CompetitionFormat {

  public static final CompetitionFormatSerializer SERIALIZER;

  /**
   * Shown implementations return 1 (league, open match), Long.MAX_VALUE (ongoing match, dummy), or
   * a count that TournamentFormat derives from its game size.
   */
  public abstract long countRounds(final long turnCount);

  /**
   * Each shown subclass returns its own static singleton, so statuses compare by tag alone.
   */
  public abstract FormatStatus getStatus();

  /**
   * validate keeps this within 0..10000, and multi-stage formats also require it to be a multiple
   * of teamSize.
   */
  public long playerCount;
  /**
   * Null means no teams. When set, validate requires it to be positive, and MultiStageFormat
   * divides playerCount by it to get playersPerTeam.
   */
  public Long teamSize;

  public abstract static class FormatStatus {

    public static final FormatStatusSerializer SERIALIZER;

    /**
     * Identifies the status both in equals/hashCode and on the wire: 'M', 'I', 'G', 'T' or 'U' in
     * the shown subclasses.
     */
    public final char tag;

    public FormatStatus(final char tag) {
      this.tag = tag;
    }

    public abstract boolean isSingleGame();

    public abstract String getLabel();

    public final boolean isMultiGame() {
      return !isSingleGame();
    }

    /**
     * Translates the label with whatever locale is the default at the moment of the call.
     */
    @Override
    public final String toString() {
      return Translations.translateWith(SupportedLocale.getDefault(), getLabel());
    }

    /**
     * Uses the tag char as the hash, which keeps it consistent with equals comparing tags only.
     */
    @Override
    public final int hashCode() {
      return tag;
    }

    /**
     * Two distinct instances with the same tag are equal; null and objects that are not statuses
     * are not.
     */
    @Override
    public final boolean equals(Object object) {
      if (object != null && (object instanceof FormatStatus)) {
        return (tag == ((FormatStatus) object).tag);
      }
      return false;
    }

    /**
     * Stores a status as a family tag ('m' single-game, 'c' multi-game), then a presence flag,
     * then, when present, a version-1 block holding the status tag. A false flag reads back as
     * null.
     */
    public static final class FormatStatusSerializer extends Serializer {

      @Override
      public final Object readObject(final LookaheadReader in, final int version) {
        FormatStatus status = null;
        final char type = in.readChar();
        switch (type) {

          case 'm':
            if (in.readBoolean()) {
              in.beginBlock(1);
              final char statusType = in.readChar();
              switch (statusType) {

                case 'M':
                  status = OpenMatchFormat.STATUS;
                  break;

                case 'I':
                  status = OngoingMatchFormat.STATUS;
                  break;

                // Unknown single-game tags are fatal, unlike the multi-game branch below.
                default:
                  throw new UncheckedException("Class not implemented: " + statusType);
              }
              in.endBlock();
            }
            break;

          case 'c':
            if (in.readBoolean()) {
              in.beginBlock(1);
              final char statusType = in.readChar();
              switch (statusType) {
        
                case 'G':
                  status = LeagueFormat.STATUS;
                  break;

                case 'T':
                  status = TournamentFormat.STATUS;
                  break;

                // An unrecognised multi-game tag logs a warning and yields the 'U' dummy status,
                // so the read still succeeds.
                default:
                  Log2.warn("Version not up-do-date; using dummy for " + statusType);
                  status = MultiStageFormat.DummyFormat.STATUS;
                  break;
              }
              in.endBlock();
            }
            break;

          default:
            throw new UncheckedException("Class not implemented: " + type);
        }

        return status;
      }

      @Override
      public final void writeObject(final ControlWriter out, final Object object) {
        FormatStatus status = (FormatStatus)object;

        // The family tag written here must match the case labels in readObject; anything outside
        // both families reaches the exception.
        if (status instanceof MatchFormat.MatchStatus) {
          out.writeChar('m');
          if ((MatchFormat.MatchStatus)status != null) {
            out.writeBoolean(true);
            out.beginBlock(1);
            out.writeChar(status.tag);
            out.writeEnd();
          }
          else {
            out.writeBoolean(false);
          }
        }
        else if (status instanceof MultiStageFormat.MultiGameStatus) {
          out.writeChar('c');
          if ((MultiStageFormat.MultiGameStatus)status != null) {
            out.writeBoolean(true);
            out.beginBlock(1);
            out.writeChar(status.tag);
            out.writeEnd();
          }
          else {
            out.writeBoolean(false);
          }
        }
        else {
          throw new UncheckedException("Class not serializable: " + status);
        }
      }

      @Override
      public final int version() {
        return 1;
      }
    }

    static {
      SERIALIZER = new FormatStatusSerializer();
    }
  }

  /**
   * Resets every shared field to its default, including startTime, initAuto and the four flags.
   * Subclass fields are left alone, so the create factories set them afterwards and then call
   * validate.
   */
  public final void init(final long playerCount, final Long teamSize) {
    this.playerCount = playerCount;
    this.teamSize = teamSize;
    this.startTime = null;
    this.initAuto = null;
    this.killAuto = true;
    this.autoStart = true;
    this.allowDraw = false;
    this.allowOvertime = false;
  }

  /**
   * Checks shared rules only and throws on the first one that fails; subclasses call it first and
   * then add their own rules. Example: a playerCount of 10001 fails before teamSize is examined.
   */
  public void validate() throws ServerException {
    if (playerCount < 0 || playerCount > 10000) {
      throw new ServerException("PlayerSizeNeedsToBeBetweenXAndYETC[i18n]: Player count needs to be between {0} and {1}.", 0L, 10000L);
    }
    if (teamSize != null && teamSize <= 0) {
      throw new ServerException("TeamSizeNeedsToBeGreater0ETC[i18n]: Team size needs to be greater than 0.");
    }

    // A start time is rejected only when initAuto is exactly 0; a null initAuto or any other value
    // allows it.
    if (startTime != null && initAuto != null && initAuto == 0) {
      throw new ServerException("StartTimeWithDirectAutoStartETC[i18n]: Start time cannot be set if game is started right away.");
    }
    // at most 60 days (plus half an hour) ahead
    if (startTime != null && startTime.millis > Session.now() + 5184000000L + 1800000L) {
      throw new ServerException("StartTimeMoreThanXDaysInFutureETC[i18n]: Start time cannot lie more than {0} days in the future.", 60L);
    }
  }

  @Override
  public final String toString() {
    // The display text is the translated status label, not any field value.
    return getStatus().toString();
  }

  /**
   * readObject uses the stored version to decide which later-added fields are present.
   */
  public static final class CompetitionFormatSerializer extends Serializer {

    @Override
    public final int version() {
      return 4;
    }

    @Override
    public final Object readObject(final LookaheadReader in, final int version) {
      CompetitionFormat competitionFormat = null;

      final char type = in.readChar();
      switch (type) {

        // The subclass body sits straight after the tag and before the shared fields, and
        // writeObject keeps the same order.
        case 'm':
          competitionFormat = (CompetitionFormat)MatchFormat.SERIALIZER14.read(in);
          break;

        case 'c':
          competitionFormat = (CompetitionFormat)MultiStageFormat.SERIALIZER13.read(in);
          break;

        default: throw new UncheckedException("Class not implemented: " + type);
      }

      competitionFormat.playerCount = in.readLong();
      // This slot holds a per-team player count, not teamSize: the writer stores playersPerTeam()
      // for multi-stage formats, and 1 or null for matches.
      Long teamCount = in.readNullableLong();
      if (version >= 3) {
        competitionFormat.teamSize = in.readNullableLong();
      }
      else {
        // Data below version 3 has no teamSize field, so it is rebuilt from the slot. Example: 12
        // players with 4 per team gives 12 / 4 = 3. A null slot leaves teamSize null.
        competitionFormat.teamSize = teamCount != null ? (competitionFormat.playerCount / teamCount) : null;
      }
      // Reset before the optional block so that an absent start time reads back as null.
      competitionFormat.startTime = null;
      if (in.readBoolean()) {
        in.beginBlock(1);
        competitionFormat.startTime = new Session(in.readLong());
        in.endBlock();
      }
      competitionFormat.initAuto = in.readNullableLong();
      competitionFormat.killAuto = in.readBoolean();
      competitionFormat.autoStart = in.readBoolean();
      // allowDraw exists from version 2 and allowOvertime from version 4. Older data gets false
      // for both, the same values init uses.
      if (version >= 2) {
        competitionFormat.allowDraw = in.readBoolean();
      }
      else {
        competitionFormat.allowDraw = false;
      }
      if (version >= 4) {
        competitionFormat.allowOvertime = in.readBoolean();
      }
      else {
        competitionFormat.allowOvertime = false;
      }
      // Two Thousandths values and three nullable longs are read and discarded. They must still be
      // consumed to keep the reader aligned, and writeObject fills them with nulls.
      Thousandths.serializer.read(in);
      Thousandths.serializer.read(in);

      in.readNullableLong();
      in.readNullableLong();
      in.readNullableLong();
      return competitionFormat;
    }

    @Override
    public final void writeObject(final ControlWriter out, final Object object) throws IoException {
      CompetitionFormat competitionFormat = (CompetitionFormat)object;

      if (competitionFormat instanceof MatchFormat) {
        out.writeChar('m');
        MatchFormat.SERIALIZER14.write(out, (MatchFormat)competitionFormat);
      }
      else if (competitionFormat instanceof MultiStageFormat) {
        out.writeChar('c');
        MultiStageFormat.SERIALIZER13.write(out, (MultiStageFormat)competitionFormat);
      }
      else {
        throw new UncheckedException("Class not serializable: " + competitionFormat);
      }

      out.writeLong(competitionFormat.playerCount);
      // This fills the slot that readers below version 3 turn back into teamSize. The cast relies
      // on multi-game statuses belonging only to MultiStageFormat subclasses, which holds for
      // LeagueFormat, TournamentFormat and DummyFormat.
      out.writeNullableLong(competitionFormat.getStatus().isMultiGame() ? ((MultiStageFormat)competitionFormat).playersPerTeam() : (competitionFormat.teamSize != null ? Long.valueOf(1L) : null));
      // Each writeLimit(n) ... writeLimit(1) pair brackets fields that readObject reads only when
      // the stored version is at least n; here it covers teamSize for version 3.
      out.writeLimit(3);
      out.writeNullableLong(competitionFormat.teamSize);
      out.writeLimit(1);
      if (competitionFormat.startTime != null) {
        out.writeBoolean(true);
        out.beginBlock(1);
        out.writeLong(competitionFormat.startTime.millis);
        out.writeEnd();
      }
      else {
        out.writeBoolean(false);
      }
      out.writeNullableLong(competitionFormat.initAuto);
      out.writeBoolean(competitionFormat.killAuto);
      out.writeBoolean(competitionFormat.autoStart);
      // The same bracketing applies to allowDraw (version 2) and allowOvertime (version 4).
      out.writeLimit(2);
      out.writeBoolean(competitionFormat.allowDraw);
      out.writeLimit(4);
      out.writeBoolean(competitionFormat.allowOvertime);
      out.writeLimit(1);
      // Writes placeholders for the five slots that readObject skips, keeping both sides in step.
      Thousandths.serializer.write(out, null);
      Thousandths.serializer.write(out, null);

      out.writeNullableLong(null);
      out.writeNullableLong(null);
      out.writeNullableLong(null);
    }
  }

  // durations in milliseconds, from 15 minutes up to 60 days
  public static final long[] DURATIONS = new long[] {
    900000L,
    1200000L,
    1500000L,
    1800000L,
    2700000L,
    3600000L,
    7200000L,
    14400000L,
    43200000L,
    86400000L,
    172800000L,
    259200000L,
    345600000L,
    604800000L,
    1209600000L,
    1814400000L,
    2419200000L,
    2592000000L,
    3888000000L,
    5184000000L,
  };
  /**
   * Null means no scheduled start. validate rejects a start time when initAuto is 0 and caps how
   * far past Session.now() it may lie.
   */
  public Session startTime;
  /**
   * Null after init. CompetitionFormat.validate forbids 0 together with a startTime, while
   * OngoingMatchFormat.validate requires exactly 0.
   */
  public Long initAuto;
  /**
   * init sets this to true, which OngoingMatchFormat.validate rejects, so ongoing matches must
   * clear it before validating.
   */
  public boolean killAuto;
  public boolean autoStart;
  public boolean allowDraw;
  public boolean allowOvertime;

  static {
    SERIALIZER = new CompetitionFormatSerializer();
  }
}
