/*
 * Implements a whole-map victory objective: control is measured as the land counted by
 * countAdjacent against the board's land tile count, scaled by toPercent. For a single unit,
 * scoreTroop also credits the land of every actor it holds as a protectorate. scoreStack sums only
 * the team's own members. No state is kept, so Serializer writes nothing and reads back a fresh
 * instance, and Type requires at least one land tile.
 */
package app.game;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.ServerException;
import app.locale.SupportedLocale;
import app.model3.Team;
import app.model3.DiplomaticStance;
import app.model3.Unit;
import app.save.World;
import color.ContextSerializer;
import markup.Translations;

public final class DominationGoal extends Objective
{
	public static final Serializer serializer = new Serializer();
	public static final Type type = new Type();
	@Override
	public final String describe(SupportedLocale locale)
	{
		return((Translations.translateWith(locale,"DominationGoalDetailedETC[i18n]: Control the whole map for victory. Protectorates count towards your territory.")));
	}
	@Override
	public final int scoreTroop(World game, Unit troop)
	{
		long score = troop.countAdjacent(game);
		for (int i = 0; i < game.getActorCount(); ++i)
		{
			Unit actor = game.getActorAt(i);
			// True only for another actor whose stance from this troop is PROTECTORATE; the troop
			// itself is already counted once above.
			if (!(troop.equals(actor) || (troop.armor.stanceTowards(actor) != DiplomaticStance.PROTECTORATE)))
			{
				score += (long)actor.countAdjacent(game);
			}
		}
		// Example: 30 tiles of its own plus a 20-tile protectorate on a 100-tile map scores
		// 500000000.
		return(this.toPercent((long)game.board.countLandTiles(),score));
	}
	@Override
	public final int scoreStack(World game, Team stack)
	{
		long score = 0L;
		for (int i = 0; i < stack.units.size; ++i)
		{
			// Team scoring ignores protectorates and adds only each member's own count.
			score += (long)stack.getBuilding(i).countAdjacent(game);
		}
		return(this.toPercent((long)game.board.countLandTiles(),score));
	}
	@Override
	public final ObjectiveType getType()
	{
		return(type);
	}
	@Override
	public final int getKind()
	{
		return(3);
	}
	// Scales value/limit to 0..1000000000, never below the player count.
	public final int toPercent(long limit, long value)
	{
		// A limit of 0 gives a ratio of 0, so the result falls to the actor count; values above
		// the limit are capped at 1000000000.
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
			// The objective has no fields, so nothing is written and readBody reads nothing back.
			DominationGoal objective = (DominationGoal)_objective;
		}
		@Override
		public final Object readBody(LookaheadReader in, Object _game, int version)
		{
			World game = (World)_game;
			DominationGoal objective;
			return(objective = (new DominationGoal()));
		}
	}
	public static final class Type extends ObjectiveType
	{
		@Override
		public final String getName()
		{
			return("DominationGoalETC[i18n]: Control the whole map for victory.");
		}
		@Override
		public final String getDescription()
		{
			return("Domination[i18n]: Domination");
		}
		@Override
		public final boolean isDefault()
		{
			return(true);
		}
		@Override
		public final void check(World game) throws ServerException
		{
			if (!(game.board.countLandTiles() >= 1))
			{
				throw((new ServerException("NoOccupiableLandOnMap[i18n]: No occupiable land on map.")));
			}
		}
	}
}
