/*
 * Converts game actions and effects, all handled as Rule values, to and from a tagged binary
 * stream. Each record starts with an int type id written by writeObject and read back by
 * readObject, which switches on that id to choose how the rest of the record is encoded. Most
 * bodies are a boolean presence flag followed by a block whose fields come in a fixed order. Some
 * are decoded or encoded inline here, and others are handed to the type's own static codec or
 * serializer. For a given id, reading and writing must consume and produce the same fields in the
 * same order, or every record after it in the stream is misread.
 */
package protocol;

import game.action.AddProgress;
import game.action.AdjustPoints;
import game.action.AnswerVerdict;
import game.action.ApplyCostAction;
import game.action.ApplyEffect;
import game.action.ApplyEffectAction;
import game.action.AssignMode;
import game.action.AttachLink;
import game.action.AttackAction;
import game.action.BinaryPayload;
import game.action.ByteAdjustEffect;
import game.action.CancelTimer;
import game.action.ClearMovesEffect;
import game.action.CollateralDamage;
import game.action.EffectEvent;
import game.action.EncampEffect;
import game.action.EntryDetach;
import game.action.HealBonus;
import game.action.InquiryRequest;
import game.action.LegacyLevelAction;
import game.action.LegacyPairEffect;
import game.action.LegacyRefAction;
import game.action.LegacyTargetAction;
import game.action.LegacyTimedAction;
import game.action.LegacyUnitLimitAction;
import game.action.LoyaltyShift;
import game.action.MarkReadyAction;
import game.action.ModifierSetAction;
import game.action.MoveOrder;
import game.action.MovePointRefund;
import game.action.MoveUnitAction;
import game.action.NoOp;
import game.action.NoOpAction;
import game.action.NodePair;
import game.action.PairedAttackEffect;
import game.action.PendingRecord;
import game.action.PieceMoveAction;
import game.action.PowerAction;
import game.action.PresetFlag;
import game.action.ProbabilisticBoost;
import game.action.ProvinceState;
import game.action.RaidTarget;
import game.action.RandomStrike;
import game.action.RankApply;
import game.action.RecalculateUnitsAction;
import game.action.ReduceStamina;
import game.action.RefreshEffect;
import game.action.RemoveUnit;
import game.action.RenameUnit;
import game.action.RenameEmpire;
import game.action.SelectResearch;
import game.action.ResetSlot;
import game.action.ResetStatsEffect;
import game.action.ResetUnitAction;
import game.action.RetreatAction;
import game.action.ReplaceUnit;
import game.action.MoveToTarget;
import game.action.Explore;
import game.action.SetPolicy;
import game.action.SpawnPathsEffect;
import game.action.StackPopOp;
import game.action.StartElection;
import game.action.StateSnapshotAction;
import game.action.StateUpdateAction;
import game.action.StencilFuncOp;
import game.action.Suggestion;
import game.action.SupplyCut;
import game.action.SwapAction;
import game.action.SwapEffect;
import game.action.TargetAssign;
import game.action.TargetEventAction;
import game.action.TransferAction;
import game.action.TransferEffect;
import game.action.TreatyAction;
import game.action.TreatyResponseAction;
import game.action.WarEvent;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.loader.Serializer;
import app.ids.Index;
import app.model3.ZoomLevel;
import app.model3.Priority;
import app.model3.RouteSet;
import app.city.Movement.Environment.PowerType;
import grid.Coordinate;
import app.util.CommonUtils;
import app.log2.Log2;
import app.error.IoException;
import app.error.UncheckedException;

/**
 * Holds no fields; both methods work only on the reader or writer passed in, so the same instance
 * can handle any number of streams.
 */
public final class PacketCodec extends Serializer {

