/*
 * Bundles what the AI works with: the scene tracker, a pathfinder kept as the registry,
 * difficulty, parameters and roster, all fixed at construction. World, settings and scene are read
 * through the tracker on each call, so they follow its current state. The scorer stays null until
 * initState is called, so callers of getState must run initState first.
 */
package ai2;

import app.ai.AiParameters;

import app.diplomacy.SceneState;
import app.diplomacy.SceneTracker;

import app.eval.AbsDifference;
import app.eval.Difference;
import app.eval.Heuristic;
import app.eval.Scorer;
import app.eval.Sum;

import app.ids.Index;

import app.model3.Unit;

import app.save.World;

import app.store2.ObjectList;

import game.ai.AiDifficulty;

import roster.Roster;

import search.AStarPathfinder;
import search.Frontier;

import unit.UnitType;

public final class GameContext {
	public final SceneTracker room;

	/**
	 * Reads through the tracker on every call rather than caching, so a replaced current world is
	 * seen at once.
	 */
	public final World getWorld() {
		return room.state.current;
	}
	//registry
	public final Frontier<unit.Unit, UnitType, Unit> registry;

	// Clock
	public final AiDifficulty clock;
	
	public final AiParameters rules;
	//economy
	public final Roster economy;
	public Scorer state;
	public final Scorer getState() {
		return state;
	}
	public final ObjectList<Index> pending;
	
	// empties the pending list
	public final void clearPending() {
		pending.clear();
	}
	//clock
	public final AiDifficulty getClock() {
		return clock;
	}
	public final Roster getEconomy() {
		return economy;
	}
	
	public final AiParameters getRules() {
		return rules;
	}
	public final Unit getSettings() {
		return room.getPrimary();
	}
	public final SceneState getScene() {
		return room.state;
	}
	/**
	 * Two tables sized to the board's width and height feed both the Difference and the Sum, and
	 * AbsDifference is built over those two. Each call replaces the previous scorer.
	 */
	public final void initState() {
		Scorer st = new Scorer();
		st.firstTable = new Heuristic.Table(
				getWorld().board.width, 
				getWorld().board.height);
		st.secondTable = new Heuristic.Table(
				getWorld().board.width, 
				getWorld().board.height);
		st.difference = new Difference(st.firstTable, st.secondTable);
		st.sum = new Sum(st.firstTable, st.secondTable);
		st.absDifference = new AbsDifference(st.sum, st.difference);
		state = st;
	}
	public GameContext(SceneTracker room,
			AStarPathfinder registry,
			AiDifficulty clock,
			AiParameters rules,
			Roster economy) {
		this.room = room;
		this.registry = registry;
		this.clock = clock;
		this.rules = rules;
		this.economy = economy;
		pending = new ObjectList<Index>(64, 0);
		state = null;
	}
}
