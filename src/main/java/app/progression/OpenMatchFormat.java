/*
 * Single-game format tagged 'M' whose only own field, latestJoinTurn, must be zero or more. create
 * builds, initialises and validates one, and a static block sets up a serializer that stores
 * latestJoinTurn from version 2.
 */
package app.progression;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.ServerException;
import app.loader.Serializer;
import lombok.SneakyThrows;

public final class OpenMatchFormat extends MatchFormat {

  public static final OpenMatchStatus STATUS;

  public static final class OpenMatchStatus extends MatchFormat.MatchStatus {

    public OpenMatchStatus() {
      super('M');
    }

    @Override
    public final String getLabel() {
      return "Match[i18n]: Match";
    }
  }

  /**
   * Data without this field reads back as Long.MAX_VALUE.
   */
  public long latestJoinTurn;

  @Override
  @SneakyThrows
  public final void validate() {
    super.validate();

    if (latestJoinTurn < 0) {
      throw new ServerException("Latest joining turn needs to be greater or equal to 0.");
    }
  }

  @Override
  public final long countRounds(final long v) { return 1; }

  @Override
  public final FormatStatus getStatus() {
    return STATUS;
  }

  /**
   * Takes turnCount first and playerCount second, the reverse of LeagueFormat.create. turnCount is
   * stored as latestJoinTurn, so a negative value makes validate throw.
   */
  public static OpenMatchFormat create(final long turnCount, final long playerCount, final Long teamSize) {
    OpenMatchFormat matchFormat = new OpenMatchFormat();
    matchFormat.init(playerCount, teamSize);
    matchFormat.latestJoinTurn = turnCount;
    matchFormat.validate();
    
    return matchFormat;
  }

  static {
    STATUS = new OpenMatchStatus();
  }

  static {
    new Serializer() {

      @Override
      public final int version() {
        return 2;
      }

      @Override
      public final Object readObject(final LookaheadReader in, final int version) {
        OpenMatchFormat format = new OpenMatchFormat();
        // Version 1 data has no latestJoinTurn; the writer brackets it with writeLimit(2) and
        // writeLimit(1) to match.
        if (version >= 2) {
          format.latestJoinTurn = in.readLong();
        }
        else {
          format.latestJoinTurn = Long.MAX_VALUE;
        }
        return format;
      }

      @Override
      public final void writeObject(final ControlWriter out, final Object object) {
        OpenMatchFormat format = ((OpenMatchFormat)object);

        out.writeLimit(2);
        out.writeLong(format.latestJoinTurn);
        out.writeLimit(1);
      }
    };
  }
}
