/*
 * Records player inputs for a scene as effects on a shared stack (tracker.state.rules), each
 * stamped with the default channel's turn and usually naming the tracker's primary unit by id.
 * pushAction appends an effect together with an undo-point flag, keeps a cached count of ForwardOp
 * entries current, and clears the tracker's first and second flags to mark the newest entry as not
 * yet applied; hasPending then prepares and isReady executes that top entry. Several setters
 * instead look down the stack for an earlier effect of the same type, change it in place and apply
 * it at once, pushing a new one only when none exists. The ForwardOp count is the player's
 * position in the world's pendingEvents, which reset, isActive, isLocked and getInfo read, and
 * setHidden pops entries back to an undo point before posting an ApplyTask.
 */
package app.diplomacy;

import alter.Alter;
import alter.AlterCodec;
import app.ai.action.AnswerOp;
import app.ai.action.AssignOrderAction;
import app.ai.action.AssignTargetAction;
import app.ai.action.CheckFlagAction;
import app.ai.action.CheckRetreatAction;
import app.ai.action.ClaimAction;
import app.ai.action.ClearRouteAction;
import app.ai.action.ColorRangeRule;
import app.ai.action.ConditionalHideRule;
import app.ai.action.CopyCountRule;
import app.ai.action.DiplomaticTopicEffect;
import app.ai.action.ExploreResetAction;
import app.ai.action.FleetMoveEffect;
import app.ai.action.FlagEffect;
import app.ai.action.ForwardOp;
import app.ai.action.GarrisonAction;
import app.ai.action.HideLayerRule;
import app.ai.action.LegacyBorderRule;
import app.ai.action.LegacyFillRule;
import app.ai.action.LegacyStrokeRule;
import app.ai.action.MoveCountRule;
import app.ai.action.NoteAction;
import app.ai.action.OfferEffect;
import app.ai.action.OpacityRule;
import app.ai.action.ReadOp;
import app.ai.action.RelationCostAction;
import app.ai.action.RelationEffect;
import app.ai.action.RemoveLinkOp;
import app.ai.action.ReserveAction;
import app.ai.action.ResetStateAction;
import app.ai.action.RetreatAction;
import app.ai.action.SelectCheckOp;
import app.ai.action.SelectOp;
import app.ai.action.SendNoteAction;
import app.ai.action.SetFlagOp;
import app.ai.action.SetLinkOp;
import app.ai.action.SetMemoOp;
import app.ai.action.SetRallyAction;
import app.ai.action.SetRouteAction;
import app.ai.action.SetStateOp;
import app.ai.action.SetTargetStateAction;
import app.ai.action.ShowCellRule;
import app.ai.action.SupplyAction;
import app.ai.action.SupportScoreAction;
import app.ai.action.ValidateOp;
import app.ai.action.ViewOp;
import app.codec.Effect;
import app.codec.EffectStack;
import app.codec.NoEffect;
import app.config.Tile;
import app.diplomacy.SceneController.ControllerBase;
import app.error.ServerException;
import app.error.UncheckedException;
import grid.Coordinate;
import grid.DepthState;
import app.ids.Index;
import app.log2.Log2;
import roster.Roster;
import app.city.Movement.Environment.PowerType;
import app.model3.Pair;
import app.model3.RouteSet;
import app.model3.Priority;
import app.model3.Project;
import app.model3.Unit;
import app.model3.ZoomLevel;
import app.render4.ProgressListener;
import app.runtime.AppRegistry;
import app.save.World;
import app.store2.IdMap;
import app.usage.Subject;
import ai.AiUtil;
import game.data.Estate;
import game.data.UnitType;
import protocol.Rule;

/**
 * Holds no state of its own: every method reads or writes the SceneTracker passed to the
 * constructor, so controllers built on one tracker share the same stack, flags and caches.
 */
public final class Input2 extends ControllerBase {

	/**
	 * Owner of all mutable state used here: the scene state (current world, effect stack, undo
	 * flags, selection), the first/second applied flags, the cached step count (lastIndex, tick),
	 * the cycling index for getFirst and the lazily built roster map.
	 */
	public final SceneTracker tracker;

	@Override
	public final void lockItem(unit.Unit sourceUnit) {
		World world = this.tracker.state.current;
		// The turn comes from the world's default channel at the moment of the call; the effect
		// only names the unit by id and is applied later through hasPending and isReady.
		CheckFlagAction move = new CheckFlagAction(world.defaultChannel.turn);
		move.flagId = sourceUnit.id;
		pushAction(move);
	}

	@Override
	public final void reset() {
		World world = this.tracker.state.current;
		// countSteps is the number of ForwardOp entries already on the stack, so it is the index
		// of the next unvisited event: with two forwards pushed, pendingEvents[2] is chosen. This
		// needs countSteps() < size(), the same test isActive makes; otherwise the array read
		// throws.
		Rule lastEvent = world.pendingEvents[countSteps()];
		ForwardOp event = new ForwardOp(world.defaultChannel.turn);
		event.delegate = null;
		event.index = -1;
		// The index is recovered by reference comparison from the start of the array, so if the
		// same Rule object also sits at an earlier slot, that earlier index is the one stored.
		for (int i = 0; i < world.pendingEvents.length; i++) {
			if (world.pendingEvents[i] == lastEvent) {
				event.index = i;
				break;
			}
		}
		// A miss is only logged; the forward is still pushed, carrying index -1.
		if (event.index == -1) {
			Log2.error("Coding Error: event not found in events list.");
		}
		// Pushing a ForwardOp advances countSteps by one, and pushAction keeps the cached count in
		// step without a full recount while the cache is valid.
		pushAction(event);
	}

