/*
 * Runs the computer players for one update of a world. updateAi walks the units and picks those
 * that are active, unowned, not pending and not STATIC. For each it builds a SceneTracker over the
 * world itself or over one shared, stripped copy, then calls runAi. runAi aims the pathfinder at
 * the tracker's board, drains the listener, loads the unit's stored Roster mind, lets Brain take
 * the turn, and pushes the serialized mind back as a SetMemoOp. Each tracker's owner stack ends up
 * in the returned StackRegistry.
 */
package ai;

import app.ai.action.SetMemoOp;
import ai2.Brain;
import ai2.GameContext;
import app.bytes.BufferReader;
import app.bytes.ByteArrayReader;
import app.bytes.ChunkedByteBuffer;
import app.bytes.ControlWriter;
import app.bytes.DataOutputWriter;
import app.bytes.LookaheadReader;
import app.render4.VoidCallback;
import app.codec.EffectStack;
import app.codec.StackRegistry;
import app.env.Platform;
import app.diplomacy.SceneTracker;
import app.diplomacy.Input2;
import game.ai.AiDifficulty;
import app.error.UncheckedException;
import app.log2.Log2;
import roster.Roster;
import app.model3.Pair;
import app.model3.Unit;
import app.noise.LcgRandom;
import app.ai.AiParameters;
import app.platform2.ContextResizer;
import protocol.Rule;
import app.runtime.AppRegistry;
import search.AStarPathfinder;
import session.Workbench;
import app.store2.ByteRingBuffer;
import app.store2.KeyedCache;
import app.store2.ObjectList;
import app.time.Session;
import app.ui6.GameAccess;
import app.save.World;

public final class AiUtil {
	public static final class AiFlags {
		public boolean enabled;
	}

	/**
	 * Built enabled at class load. Hosts that create their own AiFlags, as SessionHost does, are
	 * not switched by changes to this one.
	 */
	public static final AiFlags defaultOptions;

	static {
		AiFlags opts = new AiFlags();
		opts.enabled = true;
		defaultOptions = opts;
	}

	public static final AiParameters defaultSettings;

	static {
		defaultSettings = AiParameters.instance;
	}

	/**
	 * Units with STATIC difficulty get no pathfinder reset, no turn and no memo.
	 */
	public static void runAi(SceneTracker state, AStarPathfinder ctrl, AiParameters settings) {
		AiDifficulty difficulty = AiDifficulty.fromGame(state.getPrimary().position);
		if(difficulty != AiDifficulty.STATIC) {
			int width = state.state.current.board.width;
			int height = state.state.current.board.height;
			// StateRef reads the tracker's current world on each lookup, so searches follow that
			// world, not a snapshot.
			ctrl.reset(new StateRef(state), width, height, state.state.current.board.wrapping);

			// Drains pending listener work before the brain acts. A failed apply() is only logged,
			// and the loop continues while the listener reports active.
			while(state.listener.isActive()) {
				state.listener.reset();
				boolean success = state.listener.apply();
				if(!success) {
					Log2.debug("AI: unexpected error during apply() while viewing events.");
				}
			}

			Roster brain = loadMind(state.getPrimary());
			// Throws NullPointerException before reseeding if the loaded mind or its random
			// generator is null.
			brain.random.getClass();
			// Math.random() times about Long.MAX_VALUE gives a seed in that range, for example
			// about 4.6e18 for 0.5. The stored seed is replaced every turn.
			brain.random.seed = (long)(Math.random() * 9.223372036854776E18D);
			Brain.takeTurn(new GameContext(state, ctrl, difficulty, settings, brain));

			// The mind is written after the turn and sent as a SetMemoOp for the current turn,
			// targeting the tracker's primary unit. It is written through the same Roster
			// serializer that loadMind reads with.
			try {
				ChunkedByteBuffer buffer = new ChunkedByteBuffer();
				ControlWriter writer = new ControlWriter(new DataOutputWriter(buffer));
				Roster.SERIALIZER.write(writer, brain);
				Input2 listener = state.listener;
				byte[] packed = buffer.toByteArray();
				World game = listener.tracker.state.current;
				Unit unit = listener.tracker.getPrimary();
				SetMemoOp legacy = new SetMemoOp(game.defaultChannel.turn);
				legacy.target = unit.id;
				legacy.memo = packed;
				listener.pushAction(legacy);
			} catch(Exception fatal) {
				throw new UncheckedException("Error converting mind to byte array.");
			}
		}
	}

	/**
	 * Returns null for units not in an AI seat. For AI seats, any read failure yields a fresh
	 * version-0 Roster with an 8-slot cache, a plan list of capacity 16 and a newly seeded
	 * generator.
	 */
	public static Roster loadMind(Unit unit) {
		if(!AiDifficulty.isAiGame(unit.position)) {
			return null;
		} else {
			try {
				ByteArrayReader source = new ByteArrayReader(unit.payload);
				BufferReader reader = new BufferReader(source);
				LookaheadReader la = new LookaheadReader(reader);
				return (Roster) Roster.SERIALIZER.read(la);
			} catch(Exception fatal) {
				Roster brain = new Roster();
				brain.version = 0;
				brain.cache = new KeyedCache<>(8);
				brain.plans = new ObjectList<>(16, 0);
				brain.random = new LcgRandom();
				brain.random.seed = (long)(Math.random() * 9.223372036854776E18D);
				return brain;
			}
		}
	}

