/*
 * Holds the serializers for both families of alter records and replays a decoded Alter against a
 * live World. The constructor builds a SeatAlterCodec and a GameAlterCodec from two
 * caller-supplied value codecs, one for seat move payloads and one for exec payloads. applyAlter
 * is static and shares no state with those codecs. It dispatches on the concrete alter class and
 * changes the World either through Updater calls or directly through units and pending events. An
 * exec alter refreshes the world, replaces pendingEvents with its value (which must be a Rule[]),
 * and clears the pending queue.
 */
package alter;

import account.UserId;
import ai.Updater;
import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.channel2.ChannelView;
import app.codec.EffectStack;
import app.error.IoException;
import app.error.ServerException;
import app.error.UncheckedException;
import app.ids.Index;
import app.model3.Unit;
import app.save.World;
import game.ai.AiDifficulty;
import protocol.Rule;

/** Applies an {@link Alter} to an existing {@link World}. */
@Deprecated
public abstract class AlterCodec<W, A, I, E> {

  /**
   * Pluggable codec for a generic payload type. The surrounding serializers read their next field
   * straight after read returns, so read must consume exactly the bytes that write produced.
   */
  public interface Codec<D> {
    void write(ControlWriter writer, D data) throws IoException;

    D read(LookaheadReader reader);
  }

  public final SeatAlterCodec<A, I> seatCodec;
  public final GameAlterCodec<A, E> gameCodec;

  public AlterCodec(Codec<I> seat, Codec<E> game) {
    this.seatCodec = new SeatAlterCodec<A, I>(seat);
    this.gameCodec = new GameAlterCodec<A, E>(game);
  }

  /**
   * Takes a ChannelView but casts it to World on every use, so any other view fails with
   * ClassCastException in the first branch that touches it. An alter of no handled class throws
   * UncheckedException instead of being ignored.
   */
  public static void applyAlter(ChannelView world1, Alter alter) throws ServerException {
    if (alter instanceof Alter.PlayerAlter) {
      if (alter instanceof JoinAlter) {
        Updater.assignNation(
            ((World) world1), ((JoinAlter) alter).player,
            ((World) world1).getActorById((Index) ((JoinAlter) alter).info),
            ((JoinAlter) alter).handedFrom);
        Index joinerId = ((World) world1).getUnit(((JoinAlter) alter).player).id;
      } else if (alter instanceof KickAlter) {
        // Kick looks up the unit by target, not by the inherited player field. When the target has
        // no unit, the whole branch does nothing.
        UserId playerId = ((KickAlter) alter).target;
        Unit nexUnit = ((World) world1).getUnit(playerId);
        if (nexUnit != null) {
          // AI players are refused before any state change, so a refused kick leaves the unit
          // untouched.
          if (AiDifficulty.isAiGame(playerId)) {
            throw new ServerException("CannotKickAIPlayer[i18n]: Cannot kick AI player.");
          } else if (((World) world1).defaultChannel.isInit()) {
            nexUnit.setPosition(((World) world1), null);
            nexUnit.tile = null;
          } else if (!((World) world1).isStarted()) {
            throw new ServerException("CannotKickAfterGameStarted[i18n]: Cannot kick: game already started.");
          } else {
            nexUnit.setPosition(((World) world1), ((World) world1).playerKey);
            nexUnit.tile = null;
          }
          // The payload is cleared on both non-throwing paths, after the position change.
          nexUnit.payload = null;
        }
      } else if (alter instanceof QuitAlter) {
        UserId playerId = ((QuitAlter) alter).player;
        Unit nexUnit = ((World) world1).getUnit(playerId);
        if (nexUnit != null) {
          // Quit follows the same three-way choice as kick, but it tests the turn state instead of
          // the default channel and has no AI guard.
          if (((World) world1).getTurnState().isInit()) {
            nexUnit.setPosition(((World) world1), null);
            nexUnit.tile = null;
          } else if (!((World) world1).isStarted()) {
            throw new ServerException("CannotQuitAfterGameStarted[i18n]: Cannot quit: game already started.");
          } else {
            nexUnit.setPosition(((World) world1), ((World) world1).playerKey);
            nexUnit.tile = null;
          }
          nexUnit.payload = null;
        }
      } else if (alter instanceof SendAlter) {
        UserId playerId = ((SendAlter) alter).player;
        Unit sentUnit = ((World) world1).getUnit(playerId);
        // A new EffectStack wrapping the unit is added only when pendingEvent does not report
        // containing the unit itself.
        if (!((World) world1).pendingEvent.contains(sentUnit)) {
          ((World) world1).pendingEvent.add(new EffectStack(sentUnit));
        }
      } else {
        throw new UncheckedException("Alter.Order not implemented: " + alter);
      }
    } else if (alter instanceof MakeAlter) {
      // Make hands the session and random source to Updater.setupGame. Either can be null when the
      // codec read it as absent.
      Updater.setupGame(((World) world1), ((MakeAlter) alter).gameId, ((MakeAlter) alter).seed);
    } else if (alter instanceof InitAlter) {
      // Only the multi-game flag from the settings is passed on, so settings must be non-null
      // here. Records decoded from version-1 streams get OpenMatchFormat.STATUS.
      Updater.startGame(((World) world1), ((InitAlter) alter).gameId,
          ((InitAlter) alter).settings.isMultiGame());
    } else if (alter instanceof ExecAlter) {
      ((World) world1).refresh();
      ((World) world1).pendingEvents = (Rule[]) ((ExecAlter) alter).value;
      ((World) world1).pendingEvent.queue.clear();
    } else {
      // Reached by any Alter that is neither a PlayerAlter nor a Make, Init or Exec alter.
      throw new UncheckedException("Alter not implemented: " + alter);
    }
  }
}
