/*
 * Implements a time-limited defend-or-attack objective: the units listed in defenders win by
 * surviving to the ruleset's last turn, and every other unit scores by how much time remains.
 * scoreTroop and scoreStack decide whether the unit, or any member of the team, is a defender and
 * pass that flag to toScore. toScore compares the current turn with the last turn to produce the
 * score. apply rejects an unlimited turn count, the Serializer stores the defender ids as a
 * counted list, and Type requires land on the map.
 */
package app.game;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.error.ServerException;
import app.ids.Index;
import app.locale.SupportedLocale;
import app.model3.Team;
import app.model3.Unit;
import app.save.World;
import app.store2.ObjectList;
import color.ContextSerializer;
import markup.Translations;

public final class DefenseGoal extends Objective
{
	public static final Serializer serializer = new Serializer();
	public static final Type type = new Type();
	/**
	 * Ids of the defending units; describe looks each one up with getActorById, and isDefender
	 * compares unit ids against this list.
	 */
	public ObjectList<Index> defenders;
	@Override
	public final String describe(SupportedLocale locale)
	{
		String defendersText = "";
		for (int i = 0; i < this.defenders.size; ++i)
		{
			if (i > 0)
			{
				defendersText = (defendersText + ", ");
			}
			Unit defender = this.game.getActorById(this.defenders.get(i));
			String name = defender.label;
			// A unit without a label falls back to the translated name of its definition.
			if (name == null)
			{
				name = Translations.translateWith(locale,defender.definition.name);
			}
			defendersText = (defendersText + name);
		}
		return((Translations.translateWithFormat(locale,"DefenderXNeedToSurviveForYturns[i18n]: Defenders ({0}) need to survive until turn {1} to win.",defendersText,this.game.options.ruleset.lastTurn.ticks)));
	}
	@Override
	public final int scoreTroop(World game, Unit troop)
	{
		return(this.toScore(this.isDefender(troop)));
	}
	@Override
	public final int scoreStack(World game, Team stack)
	{
		boolean isDefender = false;
		for (int i = 0; i < stack.units.size; ++i)
		{
			// A team counts as defending if any one of its members is a defender.
			if (this.isDefender(stack.getBuilding(i)))
			{
				isDefender = true;
				break;
			}
		}
		return(this.toScore(isDefender));
	}
	@Override
	public final void apply() throws ServerException
	{
		super.apply();
		// The maximum long value marks unlimited turns; toScore divides by the last turn, so this
		// objective needs a finite limit.
		if (this.game.options.ruleset.lastTurn.ticks == 9223372036854775807L)
		{
			throw((new ServerException("Turns cannot be set to unlimited.")));
		}
	}
	@Override
	public final ObjectiveType getType()
	{
		return(type);
	}
	@Override
	public final int getKind()
	{
		return(6);
	}
	public final boolean isDefender(Unit troop)
	{
		for (int i = 0; i < this.defenders.size; ++i)
		{
			if (troop.id.equals(this.defenders.get(i)))
			{
				return(true);
			}
		}
		return(false);
	}
	// Defenders gain with elapsed turns, attackers with remaining turns; never below 1.
	public final int toScore(boolean isDefender)
	{
		// With no default channel the current turn is taken as 1.
		long turns = (this.game.defaultChannel != null) ? this.game.defaultChannel.turn : 1L;
		long maxTurns = this.game.options.ruleset.lastTurn.ticks;
		// Example: with a last turn of 50, at turn 20 a defender gets 400000000 and an attacker
		// 600000000; at turn 50 the attacker's 0 is raised to 1.
		int percent = (int)(isDefender ? ((turns * 1000000000L) / maxTurns) : (((maxTurns - turns) * 1000000000L) / maxTurns));
		percent = (percent >= 1) ? percent : 1;
		return(percent);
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
			DefenseGoal objective = (DefenseGoal)_objective;
			// The count is written first so readBody knows how many ids follow.
			out.writeInt(objective.defenders.size);
			for (int i = 0; i < objective.defenders.size; ++i)
			{
				Index.serializer.write(out, objective.defenders.get(i));
			}
		}
		@Override
		public final Object readBody(LookaheadReader in, Object _game, int version)
		{
			World game = (World)_game;
			DefenseGoal objective = new DefenseGoal();
			int count = in.readInt();
			// Only the initial capacity is capped to 0..64; the loop still reads count ids, and a
			// negative count reads none.
			objective.defenders = new ObjectList<Index>(Math.max(0, Math.min(count, 64)), 0);
			for (int i = 0; i < count; ++i)
			{
				objective.defenders.add(Index.serializer.read(in));
			}
			return(objective);
		}
	}
	public static final class Type extends ObjectiveType
	{
		@Override
		public final String getName()
		{
			return("DefenseGoalETC[i18n]: Defense vs. Offense between two parties with limited turns.");
		}
		@Override
		public final String getDescription()
		{
			return("Defense[i18n]: Defense");
		}
		@Override
		public final boolean isDefault()
		{
			return(false);
		}
		@Override
		public final void check(World game) throws ServerException
		{
			// Rejects maps that have no land tile.
			if (!(game.board.countLandTiles() >= 1))
			{
				throw((new ServerException("NoOccupiableLandOnMap[i18n]: No occupiable land on map.")));
			}
		}
	}
}