	/**
	 * Reads one id-tagged record and returns the decoded object. An inline case whose presence
	 * flag reads false returns null. Ids 509 to 512, and any id with no case, return a DummyPacket
	 * instead.
	 */
	@Override
	public final Object readObject(LookaheadReader reader, int version) {
		// Starts as null so that an inline case whose presence flag is false returns null without
		// building an object.
		Rule value = null;

		// The id has to be read before anything else: it selects the branch, and every byte after
		// it belongs to that branch's layout.
		int id = reader.readInt();
		switch (id) {
		case 100:
			if (reader.readBoolean()) {
				// This is the only case that asks beginBlock for level 2 and keeps the int it
				// returns. Every other inline case opens level 1 and ignores the result.
				int depth = reader.beginBlock(2);
				RefreshEffect effect = new RefreshEffect();
				// For example, a returned value of 1 leaves spawn null without reading any more
				// bytes. A value of 2 or more makes the nested SpawnPathsEffect codec read its own
				// record from the stream.
				if (depth >= 2)
					effect.spawn = (SpawnPathsEffect) SpawnPathsEffect.codec.read(reader);
				else
					effect.spawn = null;
				// endBlock runs on both paths, so the begin and end stay paired whether or not
				// spawn was read.
				reader.endBlock();
				value = effect;
			}
			break;
		case 101:
			// In delegated cases no presence flag or block is read here; the type's serializer
			// takes the stream right after the id. Its result is cast to Rule, so a serializer
			// returning any other type throws ClassCastException.
			value = (Rule) ProvinceState.serializer.read(reader);
			break;
		case 102:
			value = (Rule) StateSnapshotAction.SERIALIZER.read(reader);
			break;
		case 300:
			// This is the pattern for most inline cases: a boolean presence flag, then a level-1
			// block holding the fields in read order, then endBlock. A stream carrying 300
			// followed by false yields null.
			if (reader.readBoolean()) {
				reader.beginBlock(1);
				TargetAssign action = new TargetAssign();
				// target is read before link, and writeObject case 300 writes them in the same
				// order. Swapping either side would misalign every later record.
				action.target = (Index) Index.serializer.read(reader);
				action.link = (ZoomLevel) ZoomLevel.codec.read(reader);
				reader.endBlock();
				value = action;
			}
			break;
		case 301:
			if (reader.readBoolean()) {
				reader.beginBlock(1);
				SetPolicy action = new SetPolicy();
				action.empireId = Index.serializer.read(reader);
				action.policy = (ZoomLevel) ZoomLevel.codec.read(reader);
				reader.endBlock();
				value = action;
			}
			break;
		case 302:
			if (reader.readBoolean()) {
				reader.beginBlock(1);
				LegacyUnitLimitAction action = new LegacyUnitLimitAction();
				action.target = (Index) Index.serializer.read(reader);
				action.limit = (ZoomLevel) ZoomLevel.codec.read(reader);
				reader.endBlock();
				value = action;
			}
			break;
		case 303:
			if (reader.readBoolean()) {
				reader.beginBlock(1);
				LegacyLevelAction action = new LegacyLevelAction();
				action.target = (Index) Index.serializer.read(reader);
				action.level = (ZoomLevel) ZoomLevel.codec.read(reader);
				reader.endBlock();
				value = action;
			}
			break;
		case 304:
			if (reader.readBoolean()) {
				reader.beginBlock(1);
				AssignMode action = new AssignMode();
				action.unitId = Index.serializer.read(reader);
				action.mode = (ZoomLevel) ZoomLevel.codec.read(reader);
				reader.endBlock();
				value = action;
			}
			break;
		case 305:
			if (reader.readBoolean()) {
				reader.beginBlock(1);
				ModifierSetAction action = new ModifierSetAction();
				action.target = (Index) Index.serializer.read(reader);
				// modifier is a single byte, not an int. ModifierSetAction.serializer on the write
				// side has to emit one byte at this position for the two sides to line up.
				action.modifier = reader.readByte();
				reader.endBlock();
				value = action;
			}
			break;
		case 306:
			if (reader.readBoolean()) {
				reader.beginBlock(1);
				SelectResearch action = new SelectResearch();
				action.empireId = Index.serializer.read(reader);

				// Optional field: a nested boolean says whether a technology id follows. False
				// leaves technologyId null and reads nothing more before endBlock.
				if (reader.readBoolean()) action.technologyId = Index.serializer.read(reader);
				else action.technologyId = null;

				reader.endBlock();
				value = action;
			}
			break;
		case 307:
			if (reader.readBoolean()) {
				reader.beginBlock(1);
				AttachLink action = new AttachLink();
				action.unitId = Index.serializer.read(reader);
				action.linkId = Index.serializer.read(reader);
				reader.endBlock();
				value = action;
			}
			break;
		case 308:
			if (reader.readBoolean()) {
				reader.beginBlock(1);
				ApplyEffect effect = new ApplyEffect();
				effect.unitId = Index.serializer.read(reader);
				// effect goes through Priority.CODEC. writeObject case 308 writes the same two
				// fields inline in this order.
				effect.effect = (Priority) Priority.CODEC.read(reader);
				reader.endBlock();
				value = effect;
			}
			break;
		case 309:
			if (reader.readBoolean()) {
				reader.beginBlock(1);
				PresetFlag action = new PresetFlag();
				action.target = (Index) Index.serializer.read(reader);
				// The flag is a plain boolean read inside the level-1 block. On the write side,
				// PresetFlag.CODEC runs with the writer limit raised to 2.
				action.visible = reader.readBoolean();
				reader.endBlock();
				value = action;
			}
			break;
		case 310:
			if (reader.readBoolean()) {
				reader.beginBlock(1);
				CollateralDamage effect = new CollateralDamage();
				effect.empireId = Index.serializer.read(reader);
				reader.endBlock();
				value = effect;
			}
			break;
		case 311:
			if (reader.readBoolean()) {
				reader.beginBlock(1);
				SupplyCut effect = new SupplyCut();
				effect.empireId = Index.serializer.read(reader);
				reader.endBlock();
				value = effect;
			}
			break;
		case 400:
			if (reader.readBoolean()) {
				reader.beginBlock(1);
				EncampEffect action = new EncampEffect();
				action.target = (Index) Index.serializer.read(reader);
				reader.endBlock();
				value = action;
			}
			break;
		case 401:
			// Like the other delegated cases, this assumes the factory's read result is a Rule.
			value = (Rule) MoveOrder.FACTORY.read(reader);
			break;
		case 402:
			if (reader.readBoolean()) {
				reader.beginBlock(1);
				AttackAction action = new AttackAction();
				action.unitRef = (Index) Index.serializer.read(reader);
				action.sourceRef = (Index) Index.serializer.read(reader);
				action.targetRef = (Index) Index.serializer.read(reader);
				// label is a string read after the three Index refs. AttackAction.codec on the
				// write side must keep that order.
				action.label = reader.readString();
				reader.endBlock();
				value = action;
			}
			break;
		case 403:
			value = (Rule) ApplyEffectAction.codec.read(reader);
			break;
		case 404:
			if (reader.readBoolean()) {
				reader.beginBlock(1);
				MovePointRefund effect = new MovePointRefund();
				effect.unitId = Index.serializer.read(reader);
				reader.endBlock();
				value = effect;
			}
			break;
		case 405:
			if (reader.readBoolean()) {
				reader.beginBlock(1);
				ResetStatsEffect effect = new ResetStatsEffect();
				effect.target = (Index) Index.serializer.read(reader);
				reader.endBlock();
				value = effect;
			}
			break;
		case 406:
			if (reader.readBoolean()) {
				reader.beginBlock(1);
				StackPopOp effect = new StackPopOp();
				effect.slot = Index.serializer.read(reader);
				reader.endBlock();
				value = effect;
			}
			break;
		case 407:
			if (reader.readBoolean()) {
				reader.beginBlock(1);
				ReduceStamina action = new ReduceStamina();
				action.unitId = Index.serializer.read(reader);
				reader.endBlock();
				value = action;
			}
			break;
		case 408:
			if (reader.readBoolean()) {
				reader.beginBlock(1);
				ClearMovesEffect effect = new ClearMovesEffect();
				effect.target = (Index) Index.serializer.read(reader);
				reader.endBlock();
				value = effect;
			}
			break;
		case 409:
			if (reader.readBoolean()) {
				reader.beginBlock(1);
				SwapAction action = new SwapAction();
				action.first = (Index) Index.serializer.read(reader);
				action.second = (Index) Index.serializer.read(reader);
				reader.endBlock();
				value = action;
			}
			break;
		case 410:
			if (reader.readBoolean()) {
				reader.beginBlock(1);
				EffectEvent action = new EffectEvent();
				action.sourceRef = (Index) Index.serializer.read(reader);
				action.targetRef = (Index) Index.serializer.read(reader);
				reader.endBlock();
				value = action;
			}
			break;
		case 411:
			if (reader.readBoolean()) {
				reader.beginBlock(1);
				TransferEffect action = new TransferEffect();

				action.unit = (Index) Index.serializer.read(reader);
				action.target = (Index) Index.serializer.read(reader);
				reader.endBlock();
				value = action;
			}
			break;
		case 412:
			if (reader.readBoolean()) {
				reader.beginBlock(1);
				ApplyCostAction action = new ApplyCostAction();
				action.sourceRef = (Index) Index.serializer.read(reader);
				action.targetRef = (Index) Index.serializer.read(reader);
				reader.endBlock();
				value = action;
			}
			break;
		case 413:
			if (reader.readBoolean()) {
				reader.beginBlock(1);
				MoveUnitAction action = new MoveUnitAction();
				action.unitId = Index.serializer.read(reader);
				action.targetId = Index.serializer.read(reader);
				action.destinationId = Index.serializer.read(reader);
				reader.endBlock();
				value = action;
			}
			break;
		case 414:
			if (reader.readBoolean()) {
				reader.beginBlock(1);
				ReplaceUnit action = new ReplaceUnit();
				action.unitId = Index.serializer.read(reader);
				action.unitTypeId = Index.serializer.read(reader);
				action.newUnitId = Index.serializer.read(reader);
				reader.endBlock();
				value = action;
			}
			break;
		case 415:
			if (reader.readBoolean()) {
				reader.beginBlock(1);
				PieceMoveAction action = new PieceMoveAction();
				action.target = (Index) Index.serializer.read(reader);
				reader.endBlock();
				value = action;
			}
			break;
		case 416:
			if (reader.readBoolean()) {
				reader.beginBlock(1);
				CancelTimer action = new CancelTimer();
				action.target = (Index) Index.serializer.read(reader);
				reader.endBlock();
				value = action;
			}
			break;
		case 417:
			if (reader.readBoolean()) {
				reader.beginBlock(1);
				MoveToTarget action = new MoveToTarget();
				action.unitId = Index.serializer.read(reader);
				// The coordinate uses its own SERIALIZER. MoveToTarget.SERIALIZER must emit unitId
				// and then the coordinate for this to decode.
				action.target = (Coordinate) Coordinate.SERIALIZER.read(reader);
				reader.endBlock();
				value = action;
			}
			break;
		case 418:
			if (reader.readBoolean()) {
				reader.beginBlock(1);
				Explore action = new Explore();
				action.unitId = Index.serializer.read(reader);
				reader.endBlock();
				value = action;
			}
			break;
		// The ids jump from 418 to 420, so a stream id of 419 has no case and takes the default
		// branch.
		case 420:
			if (reader.readBoolean()) {
				reader.beginBlock(1);
				PowerAction action = new PowerAction();
				action.target = (Index) Index.serializer.read(reader);
				// powerType is read with PowerType.SERIALIZER, matching the inline write in
				// writeObject case 420.
				action.powerType = (PowerType) PowerType.SERIALIZER.read(reader);
				reader.endBlock();
				value = action;
			}
			break;
		case 421:
			if (reader.readBoolean()) {
				reader.beginBlock(1);
				MarkReadyAction action = new MarkReadyAction();
				action.targetRef = (Index) Index.serializer.read(reader);
				reader.endBlock();
				value = action;
			}
			break;
		case 422:
			if (reader.readBoolean()) {
				reader.beginBlock(1);
				RenameUnit action = new RenameUnit();
				action.unitId = Index.serializer.read(reader);
				action.newName = reader.readString();
				reader.endBlock();
				value = action;
			}
			break;
		case 423:
			if (reader.readBoolean()) {
				reader.beginBlock(1);
				RenameEmpire action = new RenameEmpire();
				action.payerId = Index.serializer.read(reader);
				action.targetId = Index.serializer.read(reader);
				action.name = reader.readString();
				reader.endBlock();
				value = action;
			}
			break;
		case 500:
			value = (Rule) PairedAttackEffect.codec.read(reader);
			break;
		case 501:
			value = (Rule) TreatyAction.SERIALIZER.read(reader);
			break;
		case 502:
			if (reader.readBoolean()) {
				reader.beginBlock(1);
				TreatyResponseAction action = new TreatyResponseAction();
				action.firstPartyRef = Index.serializer.read(reader);
				action.secondPartyRef = Index.serializer.read(reader);
				// The two booleans are read in a fixed order, checkReach then silent. Swapping
				// them would exchange the flags silently rather than fail.
				action.checkReach = reader.readBoolean();
				action.silent = reader.readBoolean();
				reader.endBlock();
				value = action;
			}
			break;
		case 503:
			if (reader.readBoolean()) {
				reader.beginBlock(1);
				AnswerVerdict action = new AnswerVerdict();
				action.question = (Index) Index.serializer.read(reader);
				action.answer = (Index) Index.serializer.read(reader);
				action.accepted = reader.readBoolean();
				reader.endBlock();
				value = action;
			}
			break;
		case 504:
			if (reader.readBoolean()) {
				reader.beginBlock(1);
				RankApply action = new RankApply();
				action.first = (Index) Index.serializer.read(reader);
				action.second = (Index) Index.serializer.read(reader);
				action.accept = reader.readBoolean();
				reader.endBlock();
				value = action;
			}
			break;
		case 505:
			if (reader.readBoolean()) {
				reader.beginBlock(1);
				EntryDetach action = new EntryDetach();
				action.first = (Index) Index.serializer.read(reader);
				action.second = (Index) Index.serializer.read(reader);
				reader.endBlock();
				value = action;
			}
			break;
		case 506:
			if (reader.readBoolean()) {
				reader.beginBlock(1);
				PendingRecord result = new PendingRecord();
				result.pending = (Index) Index.serializer.read(reader);
				result.owner = (Index) Index.serializer.read(reader);
				result.pinned = reader.readBoolean();
				reader.endBlock();
				value = result;
			}
			break;
		case 507:
			if (reader.readBoolean()) {
				reader.beginBlock(1);
				WarEvent result = new WarEvent();
				result.sideA = (Index) Index.serializer.read(reader);
				result.sideB = (Index) Index.serializer.read(reader);
				// bonusA and bonusB are full ints read after both side refs. SwapEffect in case
				// 508 uses the same two-refs-then-two-ints layout.
				result.bonusA = reader.readInt();
				result.bonusB = reader.readInt();
				reader.endBlock();
				value = result;
			}
			break;
		case 508:
			if (reader.readBoolean()) {
				reader.beginBlock(1);
				SwapEffect event = new SwapEffect();
				event.first = (Index) Index.serializer.read(reader);
				event.second = (Index) Index.serializer.read(reader);
				event.firstValue = reader.readInt();
				event.secondValue = reader.readInt();
				reader.endBlock();
				value = event;
			}
			break;
		// 509 to 512 are still consumed from the stream but replaced by a dummy
		case 509: {
			// Reading through the codec rather than skipping keeps the stream positioned at the
			// next record. The decoded LegacyTimedAction is discarded.
			LegacyTimedAction.codec.read(reader);
			value = new DummyPacket();
		}

			break;
		case 510: {
			// Id 510 is decoded inline with the usual flag and block, and the LegacyRefAction
			// built here is dropped. If the flag is false, only the flag is consumed.
			if (reader.readBoolean()) {
				reader.beginBlock(1);
				LegacyRefAction action = new LegacyRefAction();
				action.refA = (Index) Index.serializer.read(reader);
				action.refB = (Index) Index.serializer.read(reader);
				reader.endBlock();
			}

			// The assignment sits outside the if, so ids 510 and 512 yield a DummyPacket even when
			// the presence flag is false, never null.
			value = new DummyPacket();
		}

			break;
		case 511: {
			LegacyTargetAction.codec.read(reader);
			value = new DummyPacket();
		}

			break;
		case 512: {
			if (reader.readBoolean()) {
				reader.beginBlock(1);
				LegacyPairEffect effect = new LegacyPairEffect();
				effect.first = (Index) Index.serializer.read(reader);
				effect.second = (Index) Index.serializer.read(reader);
				reader.endBlock();
			}

			value = new DummyPacket();
		}

			break;
		// Cases are not in numeric order here. Java matches the switch by value, so moving a case
		// block changes nothing as long as it keeps its label.
		case 200:
			if (reader.readBoolean()) {
				reader.beginBlock(1);
				BinaryPayload payload = new BinaryPayload();
				// The byte array comes before the owner ref. BinaryPayload.CODEC on the write side
				// has to keep that order.
				payload.data = reader.readByteArray();
				payload.owner = (Index) Index.serializer.read(reader);
				reader.endBlock();
				value = payload;
			}
			break;
		case 920:
			if (reader.readBoolean()) {
				reader.beginBlock(1);
				Suggestion action = new Suggestion();
				// Unlike most cases, a boolean field comes before the ref: switching first, then
				// candidate.
				action.switching = reader.readBoolean();
				action.candidate = (Index) Index.serializer.read(reader);
				reader.endBlock();
				value = action;
			}
			break;
		case 513:
			if (reader.readBoolean()) {
				reader.beginBlock(1);
				StartElection action = new StartElection();
				action.empireId = Index.serializer.read(reader);
				// proposal is read with the nested RouteSet.Route serializer and assigned without
				// a cast.
				action.proposal = RouteSet.Route.serializer.read(reader);
				reader.endBlock();
				value = action;
			}
			break;
		case 514:
			if (reader.readBoolean()) {
				reader.beginBlock(1);
				ResetSlot action = new ResetSlot();
				action.target = (Index) Index.serializer.read(reader);
				action.enabled = reader.readBoolean();
				reader.endBlock();
				value = action;
			}
			break;
		case 515:
			if (reader.readBoolean()) {
				reader.beginBlock(1);
				StencilFuncOp effect = new StencilFuncOp();
				effect.destSlot = (Index) Index.serializer.read(reader);
				effect.sourceSlot = (Index) Index.serializer.read(reader);
				effect.amount = reader.readInt();
				reader.endBlock();
				value = effect;
			}
			break;
		case 516:
			if (reader.readBoolean()) {
				reader.beginBlock(1);
				TransferAction action = new TransferAction();
				action.source = (Index) Index.serializer.read(reader);
				action.destination = (Index) Index.serializer.read(reader);
				action.amount = reader.readInt();
				reader.endBlock();
				value = action;
			}
			break;
		case 900:
			if (reader.readBoolean()) {
				reader.beginBlock(1);
				// There are no fields, so the block is opened and closed empty. The whole record
				// is the id, a true flag, and an empty level-1 block.
				NoOpAction noOp = new NoOpAction();
				reader.endBlock();
				value = noOp;
			}
			break;
		case 901:
			if (reader.readBoolean()) {
				reader.beginBlock(1);
				NoOp noOp = new NoOp();
				reader.endBlock();
				value = noOp;
			}
			break;
		case 902:
			if (reader.readBoolean()) {
				reader.beginBlock(1);
				ResetUnitAction action = new ResetUnitAction();
				// unitRef is the only field, read inside the level-1 block.
				action.unitRef = (Index) Index.serializer.read(reader);
				reader.endBlock();
				value = action;
			}
			break;
		case 903:
			if (reader.readBoolean()) {
				reader.beginBlock(1);
				// This case also has no fields; like 900 and 901, its record is just the id, the
				// flag and an empty block.
				RecalculateUnitsAction action = new RecalculateUnitsAction();
				reader.endBlock();
				value = action;
			}
			break;
		case 904:
			value = (Rule) StateUpdateAction.codec.read(reader);
			break;
		case 905:
			value = (Rule) InquiryRequest.CODEC.read(reader);
			break;
		case 906:
			if (reader.readBoolean()) {
				reader.beginBlock(1);
				ByteAdjustEffect adjust = new ByteAdjustEffect();
				// amount is one byte, matching writer.writeByte in writeObject case 906.
				adjust.amount = reader.readByte();
				reader.endBlock();
				value = adjust;
			}
			break;
		case 907:
			value = (Rule) SpawnPathsEffect.codec.read(reader);
			break;
		case 908:
			if (reader.readBoolean()) {
				reader.beginBlock(1);
				AdjustPoints action = new AdjustPoints();
				// points is an int, matching writer.writeInt in writeObject case 908.
				action.points = reader.readInt();
				reader.endBlock();
				value = action;
			}
			break;
		case 909:
			if (reader.readBoolean()) {
				reader.beginBlock(1);
				RetreatAction action = new RetreatAction();
				action.target = (Index) Index.serializer.read(reader);
				reader.endBlock();
				value = action;
			}
			break;
		case 910:
			if (reader.readBoolean()) {
				reader.beginBlock(1);
				HealBonus bonus = new HealBonus();
				// The ref comes before the int amount. Cases 914 and 917 use the same ref-then-int
				// layout.
				bonus.unitId = (Index) Index.serializer.read(reader);
				bonus.amount = reader.readInt();
				reader.endBlock();
				value = bonus;
			}
			break;
		case 911:
			if (reader.readBoolean()) {
				reader.beginBlock(1);
				ProbabilisticBoost action = new ProbabilisticBoost();
				action.unitId = Index.serializer.read(reader);
				action.amount = reader.readInt();
				reader.endBlock();
				value = action;
			}
			break;
		case 912:
			value = (Rule) RandomStrike.codec.read(reader);
			break;
		case 913:
			value = (Rule) TargetEventAction.serializer.read(reader);
			break;
		case 914:
			if (reader.readBoolean()) {
				reader.beginBlock(1);
				LoyaltyShift action = new LoyaltyShift();
				action.target = (Index) Index.serializer.read(reader);
				action.amount = reader.readInt();
				reader.endBlock();
				value = action;
			}
			break;
		case 915:
			if (reader.readBoolean()) {
				reader.beginBlock(1);
				RemoveUnit action = new RemoveUnit();
				action.unit = (Index) Index.serializer.read(reader);
				reader.endBlock();
				value = action;
			}
			break;
		case 916:
			if (reader.readBoolean()) {
				reader.beginBlock(1);
				RaidTarget action = new RaidTarget();
				action.unit = (Index) Index.serializer.read(reader);

				// This uses the same optional-ref pattern as case 306: a false nested flag leaves
				// targetUnit null and reads no ref.
				if (reader.readBoolean()) action.targetUnit = (Index) Index.serializer.read(reader);
				else action.targetUnit = null;

				reader.endBlock();
				value = action;
			}
			break;
		case 917:
			if (reader.readBoolean()) {
				reader.beginBlock(1);
				AddProgress action = new AddProgress();
				action.unit = (Index) Index.serializer.read(reader);
				action.amount = reader.readInt();
				reader.endBlock();
				value = action;
			}
			break;
		case 918:
			if (reader.readBoolean()) {
				reader.beginBlock(1);
				// The record holds two refs and no scalar fields, in first-then-second order.
				NodePair pair = new NodePair();
				pair.first = (Index) Index.serializer.read(reader);
				pair.second = (Index) Index.serializer.read(reader);
				reader.endBlock();
				value = pair;
			}
			break;
		default:
			// A warning is logged for every unknown id. Nothing after the id is read here, and the
			// caller gets a DummyPacket instead of an exception.
			Log2.warn("Version not up-do-date; using dummy for " + id);
			value = new DummyPacket();
			break;
		}

		// This is the single exit: value is null, a DummyPacket, or the decoded record.
		return value;
	}

