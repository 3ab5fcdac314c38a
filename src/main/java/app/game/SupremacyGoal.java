/*
 * Implements a majority-control victory objective that blends three measures: countFriends against
 * the board's summed capacity, countAdjacent against its land tiles, and countAllies against its
 * pin count. scoreTroop adds weighted shares of other actors according to the troop's diplomatic
 * stance towards them, while scoreStack sums the plain counts of a team's members. toPercent turns
 * the three ratios into one score using fixed weights. No state is kept, so Serializer writes
 * nothing and reads back a fresh instance, and Type accepts a map that has settlements, land, or
 * troops belonging to a city.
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

public final class SupremacyGoal extends Objective
{
	public static final Serializer serializer = new Serializer();
	public static final Type type = new Type();
	@Override
	public final String describe(SupportedLocale locale)
	{
		// These three figures are the percentages applied per stance in scoreTroop: alliance 35,
		// protector 10, protectorate 100; a change to one must be matched in the other.
		return((Translations.translateWithFormat(locale,"SupremacyGoalDetailedETC[i18n]: Control a majority of the map for victory. Alliances count {0}%, protectors {1}% and protectorates {2}% towards victory.",
		35, 10, 100)));
	}
	@Override
	public final int scoreTroop(World game, Unit troop)
	{
		long population;
		long populationLimit;
		long area;
		long areaLimit;
		long buildings;
		long buildingsLimit;
		{
			{
				// In each pair, the plain variable holds the board total used as the divisor and
				// the Limit variable holds the troop's own weighted share; toPercent receives them
				// in that order.
				population = (long)game.board.sumCapacity(game);
				populationLimit = troop.countFriends(game);
				Unit actor;
				for (int i = 0; i < game.getActorCount(); ++i)
				{
					actor = game.getActorAt(i);
					// The troop's own count is already in the starting value, so it is skipped
					// here to avoid counting it twice.
					if (!troop.equals(actor))
					{
						switch (troop.armor.stanceTowards(actor))
						{
							case ALLIANCE: 
							{
								// Each ally adds 35% with integer truncation, so an ally counting
								// 20 adds 7; stances other than the three listed add nothing.
								populationLimit += (actor.countFriends(game) * 35) / 100;
								break;
							}
							case PROTECTOR: 
							{
								populationLimit += (actor.countFriends(game) * 10) / 100;
								break;
							}
							case PROTECTORATE: 
							{
								populationLimit += (actor.countFriends(game) * 100) / 100;
								break;
							}
						}
					}
				}
			}
			{
				area = (long)game.board.countLandTiles();
				// The same stance weighting as in the population block, applied to adjacent land.
				areaLimit = troop.countAdjacent(game);
				Unit actor;
				for (int i = 0; i < game.getActorCount(); ++i)
				{
					actor = game.getActorAt(i);
					if (!troop.equals(actor))
					{
						switch (troop.armor.stanceTowards(actor))
						{
							case ALLIANCE: 
							{
								areaLimit += (actor.countAdjacent(game) * 35) / 100;
								break;
							}
							case PROTECTOR: 
							{
								areaLimit += (actor.countAdjacent(game) * 10) / 100;
								break;
							}
							case PROTECTORATE: 
							{
								areaLimit += (actor.countAdjacent(game) * 100) / 100;
								break;
							}
						}
					}
				}
			}
			{
				buildings = (long)game.board.countPins(game);
				// The same weighting again, applied to countAllies against the board's pin count.
				buildingsLimit = troop.countAllies(game);
				Unit actor;
				for (int i = 0; i < game.getActorCount(); ++i)
				{
					actor = game.getActorAt(i);
					if (!troop.equals(actor))
					{
						switch (troop.armor.stanceTowards(actor))
						{
							case ALLIANCE: 
							{
								buildingsLimit += (actor.countAllies(game) * 35) / 100;
								break;
							}
							case PROTECTOR: 
							{
								buildingsLimit += (actor.countAllies(game) * 10) / 100;
								break;
							}
							case PROTECTORATE: 
							{
								buildingsLimit += (actor.countAllies(game) * 100) / 100;
								break;
							}
						}
					}
				}
			}
		}
		return(this.toPercent(population,populationLimit,area,areaLimit,buildings,buildingsLimit));
	}
	@Override
	public final int scoreStack(World game, Team stack)
	{
		long population;
		long populationLimit;
		long area;
		long areaLimit;
		long buildings;
		long buildingsLimit;
		{
			{
				population = (long)game.board.sumCapacity(game);
				// Team totals carry no stance weighting; each member's counts are simply added.
				populationLimit = 0L;
				for (int i = 0; i < stack.units.size; ++i)
				{
					populationLimit += (long)stack.getBuilding(i).countFriends(game);
				}
			}
			{
				area = (long)game.board.countLandTiles();
				areaLimit = 0L;
				for (int i = 0; i < stack.units.size; ++i)
				{
					areaLimit += (long)stack.getBuilding(i).countAdjacent(game);
				}
			}
			{
				buildings = (long)game.board.countPins(game);
				buildingsLimit = 0L;
				for (int i = 0; i < stack.units.size; ++i)
				{
					buildingsLimit += (long)stack.getBuilding(i).countAllies(game);
				}
			}
		}
		return(this.toPercent(population,populationLimit,area,areaLimit,buildings,buildingsLimit));
	}
	@Override
	public final ObjectiveType getType()
	{
		return(type);
	}
	@Override
	public final int getKind()
	{
		return(1);
	}
	// Weighted blend of the three clamped ratios, offset by the player count and capped at 1000000000.
	public final int toPercent(long positionLimit, long positionValue, long limitLimit, long limitValue, long victoryLimit, long victoryValue)
	{
		// The parameters pair up as divisor then share for population, area and buildings, in the
		// order scoreTroop and scoreStack pass them.
		long positionPercent = (positionLimit > 0L) ? ((positionValue * 1000000000L) / positionLimit) : 0L;
		// Each ratio is clamped to 1..1000000000, so an empty board or a zero share still
		// contributes 1.
		long positionScore = (positionPercent < 1L) ? 1L : ((positionPercent > 1000000000L) ? 1000000000L : positionPercent);
		long limitPercent = (limitLimit > 0L) ? ((limitValue * 1000000000L) / limitLimit) : 0L;
		long limitScore = (limitPercent < 1L) ? 1L : ((limitPercent > 1000000000L) ? 1000000000L : limitPercent);
		long victoryPercent = (victoryLimit > 0L) ? ((victoryValue * 1000000000L) / victoryLimit) : 0L;
		long victoryScore = (victoryPercent < 1L) ? 1L : ((victoryPercent > 1000000000L) ? 1000000000L : victoryPercent);
		// The weights 75, 60 and 5 over 140 give a weighted mean, which is then divided by 82 and
		// later multiplied by 100; all three at 500000000 give 6097560, then 609756000.
		int pointScore = (int)((((positionScore * 75L) + (limitScore * 60L)) + (victoryScore * 5L)) / 140L / 82L);
		pointScore *= 100;
		// The actor count is added on top, and the result reaches the cap of 1000000000 once the
		// weighted mean is about 820000000.
		int total = this.game.getActorCount() + pointScore;
		return((total > 1000000000) ? 1000000000 : total);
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
			// No state is written; readBody reads nothing and only constructs a new instance.
			SupremacyGoal objective = (SupremacyGoal)_objective;
		}
		@Override
		public final Object readBody(LookaheadReader in, Object _game, int version)
		{
			World game = (World)_game;
			SupremacyGoal objective;
			return(objective = (new SupremacyGoal()));
		}
	}
	public static final class Type extends ObjectiveType
	{
		@Override
		public final String getName()
		{
			return("SupremacyGoalETC[i18n]: Control a majority of the map for victory.");
		}
		@Override
		public final String getDescription()
		{
			return("Supremacy[i18n]: Supremacy");
		}
		@Override
		public final boolean isDefault()
		{
			return(true);
		}
		@Override
		public final void check(World game) throws ServerException
		{
			// The check accepts at once if any piece has a civilization; otherwise it falls back
			// to land, then to mobile pieces attached to a city.
			boolean settlements = false;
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
				boolean land = game.board.countLandTiles() >= 1;
				if (!land)
				{
					boolean troops = false;
					for (int i = 0; i < game.getPieceCount(); ++i)
					{
						unit.Unit p = game.getPieceAt(i);
						// Only pieces that can move and belong to a city count as troops here; if
						// there are none, the map is rejected.
						if (p.hasMov && (p.own.city != null))
						{
							troops = true;
							break;
						}
					}
					if (!troops)
					{
						throw((new ServerException("NoOccupiableLandOrSettlementsOnMap[i18n]: No occupiable land, settlements or troops on map.")));
					}
				}
			}
		}
	}
}
