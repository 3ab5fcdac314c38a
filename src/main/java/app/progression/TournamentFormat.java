/*
 * Multi-game format tagged 'T' that splits players into games of gameSize, with countRounds
 * deriving the round count from the ratio gameSize / advancingPlayers. validate bounds the game
 * layout and how it fits with teams. A static block sets up a serializer for stageType, gameSize
 * and advancingPlayers.
 */
package app.progression;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.ServerException;
import app.loader.Serializer;
import lombok.SneakyThrows;

public final class TournamentFormat extends MultiStageFormat {

  public static final TournamentStatus STATUS;

  public static final class TournamentStatus extends MultiStageFormat.MultiGameStatus {

    public TournamentStatus() {
      super('T');
    }

    @Override
    public final String getLabel() {
      return "Tournament[i18n]: Tournament";
    }
  }

  public byte stageType;
  public long gameSize;
  public long advancingPlayers;

  @Override
  @SneakyThrows
  public final void validate() {
    super.validate();

    if (playerCount > 10000) {
      throw new ServerException("Maximum number of players needs to be equal or less than " + 10000 + " (too many players).");
    }
    // At most 512 games in the first round: with gameSize 4, up to 2048 players pass.
    if (playerCount > 512 * gameSize) {
      throw new ServerException("Maximum number of games for the first round needs to be equal or less than " + 512 + " (too many players).");
    }
    if (gameSize < 2) {
      throw new ServerException("Game player count needs to be greater or equal to 2.");
    }
    // Together with the next check, this forces gameSize / advancingPlayers to be a whole number
    // of at least 2, which countRounds needs for its capacity to grow. The zero test comes first
    // so the modulo never divides by zero.
    if (2 * advancingPlayers > gameSize) {
      throw new ServerException("Number of advancing players needs to be equal or less than 50% of the game size.");
    }
    if (advancingPlayers == 0 || gameSize % advancingPlayers != 0) {
      throw new ServerException("Number of advancing players needs to be divisible by game size.");
    }
    // With teams, a game must hold more than one team's players, and both gameSize and
    // advancingPlayers must be multiples of playersPerTeam so the counts split evenly by team.
    if (playersPerTeam() != null && playersPerTeam() >= gameSize) {
      throw new ServerException("Team member count needs to be smaller than game size");
    }
    if (playersPerTeam() != null && gameSize % playersPerTeam() != 0) {
      throw new ServerException("Game size needs to be divisible by team member count.");
    }
    if (playersPerTeam() != null && advancingPlayers % playersPerTeam() != 0) {
      throw new ServerException("Advancing player size needs to be divisible by team member count.");
    }
  }

  /**
   * Adds rounds until the capacity gameSize * (gameSize / advancingPlayers)^(rounds - 1) reaches
   * the argument, which shadows the playerCount field. Example: gameSize 4 and advancingPlayers 2
   * with 16 players gives capacities 4, 8 and 16, so 3 rounds; 4 or fewer players need 1 round.
   */
  @Override
  public final long countRounds(final long playerCount) {
    long rounds = 1;
    long remainingPlayers = gameSize;
    long factor = 1;

    while (playerCount > remainingPlayers) {
      ++rounds;
      factor *= (gameSize / advancingPlayers);
      remainingPlayers = gameSize * factor;
    }

    return rounds;
  }

  @Override
  public final FormatStatus getStatus() {
    return STATUS;
  }

  static {
    STATUS = new TournamentStatus();
  }

  static {
    new Serializer() {

      @Override
      public final int version() {
        return 2;
      }

      @Override
      public final Object readObject(final LookaheadReader in, final int version) {
        TournamentFormat format = new TournamentFormat();
        // Version 1 data lacks stageType and gets 1, the same default as the tournament branch of
        // MultiStageFormatSerializer.
        if (version >= 2) {
          format.stageType = in.readByte();
        }
        else {
          format.stageType = 1;
        }
        format.gameSize = in.readLong();
        format.advancingPlayers = in.readLong();
        return format;
      }

      @Override
      public final void writeObject(final ControlWriter out, final Object object) {
        TournamentFormat format = (TournamentFormat)object;

        out.writeLimit(2);
        out.writeByte(format.stageType);
        out.writeLimit(1);
        out.writeLong(format.gameSize);
        out.writeLong(format.advancingPlayers);
      }
    };
  }
}