	/**
	 * Writes one record: the type id, then the body selected by that id. Each case must produce
	 * exactly what readObject's case for the same id reads back.
	 */
	@Override
	public final void writeObject(ControlWriter writer, Object value) throws IoException {
		// The cast throws ClassCastException for any value that is not a Rule, before anything is
		// written.
		Rule packet = (Rule) value;

		// The id goes out first so readObject can pick its branch. The id written and the id
		// switched on come from two separate getTypeId calls, so both calls must return the same
		// value.
		writer.writeInt(packet.getTypeId());

		switch (packet.getTypeId()) {
		case 200:
			// BinaryPayload.CODEC has to produce what readObject case 200 reads inline: a true
			// flag, a level-1 block, the byte array, the owner ref and the block end.
			BinaryPayload.CODEC.write(writer, (BinaryPayload) packet);
			break;
		case 920:
			// writeLimit(2) before the codec and writeLimit(1) after it bracket the call. The
			// limit is 2 only while the Suggestion is written, and it is back at 1 for the next
			// case.
			writer.writeLimit(2);
			Suggestion.CODEC.write(writer, (Suggestion) packet);
			writer.writeLimit(1);
			break;
		case 100:
			// The write side delegates here, but readObject decodes id 100 inline with a level-2
			// block. This codec's output has to match that inline layout, including the optional
			// spawn record.
			RefreshEffect.codec.write(writer, (RefreshEffect) packet);
			break;
		case 101:
			ProvinceState.serializer.write(writer, (ProvinceState) packet);
			break;
		case 102:
			StateSnapshotAction.SERIALIZER.write(writer, (StateSnapshotAction) packet);
			break;
		case 300:
			TargetAssign action = (TargetAssign) packet;
			// Inline writes mirror the inline reads: a true flag, beginBlock(1), the fields in
			// read order, then writeEnd. Because the flag is always true, a record written here
			// never reads back as null.
			writer.writeBoolean(true);
			writer.beginBlock(1);
			Index.serializer.write(writer, action.target);
			ZoomLevel.codec.write(writer, action.link);
			// writeEnd closes the block opened by beginBlock(1). readObject's matching endBlock
			// depends on it.
			writer.writeEnd();
			break;
		case 301:
			// The locals are numbered action0, action1 and so on because every case shares one
			// switch scope in Java, so each declared name must be distinct.
			SetPolicy action0 = (SetPolicy) packet;
			writer.writeBoolean(true);
			writer.beginBlock(1);
			Index.serializer.write(writer, action0.empireId);
			ZoomLevel.codec.write(writer, action0.policy);
			writer.writeEnd();
			break;
		case 302:
			LegacyUnitLimitAction action1 = (LegacyUnitLimitAction) packet;
			writer.writeBoolean(true);
			writer.beginBlock(1);
			Index.serializer.write(writer, action1.target);
			ZoomLevel.codec.write(writer, action1.limit);
			writer.writeEnd();
			break;
		case 303:
			LegacyLevelAction action2 = (LegacyLevelAction) packet;
			writer.writeBoolean(true);
			writer.beginBlock(1);
			Index.serializer.write(writer, action2.target);
			ZoomLevel.codec.write(writer, action2.level);
			writer.writeEnd();
			break;
		case 304:
			AssignMode action3 = (AssignMode) packet;
			writer.writeBoolean(true);
			writer.beginBlock(1);
			Index.serializer.write(writer, action3.unitId);
			ZoomLevel.codec.write(writer, action3.mode);
			writer.writeEnd();
			break;
		case 305:
			// readObject expects the flag, a level-1 block, the target ref and a single byte. This
			// serializer's output has to match that.
			ModifierSetAction.serializer.write(writer, (ModifierSetAction) packet);
			break;
		case 306:
			SelectResearch.SERIALIZER.write(writer, (SelectResearch) packet);
			break;
		case 307:
			AttachLink.codec.write(writer, (AttachLink) packet);
			break;
		case 308:
			ApplyEffect effect = (ApplyEffect) packet;
			writer.writeBoolean(true);
			writer.beginBlock(1);
			Index.serializer.write(writer, effect.unitId);
			Priority.CODEC.write(writer, effect.effect);
			writer.writeEnd();
			break;
		case 309:
			// The bracket values are 2 for 309, 310, 311, 513, 514 and 920; 3 for 421 and 423; 4
			// for 515 and 516; and 5 for 422. Every bracket ends with writeLimit(1).
			writer.writeLimit(2);
			PresetFlag.CODEC.write(writer, (PresetFlag) packet);
			writer.writeLimit(1);
			break;
		case 310:
			writer.writeLimit(2);
			CollateralDamage.SERIALIZER.write(writer, (CollateralDamage) packet);
			writer.writeLimit(1);
			break;
		case 311:
			writer.writeLimit(2);
			SupplyCut.SERIALIZER.write(writer, (SupplyCut) packet);
			writer.writeLimit(1);
			break;
		case 400:
			EncampEffect.codec.write(writer, (EncampEffect) packet);
			break;
		case 401:
			MoveOrder.FACTORY.write(writer, (MoveOrder) packet);
			break;
		case 402:
			AttackAction.codec.write(writer, (AttackAction) packet);
			break;
		case 403:
			ApplyEffectAction.codec.write(writer, (ApplyEffectAction) packet);
			break;
		case 404:
			MovePointRefund.codec.write(writer, (MovePointRefund) packet);
			break;
		case 405:
			ResetStatsEffect.codec.write(writer, (ResetStatsEffect) packet);
			break;
		case 406:
			StackPopOp.serializer.write(writer, (StackPopOp) packet);
			break;
		case 407:
			ReduceStamina.codec.write(writer, (ReduceStamina) packet);
			break;
		case 408:
			ClearMovesEffect.codec.write(writer, (ClearMovesEffect) packet);
			break;
		case 409:
			SwapAction.serializer.write(writer, (SwapAction) packet);
			break;
		case 410:
			EffectEvent.serializer.write(writer, (EffectEvent) packet);
			break;
		case 411:
			TransferEffect.codec.write(writer, (TransferEffect) packet);
			break;
		case 412:
			ApplyCostAction.codec.write(writer, (ApplyCostAction) packet);
			break;
		case 413:
			MoveUnitAction.codec.write(writer, (MoveUnitAction) packet);
			break;
		case 414:
			ReplaceUnit.SERIALIZER.write(writer, (ReplaceUnit) packet);
			break;
		case 415:
			PieceMoveAction.serializer.write(writer, (PieceMoveAction) packet);
			break;
		case 416:
			CancelTimer.CODEC.write(writer, (CancelTimer) packet);
			break;
		case 417:
			MoveToTarget.SERIALIZER.write(writer, (MoveToTarget) packet);
			break;
		case 418:
			Explore.SERIALIZER.write(writer, (Explore) packet);
			break;
		case 420:
			PowerAction action4 = (PowerAction) packet;
			writer.writeBoolean(true);
			writer.beginBlock(1);
			Index.serializer.write(writer, action4.target);
			PowerType.SERIALIZER.write(writer, action4.powerType);
			writer.writeEnd();
			break;
		case 421:
			// MarkReadyAction is written with the limit at 3. readObject case 421 reads only a
			// flag, a level-1 block and one ref.
			writer.writeLimit(3);
			MarkReadyAction.SERIALIZER.write(writer, (MarkReadyAction) packet);
			writer.writeLimit(1);
			break;
		case 422:
			// For example, a RenameUnit produces the id 422, then writeLimit(5), then the codec's
			// output (unit id and new name), then writeLimit(1).
			writer.writeLimit(5);
			RenameUnit.codec.write(writer, (RenameUnit) packet);
			writer.writeLimit(1);
			break;
		case 423:
			writer.writeLimit(3);
			RenameEmpire.SERIALIZER.write(writer, (RenameEmpire) packet);
			writer.writeLimit(1);
			break;
		case 500:
			PairedAttackEffect.codec.write(writer, (PairedAttackEffect) packet);
			break;
		case 501:
			TreatyAction.SERIALIZER.write(writer, (TreatyAction) packet);
			break;
		case 502:
			TreatyResponseAction.SERIALIZER.write(writer, (TreatyResponseAction) packet);
			break;
		case 503:
			AnswerVerdict.CODEC.write(writer, (AnswerVerdict) packet);
			break;
		case 504:
			RankApply.CODEC.write(writer, (RankApply) packet);
			break;
		case 505:
			EntryDetach.CODEC.write(writer, (EntryDetach) packet);
			break;
		case 506:
			PendingRecord.CODEC.write(writer, (PendingRecord) packet);
			break;
		case 507:
			WarEvent.serializer.write(writer, (WarEvent) packet);
			break;
		case 508:
			SwapEffect.codec.write(writer, (SwapEffect) packet);
			break;
		case 509:
			// Ids 509 to 512 are still written in full by their codecs, even though readObject
			// consumes them and returns a DummyPacket.
			LegacyTimedAction.codec.write(writer, (LegacyTimedAction) packet);
			break;
		case 510:
			LegacyRefAction.codec.write(writer, (LegacyRefAction) packet);
			break;
		case 511:
			LegacyTargetAction.codec.write(writer, (LegacyTargetAction) packet);
			break;
		case 512:
			LegacyPairEffect.codec.write(writer, (LegacyPairEffect) packet);
			break;
		case 513:
			// Here writeLimit brackets an inline write: the limit is set to 2, then the flag,
			// block, empire id and route are written, then the limit goes back to 1.
			writer.writeLimit(2);
			StartElection action5 = (StartElection) packet;
			writer.writeBoolean(true);
			writer.beginBlock(1);
			// empireId then proposal, the same order readObject case 513 reads them in.
			Index.serializer.write(writer, action5.empireId);
			RouteSet.Route.serializer.write(writer, action5.proposal);
			writer.writeEnd();
			writer.writeLimit(1);
			break;
		case 514:
			writer.writeLimit(2);
			ResetSlot.CODEC.write(writer, (ResetSlot) packet);
			writer.writeLimit(1);
			break;
		case 515:
			writer.writeLimit(4);
			// StencilFuncOp and TransferAction in case 516 share a layout on the read side: two
			// refs, then an int amount.
			StencilFuncOp.serializer.write(writer, (StencilFuncOp) packet);
			writer.writeLimit(1);
			break;
		case 516:
			writer.writeLimit(4);
			TransferAction.serializer.write(writer, (TransferAction) packet);
			writer.writeLimit(1);
			break;
		case 900:
			NoOpAction noOp = (NoOpAction) packet;
			// There are no fields to write. The helper gets true and 1, the flag value and block
			// level the inline cases use, and readObject case 900 expects a flag followed by an
			// empty block. The cast above throws ClassCastException if a packet reports id 900 but
			// is another type.
			CommonUtils.configureAndFinish(writer, true, 1);
			break;
		case 901:
			NoOp noOp0 = (NoOp) packet;
			// Same as case 900; the cast checks that a packet reporting id 901 is a NoOp.
			CommonUtils.configureAndFinish(writer, true, 1);
			break;
		case 902:
			ResetUnitAction.codec.write(writer, (ResetUnitAction) packet);
			break;
		case 903:
			RecalculateUnitsAction action6 = (RecalculateUnitsAction) packet;
			// Same empty-body write as cases 900 and 901, matching readObject case 903.
			CommonUtils.configureAndFinish(writer, true, 1);
			break;
		case 904:
			StateUpdateAction.codec.write(writer, (StateUpdateAction) packet);
			break;
		case 905:
			InquiryRequest.CODEC.write(writer, (InquiryRequest) packet);
			break;
		case 906:
			ByteAdjustEffect adjust = (ByteAdjustEffect) packet;
			writer.writeBoolean(true);
			writer.beginBlock(1);
			// writeByte pairs with readByte in readObject case 906, so amount is carried as a
			// single byte.
			writer.writeByte(adjust.amount);
			writer.writeEnd();
			break;
		case 907:
			SpawnPathsEffect.codec.write(writer, (SpawnPathsEffect) packet);
			break;
		case 908:
			AdjustPoints action8 = (AdjustPoints) packet;
			writer.writeBoolean(true);
			writer.beginBlock(1);
			// points is written as an int inside the block, matching readInt in readObject case
			// 908.
			writer.writeInt(action8.points);
			writer.writeEnd();
			break;
		case 909:
			RetreatAction.serializer.write(writer, (RetreatAction) packet);
			break;
		case 910:
			HealBonus.codec.write(writer, (HealBonus) packet);
			break;
		case 911:
			ProbabilisticBoost.codec.write(writer, (ProbabilisticBoost) packet);
			break;
		case 912:
			RandomStrike.codec.write(writer, (RandomStrike) packet);
			break;
		case 913:
			TargetEventAction.serializer.write(writer, (TargetEventAction) packet);
			break;
		case 914:
			LoyaltyShift.SERIALIZER.write(writer, (LoyaltyShift) packet);
			break;
		case 915:
			RemoveUnit.SERIALIZER.write(writer, (RemoveUnit) packet);
			break;
		case 916:
			RaidTarget.SERIALIZER.write(writer, (RaidTarget) packet);
			break;
		case 917:
			AddProgress.CODEC.write(writer, (AddProgress) packet);
			break;
		case 918:
			NodePair.CODEC.write(writer, (NodePair) packet);
			break;
		default:
			// For an id with no case, a DummyPacket gets only its id written. Any other type
			// throws UncheckedException after the id is already in the stream.
			if (!(packet instanceof DummyPacket))
				throw new UncheckedException("Class not serializable: " + packet);
			break;
		}
	}

	/**
	 * Reports a constant version to the Serializer base class.
	 */
	@Override
	public final int version() {
		return 6;
	}
}