	@Override
	public final void setDirty(boolean enabled) {
		// checkApplied only logs; the method goes on even when the previous entry has not been
		// applied.
		checkApplied();
		final EffectStack world = getOwner();

		// Walks from the top of the stack down, so the most recent SetFlagOp is the one found,
		// even when other effects were pushed after it.
		int index = world.effects.size;
		boolean found = true;
		for (--index; index >= 0; --index) {
			Effect listener = world.get(index);
			if (listener instanceof SetFlagOp) {
				SetFlagOp action = (SetFlagOp) listener;
				// The existing effect is changed and applied straight to the current world;
				// setting both tracker flags marks it applied, so a later hasPending/isReady pair
				// skips executing the top entry and only resets the flags. Example: with stack
				// [ForwardOp, SetFlagOp, NoteAction], setDirty(false) edits index 1 and pushes
				// nothing, so the undo flags and the step cache stay as they were.
				action.visible = enabled;
				listener.apply(this.tracker.state.current);
				this.tracker.first = true;
				this.tracker.second = true;
				found = false;
				break;
			}
		}
		// Without an earlier SetFlagOp a new one is pushed for the primary unit; with no primary
		// unit the call does nothing.
		if (found) {
			Unit empire = this.tracker.getPrimary();
			if (null != empire) {
				World worldN1 = this.tracker.state.current;
				SetFlagOp event;
				event = new SetFlagOp(worldN1.defaultChannel.turn);
				event.target = empire.id;
				event.visible = enabled;
				pushAction(event);
			}
		}
	}

	@Override
	public final void addListenerOnce(ZoomLevel newState) {
		// Same find-or-push scheme as setDirty, here for the latest SetStateOp; setDirty searches
		// the stack returned by getOwner, which is this same rules stack.
		checkApplied();
		final EffectStack world = this.tracker.state.rules;

		int index = world.effects.size;
		boolean found = true;
		for (--index; index >= 0; --index) {
			Effect listener = world.get(index);
			if (listener instanceof SetStateOp) {
				SetStateOp action = (SetStateOp) listener;
				action.state = newState;
				listener.apply(this.tracker.state.current);
				this.tracker.first = true;
				this.tracker.second = true;
				found = false;
				break;
			}
		}
		if (found) {
			Unit primaryTmp = this.tracker.getPrimary();
			if (null != primaryTmp) {
				World worldN1 = this.tracker.state.current;
				final SetStateOp event = new SetStateOp(worldN1.defaultChannel.turn);
				event.target = primaryTmp.id;
				event.state = newState;
				pushAction(event);
			}
		}
	}

	@Override
	public final void addListener(ZoomLevel level) {
		// Find-or-push for LegacyBorderRule: updating an earlier one applies it immediately,
		// otherwise a new rule is pushed only when a primary unit exists.
		checkApplied();
		final EffectStack world = this.tracker.state.rules;

		int index = world.effects.size;
		boolean found = true;
		for (--index; index >= 0; --index) {
			Effect listener = world.get(index);
			if (listener instanceof LegacyBorderRule) {
				LegacyBorderRule action = (LegacyBorderRule) listener;
				action.level = level;
				listener.apply(this.tracker.state.current);
				this.tracker.first = true;
				this.tracker.second = true;
				found = false;
				break;
			}
		}
		if (found) {
			Unit empire = this.tracker.getPrimary();
			if (null != empire) {
				World worldN1 = this.tracker.state.current;
				LegacyBorderRule event;
				event = new LegacyBorderRule(worldN1.defaultChannel.turn);
				event.target = empire.id;
				event.level = level;
				pushAction(event);
			}
		}
	}

	@Override
	public final void addLegacy(ZoomLevel level) {
		// Find-or-push for LegacyStrokeRule, with the same in-place update and applied marking as
		// setDirty.
		checkApplied();
		final EffectStack world = this.tracker.state.rules;

		int index = world.effects.size;
		boolean found = true;
		for (--index; index >= 0; --index) {
			Effect listener = world.get(index);
			if (listener instanceof LegacyStrokeRule) {
				LegacyStrokeRule action = (LegacyStrokeRule) listener;
				action.level = level;
				listener.apply(this.tracker.state.current);
				this.tracker.first = true;
				this.tracker.second = true;
				found = false;
				break;
			}
		}
		if (found) {
			Unit primaryTmp = this.tracker.getPrimary();
			if (null != primaryTmp) {
				World worldN1 = this.tracker.state.current;
				final LegacyStrokeRule event = new LegacyStrokeRule(worldN1.defaultChannel.turn);
				event.target = primaryTmp.id;
				event.level = level;
				pushAction(event);
			}
		}
	}

	@Override
	public final void removeListener(ZoomLevel route) {
		// Find-or-push for SetRouteAction; the parameter is stored as the route on the existing or
		// new action, which names the primary unit through targetId.
		checkApplied();
		final EffectStack world = this.tracker.state.rules;

		int index = world.effects.size;
		boolean found = true;
		for (--index; index >= 0; --index) {
			Effect listener = world.get(index);
			if (listener instanceof SetRouteAction) {
				SetRouteAction action = (SetRouteAction) listener;
				action.route = route;
				listener.apply(this.tracker.state.current);
				this.tracker.first = true;
				this.tracker.second = true;
				found = false;
				break;
			}
		}
		if (found) {
			Unit primaryTmp = this.tracker.getPrimary();
			if (null != primaryTmp) {
				World worldN1 = this.tracker.state.current;
				final SetRouteAction event = new SetRouteAction(worldN1.defaultChannel.turn);
				event.targetId = primaryTmp.id;
				event.route = route;
				pushAction(event);
			}
		}
	}

