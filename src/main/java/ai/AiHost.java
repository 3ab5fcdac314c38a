/*
 * Gives the AI-side game hosts one shared view of a running game. By default its accessors pass
 * through to the LegacyGame ones (context, name, rules, callback, config), and implementers supply
 * the pathfinder and turn state. The nested AiRules runs once a local game's turn state is over.
 * It ranks the chosen nation on a refreshed copy of the world and counts or records achievements
 * in the store reached through the global game service. The victory milestones are also pushed as
 * bookmarks onto the game's pending event sink.
 */
package ai;

import app.diplomacy.Input2;
import app.game2.AchievementDefs;
import app.game4.LegacyGame;
import app.daemon.ManagerSetImpl;
import app.diplomacy.SceneController;
import game.ai.AiDifficulty;
import app.factory.SceneHost;
import app.game.AnnihilationObjective;
import app.game.Ranking;
import app.game.Standing;
import app.game.SupremacyGoal;
import markup.Translations;
import app.model3.Unit;
import search.AStarPathfinder;
import app.store3.Snapshot;
import app.style.Style;
import app.view.ViewFilter;
import app.save.World;
import clock.TurnState;
import game.room.WorldSession;

public interface AiHost extends ViewFilter, LegacyGame<World, Unit, SceneController> {
	AStarPathfinder getController();

	TurnState getTurnState();

	default WorldSession getWorldSession() {
		return this.getContext();
	}

	default String getTitle() {
		return this.getName();
	}

	/** The nation the local player has chosen to play; in a local game the one the player holds. */
	default Unit getChosenUnit() {
		return this.getRules();
	}

	/** The looks the game gives its nations; null when it gives none. */
	default Style.Source getStyleSource() {
		return null;
	}

	/** Drops the chosen nation once the local player's join has arrived. */
	default void clearCurrentPlayer() {
	}

	/** The entry the player edits this turn. */
	default Input2 getEditor() {
		return this.getCallback();
	}

	/** Whether turns run on the real-time clock, so ending a turn needs no confirmation. */
	default boolean isAutoTurn() {
		// Throws NullPointerException if getConfig() or its type is null.
		return this.getConfig().getType().isRealTime();
	}

	final class AiRules {
		/**
		 * Does nothing unless a chosen unit is given and the turn state is over, so it can be
		 * called on every update. The ranking runs on a refreshed copy, so refresh() is never
		 * applied to the world passed in.
		 */
		public static void applyRules(World game, Unit currentUnit) {
			if(currentUnit != null && game.getTurnState().isOver()) {
				World clone = World.worldCache.copy(game);
				clone.refresh();
				((AchievementDefs)((ManagerSetImpl)SceneHost.SceneGlobals.gameService).fourthPart).addUse(AchievementDefs.localGamesEnded);
				Standing standing = Ranking.create(clone.observer).findStanding(currentUnit);
				boolean inhuman;
				// The rank-1 use is added before the counts are read, so the checks below see this
				// win. Each milestone needs the rank-1 count at its threshold (1 or 10) and its
				// own count still at 0. For example, a count of 10 with no ten-win record records
				// localVictories10 and bookmarks it.
				if(standing.rank == 1) {
					((AchievementDefs)((ManagerSetImpl)SceneHost.SceneGlobals.gameService).fourthPart).addUse(AchievementDefs.localGameRank1);
					if(((AchievementDefs)((ManagerSetImpl)SceneHost.SceneGlobals.gameService).fourthPart).getCount(AchievementDefs.localGameRank1) >= 1L && ((AchievementDefs)((ManagerSetImpl)SceneHost.SceneGlobals.gameService).fourthPart).getCount(AchievementDefs.localVictories01) == 0L) {
						((AchievementDefs)((ManagerSetImpl)SceneHost.SceneGlobals.gameService).fourthPart).recordOnce(AchievementDefs.localVictories01);
						game.pendingEvent.queue.sink.push(new Snapshot.Bookmark(AchievementDefs.localVictories01, 1L));
					}

					if(((AchievementDefs)((ManagerSetImpl)SceneHost.SceneGlobals.gameService).fourthPart).getCount(AchievementDefs.localGameRank1) >= 10L && ((AchievementDefs)((ManagerSetImpl)SceneHost.SceneGlobals.gameService).fourthPart).getCount(AchievementDefs.localVictories10) == 0L) {
						((AchievementDefs)((ManagerSetImpl)SceneHost.SceneGlobals.gameService).fourthPart).recordOnce(AchievementDefs.localVictories10);
						game.pendingEvent.queue.sink.push(new Snapshot.Bookmark(AchievementDefs.localVictories10, 1L));
					}

					// Compares the untranslated nation name with a fixed name, ignoring case.
					if(Translations.translateRaw(currentUnit.definition.name).equalsIgnoreCase("sparta")) {
						((AchievementDefs)((ManagerSetImpl)SceneHost.SceneGlobals.gameService).fourthPart).recordOnce(AchievementDefs.localSparta);
					}

					// Starts true and is cleared by the first AI unit whose difficulty is not
					// SAVAGE. Non-AI units leave it set, so a game with no AI opponents also keeps
					// it true.
					inhuman = true;

					for(int i = 0; i < clone.getUnitCount(); ++i) {
						Unit unit = clone.getUnit(i);
						if(AiDifficulty.isAiGame(unit.position) && AiDifficulty.fromGame(unit.position) != AiDifficulty.SAVAGE) {
							inhuman = false;
							break;
						}
					}

					// Only supremacy or annihilation objectives qualify for localWinInhuman.
					if(inhuman && (clone.observer instanceof SupremacyGoal || clone.observer instanceof AnnihilationObjective)) {
						((AchievementDefs)((ManagerSetImpl)SceneHost.SceneGlobals.gameService).fourthPart).recordOnce(AchievementDefs.localWinInhuman);
					}
				}

				// Ranks 2 and 3 only add a use; any other rank records nothing.
				if(standing.rank == 2) {
					((AchievementDefs)((ManagerSetImpl)SceneHost.SceneGlobals.gameService).fourthPart).addUse(AchievementDefs.localGameRank2);
				}

				if(standing.rank == 3) {
					((AchievementDefs)((ManagerSetImpl)SceneHost.SceneGlobals.gameService).fourthPart).addUse(AchievementDefs.localGameRank3);
				}
			}

		}
	}
}
