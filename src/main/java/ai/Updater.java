package ai;

import account.UserId;
import app.codec.Effect;
import app.codec.EffectStack;
import app.codec.StackRegistry;
import app.game.TeamValidator;
import app.model3.CharFrame.TimelineEvent.TimelineKey;
import app.model3.Deployment;
import app.model3.Planet;
import app.model3.RouteSet;
import app.model3.Team;
import app.model3.Unit;
import app.noise.LcgRandom;
import app.contact3.PlainRecord;
import app.save.World;
import app.store2.ByteRingBuffer;
import app.store2.ObjectList;
import app.store2.UniqueCache;
import app.time.Session;
import clock.TurnState;
import game.action.PendingRecord;
import game.action.ProvinceState;
import game.action.StateUpdateAction;
import game.action.Suggestion;
import grid.Coordinate;
import protocol.Rule;
import search.AStarPathfinder;

/**
 * Runs a local game on a World: setup, seating nations, start, and one turn of the players' effects.
 */
public final class Updater {

	private Updater() {
	}

	/** Puts the world in setup at the given time, with the random source its turns will draw from and no entry handed in. */
	public static void setupGame(final World world, final Session now, final LcgRandom random) {
		world.gameClock = random;
		world.started = false;
		world.defaultChannel = new TurnState(TurnState.State.INIT, now, 0L);
		world.pendingEvent = new StackRegistry(16);
		if (world.info instanceof PlainRecord) {
			((PlainRecord) world.info).createdAt = now;
			((PlainRecord) world.info).updatedAt = now;
		}
	}

	public static void setupGame(final World world, final long now, final LcgRandom random) {
		setupGame(world, new Session(now), random);
	}

	/** Gives the actor to the player; the second id is the player it was handed on from, or null. */
	public static void assignNation(final World world, final UserId player, final Unit actor, final UserId from) {
		actor.setPosition(world, player);
		actor.tile = from;
	}

	/** Leaves setup: the turn clock goes LIVE at turn 1 from the given time. */
	public static void startGame(final World world, final Session now, final boolean multiGame) {
		final TurnState state = world.defaultChannel != null ? world.defaultChannel : new TurnState(TurnState.State.INIT, now, 0L);
		if (!state.isInit()) {
			throw new IllegalStateException("Not INIT: " + state.state + ".");
		}
		world.defaultChannel = new TurnState(TurnState.State.LIVE, now, 1L);
		world.start();
		if (world.observer != null) {
			world.observer.onStart();
		}
		world.setListener(now);
	}

	public static void startGame(final World world, final long now, final boolean multiGame) {
		startGame(world, new Session(now), multiGame);
	}

	/**
	 * Plays one turn on a copy of the world: the effects every actor handed in (the players' entries
	 * in the world's pending registry, the AI's in commands) become rules, all rules are prepared
	 * before any is executed, the leader election is held, and the turn ends with the end-of-turn
	 * rule, after which each nation's reminders are put on its timeline; the game ends when the goal is met or the
	 * last turn is passed.
	 */
	public static World execute(final World world, final Session now, final StackRegistry commands,
			final AStarPathfinder finder, final ObjectList<Coordinate> path, final ByteRingBuffer buffer) {
		final World next = (World) World.worldCache.copy(world, buffer);
		next.refresh();
		final TurnState turn = next.getTurnState();
		if (turn == null || !turn.isEnabled()) {
			return next;
		}
		final ObjectList<Rule> rules = new ObjectList<>();
		for (final StackRegistry registry : new StackRegistry[] {next.pendingEvent, commands}) {
			if (registry == null || registry.stacks == null) {
				continue;
			}
			for (int i = 0; i < registry.stacks.size; i++) {
				final EffectStack stack = registry.stacks.get(i);
				final Unit unit = stack.findState(next);
				if (unit == null || !unit.active || stack.effects == null) {
					continue;
				}
				for (int j = 0; j < stack.effects.size; j++) {
					final Effect effect = stack.effects.get(j);
					final Rule rule = effect.createResult(unit, next, finder, path);
					if (rule != null) {
						rules.add(rule);
					}
				}
			}
		}
		final Suggestion leader = Suggestion.suggest(next);
		if (leader != null) {
			rules.add(leader);
		}
		final UniqueCache<Unit> actors = new UniqueCache<>(next.getActorCount());
		for (int i = 0; i < next.getActorCount(); i++) {
			if (next.getActorAt(i).active) {
				actors.add(next.getActorAt(i));
			}
		}
		rules.add(ProvinceState.create(next, new TurnState(TurnState.State.LIVE, now, turn.turn + 1), actors));
		for (int i = 0; i < rules.size; i++) {
			rules.get(i).prepare(next);
		}
		for (int i = 0; i < rules.size; i++) {
			rules.get(i).execute(next);
		}
		// the reminders of the turn that begins, on each nation's timeline
		final int played = rules.size;
		for (int i = 0; i < next.getActorCount(); i++) {
			remind(next, next.getActorAt(i), rules);
		}
		for (int i = played; i < rules.size; i++) {
			rules.get(i).prepare(next);
			rules.get(i).execute(next);
		}
		next.history.recordSnapshot(next);
		// the rules are executed on the world: none is left for the players' entries to play again
		next.pendingEvents = new Rule[0];
		next.setListener(now);
		// the goal is met once one contender is left (the objective type's isMet only tells whether the map suits it)
		if (next.observer != null) {
			next.observer.setGame(next);
		}
		final boolean goalMet = next.observer != null && next.observer.isAlmostWon();
		final boolean lastTurn = next.options != null && next.options.ruleset != null && next.options.ruleset.lastTurn != null
				&& next.defaultChannel.turn > next.options.ruleset.lastTurn.ticks;
		if (goalMet || lastTurn) {
			next.defaultChannel = new TurnState(TurnState.State.OVER, now, turn.turn);
		}
		return next;
	}

