/*
 * Implements a victory objective scored by settlement control: a unit's countFriends total is
 * measured against the board's summed capacity and scaled by toPercent. scoreStack adds the counts
 * of every unit in a team before scaling. The objective holds no fields of its own, so Serializer
 * writes nothing and reads back a fresh instance. Type marks it as a default choice that needs at
 * least one settlement on the map.
 */
package app.game;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.ServerException;
import app.locale.SupportedLocale;
import app.model3.Team;
import app.model3.Unit;
import app.save.World;
import color.ContextSerializer;
import markup.Translations;

public final class ConquerorGoal extends Objective
{
	public static final Serializer serializer = new Serializer();
	public static final Type type = new Type();
	@Override
	public final String describe(SupportedLocale locale)
	{
		return((Translations.translateWith(locale,type.getName())));
	}
	@Override
	public final int scoreTroop(World game, Unit troop)
	{
		// Example: 12 against a board capacity of 48 scores 250000000; a board with zero capacity
		// gives 0, which falls to the player-count floor.
		return(this.toPercent((long)game.board.sumCapacity(game),troop.countFriends(game)));
	}
	@Override
	public final int scoreStack(World game, Team stack)
	{
		long score = 0L;
		for (int i = 0; i < stack.units.size; ++i)
		{
			// The team score is the plain sum of each member's count, with no weighting between
			// members.
			score += (long)stack.getBuilding(i).countFriends(game);
		}
		return(this.toPercent((long)game.board.sumCapacity(game),score));
	}
	@Override
	public final ObjectiveType getType()
	{
		return(type);
	}
	@Override
	public final int getKind()
	{
		return(2);
	}
	// Scales value/limit to 0..1000000000, never below the player count.
	public final int toPercent(long limit, long value)
	{
		// Values above the limit are capped at 1000000000, and anything below the actor count is
		// raised to it.
		long percent = (limit > 0L) ? ((value * 1000000000L) / limit) : 0L;
		long score = (percent < ((long)this.game.getActorCount())) ? ((long)this.game.getActorCount()) : ((percent > 1000000000L) ? 1000000000L : percent);
		return((int)score);
	}
	public static final class Serializer extends ContextSerializer
	{
		@Override
		public final int getTypeId()
		{
			return(1);
		}
		@Override
		public final void writeBody(ControlWriter controlWriter, Object _game, Object _objective)
		{
			World game = (World)_game;
			ConquerorGoal objective = (ConquerorGoal)_objective;
		}
		@Override
		public final Object readBody(LookaheadReader in, Object _game, int version)
		{
			World game = (World)_game;
			ConquerorGoal objective;
			return(objective = (new ConquerorGoal()));
		}
	}
	public static final class Type extends ObjectiveType
	{
		@Override
		public final String getName()
		{
			return("ConquerorGoalETC[i18n]: Control all settlements for victory.");
		}
		@Override
		public final String getDescription()
		{
			return("Conqueror[i18n]: Conqueror");
		}
		@Override
		public final boolean isDefault()
		{
			return(true);
		}
		@Override
		public final void check(World game) throws ServerException
		{
			boolean settlements = false;
			// The check passes as soon as any piece has a civilization; a map with none is
			// rejected.
			for (int i = 0; i < game.getPieceCount(); ++i)
			{
				if (game.getPieceAt(i).hasCiv)
				{
					settlements = true;
					break;
				}
			}
			if (!settlements)
			{
				throw((new ServerException("NoSettlementsOnMap[i18n]: No settlements on map.")));
			}
		}
	}
}