	public static StackRegistry updateAi(AiFlags options,
			World reference,
			AStarPathfinder controller,
			boolean calculateFast,
			ByteRingBuffer loader,
			VoidCallback listener,
			AiParameters[] settings) {
		StackRegistry registry = new StackRegistry(reference.getUnitCount());
		Workbench platform = AppRegistry.defaultInstance;
		AppRegistry.SystemAccess.getPlatformHandle().refresh();
		// When calculateFast is false, every AI works on the reference world directly. Otherwise
		// clone stays null until the first qualifying unit builds it.
		boolean safe = !calculateFast;
		World clone = safe ? reference : null;

		// Also stops once options.enabled turns false, which SessionHost.release() sets. Results
		// from units already run are kept.
		for(int i = 0; i < reference.getUnitCount() && options.enabled; ++i) {
			Unit skip = reference.getUnit(i);
			// Only active, unowned, non-pending, non-STATIC units run; the rest only advance the
			// progress report.
			if(skip.active && !skip.hasOwner() && !reference.pendingEvent.contains(skip) && AiDifficulty.fromGame(skip.position) != AiDifficulty.STATIC) {
				Object[] items = new Object[]{skip,
						Integer.valueOf(i + 1),
						Integer.valueOf(reference.getUnitCount())};
				Log2.getLogger().trace("AI Update for {0} (Player {1}/{2}).", items);
				SceneTracker tracker = null;

				try {
					if(!safe) {
						// First AI unit builds the copy and clears pending events; every unit
						// then strips data from that same copy.
						if(clone == null) {
							clone = World.worldCache.copy(reference);
							clone.refresh();
							clone.pendingEvents = new Rule[0];
							clone.pendingEvent.stacks.clear();
						}
						{
							// Drop concealed pieces that the owner of their location has not seen
							int pieceIndex = 0;
							// The index advances only when nothing is removed, because a removal
							// moves the next piece into the same slot. Pieces are dropped only
							// when fogOfWar is explicitly true.
							while(pieceIndex < clone.getPieceCount()) {
								unit.Unit piece = clone.getPieceAt(pieceIndex);
								if(clone.options.fogOfWar != null && clone.options.fogOfWar
										&& piece.posComp.getTile().owner != null && piece.posComp.getTile().owner.status != null
										&& !piece.posComp.getTile().owner.status.canSee(piece)) {
									clone.removePiece(piece);
									continue;
								}
								pieceIndex++;
							}

							// Drop every unit's queued events of the current turn
							for(int games = 0; games < clone.getUnitCount(); ++games) {
								Unit player = clone.getUnit(games);
								int eventIndex = 0;
								// Only events stamped with the current turn are removed. With turn
								// 5, an event at time 5 goes and one at time 4 stays. The index
								// stays put after a removal for the same reason as above.
								while(eventIndex < player.weapon.events.size) {
									Pair move = player.weapon.get(eventIndex);
									if(move.time == clone.defaultChannel.turn) {
										player.weapon.remove(move);
										continue;
									}
									eventIndex++;
								}
							}
						}
					}

					EffectStack effects = new EffectStack(skip);
					// Both tracker flags follow calculateFast being off. If an earlier step
					// throws, tracker stays null and this unit adds nothing to the registry.
					tracker = new SceneTracker(clone, effects, safe, safe, loader);
					if(settings == null) {
						runAi(tracker, controller, defaultSettings);
					} else {
						// A settings array is indexed by unit position, so it needs an entry for
						// every index reached.
						runAi(tracker, controller, settings[i]);
					}
				} catch(Exception error) {
					Log2.errorCause("Error executing AI.", error);
				}

				if(tracker != null) {
					// Runs even when runAi threw after the tracker was built, so the registry
					// takes whatever the listener's owner holds at that point.
					registry.replace(tracker.listener.getOwner());
				}
			}

			if(listener != null) {
				// Progress tops out at 0.99; for example, unit 2 of 4 reports 0.495.
				listener.onProgress((float)(i + 1) * 0.99F / (float)reference.getUnitCount());
			}

			if(Session.now() > Long.MAX_VALUE) {
				Log2.getLogger().traceValue(reference, "AI Updater: Game \"{0}\" took too long to calculate, we abort & continue early!");
				break;
			}
		}

		Workbench workbench = AppRegistry.defaultInstance;
		// On iOS with a window narrower than 300, it requests garbage collection ten times before
		// returning.
		if(AppRegistry.SystemAccess.getPlatformType() == Platform.MOVABLE_IOS && ((ContextResizer)GameAccess.window()).getWindowWidth() < 300.0F) {
			for(int count = 0; count < 10; count++) {
				System.gc();
			}
		}

		return registry;
	}
}