	/**
	 * Puts the reminders of an active nation on its timeline as the turn begins: that it may call an election as the
	 * world leader, that an election it may vote in is open, that it researches nothing while it could, that its
	 * settlements' happiness is below the level that pays taxes. A reminder is posted when it holds and is not shown
	 * yet, and put away when it no longer holds.
	 */
	private static void remind(final World world, final Unit nation, final ObjectList<Rule> rules) {
		if (!nation.active) {
			return;
		}
		final RouteSet slots = world.board.slots;
		boolean research = false;
		for (int i = 0; i < world.getTokenCount() && nation.target == null; i++) {
			research |= nation.canResearch(world, world.getTokenAt(i));
		}
		remind(world, nation, TimelineKey.GRAND_RULER, nation.equals(slots.current) && slots.canStart(world, false), rules);
		remind(world, nation, TimelineKey.GRAND_RULER_VOTING, slots.accepts(world, nation, false)
				&& !slots.primary.contains(nation) && !slots.secondary.contains(nation), rules);
		remind(world, nation, TimelineKey.NO_RESEARCH, research, rules);
		remind(world, nation, TimelineKey.UNHAPPY_RESIDENTS, nation.updateCost(world) < world.board.zones.minHappiness, rules);
	}

	/** Posts the nation's reminder of the key when it holds and is not shown, or puts it away when it is shown and no longer holds. */
	private static void remind(final World world, final Unit nation, final TimelineKey key, final boolean holds, final ObjectList<Rule> rules) {
		if (holds && nation.inventory.isAbsent(key)) {
			rules.add(StateUpdateAction.create(world, nation, key, Deployment.create(null, 0, null, 0, null, 0, 0, null, null, null, null, null, null)));
		} else if (!holds && !nation.inventory.isAbsent(key)) {
			rules.add(PendingRecord.findRecord(nation, key));
		}
	}

	public static World execute(final World world, final long now, final StackRegistry commands,
			final AStarPathfinder finder, final ObjectList<Coordinate> path, final ByteRingBuffer buffer) {
		return execute(world, new Session(now), commands, finder, path, buffer);
	}

	/**
	 * Applies the setup screen's choices to a new game: only the selected actors stay in play, each on
	 * the team picked for it.
	 */
	@SuppressWarnings("unchecked")
	public static void applyWorldState(final World world, final TeamValidator validator, final Boolean assets,
			final int spawnNature, final int spawnNPCUnits) {
		final ObjectList<Boolean> selected = (ObjectList<Boolean>) validator.selected;
		final ObjectList<Planet> teams = (ObjectList<Planet>) validator.teams;
		for (int i = 0; i < world.getUnitCount(); i++) {
			final Unit actor = world.getUnitAt(i);
			actor.active = selected.get(i);
			final Planet planet = teams.get(i);
			Team team = null;
			for (int t = 0; planet != null && t < world.getTeamCount(); t++) {
				if (world.getTeam(t).planet == planet) {
					team = world.getTeam(t);
				}
			}
			actor.setGroup(team);
		}
	}
}
