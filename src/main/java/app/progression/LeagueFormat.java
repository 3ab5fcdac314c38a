/*
 * League variant of MultiStageFormat, tagged 'G', holding scheduling flags and the points awarded
 * for wins and draws. create builds a league with fixed defaults and validates it. validate adds
 * player caps on top of the inherited team-divisibility rule.
 */
package app.progression;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.ServerException;
import app.loader.Serializer;
import lombok.SneakyThrows;

public final class LeagueFormat extends MultiStageFormat {

  public static final LeagueStatus STATUS;

  public static final class LeagueStatus extends MultiStageFormat.MultiGameStatus {

    public LeagueStatus() {
      super('G');
    }

    @Override
    public final String getLabel() {
      return "League[i18n]: League";
    }
  }

  public boolean simultaneous;
  public boolean randomized;
  public long winPoints;
  public long drawPoints;

  /**
   * A league always reports one round, whatever the argument.
   */
  @Override
  public final long countRounds(final long v) {
    return 1;
  }

  @Override
  @SneakyThrows
  public final void validate() {
    super.validate();

    // Both caps scale with players per team, or with 1 when there are no teams. Example: 40
    // players with teamSize 4 gives playersPerTeam 10, so the cap is 320, or 80 when games are not
    // simultaneous.
    if (playerCount > 32 * (playersPerTeam() != null ? playersPerTeam() : 1)) {
      throw new ServerException("Maximum number of players needs to be less than " + 32 * (playersPerTeam() != null ? playersPerTeam() : 1) + ".");
    }
    if (!simultaneous && playerCount > 8 * (playersPerTeam() != null ? playersPerTeam() : 1)) {
      throw new ServerException("Maximum number of players for when all games are played at the same time: " + 8 * (playersPerTeam() != null ? playersPerTeam() : 1) + ".");
    }
  }

  public static LeagueFormat create(final long playerCount, final long turnCount, final Long teamSize) {
    // four hours in milliseconds
    final boolean simultaneous = turnCount < 14400000L;

    // Fields are set after init because init resets only the shared ones. validate runs last and
    // can throw ServerException despite the plain signature, through SneakyThrows.
    LeagueFormat format = new LeagueFormat();
    format.init(playerCount, teamSize);
    format.simultaneous = simultaneous;
    format.randomized = false;
    format.winPoints = 2;
    format.drawPoints = 1;
    format.validate();
    return format;
  }

  @Override
  public final FormatStatus getStatus() {
    return STATUS;
  }

  static {
    STATUS = new LeagueStatus();
  }

  static {
    // Writes the four league fields in order with no presence flag or block, unlike the 'G' branch
    // of MultiStageFormatSerializer.
    new Serializer() {

      @Override
      public final int version() {
        return 1;
      }

      @Override
      public final Object readObject(final LookaheadReader in, final int version) {
        LeagueFormat format = new LeagueFormat();
        format.simultaneous = in.readBoolean();
        format.randomized = in.readBoolean();
        format.winPoints = in.readLong();
        format.drawPoints = in.readLong();
        return format;
      }

      @Override
      public final void writeObject(final ControlWriter out, final Object object) {
        LeagueFormat format = (LeagueFormat)object;
        out.writeBoolean(format.simultaneous);
        out.writeBoolean(format.randomized);
        out.writeLong(format.winPoints);
        out.writeLong(format.drawPoints);
      }
    };
  }
}