	@Override
	public final void removeLegacy(ZoomLevel level) {
		// Find-or-push for LegacyFillRule, following setDirty's scheme.
		checkApplied();
		final EffectStack world = this.tracker.state.rules;

		int index = world.effects.size;
		boolean found = true;
		for (--index; index >= 0; --index) {
			Effect listener = world.get(index);
			if (listener instanceof LegacyFillRule) {
				LegacyFillRule action = (LegacyFillRule) listener;
				action.level = level;
				listener.apply(this.tracker.state.current);
				this.tracker.first = true;
				this.tracker.second = true;
				found = false;
				break;
			}
		}
		if (found) {
			Unit primaryTmp = this.tracker.getPrimary();
			if (null != primaryTmp) {
				World worldN1 = this.tracker.state.current;
				final LegacyFillRule event = new LegacyFillRule(worldN1.defaultChannel.turn);
				event.target = primaryTmp.id;
				event.level = level;
				pushAction(event);
			}
		}
	}

	@Override
	public final void setLabel(Unit target, String text) {
		// Requires a primary unit: it is read without a null check, so with none the nextKey call
		// throws NullPointerException. Both keys are drawn from each unit's weapon with the
		// primary unit as the second argument.
		World worldN1 = this.tracker.state.current;
		Unit primaryTmp = this.tracker.getPrimary();
		NoteAction event = new NoteAction(worldN1.defaultChannel.turn);
		event.firstRef = primaryTmp.weapon.nextKey(worldN1, primaryTmp);
		event.secondRef = target.weapon.nextKey(worldN1, primaryTmp);
		event.thirdRef = primaryTmp.id;
		event.fourthRef = target.id;
		event.text = text;
		pushAction(event);
	}

	@Override
	public final void setName(Unit target, String text) {
		// Unlike setLabel, a missing primary unit makes this a no-op.
		Unit primaryTmp = this.tracker.getPrimary();
		if (null != primaryTmp) {
			World worldN1 = this.tracker.state.current;
			final AssignOrderAction event = new AssignOrderAction(worldN1.defaultChannel.turn);
			event.targetId = primaryTmp.id;
			event.otherId = target.id;
			event.label = text;
			pushAction(event);
		}
	}

	@Override
	public final void setCell(Subject state, int value) {
		World worldN1 = this.tracker.state.current;
		// Requires a primary unit and a non-null Subject; the Subject's key becomes the range id
		// and value the count.
		Unit primaryTmp = this.tracker.getPrimary();
		final MoveCountRule event = new MoveCountRule(worldN1.defaultChannel.turn);
		event.target = primaryTmp.id;
		event.rangeId = state.key;
		event.count = value;
		pushAction(event);
	}

	@Override
	public final void addEntry(Unit target, Pair.RemoteEvent.RemoteEventKind topic, Subject detail, int level, Subject subject, int value, Unit detailTarget) {
		World worldN1 = this.tracker.state.current;
		Unit primaryTmp = this.tracker.getPrimary();

		DiplomaticTopicEffect event = new DiplomaticTopicEffect(worldN1.defaultChannel.turn);
		// Primary and target are the first and second parties; the keys come from each one's
		// weapon.nextKey with the primary unit passed in both calls.
		event.firstRef = primaryTmp.weapon.nextKey(worldN1, primaryTmp);
		event.secondRef = target.weapon.nextKey(worldN1, primaryTmp);
		event.firstEmpireRef = primaryTmp.id;
		event.secondEmpireRef = target.id;
		event.topic = topic;
		// The optional detail, subject and detailTarget become null references when absent; the
		// slot and detail references are always left null here.
		event.subjectRef = null != detail ? detail.key : null;
		event.minimumStrength = level;
		event.secondSubjectRef = null != subject ? subject.key : null;
		event.level = value;
		event.firstSlotRef = null;
		event.secondSlotRef = null;
		event.thirdEmpireRef = null != detailTarget ? detailTarget.id : null;
		event.detailRef = null;
		// The three weights use identical arguments except the last, which picks whose score is
		// computed: primary, target, then detailTarget. When detailTarget is null, the third call
		// receives null both as the detail party and as the scored party.
		event.firstWeight = DiplomaticTopicEffect.computeTopicScore(worldN1, primaryTmp, target, topic, detailTarget, primaryTmp);
		event.secondWeight = DiplomaticTopicEffect.computeTopicScore(worldN1, primaryTmp, target, topic, detailTarget, target);
		event.thirdWeight = DiplomaticTopicEffect.computeTopicScore(worldN1, primaryTmp, target, topic, detailTarget, detailTarget);
		pushAction(event);
	}

	@Override
	public final void clear() {
		// No primary unit, no RetreatAction.
		Unit primaryTmp = this.tracker.getPrimary();
		if (null != primaryTmp) {
			World worldN1 = this.tracker.state.current;
			final RetreatAction event = new RetreatAction(worldN1.defaultChannel.turn);
			event.targetId = primaryTmp.id;
			pushAction(event);
		}
	}

