/*
 * Captures the counters and turn state for a turn change and, when executed, runs the end-of-turn
 * update for the whole world. create records the incoming turn state, the actors to start, the
 * game clock and each id counter, including two timelines per actor. execute restores those
 * counters and updates cities, actors and pieces. It then installs the saved clock and turn state,
 * advances the calendar, starts the listed actors and thins the snapshot history.
 */
package game.action;

import app.city.City;
import app.city.Enhancement;
import app.city.ConstantNames;
import clock.TurnState;
import app.config.CalendarDate;
import app.config.GameConfig;
import app.error.UncheckedException;
import app.game.TurnSnapshot;
import app.ids.Index;
import app.log2.Log2;
import app.math.MathUtil;
import app.model3.DiplomaticStance;
import app.model3.Pair;
import app.model3.Pair.RemoteEvent;
import app.model3.Project;
import app.model3.Trigger;
import app.model3.Trigger.Link;
import app.model3.Trigger.Timed;
import app.model3.Unit;
import app.model3.ZoomLevel;
import app.noise.LcgRandom;
import app.save.World;
import combat.CombatScores;
import climate.Species;
import app.store2.ObjectList;
import app.store2.UniqueCache;
import app.store3.Snapshot;
import grid.Direction;
import app.largeness.Largeness;
import protocol.Rule;

public final class ProvinceState extends Rule {

	public static final ProvinceStateSerializer serializer = new ProvinceStateSerializer();

	public TurnState owner;

	public Index[] armies;

	public LcgRandom timestamp;

	public Index dutyA;

	public Index dutyB;

	public Index dutyC;

	public Index dutyD;

	public Index[] fleetsA;

	public Index[] fleetsB;

	public Snapshot history;

	public static ProvinceState create(World host, TurnState session, UniqueCache<Unit> actors) {
		ProvinceState fp = new ProvinceState();

		fp.owner = session;

		// Actors
		fp.armies = new Index[actors.list.size];
		for (int i = 0; i < actors.list.size; i++) {
			fp.armies[i] = actors.getAt(i).id;
		}

		// RNG
		fp.timestamp = host.gameClock;

		// Id counters
		fp.dutyA = host.actorIds.peek();
		fp.dutyB = host.teamIds.peek();
		fp.dutyC = host.typeIds.peek();
		fp.dutyD = host.pieceIds.peek();

		fp.fleetsA = new Index[host.getActorCount()];
		fp.fleetsB = new Index[host.getActorCount()];
		for (int i = 0; i < host.getActorCount(); i++) {
			Unit p = host.getActorAt(i);
			fp.fleetsA[i] = p.inventory.timeline.peek();
			fp.fleetsB[i] = p.weapon.timeline.peek();
		}

		Snapshot history = new Snapshot();
		history.bookmarks = new ObjectList<>(2, 0);
		fp.history = history;
		return fp;
	}

	@Override
	public void prepare(World world) {
	}

