/*
 * Implements a hold-a-tile victory objective: a unit wins by controlling one board coordinate for
 * a set number of turns. setGame and onStart look up which unit dominates the tile and record it
 * in team, together with startTurn, the turn its hold began. scoreTroop and scoreStack turn the
 * length of that hold into a score out of turns by way of toPercent. The nested Serializer stores
 * tile, turns, team and startTurn, and Type supplies the objective's labels and a map check that
 * requires land.
 */
package app.game;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.error.ServerException;
import app.config.Tile;
import app.config.TileMap;
import grid.Coordinate;
import app.ids.Index;
import app.locale.SupportedLocale;
import app.model3.Team;
import app.model3.Unit;
import app.save.World;
import color.ContextSerializer;
import markup.Translations;

public final class CaptureTheFlagGoal extends Objective
{
	public static final Serializer serializer;
	public static final Type type;
	public static final long[] turnOptions;
	static 
	{
		serializer = new Serializer();
		type = new Type();
		turnOptions = new long[]{0x7L, 0x8L, 0x9L, 0xaL, 0xcL, 0xfL, 0x14L, 
			0x19L, 0x1eL, 0x28L, 0x32L, 0x3cL, 0x46L, 0x50L, 0x5aL, 0x64L};
	}
	/**
	 * Coordinate whose control is tracked; setGame, onStart, describe and apply all dereference
	 * it, so it must be set before any of them runs.
	 */
	public Coordinate tile;
	/**
	 * Number of turns the tile must be held; toPercent uses it as the divisor for the held-turn
	 * count.
	 */
	public long turns;
	public Index team;
	/**
	 * Turn on which the current holder took the tile, or -1 when no unit holds it.
	 */
	public long startTurn;
	@Override
	public final void setGame(World game)
	{
		this.game = game;
		if (game != null)
		{
			TileMap board = game.board;
			Coordinate tile = this.tile;
			Unit troop = board.dominantRegion(tile.x, tile.y);
			this.team = (troop != null) ? troop.id : null;
			// A holder found at setup is treated as holding since turn 1, so at turn 1 it already
			// counts one held turn.
			this.startTurn = (this.team != null) ? 1L : -1L;
		}
		else
		{
			this.team = null;
			this.startTurn = -1L;
		}
	}
	@Override
	public final String describe(SupportedLocale locale)
	{
		Tile t = this.game.board.getTile(this.tile);
		unit.Unit piece = t.findActiveSlot();
		// The name comes from the active slot's civilization if there is one, then from the tile
		// label, then from a formatted position string.
		String tileName = (piece != null) ? piece.civ.getName() : t.label;
		tileName = (tileName != null) ? tileName : ((Translations.translateWithFormat(locale,"PositionX[i18n]: Position {0}",
			this.tile.toString())));
		return((Translations.translateWithFormat(locale,"CaptureTheFlagGoalDetailedETC[i18n]: Control {0} for {1} turns to win.",Translations.translateWith(locale,tileName),this.turns)));
	}
	@Override
	public final int scoreTroop(World game, Unit troop)
	{
		long turns1;
		if (troop.id.equals(this.team))
		{
			// Held turns are counted inclusively: a startTurn of 3 at turn 7 gives 5, which
			// against turns 10 scores 500000000.
			turns1 = ((game.defaultChannel != null) ? this.game.defaultChannel.turn : 1L) - this.startTurn + 1L;
		}
		else
		{
			// Any unit other than the recorded holder scores 0 turns, so toPercent raises it to
			// the player-count floor.
			turns1 = 0L;
		}
		long turns0 = this.turns;
		return(this.toPercent(turns0,turns1));
	}
	@Override
	public final int scoreStack(World game, Team stack)
	{
		long turns1 = 0L;
		for (int i = 0; i < stack.units.size; ++i)
		{
			// Every matching unit yields the same hold length, so the loop stops at the first unit
			// in the stack that matches the holder.
			if (stack.getBuilding(i).id.equals(this.team))
			{
				turns1 = ((game.defaultChannel != null) ? this.game.defaultChannel.turn : 1L) - this.startTurn + 1L;
				break;
			}
		}
		long turns0 = this.turns;
		return(this.toPercent(turns0,turns1));
	}
	@Override
	public final void onStart()
	{
		TileMap board = this.game.board;
		Coordinate tile = this.tile;
		Unit troop = board.dominantRegion(tile.x, tile.y);
		Index id = (troop != null) ? troop.id : null;
		// The hold is reset only when the dominating unit differs from the recorded one, so an
		// unbroken hold keeps its original startTurn across calls.
		if ((this.team == null) || (!this.team.equals(id)))
		{
			this.team = ((troop != null) ? troop.id : null);
			// A new holder starts counting from the current turn; with no holder, team becomes
			// null and startTurn becomes -1.
			this.startTurn = ((troop != null) ? this.game.defaultChannel.turn : -1L);
		}
	}
	@Override
	public final void apply() throws ServerException
	{
		super.apply();
		// After the base checks, a configuration whose tile cannot be owned is rejected with a
		// ServerException.
		if (!this.game.board.getTile(this.tile).canBeOwned())
		{
			throw((new ServerException(("Tile " + this.tile.toString()) + " cannot be owned.")));
		}
	}
	@Override
	public final int getKind()
	{
		return(5);
	}
	// Scales value/limit to 0..1000000000, never below the player count.
	public final int toPercent(long limit, long value)
	{
		// Example: a value of 10 against a limit of 40 gives 250000000; a limit of 0 gives 0,
		// which the floor lifts to the actor count, for example 4 with four actors.
		long percent = (limit > 0L) ? ((value * 1000000000L) / limit) : 0L;
		long score = (percent < ((long)this.game.getActorCount())) ? ((long)this.game.getActorCount()) : ((percent > 1000000000L) ? 1000000000L : percent);
		return((int)score);
	}
	@Override
	public final ObjectiveType getType()
	{
		return(type);
	}
	public final Coordinate getTile()
	{
		return(this.tile);
	}
	public static final class Serializer extends ContextSerializer
	{
		@Override
		public final int getTypeId()
		{
			return(1);
		}
		@Override
		public final void writeBody(ControlWriter out, Object _game, Object _objective) throws IoException
		{
			World game = (World)_game;
			CaptureTheFlagGoal objective = (CaptureTheFlagGoal)_objective;
			// The field order here must match readBody exactly: tile, turns, team, startTurn.
			Coordinate.SERIALIZER.write(out, objective.tile);
			out.writeLong(objective.turns);
			Index.serializer.write(out, objective.team);
			out.writeLong(objective.startTurn);
		}
		@Override
		public final Object readBody(LookaheadReader in, Object _game, int version)
		{
			World game = (World)_game;
			// The restored objective has no game; if setGame is called afterwards, it recomputes
			// team and startTurn from the board and replaces the values read here.
			CaptureTheFlagGoal objective = new CaptureTheFlagGoal();
			objective.tile = ((Coordinate)Coordinate.SERIALIZER.read(in));
			objective.turns = in.readLong();
			objective.team = Index.serializer.read(in);
			objective.startTurn = in.readLong();
			return(objective);
		}
	}
	public static final class Type extends ObjectiveType
	{
		@Override
		public final String getName()
		{
			return("CaptureTheFlagGoalETC[i18n]: Control a location for a number of turns for victory.");
		}
		@Override
		public final String getDescription()
		{
			return("CaptureTheFlag[i18n]: Capture the Flag");
		}
		@Override
		public final boolean isDefault()
		{
			return(false);
		}
		@Override
		public final void check(World game) throws ServerException
		{
			// Rejects maps that have no land tile, where no location can be occupied.
			if (!(game.board.countLandTiles() >= 1))
			{
				throw((new ServerException("NoOccupiableLandOnMap[i18n]: No occupiable land on map.")));
			}
		}
	}
}
