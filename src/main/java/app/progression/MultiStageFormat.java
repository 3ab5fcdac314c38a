/*
 * Base for formats made of several games (league, tournament, and a dummy for unknown kinds),
 * adding the team-divisibility rule and playersPerTeam. MultiStageFormatSerializer stores the
 * subclass tag, then a presence flag and a versioned block of subclass fields.
 * CompetitionFormatSerializer calls it after writing its 'c' tag and uses playersPerTeam for its
 * second slot. In both multi-game readers, unknown tags log a warning and produce DummyFormat or
 * its status instead of throwing.
 */
package app.progression;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.ServerException;
import app.error.UncheckedException;
import app.loader.Serializer;
import app.log2.Log2;
import lombok.SneakyThrows;

public abstract class MultiStageFormat extends CompetitionFormat {

  public static final MultiStageFormatSerializer SERIALIZER13;

  @Override
  @SneakyThrows
  public void validate() {
    super.validate();

    // teamSize must divide playerCount exactly: 12 players with teamSize 5 fails, while teamSize 4
    // passes. This runs after the shared checks, which already ensure teamSize is positive when
    // set.
    if (this.teamSize != null && this.playerCount % this.teamSize != 0) {
      throw new ServerException("Max. number of players (" + playerCount + ") for the competition needs to be divisible by number of teams (" + teamSize + ").");
    }
  }

  /**
   * Integer division of playerCount by teamSize, e.g. 12 / 4 = 3, or null when teamSize is null.
   * The result is exact only once validate has checked divisibility.
   */
  public final Long playersPerTeam() {
    return (teamSize != null ? playerCount / teamSize : null);
  }

  public abstract static class MultiGameStatus extends FormatStatus {

    public MultiGameStatus(final char tag) {
      super(tag);
    }

    @Override
    public final boolean isSingleGame() {
      return false;
    }

    static {
      // Reads the bare multi-game tag; an unknown tag yields the dummy status with a warning
      // instead of an error.
      new Serializer() {

        @Override
        public final int version() {
          return 1;
        }

        @Override
        public final Object readObject(final LookaheadReader in, final int version) {
          FormatStatus status = null;
          final char type = in.readChar();
          switch (type) {

            case 'T':
              status = TournamentFormat.STATUS;
              break;

            case 'G':
              status = LeagueFormat.STATUS;
              break;

            default:
              Log2.warn("Version not up-do-date; using dummy for " + type);
              status = DummyFormat.STATUS;
              break;
          }
          return status;
        }

        @Override
        public final void writeObject(final ControlWriter out, final Object object) {
          out.writeChar(((MultiGameStatus)object).tag);
        }
      };
    }
  }

  /**
   * Placeholder format with tag 'U', produced when a stored tag is not recognised. It has no
   * fields of its own and reports Long.MAX_VALUE rounds.
   */
  public static final class DummyFormat extends MultiStageFormat {

    public static final DummyFormatStatus STATUS;

    public static final class DummyFormatStatus extends MultiStageFormat.MultiGameStatus {

      public DummyFormatStatus() {
        super('U');
      }

      @Override
      public final String getLabel() {
        return "Unknown[i18n]: Unknown";
      }
    }

    @Override
    public final long countRounds(final long v) {
      return Long.MAX_VALUE;
    }

    @Override
    public final FormatStatus getStatus() {
      return STATUS;
    }

    static {
      STATUS = new DummyFormatStatus();
    }
  }

  public static final class MultiStageFormatSerializer extends Serializer {

    @Override
    public final int version() {
      return 1;
    }

    @Override
    public final Object readObject(final LookaheadReader in, final int version) {
      MultiStageFormat competitionFormat = null;
      // Version of the opened block, used only by the tournament case; -1 until then.
      int bv = -1;
      final char type = in.readChar();
      switch (type) {
        
        case 'G':
          // A false presence flag leaves competitionFormat null.
          if (in.readBoolean()) {
            in.beginBlock(1);
            LeagueFormat format = new LeagueFormat();
            format.simultaneous = in.readBoolean();
            format.randomized = in.readBoolean();
            format.winPoints = in.readLong();
            format.drawPoints = in.readLong();
            competitionFormat = format;
            in.endBlock();
          }
          break;

        case 'T':
          if (in.readBoolean()) {
            // Version 1 tournament blocks have no stageType, so it defaults to 1.
            bv = in.beginBlock(2);
            TournamentFormat format = new TournamentFormat();
            if (bv >= 2) {
              format.stageType = in.readByte();
            }
            else {
              format.stageType = 1;
            }
            format.gameSize = in.readLong();
            format.advancingPlayers = in.readLong();
            competitionFormat = format;
            in.endBlock();
          }
          break;

        // Reads nothing after the unknown tag, matching the dummy branch of writeObject, which
        // writes only 'U'.
        default:
          Log2.warn("Version not up-do-date; using dummy for " + type);
          competitionFormat = new DummyFormat();
          break;
      }
      return competitionFormat;
    }

    @Override
    public final void writeObject(final ControlWriter out, final Object object) {
      MultiStageFormat competitionFormat = (MultiStageFormat)object;

      if (competitionFormat instanceof TournamentFormat) {
        out.writeChar('T');
        TournamentFormat format = (TournamentFormat)competitionFormat;
        if (format != null) {
          out.writeBoolean(true);
          out.beginBlock(2);

          // stageType is bracketed for version 2 to match the bv >= 2 guard in readObject;
          // gameSize and advancingPlayers follow in the order they are read.
          out.writeLimit(2);
          out.writeByte(format.stageType);
          out.writeLimit(1);

          out.writeLong(format.gameSize);
          out.writeLong(format.advancingPlayers);
          out.writeEnd();
        }
        else {
          out.writeBoolean(false);
        }
      }
      else if (competitionFormat instanceof LeagueFormat) {
        out.writeChar('G');
        LeagueFormat format = (LeagueFormat)competitionFormat;
        if (format != null) {
          out.writeBoolean(true);
          out.beginBlock(1);
          out.writeBoolean(format.simultaneous);
          out.writeBoolean(format.randomized);
          out.writeLong(format.winPoints);
          out.writeLong(format.drawPoints);
          out.writeEnd();
        }
        else {
          out.writeBoolean(false);
        }
      }
      else if (competitionFormat instanceof DummyFormat) {
        // The dummy writes only its tag, with no presence flag and no block, mirroring the default
        // read case.
        out.writeChar('U');
      }
      else {
        throw new UncheckedException("Class not serializable: " + competitionFormat);
      }
    }
  }
  static {
    SERIALIZER13 = new MultiStageFormatSerializer();
  }
}