	@Override
	public void execute(World world) {
		// execute indexes fleetsA and fleetsB by actor position, so the world must hold the same
		// actors in the same order as when create ran.
		world.actorIds.counter = this.dutyA.value;
		world.teamIds.counter = this.dutyB.value;
		world.typeIds.counter = this.dutyC.value;
		world.pieceIds.counter = this.dutyD.value;
		for (int i = 0; i < world.getActorCount(); i++) {
			Unit p = world.getActorAt(i);
			p.inventory.timeline.counter = this.fleetsA[i].value;
			p.weapon.timeline.counter = this.fleetsB[i].value;
		}

		// Grow cities.
		for (int i = 0; i < world.getPieceCount(); i++) {
			unit.Unit p = world.getPieceAt(i);
			if (p.hasCiv) {
				City city = p.civ;
				int production = city.share;
				// Example: share 80 plus gain 30 is 110 against a cap of 100. Below blueprint size
				// the level rises and the share becomes 110; otherwise the share is held at 100.
				int gained = city.computeGain(world, false);
				int cap = City.Profile.largenessLimit(p.civ.civLevel);
				int total = production + gained;
				if (total > cap) {
					Largeness size = p.civ.civLevel;
					if (size.ordinal() < p.civBlueprint.size.ordinal()) {
						p.civ.setCivLevel(size.next());
						cap = total;
					}
				} else {
					cap = total;
				}
				p.civ.updateShare(world, cap);
				// With happiness disabled, every city is set to 100 instead of accumulating the
				// rate.
				if (world.board.zones.happinessEnabled) {
					City current = p.civ;
					int happiness = current.happiness;
					int bonus = current.computeRate(world, false);
					p.civ.setHappiness(happiness + bonus);
				} else {
					p.civ.setHappiness(100);
				}
			}
		}

		// Process events.
		for (int i = 0; i < world.getActorCount(); i++) {
			Unit p = world.getActorAt(i);
			Project project = p.target;
			if (project != null) {
				// A project completes once the actor's range reaches its build cost in the main
				// subject; the range is then spent back to zero.
				int pr = p.getRange(null);
				if (pr >= project.getBuildCost(world.getMainSubject())) {
					p.addTarget(project);
					p.target = null;
					p.setRange(0);
				}
			}
			int j = 0;
			while (j < p.weapon.events.size) {
				Pair e = p.weapon.get(j);
				boolean trash = false;
				// Dropped: requests not yet in the past that have an inactive side, demands
				// against a protected target, offers from a protected sender, and events over 10
				// turns old. At turn 30, time 19 goes and time 20 stays.
				if (!(e.unit.active && e.target.active) && e.time >= world.defaultChannel.turn && e instanceof RemoteEvent
						&& ((RemoteEvent) e).step == RemoteEvent.Step.REQUEST) {
					trash = true;
				} else {
					if (e instanceof RemoteEvent) {
						RemoteEvent eij = (RemoteEvent) e;
						if (eij.step == RemoteEvent.Step.REQUEST && eij.kind == RemoteEvent.RemoteEventKind.SUBMIT_DEMAND && e.target.armor.hasProtector()) {
							trash = true;
						} else if (eij.step == RemoteEvent.Step.REQUEST && eij.kind == RemoteEvent.RemoteEventKind.SUBMIT_OFFER && e.unit.armor.hasProtector()) {
							trash = true;
						}
					}
					if (!trash && e.time < (world.defaultChannel.turn - 10)) {
						trash = true;
					}
				}
				if (trash) {
					p.weapon.remove(e);
				} else {
					j++;
				}
			}

			int h = 0;
			while (h < p.inventory.triggers.size) {
				Trigger trigger = p.inventory.triggers.get(h);
				// Compute ETA
				if (trigger instanceof Timed) {
					Timed trix = (Timed) trigger;
					if (trix.eta == null) {
						trix.computeEta(world, p, false);
					}
				}
				// Prune
				if (trigger.expiry < world.defaultChannel.turn) {
					if (trigger instanceof Timed) {
						p.inventory.triggers.remove((Timed) trigger);
					} else if (trigger instanceof Link) {
						p.inventory.contracts.remove(((Link) trigger).key);
					}
					p.inventory.cachedPending = -1;
					continue;
				}
				h++;
			}

			if (p.active) {
				// Starting k at i + 1 visits each active pair once, and both sides get the same
				// incremented score. A cease-fire at -3 moves to -2, while at -1 it reaches 0 and
				// both sides turn neutral.
				for (int k = i + 1; k < world.getActorCount(); k++) {
					Unit q = world.getActorAt(k);
					if (q.active) {
						DiplomaticStance relation = p.armor.getRelation(q);
						int score = p.armor.getScore(q) + 1;
						if (relation == DiplomaticStance.CEASE_FIRE) {
							if (score < 0) {
								p.armor.setScore(score, q);
								q.armor.setScore(score, p);
							} else {
								p.armor.setRelation(q, DiplomaticStance.NEUTRAL, false);
								p.armor.setScore(score, q);
								q.armor.setRelation(p, DiplomaticStance.NEUTRAL, false);
								q.armor.setScore(score, p);
							}
						} else {
							p.armor.setScore(score, q);
							q.armor.setScore(score, p);
						}
					}
				}
			}

			int pointsScore = CombatScores.compute(world, p);
			// The combat score is added in thousands with integer division, so 2500 adds 2 and
			// anything under 1000 adds nothing.
			p.addBonus(world, pointsScore / 1000);

			// eliminatedTurn stays at Long.MAX_VALUE while the actor has pieces. The first turn
			// without pieces stores the current turn, and later turns keep it because it is no
			// longer MAX_VALUE.
			if (p.countPieces(world) > 0) {
				p.eliminatedTurn = Long.MAX_VALUE;
			} else if (p.eliminatedTurn == Long.MAX_VALUE) {
				p.eliminatedTurn = world.defaultChannel.turn;
			}

			if (!world.options.fastMovement) {
				p.legacyStatA = p.legacyStatB = ZoomLevel.VAL_100;
			}

		}

		// Drop pieces without a position.
		for (int i = 0; i < world.getPieceCount(); i++) {
			unit.Unit c = world.getPieceAt(i);

			// The i-- makes the loop check the same slot again after a removal.
			if (!c.posComp.hasTile()) {

				Log2.error("EventStateContinue: coding error/no position for " + c + " (removed!).");

				world.removePiece(c);
				i--;

			}
		}

		// unit.Unit updates.
		for (int i = 0; i < world.getPieceCount(); i++) {
			unit.Unit p = world.getPieceAt(i);
			Unit owner = null;
			if (p.hasOwn) {
				owner = p.own.city;
			}
			if (p.hasMov) {
				// gain is 100 unless the movement blueprint reacts to the current selection and
				// the piece has an owner, in which case the owner's shortA is used.
				int gain = 100;
				if (p.movBlueprint.effects.containsKey(world.getSelection()) && owner != null) {
					gain = owner.shortA;
				}
				if (world.options.fastMovement) {
					// Fast movement adds one step per full 50 points of gain above 100 to base
					// aggression plus the current stamina. Gain 200, stamina 5, base 10 and step 3
					// give 10 + 5 + 6 = 21, while gain 149 adds no step.
					int diff = ((gain - 100) / 50);
					int aggr = p.mov.stamina;
					GameConfig rules = world.board.zones;
					int midstat = rules.baseAggression;
					int br = rules.aggressionStep;
					int repair = diff * br;
					int pivot = midstat + aggr;
					repair = pivot + repair;
					p.mov.setStamina(repair);
				} else {
					p.mov.setStamina(0);
					if (p.hasArm) {
						// Without fast movement, stamina resets to 0, and only a gain above 100
						// lowers the arm level. Gain 200 takes off two steps, never going below 1,
						// while gain 50 changes nothing.
						int diff = ((100 - gain) / 50);
						int repair = diff * world.board.zones.aggressionStep;
						if (repair < 0) {
							int h = p.arm.level + repair;
							if (h < 1) {
								h = 1;
							}
							p.arm.setLevel(h);
						}
					}
				}

				if (p.mov.hasMoveLimit()) {
					if (p.posComp.hasHost()) {
						p.mov.experience = MathUtil.clamp(0, 0, p.mov.getMoveLimit());
						// A piece on the upper layer of a host refills its arm to capacity when
						// the host has no arm or a full one.
						if (p.pos.layer == Direction.UPPER) {
							unit.Unit master = p.posComp.host;
							if (!master.hasArm || master.arm.isFull()) {
								p.arm.setLevel(p.arm.getCapacity());
							}
						}
					} else {
						// An unhosted piece gains one experience per turn, clamped to its move
						// limit, unless its out faction matches the town on its tile.
						if (p.hasOut) {
							Species flat = p.outBlueprint.faction;
							if (flat == null || !flat.equals(p.posComp.getTile().getTownInfo())) {
								p.mov.experience = MathUtil.clamp((p.mov.experience + 1), 0, p.mov.getMoveLimit());
							}
						} else {
							p.mov.experience = MathUtil.clamp((p.mov.experience + 1), 0, p.mov.getMoveLimit());
						}
					}
				}

				// Roll fatigue.
				int aggr = p.movBlueprint.baseCost;

				// Example: base cost 60 at stamina 25 scales to 45, and base cost 30 at stamina 80
				// scales to 6, which is then raised to 15 and then to 20. Pieces with a move
				// limit, or on a moving host that has one, skip the scaling.
				int aftermath;
				if (!p.mov.hasMoveLimit()) {
					if (p.posComp.hasHost()) {
						unit.Unit master = p.posComp.host;
						if (master.hasMov) {
							if (master.mov.hasMoveLimit()) {
							} else {
								aftermath = aggr * (100 - p.mov.stamina);
								aftermath = aftermath / 100;
								aggr = aftermath;
							}
						} else {
							aftermath = aggr * (100 - p.mov.stamina);
							aftermath = aftermath / 100;
							aggr = aftermath;
						}
					} else {

						aftermath = aggr * (100 - p.mov.stamina);
						aftermath = aftermath / 100;
						aggr = aftermath;
					}
				}

				// Never drop below half the base value, nor below 20.
				int minimum = (int) (p.movBlueprint.baseCost / 2);
				if (aggr < minimum) {
					aggr = minimum;
				}
				if (aggr < 20) {
					aggr = 20;
				}

				p.mov.level = aggr;
				p.mov.captured = false;

			}

			if (p.hasArm) {

				int maxExp = p.arm.level;
				int myExp = maxExp;

				if (p.hasMov) {
					// Recovery needs the blueprint to react to the main subject. The piece must
					// also be on a city host that is neither besieged nor in unrest, or, without a
					// city host, on a non-water tile. It adds baseRecovery plus one recoveryStep
					// per full 50 points of legacyStatB above 100, and 100 is used when there is
					// no owner.
					if (p.movBlueprint.effects.containsKey(world.getMainSubject())) {
						if ((p.posComp.hasHost())) {
							unit.Unit ruler = p.posComp.host;
							if (ruler.hasCiv) {
								if (ruler.civ.isBesieged() || p.posComp.host.civ.isUnrest()) {

								} else {
									myExp += world.board.zones.baseRecovery;
									int gain = owner != null ? owner.legacyStatB.percent : 100;
									int diff = ((gain - 100) / 50);
									int br = world.board.zones.recoveryStep;
									int repair = diff * br;
									myExp += repair;
								}
							}
							else {
								if (p.posComp.getTile().terrain.isWater()) {

								} else {
									myExp += world.board.zones.baseRecovery;
									int gain = owner != null ? owner.legacyStatB.percent : 100;
									int diff = ((gain - 100) / 50);
									int br = world.board.zones.recoveryStep;
									int repair = diff * br;
									myExp += repair;
								}
							}
						} else {
							if (p.posComp.getTile().terrain.isWater()) {

							} else {
								myExp += world.board.zones.baseRecovery;
								int gain = owner != null ? owner.legacyStatB.percent : 100;
								int diff = ((gain - 100) / 50);
								int br = world.board.zones.recoveryStep;
								int repair = diff * br;
								myExp += repair;
							}
						}
					}
				}

				if (!p.hasOwn || p.own.isActive()) {
					myExp += p.armBlueprint.bonusLevel;
				}

				if (p.posComp.canUnload(world)) {
					int ratioB = ConstantNames.scaleInt(world.board.zones.zonePenalty, myExp, 100, myExp);

					// Always lose at least one point in a zone.
					if (ratioB == myExp) {
						ratioB--;
					}
					myExp = ratioB;

				}

				if (myExp < 1) {
					myExp = 1;
				}

				p.arm.setLevel(myExp);

			}

			// Cooldowns
			if (p.hasCiv) {
				// Each cooldown counter below drops by one per turn and stops at 0; a counter
				// already at 0 or below is left as it is.
				int cooldown = p.civ.stock;
				cooldown = cooldown - 1;
				if (cooldown >= 0) {
					p.civ.stock = cooldown;
				}
			}

			if (p.hasCiv) {
				int cooldown = p.civ.frozen;
				cooldown = cooldown - 1;
				if (cooldown >= 0) {
					p.civ.setFrozen(cooldown);
				}
			}

			if (p.hasOut) {
				Enhancement enhancement = p.out;

				int countdown = enhancement.stack;
				countdown = countdown - 1;
				if (countdown >= 0) {
					enhancement.setStack(countdown);
				}

			}

			if (p.hasCiv) {
				int cooldown = p.civ.unrest;
				cooldown = cooldown - 1;
				if (cooldown >= 0) {
					p.civ.setUnrest(cooldown);
				}
			}

			if (p.hasCiv) {
				int cooldown = p.civ.extra;
				cooldown = cooldown - 1;
				if (cooldown >= 0) {
					p.civ.extra = cooldown;
				}
			}

			if (p.hasOwn) {
				p.own.turns += 1;
			}

		}

		// Indexes, vision, borders and stats are rebuilt only after every piece is updated. Only
		// then are the saved clock and turn state installed, so every turn comparison above used
		// the turn state in place before this update.
		world.rebuildPieceIndex();
		world.rebuildActorIndex();
		world.updateAllVision();
		world.updateBorders();
		world.updateStats();
		world.finishTurn();

		world.gameClock = this.timestamp;

		world.defaultChannel = this.owner;

		// Advance the calendar.
		CalendarDate calendar = world.board.climate;
		if (calendar.showQuarter) {
			// Quarters cycle Q1 to Q4, and only the wrap to Q1 advances the month. A month past
			// the count of month names resets to 1 and adds a year, so with 12 names month 12
			// becomes month 1.
			switch (calendar.quarter.ordinal()) {
				case 0:
					calendar.quarter = CalendarDate.Quarter.Q2;
					break;
				case 1:
					calendar.quarter = CalendarDate.Quarter.Q3;
					break;
				case 2:
					calendar.quarter = CalendarDate.Quarter.Q4;
					break;
				case 3:
					calendar.quarter = CalendarDate.Quarter.Q1;
					if (++calendar.month > calendar.monthNames.length) {
						calendar.year++;
						calendar.month = 1;
					}
					break;
				default:
					throw new UncheckedException("Day not implemented: " + calendar.quarter);
			}
		} else if (++calendar.month > calendar.monthNames.length) {
			calendar.year++;
			calendar.month = 1;
		}

		// Only the actors captured by create start their turn, each with the newly installed turn
		// state.
		for (int i = 0; i < this.armies.length; i++) {
			Unit p = world.getActorById(this.armies[i]);
			p.startTurn(this.owner);
		}

		// Update cooldowns
		for (int i = 0; i < world.getActorCount(); i++) {
			Unit p = world.getActorAt(i);
			if (p.active) {
				long cooldown = p.cooldown;
				if (cooldown > 0) {
					cooldown = cooldown - 1;
					p.cooldown = cooldown;
				}
			}
		}

		// Prune the save cache.
		world.history.prune(world);

		CalendarDate timeSpan = world.board.climate;
		// turnLimit is one calendar year of turns: the month count, multiplied by the number of
		// quarter values when quarters are shown.
		long turnLimit = timeSpan.monthNames.length * (timeSpan.showQuarter ? CalendarDate.Quarter.VALUES.length : 1);
		// Thin out old snapshots.
		if (world.defaultChannel.turn > turnLimit) {
			// With 12 months and no quarters at turn 40, effectiveTurn is 27 and turns 15 to 27
			// are thinned to 17, 21 and 25. A snapshot is removed only when the one found has
			// exactly that turn.
			long effectiveTurn = (world.defaultChannel.turn - turnLimit) - 1;
			long youngChild = effectiveTurn - 12;
			long i = youngChild;
			while (true) {
				if (i > effectiveTurn) {
					break;
				}
				if ((i % 4) != 1) {
					TurnSnapshot s = world.history.findSnapshotAt(i);
					if (i == s.turn) {
						world.history.snapshots.remove(s);
					}
				}
				i += 1;
			}
			{
				// Older history thins to one turn in twelve: at turn 100 with turnLimit 12,
				// oldTurn is 39, and turns 3 to 39 keep only 13, 25 and 37.
				long oldTurn = (world.defaultChannel.turn - (turnLimit * 5)) - 1;
				long oldChild = oldTurn - 36;
				long k = oldChild;
				while (true) {
					if (k > oldTurn) {
						break;
					}
					if ((k % 12) != 1) {
						TurnSnapshot s = world.history.findSnapshotAt(k);
						if (k == s.turn) {
							world.history.snapshots.remove(s);
						}
					}
					k += 1;
				}
			}
		}

	}

	@Override
	public int getTypeId() {
		return 101;
	}
}