	@Override
	public final void setVisible(Pair.RemoteEvent entry, boolean checkMode) {
		World worldN1 = this.tracker.state.current;
		// Requires a primary unit; entry.key links the relation effect to the remote event and
		// checkMode is passed through unchanged.
		Unit primaryTmp = this.tracker.getPrimary();
		RelationEffect event;
		event = new RelationEffect(worldN1.defaultChannel.turn);
		event.keyRef = entry.key;
		event.empireRef = primaryTmp.id;
		event.checkMode = checkMode;
		pushAction(event);
	}

	@Override
	public final boolean isEmpty() {
		// true as soon as the stack holds an entry other than forwards, memos and no-ops
		EffectStack node = this.tracker.state.rules;
		// Scans from the top down and stops at the first match; an empty stack, or one holding
		// only forwards, memos and no-ops, yields false.
		for (int i = node.effects.size - 1 ; 0 <= i ; -- i) {
			Effect target = node.get(i);
			if (!(target instanceof ForwardOp)
					&& !(target instanceof SetMemoOp)
					&& !(target instanceof NoEffect)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public final void removeEntry(Priority topic) {
		// With no primary unit nothing is pushed; the Priority is stored as the action's
		// destination.
		Unit primaryTmp = this.tracker.getPrimary();
		if (null != primaryTmp) {
			World worldN1 = this.tracker.state.current;
			final AssignTargetAction event = new AssignTargetAction(worldN1.defaultChannel.turn);
			event.targetId = primaryTmp.id;
			event.destination = topic;
			pushAction(event);
		}
	}

	@Override
	public final boolean isReady() {
		// Second step of applying the newest entry, after hasPending; the pair is guarded by the
		// tracker's first/second flags, not by anything pushAction returns.
		try {
			// second false means the top entry was pushed and not applied in place; second true,
			// set by the find-or-push setters, skips execution and only settles the flags.
			if (!this.tracker.second) {

				// first already true with second false means this entry was executed before, so a
				// repeated call throws here and, through the catch below, returns false without
				// touching the flags.
				if (this.tracker.first) {
					throw new UncheckedException("Input already applied (II).");
				}

				final SceneState state = this.tracker.state;
				final EffectStack node = state.rules;
				Effect target = node.get(node.effects.size - 1);
				World worldN1 = state.current;
				// Only the top entry is executed; this relies on each pushAction being followed by
				// this call before the next push, the order checkApplied logs about.
				target.execute(worldN1);
				// After executing, the world observer is notified and the tracker recomputes
				// visibility and its visible count, which getCount and getFirst read.
				worldN1.observer.onChanged();

				this.tracker.applyVisibility();
				this.tracker.countVisible();
			}
			// Reached on both paths: first true with second false is the settled state that lets
			// the next pushAction pass checkApplied without a log entry.
			this.tracker.first = true;
			this.tracker.second = false;
			return true;
		} catch (final Exception e) {
			Log2.debugError("Error during Input.applyEnd(...).", e);
			return false;
		}
	}

	@Override
	public final boolean hasPending() {
		try {
			// First step: prepares the top entry on the current world and refreshes the visible
			// count, leaving both flags untouched so isReady can follow.
			if (!this.tracker.second) {

				// first true with second false means the entry was already executed by isReady;
				// preparing it again is refused.
				if (this.tracker.first) {
					throw new UncheckedException("Input already applied (I).");
				}

				final SceneState state = this.tracker.state;
				final EffectStack node = state.rules;
				final Effect target = node.get(node.effects.size - 1);
				target.prepare(state.current);

				this.tracker.countVisible();
			}
			// Also returns true when the top entry was already applied in place, in which case
			// nothing is prepared.
			return true;
		} catch (final Exception e) {
			Log2.debugError("Error during Input.applyPre(...).", e);
			return false;
		}
	}

	@Override
	public final void placeItem(unit.Unit piece, DepthState movement, Coordinate[] currentPathAll, Tile overrideLocation, unit.Unit targetWorld) {
		World worldN1 = this.tracker.state.current;

		// The switch uses the DepthState ordinal: 0 and 1 need exactly one of a tile or a target
		// piece, 2 needs only a tile, 3 needs only a target piece, and any other ordinal is
		// rejected. For example, ordinal 2 with both a tile and a target throws.
		switch (movement.ordinal()) {
			case 0 :
			case 1 : {
				// exactly one of tile and target piece must be given
				if (((null == overrideLocation) && (null == targetWorld)) || ((null != overrideLocation) && (null != targetWorld))) {
					throw new UncheckedException("Invalid parameter for movement: " + movement);
				}
			}
			break;
			case 2 : {
				if (!((null != overrideLocation) && (null == targetWorld))) {
					throw new UncheckedException("Invalid parameter for movement: " + movement);
				}
			}
			break;
			case 3 : {
				if (!((null == overrideLocation) && (null != targetWorld))) {
					throw new UncheckedException("Invalid parameter for movement: " + movement);
				}
			}
			break;
			default : {
				throw new UncheckedException("Movement not implemented: " + movement);
			}
		}

		FleetMoveEffect move;
		move = new FleetMoveEffect(worldN1.defaultChannel.turn);
		move.sourceRef = piece.id;
		move.fleetRef = movement;
		move.movementSteps = currentPathAll;
		// Only the tile's position is kept, not the tile; absent values stay null.
		move.finalStep = null != overrideLocation ? overrideLocation.position : null;
		move.destinationRef = null != targetWorld ? targetWorld.id : null;
		// Checked after the effect is built but before it is pushed, so a rejected path leaves the
		// stack unchanged. A path of exactly one coordinate throws; an empty array passes, and a
		// null path fails with NullPointerException at the length read.
		if(1 == move.movementSteps.length) {
			throw new UncheckedException("Path cannot be null or size 1: "+move.movementSteps);
		}
		pushAction(move);
	}

	@Override
	public final Rule getItemAt(int index) {
		// No bounds or null check; index must lie in 0..size()-1.
		return this.tracker.state.current.pendingEvents[index];
	}

	@Override
	public final boolean isActive() {
		// Example: three pending events and one forward on the stack give 1 < 3, true; after three
		// forwards it is false.
		return (countSteps() < size());
	}

	@Override
	public final void moveTo(unit.Unit sourceUnit, Coordinate targetState) {
		World world = this.tracker.state.current;
		SetTargetStateAction move = new SetTargetStateAction(world.defaultChannel.turn);
		move.targetId = sourceUnit.id;
		move.targetState = targetState;
		pushAction(move);
	}

	@Override
	public final boolean isLocked() {
		// True when exactly one event is left: with three events and two forwards, 2 + 1 == 3.
		return countSteps() + 1 == this.tracker.state.current.pendingEvents.length;
	}

	@Override
	public final int getCount() {
		// Zero whenever the tracker has no hidden state, whatever visibleCount holds.
		return this.tracker.hasHidden ? this.tracker.visibleCount : 0;
	}

	@Override
	public final void setOption(RouteSet.Route route) {
		World world = this.tracker.state.current;
		// Requires a primary unit.
		Unit primaryTmp = this.tracker.getPrimary();
		ClearRouteAction unit = new ClearRouteAction(world.defaultChannel.turn);
		unit.targetId = primaryTmp.id;
		unit.route = route;
		pushAction(unit);
	}

	@Override
	public final void attachTo(unit.Unit sourceUnit, Estate targetUnit) {
		World worldN1 = this.tracker.state.current;
		OfferEffect move = new OfferEffect(worldN1.defaultChannel.turn);
		move.sourceRef = sourceUnit.id;
		move.targetRef = targetUnit.id;
		pushAction(move);
	}

	@Override
	public final void detach(unit.Unit sourceUnit) {
		World world = this.tracker.state.current;
		SelectCheckOp move = new SelectCheckOp(world.defaultChannel.turn);
		move.target = sourceUnit.id;
		pushAction(move);
	}

	@Override
	public final Roster getInfo(Unit u) {
		// The roster map is built only once no pending events remain, that is when isActive is
		// false; until then every lookup returns null.
		if (null == this.tracker.pending) {
			if (!isActive()) {
				// Sized from the unit count and filled with one loaded mind per unit; it stays in
				// the tracker, so later calls reuse it without reloading.
				this.tracker.pending = new IdMap<>(this.tracker.state.current.getUnitCount());
				for (int i = 0; i < this.tracker.state.current.getUnitCount(); ++i) {
					Unit current = this.tracker.state.current.getUnit(i);
					this.tracker.pending.put(current, AiUtil.loadMind(current));
				}
			}
		}
		IdMap<Unit, Roster> list = this.tracker.pending;
		return null != list ? list.get(u) : null;
	}

	@Override
	public final int size() {
		World world = this.tracker.state.current;
		// A missing world or missing event array counts as zero events, so isActive then returns
		// false.
		if (null != world) {
			Rule[] events = world.pendingEvents;
			if (null != events) {
				return events.length;
			}
		}
		return 0;
	}

	@Override
	public final void setEnabled(boolean enabled) {
		World worldN1 = this.tracker.state.current;
		// Requires a primary unit; enabled is copied onto the ValidateOp.
		Unit primaryTmp = this.tracker.getPrimary();
		ValidateOp value = new ValidateOp(worldN1.defaultChannel.turn);
		value.target = primaryTmp.id;
		value.enabled = enabled;
		pushAction(value);
	}

	@Override
	public final void assessRelation(Unit target) {
		World worldN1 = this.tracker.state.current;
		Unit primaryTmp = this.tracker.getPrimary();
		// Both values are computed at push time from the current world, with the primary unit as
		// the first party and target as the second.
		RelationCostAction event = new RelationCostAction(worldN1.defaultChannel.turn);
		event.firstRef = primaryTmp.id;
		event.secondRef = target.id;
		event.distance = RelationCostAction.relationCostA(worldN1, primaryTmp, target);
		event.cost = RelationCostAction.relationCostB(worldN1, primaryTmp, target);
		pushAction(event);
	}

	@Override
	public final void rename(unit.Unit sourceUnit, String name) {
		World world = this.tracker.state.current;
		// The name is stored as the note text for the given unit.
		SendNoteAction move = new SendNoteAction(world.defaultChannel.turn);
		move.targetId = sourceUnit.id;
		move.text = name;
		pushAction(move);
	}

	@Override
	public final unit.Unit getFirst() {

		// Cycles through the primary unit's pieces that can still be selected, one per call. A
		// piece qualifies when it has movement, an active owner whose city equals the primary
		// unit, is not captured, has no team, and is not excluded below.
		if (this.tracker.hasHidden) {
			int remaining = getCount();
			if (0 < remaining) {
				World world = this.tracker.state.current;
				for (int i = 0, k = 0; i < world.getPieceCount(); ++i) {
					unit.Unit piece = world.getPieceAt(i);
					if (piece.hasMov
							&& (piece.hasOwn && piece.own.isActive())
							&& (piece.own.city.equals(this.tracker.getPrimary()))
							&& (!piece.mov.captured)
							&& (null == piece.mov.team)) {
						boolean selectable;
						// Exclusions: an available out component; or, on a tile, a host that has
						// movement, or an armed piece that is not full whose host has a civ
						// component. Pieces off a tile qualify.
						if (piece.hasOut && piece.out.isAvailable()) {
							selectable = false;
						} else if (piece.posComp.isOnTile()) {
							if (piece.posComp.hasHost() && piece.posComp.host.hasMov) {
								selectable = false;
							} else if (piece.hasArm) {
								if (!piece.arm.isFull()) {
									if (piece.posComp.isOnTile()) {
										if (piece.posComp.hasHost() && piece.posComp.host.hasCiv) {
											selectable = false;
										} else {
											selectable = true;
										}
									} else {
										selectable = true;
									}
								} else {
									selectable = true;
								}
							} else {
								selectable = true;
							}
						} else {
							selectable = true;
						}
						if (selectable) {
							// tracker.index picks the k-th qualifying piece and then advances
							// modulo getCount: with a count of 3, successive calls return the
							// pieces at k = 0, 1, 2 and then wrap back to 0.
							if (k == this.tracker.index) {
								this.tracker.index = (this.tracker.index + 1) % remaining;
								return piece;
							}
							++k;
						}
					}
				}
				// Reached when fewer pieces qualify than tracker.index requires, for example index
				// 2 with only two qualifying pieces; it is logged and null is returned.
				Log2.error("Cannot find next non-moved piece.");
			}
		}
		// Also null when the tracker has no hidden state or the count is zero.
		return null;
	}

	@Override
	public final void select(unit.Unit sourceUnit) {
		World world = this.tracker.state.current;
		HideLayerRule move = new HideLayerRule(world.defaultChannel.turn);
		move.target = sourceUnit.id;
		pushAction(move);
	}

	@Override
	public final void pinItem(unit.Unit sourceUnit) {
		World world = this.tracker.state.current;
		ClaimAction move = new ClaimAction(world.defaultChannel.turn);
		move.unitRef = sourceUnit.id;
		pushAction(move);
	}

	@Override
	public final Index createInfo(unit.Unit sourcePiece, unit.UnitType sourceDocument, String text) {
		World world = this.tracker.state.current;
		ReadOp value = new ReadOp(world.defaultChannel.turn);
		value.source = sourcePiece.id;
		value.target = sourceDocument.id;
		// The owning nation is the piece's owner city when it has an owner, else the dominant
		// owner of the tile it stands on.
		Unit sourceTzone = sourcePiece.hasOwn ? sourcePiece.own.city : sourcePiece.posComp.getTile().findDominantOwner(world);
		// The new id is allocated now and returned, so the caller can refer to the object before
		// the ReadOp is applied; the first argument is one past the highest nation index, the
		// second the owner's position in the nation list.
		value.owner = world.pieceIds.allocate(1 + world.getMaxNationIndex(), world.nations.list.indexOf(sourceTzone.definition.key, false));
		value.text = text;
		pushAction(value);
		return value.owner;
	}

	@Override
	public final Index createBlock(Tile position, unit.UnitType target, String text) {
		World world = this.tracker.state.current;
		ViewOp value = new ViewOp(world.defaultChannel.turn);
		// The tile position's x and y become row and column.
		value.row = position.position.x;
		value.column = position.position.y;
		value.target = target.id;
		Unit sourceTzone = position.findDominantOwner(world);
		// Same id allocation as createInfo, with the tile's dominant owner as the nation.
		value.owner = world.pieceIds.allocate(1 + world.getMaxNationIndex(), world.nations.list.indexOf(sourceTzone.definition.key, false));
		value.text = text;
		pushAction(value);
		return value.owner;
	}

	@Override
	public final void attach(unit.Unit sourcePiece, Estate positionTo) {
		World world = this.tracker.state.current;
		SupplyAction move = new SupplyAction(world.defaultChannel.turn);
		move.unitRef = sourcePiece.id;
		move.cityRef = positionTo.id;
		pushAction(move);
	}

	@Override
	public final void attachItem(unit.Unit sourceUnit) {
		World world = this.tracker.state.current;
		GarrisonAction move = new GarrisonAction(world.defaultChannel.turn);
		move.unitRef = sourceUnit.id;
		pushAction(move);
	}

	@Override
	public final void addAll(Project target) {
		Unit primaryTmp = this.tracker.getPrimary();
		if (null != primaryTmp) {
			World worldN1 = this.tracker.state.current;
			final SetRallyAction event = new SetRallyAction(worldN1.defaultChannel.turn);
			event.targetId = primaryTmp.id;
			// A null project clears the successor reference.
			event.successorId = null != target ? target.id : null;
			pushAction(event);
		}
	}

	@Override
	public final void hide(unit.Unit sourceUnit) {
		World world = this.tracker.state.current;
		ExploreResetAction move = new ExploreResetAction(world.defaultChannel.turn);
		move.targetId = sourceUnit.id;
		pushAction(move);
	}

	@Override
	public final void show(unit.Unit sourceUnit) {
		World world = this.tracker.state.current;
		ShowCellRule move = new ShowCellRule(world.defaultChannel.turn);
		move.target = sourceUnit.id;
		pushAction(move);
	}

	@Override
	public final void addItem(unit.Unit sourceUnit) {
		World world = this.tracker.state.current;
		ConditionalHideRule move = new ConditionalHideRule(world.defaultChannel.turn);
		move.target = sourceUnit.id;
		pushAction(move);
	}

	@Override
	public final void removeItemFrom(unit.Unit sourceUnit) {
		World world = this.tracker.state.current;
		FlagEffect move = new FlagEffect(world.defaultChannel.turn);
		move.targetRef = sourceUnit.id;
		pushAction(move);
	}

	@Override
	public final void setStyle(unit.Unit sourceUnit, PowerType utilityType) {
		World world = this.tracker.state.current;
		ColorRangeRule move = new ColorRangeRule(world.defaultChannel.turn);
		move.target = sourceUnit.id;
		move.colorScale = utilityType;
		pushAction(move);
	}

	@Override
	public final void deselect(unit.Unit sourceUnit) {
		World world = this.tracker.state.current;
		ResetStateAction move = new ResetStateAction(world.defaultChannel.turn);
		move.unitRef = sourceUnit.id;
		pushAction(move);
	}

	@Override
	public final void bindItem(unit.Unit sourceUnit, UnitType document) {
		World world = this.tracker.state.current;
		ReserveAction move = new ReserveAction(world.defaultChannel.turn);
		move.firstRef = sourceUnit.id;
		move.secondRef = document.id;
		pushAction(move);
	}

	@Override
	public final void setFilter(app.model3.CharFrame input) {
		World world = this.tracker.state.current;
		Unit primaryTmp = this.tracker.getPrimary();
		SetLinkOp event = new SetLinkOp(world.defaultChannel.turn);
		// The link is always pushed as enabled; setSink pushes the RemoveLinkOp counterpart.
		event.source = input.key;
		event.destination = primaryTmp.id;
		event.enabled = true;
		pushAction(event);
	}

	@Override
	public final void setSource(Pair source) {
		World worldN1 = this.tracker.state.current;
		Unit primaryTmp = this.tracker.getPrimary();
		// SelectOp is likewise always enabled; requires a primary unit.
		SelectOp event = new SelectOp(worldN1.defaultChannel.turn);
		event.source = source.key;
		event.target = primaryTmp.id;
		event.enabled = true;
		pushAction(event);
	}

	@Override
	public final void setFlag(app.model3.CharFrame.StateEvent target, boolean value) {
		World world = this.tracker.state.current;
		// Requires a primary unit; value becomes the accepted flag.
		Unit empire = this.tracker.getPrimary();

		AnswerOp move = new AnswerOp(world.defaultChannel.turn);
		move.source = target.key;
		move.target = empire.id;
		move.accepted = value;
		pushAction(move);
	}

	@Override
	public final void setSink(Pair sink) {
		World world = this.tracker.state.current;
		Unit primaryTmp = this.tracker.getPrimary();
		RemoveLinkOp event = new RemoveLinkOp(world.defaultChannel.turn);
		event.source = sink.key;
		event.destination = primaryTmp.id;
		pushAction(event);
	}

	@Override
	public final void load(Alter alteration) throws ServerException {
		final SceneState state = this.tracker.state;
		// Only player alterations are applied to the current world; any other kind is logged and
		// skipped without throwing.
		if (alteration instanceof Alter.PlayerAlter) {
			AlterCodec.applyAlter(state.current, alteration);
		} else {
			Log2.error("Alteration cannot be applied: " + alteration + " (too complex!).");
		}
		// Resetting lastIndex to -1 forces countSteps to recount, since -1 never matches a stack
		// size.
		this.tracker.lastIndex = -1;
	}

	@Override
	public final void setIndex(int opacity) {
		// Find-or-push for OpacityRule, following setDirty's scheme.
		checkApplied();
		final EffectStack world = this.tracker.state.rules;

		int index = world.effects.size;
		boolean found = true;
		for (--index; index >= 0; --index) {
			Effect listener = world.get(index);
			if (listener instanceof OpacityRule) {
				OpacityRule action = (OpacityRule) listener;
				// The int is narrowed to a byte, keeping its low 8 bits: 200 is stored as -56 and
				// 256 as 0.
				action.opacity = (byte) (opacity);
				listener.apply(this.tracker.state.current);
				this.tracker.first = true;
				this.tracker.second = true;
				found = false;
				break;
			}
		}
		if (found) {
			Unit empire = this.tracker.getPrimary();
			if (null != empire) {
				World worldN1 = this.tracker.state.current;
				OpacityRule event;
				event = new OpacityRule(worldN1.defaultChannel.turn);
				event.target = empire.id;
				event.opacity = (byte) (opacity);
				pushAction(event);
			}
		}
	}

	@Override
	public final void setHidden(ProgressListener state, boolean value) {
		checkApplied();
		final SceneState state2 = this.tracker.state;
		// The task is created before the check below, so it exists even when the call throws.
		final ForwardingTask relation = new ForwardingTask(this, state);
		{
			// Requires a cached scene state; otherwise it throws before touching the stack.
			if (!state2.cached) {
				throw new UncheckedException("UNDO not supported as we don't have an actual copy but a shared world.");
			}

			final EffectStack node = state2.rules;

			// true discards every effect and every undo flag.
			if (value) {
				node.effects.clear();
				state2.flags.clear();
			} else {
				// drop entries back to the last undo point, then that point itself
				for (; 0 < state2.flags.size && !state2.flags.get(-1 + state2.flags.size);) {
					// Effects and flags are parallel lists with one flag per pushed effect, so
					// they are popped together. Example: flags [true, false, true, false, false]
					// lose the two trailing false entries, then the true one, leaving [true,
					// false].
					node.effects.removeIndex(node.effects.size - 1);
					state2.flags.removeIndex(state2.flags.size - 1);
				}

				// With no undo point left this pops nothing, because the loop above has already
				// emptied both lists.
				if (0 < state2.flags.size) {
					node.effects.removeIndex(node.effects.size - 1);
					state2.flags.removeIndex(state2.flags.size - 1);
				}

				// If no undo point remains in what is left, everything is cleared: [false, true,
				// false] becomes [false] and then empty.
				boolean containsTrue = false;
				for (int i = 0; i < state2.flags.size; ++i) {
					if (state2.flags.get(i)) {
						containsTrue = true;
						break;
					}
				}

				if (!containsTrue) {
					node.effects.clear();
					state2.flags.clear();
				}
			}

		}

		// Posted to the system queue rather than run here, so the world is updated later by the
		// ApplyTask; countSteps notices the shorter stack because its size no longer matches the
		// cached one.
		AppRegistry.SystemAccess.post(new ApplyTask(state2, relation));
	}

	@Override
	public final EffectStack getOwner() {
		// The rules stack; every search and push in this class goes through it.
		return this.tracker.state.rules;
	}

	public final void checkApplied() {
		// Both flags are false only between pushAction and the matching isReady or in-place
		// update; this only logs and does not stop the caller.
		if (!this.tracker.first && !this.tracker.second) {
			Log2.error("Previous action not applied yet.");
		}
	}

	public final void pushAction(Effect action) {
		checkApplied();
		final SceneState state = this.tracker.state;
		// The point of view is captured once, after the first effect is added, and stays for later
		// undo-point decisions.
		state.rules.effects.add(action);
		World world = state.current;
		if (state.selection == null) {
			state.selection = state.rules.findState(state.current);
		}
		// The flag decides whether this entry counts as an undo point for setHidden; it is
		// computed against the selection captured above, not against the current state.
		Boolean undoPoint = ActionEligibility.canPerform(world, state.selection, action);
		// Keeps flags the same length as effects; setHidden relies on this when popping both
		// together.
		state.flags.add(undoPoint);
		// keep the cached step count valid while only forwards are appended
		int lastIndex = this.tracker.lastIndex;
		// Example: with lastIndex 5 and tick 2, pushing a ForwardOp makes the stack 6 long, so
		// lastIndex 6 and tick 3 stay valid; pushing anything else sets -1 and the next countSteps
		// recounts. With the cache already at -1, it stays -1.
		if (lastIndex != -1 && action instanceof ForwardOp) {
			this.tracker.tick++;
			lastIndex++;
			this.tracker.lastIndex = lastIndex;
		} else {
			this.tracker.lastIndex = -1;
		}
		// Marks the new top entry as not applied, which hasPending and isReady expect.
		this.tracker.first = false;
		this.tracker.second = false;
	}

	public final int countSteps() {
		// recount forwards only when the stack size differs from the cached one
		if (this.tracker.lastIndex != getOwner().effects.size) {
			EffectStack stack = getOwner();
			this.tracker.tick = 0;
			this.tracker.lastIndex = stack.effects.size;
			for (int i = 0; i < stack.effects.size; i++) {
				if (stack.get(i) instanceof ForwardOp) {
					this.tracker.tick++;
				}
			}
			return this.tracker.tick;
		}
		return this.tracker.tick;
	}

	@Override
	public final void unsetCell(Subject source, int value) {
		Unit unit = this.tracker.getPrimary();
		World world = this.tracker.state.current;
		// Counterpart of setCell, pushing CopyCountRule; requires a primary unit.
		final CopyCountRule event = new CopyCountRule(world.defaultChannel.turn);
		event.target = unit.id;
		event.rangeId = source.key;
		event.count = value;
		pushAction(event);
	}

	@Override
	public final void markTarget(Unit empireTo) {
		World world = this.tracker.state.current;
		Unit empireFrom = this.tracker.getPrimary();
		SupportScoreAction instruction = new SupportScoreAction(world.defaultChannel.turn);
		instruction.firstRef = empireFrom.id;
		instruction.secondRef = empireTo.id;
		// The support score is computed now from the current world; cost is copied from the
		// board's declaredWarUpon field.
		instruction.distance = SupportScoreAction.supportScore(world, empireFrom, empireTo);
		instruction.cost = world.board.zones.declaredWarUpon;
		pushAction(instruction);
	}

	@Override
	public final void update() {
		// No primary unit, nothing pushed.
		final Unit value = this.tracker.getPrimary();
		if (null != value) {
			World world = this.tracker.state.current;
			final CheckRetreatAction event = new CheckRetreatAction(world.defaultChannel.turn);
			event.targetId = value.id;
			pushAction(event);
		}
	}

	/**
	 * Stores the shared tracker; nothing else is initialised here.
	 */
	public Input2(final SceneTracker controller) {
		super();
		this.tracker = controller;
	}

	/**
	 * The pending event the player has stepped to last this turn, or null before the first step.
	 */
	public final Selection getSelection() {
		// Builds a new wrapper around the most recent ForwardOp on each call, scanning from the
		// top; a stack without forwards yields null.
		EffectStack stack = getOwner();
		for (int i = stack.effects.size - 1; i >= 0; i--) {
			if (stack.get(i) instanceof ForwardOp) {
				return new Selection((ForwardOp) stack.get(i));
			}
		}
		return null;
	}

	/**
	 * A step through the pending events; info holds the forward and so the event's index.
	 */
	public static final class Selection {
		/**
		 * Held by reference, so changes to the forward on the stack show through.
		 */
		public final ForwardOp info;

		public Selection(final ForwardOp info) {
			this.info = info;
		}
	}
}
