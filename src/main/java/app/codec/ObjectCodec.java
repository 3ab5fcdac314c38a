/*
 * Converts effect objects to and from a tagged binary form by switching on an integer type code.
 * Each record is the type code, then a type-specific payload, then a long handle. readObject and
 * writeObject must keep that order and the same per-type field order, or every later record in the
 * stream is misread. Most payloads are a boolean presence flag followed by a versioned block of
 * fields, built either inline here or by the type's own codec. Retired codes 509 to 512 and
 * unknown codes are read back as NoEffect placeholders. Writing accepts only known codes or a
 * NoEffect.
 */
package app.codec;

import app.ai.action.AnswerOp;
import app.ai.action.AssignOrderAction;
import app.ai.action.AssignTargetAction;
import app.ai.action.CheckFlagAction;
import app.ai.action.CheckRetreatAction;
import app.ai.action.ClaimAction;
import app.ai.action.SetRouteAction;
import app.ai.action.ClearRouteAction;
import app.ai.action.SetStateOp;
import app.ai.action.ColorRangeRule;
import app.ai.action.ConditionalHideRule;
import app.ai.action.CopyCountRule;
import app.ai.action.DiplomaticTopicEffect;
import app.ai.action.ExploreResetAction;
import app.ai.action.FlagEffect;
import app.ai.action.FleetMoveEffect;
import app.ai.action.ForwardOp;
import app.ai.action.GarrisonAction;
import app.ai.action.HideLayerRule;
import app.ai.action.LegacyBorderRule;
import app.ai.action.LegacyFillRule;
import app.ai.action.LegacyMarchAction;
import app.ai.action.LegacyOp;
import app.ai.action.LegacyRetreatAction;
import app.ai.action.LegacyStrokeRule;
import app.ai.action.LegacyTransferAction;
import app.ai.action.LinkPairRule;
import app.ai.action.MoveCountRule;
import app.ai.action.NoteAction;
import app.ai.action.OfferEffect;
import app.ai.action.OpacityRule;
import app.ai.action.ViewOp;
import app.ai.action.ReadOp;
import app.ai.action.ReferenceRule;
import app.ai.action.RelationCostAction;
import app.ai.action.RelationEffect;
import app.ai.action.RelocateItemAction;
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
import app.ai.action.SetTargetStateAction;
import app.ai.action.ShowCellRule;
import app.ai.action.SupplyAction;
import app.ai.action.SupportScoreAction;
import app.ai.action.TransferItemAction;
import app.ai.action.ValidateOp;
import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.city.Movement.Environment.PowerType;
import app.error.IoException;
import app.error.UncheckedException;
import grid.Coordinate;
import app.ids.Index;
import app.loader.Serializer;
import app.log2.Log2;
import app.model3.Priority;
import app.model3.RouteSet;
import app.model3.ZoomLevel;
import protocol.Rule;

/**
 * Plugs into the Serializer base. The class holds no fields, so each call depends only on the
 * stream position and the object passed in.
 */
public final class ObjectCodec
    extends Serializer
{
    /**
     * Returns the constant 6 for this codec's format. Neither readObject nor writeObject consults
     * it directly.
     */
    @Override public final int version() { return 6; }

    /**
     * Reads one effect. The type tag selects a branch, the branch consumes that type's payload,
     * and the trailing handle is then stored on whatever object the branch produced. Inline
     * branches must read fields in exactly the order the matching writer emits them, because
     * fields are taken positionally from the stream.
     */
    @Override public final Object readObject(LookaheadReader u, int revision)
    {
        Effect result = null;
        // This is the tag that writeObject writes first from getType(). It alone decides which
        // branch runs and which class is built.
        int type = u.readInt();
        switch (type) {
        case 100:
            // Presence flag: only when it is true does the branch open a block and build an
            // object. The writer's inline branches always write true here.
            if (u.readBoolean()) {
                // The argument 2 is passed to beginBlock and its return value is kept, so the
                // fields below can depend on which block revision the data carries.
                int audit = u.beginBlock(2);
                ForwardOp res = new ForwardOp();
                result = res;
                res.delegate = (Rule) Rule.SERIALIZER.read(u);
                // Index is present only from block revision 2. When beginBlock returns 1, only the
                // delegate rule is consumed and index keeps its default. A return of 2 or more
                // also reads the int, so the reader reaches the block end at the right place.
                if (audit >= 2) {
                    res.index = u.readInt();
                }
                u.endBlock();
            }
            break;
        case 200:
            if (u.readBoolean()) {
                // Block revision 1 is requested and the return value is ignored, so unlike case
                // 100 this layout has no revision-dependent fields.
                u.beginBlock(1);
                SetMemoOp res = new SetMemoOp();
                result = res;
                // The memo bytes come before the target index in this payload, so any writer for
                // tag 200 must emit them in that order.
                res.memo = u.readByteArray();
                res.target = Index.serializer.read(u);
                u.endBlock();
            }
            break;
        case 300:
            if (u.readBoolean()) {
                u.beginBlock(1);
                SetStateOp res = new SetStateOp();
                result = res;
                res.target = (Index) Index.serializer.read(u);
                // The state is decoded with ZoomLevel's codec, the same one writeObject case 300
                // uses, so both sides agree on its encoding.
                res.state = (ZoomLevel) ZoomLevel.codec.read(u);
                u.endBlock();
            }
            break;
        case 301:
            if (u.readBoolean()) {
                u.beginBlock(1);
                SetRouteAction res = new SetRouteAction();
                result = res;
                res.targetId = (Index) Index.serializer.read(u);
                res.route = (ZoomLevel) ZoomLevel.codec.read(u);
                u.endBlock();
            }
            break;
        // Tags 301 to 304 share one layout, an Index followed by a ZoomLevel. They differ only in
        // the class built, so the tag is the only thing that keeps them apart.
        case 302:
            if (u.readBoolean()) {
                u.beginBlock(1);
                LegacyFillRule res = new LegacyFillRule();
                result = res;
                res.target = (Index) Index.serializer.read(u);
                res.level = (ZoomLevel) ZoomLevel.codec.read(u);
                u.endBlock();
            }
            break;
        case 303:
            if (u.readBoolean()) {
                u.beginBlock(1);
                LegacyStrokeRule res = new LegacyStrokeRule();
                result = res;
                res.target = (Index) Index.serializer.read(u);
                res.level = (ZoomLevel) ZoomLevel.codec.read(u);
                u.endBlock();
            }
            break;
        case 304:
            if (u.readBoolean()) {
                u.beginBlock(1);
                LegacyBorderRule res = new LegacyBorderRule();
                result = res;
                res.target = (Index) Index.serializer.read(u);
                res.level = (ZoomLevel) ZoomLevel.codec.read(u);
                u.endBlock();
            }
            break;
        case 305:
            if (u.readBoolean()) {
                u.beginBlock(1);
                OpacityRule res = new OpacityRule();
                result = res;
                res.target = (Index) Index.serializer.read(u);
                // Opacity is stored as a single byte, so only values in a byte's range round-trip
                // through this payload.
                res.opacity = u.readByte();
                u.endBlock();
            }
            break;
        case 306:
            if (u.readBoolean()) {
                u.beginBlock(1);
                SetRallyAction res = new SetRallyAction();
                result = res;
                res.targetId = (Index) Index.serializer.read(u);
                // This is a nested optional value: a second boolean says whether a successor index
                // follows. When it is false nothing more is consumed and successorId is set to
                // null explicitly.
                if (u.readBoolean()) {
                    res.successorId = (Index) Index.serializer.read(u);
                }
                else {
                    res.successorId = null;
                }
                u.endBlock();
            }
            break;
        case 307:
            if (u.readBoolean()) {
                u.beginBlock(1);
                ReferenceRule res = new ReferenceRule();
                result = res;
                res.target = (Index) Index.serializer.read(u);
                res.refId = (Index) Index.serializer.read(u);
                u.endBlock();
            }
            break;
        case 308:
            if (u.readBoolean()) {
                u.beginBlock(1);
                AssignTargetAction res = new AssignTargetAction();
                result = res;
                res.targetId = (Index) Index.serializer.read(u);
                // The destination uses Priority's serializer rather than Index's, matching case
                // 308 of writeObject.
                res.destination = (Priority) Priority.serializer.read(u);
                u.endBlock();
            }
            break;
        case 309:
            if (u.readBoolean()) {
                u.beginBlock(1);
                SetFlagOp res = new SetFlagOp();
                result = res;
                res.target = (Index) Index.serializer.read(u);
                res.visible = u.readBoolean();
                u.endBlock();
            }
            break;
        case 310:
            if (u.readBoolean()) {
                u.beginBlock(1);
                RetreatAction res = new RetreatAction();
                result = res;
                res.targetId = (Index) Index.serializer.read(u);
                u.endBlock();
            }
            break;
        case 311:
            if (u.readBoolean()) {
                u.beginBlock(1);
                CheckRetreatAction res = new CheckRetreatAction();
                result = res;
                res.targetId = (Index) Index.serializer.read(u);
                u.endBlock();
            }
            break;
        case 400:
            if (u.readBoolean()) {
                u.beginBlock(1);
                ResetStateAction res = new ResetStateAction();
                result = res;
                res.unitRef = (Index) Index.serializer.read(u);
                u.endBlock();
            }
            break;
        case 401:
            {
                // Tag 401 reads no presence flag or block here. FleetMoveEffect's own serializer
                // consumes everything after the tag, just as its write counterpart in writeObject
                // produces it.
                result = (Effect) FleetMoveEffect.SERIALIZER.read(u);
            }
            break;
        case 402:
            if (u.readBoolean()) {
                u.beginBlock(1);
                ReadOp res = new ReadOp();
                result = res;
                res.source = (Index) Index.serializer.read(u);
                res.target = (Index) Index.serializer.read(u);
                res.owner = (Index) Index.serializer.read(u);
                // Three indexes are read in the order source, target, owner, followed by a string.
                // Because all three share one type, swapping any two would silently assign ids to
                // the wrong fields.
                res.text = u.readString();
                u.endBlock();
            }
            break;
        case 403:
            {
                result = (Effect) ViewOp.CODEC.read(u);
            }
            break;
        case 404:
            if (u.readBoolean()) {
                u.beginBlock(1);
                ConditionalHideRule res = new ConditionalHideRule();
                result = res;
                res.target = (Index) Index.serializer.read(u);
                u.endBlock();
            }
            break;
        case 405:
            if (u.readBoolean()) {
                u.beginBlock(1);
                GarrisonAction res = new GarrisonAction();
                result = res;
                res.unitRef = (Index) Index.serializer.read(u);
                u.endBlock();
            }
            break;
        case 406:
            if (u.readBoolean()) {
                u.beginBlock(1);
                HideLayerRule res = new HideLayerRule();
                result = res;
                res.target = (Index) Index.serializer.read(u);
                u.endBlock();
            }
            break;
        case 407:
            if (u.readBoolean()) {
                u.beginBlock(1);
                CheckFlagAction res = new CheckFlagAction();
                result = res;
                res.flagId = Index.serializer.read(u);
                u.endBlock();
            }
            break;
        case 408:
            if (u.readBoolean()) {
                u.beginBlock(1);
                ClaimAction res = new ClaimAction();
                result = res;
                res.unitRef = (Index) Index.serializer.read(u);
                u.endBlock();
            }
            break;
        case 409:
            if (u.readBoolean()) {
                u.beginBlock(1);
                LinkPairRule res = new LinkPairRule();
                result = res;
                res.firstId = (Index) Index.serializer.read(u);
                res.secondId = (Index) Index.serializer.read(u);
                u.endBlock();
            }
            break;
        case 410:
            if (u.readBoolean()) {
                u.beginBlock(1);
                OfferEffect res = new OfferEffect();
                result = res;
                res.sourceRef = (Index) Index.serializer.read(u);
                res.targetRef = (Index) Index.serializer.read(u);
                u.endBlock();
            }
            break;
        case 411:
            if (u.readBoolean()) {
                u.beginBlock(1);
                SupplyAction res = new SupplyAction();
                result = res;
                res.unitRef = (Index) Index.serializer.read(u);
                // Unit then city: both are Index values, so their order is the only thing telling
                // them apart.
                res.cityRef = (Index) Index.serializer.read(u);
                u.endBlock();
            }
            break;
        case 412:
            if (u.readBoolean()) {
                u.beginBlock(1);
                ReserveAction res = new ReserveAction();
                result = res;
                res.firstRef = (Index) Index.serializer.read(u);
                res.secondRef = (Index) Index.serializer.read(u);
                u.endBlock();
            }
            break;
        case 413:
            if (u.readBoolean()) {
                u.beginBlock(1);
                TransferItemAction res = new TransferItemAction();
                result = res;
                res.targetId = (Index) Index.serializer.read(u);
                res.sourceId = (Index) Index.serializer.read(u);
                // Amount is read as an Index with the same serializer as the two ids before it.
                // Tags 413 and 414 share this layout.
                res.amount = (Index) Index.serializer.read(u);
                u.endBlock();
            }
            break;
        case 414:
            if (u.readBoolean()) {
                u.beginBlock(1);
                RelocateItemAction res = new RelocateItemAction();
                result = res;
                res.targetId = (Index) Index.serializer.read(u);
                res.sourceId = (Index) Index.serializer.read(u);
                res.amount = (Index) Index.serializer.read(u);
                u.endBlock();
            }
            break;
        case 415:
            if (u.readBoolean()) {
                u.beginBlock(1);
                ShowCellRule res = new ShowCellRule();
                result = res;
                res.target = (Index) Index.serializer.read(u);
                u.endBlock();
            }
            break;
        case 416:
            if (u.readBoolean()) {
                u.beginBlock(1);
                SelectCheckOp res = new SelectCheckOp();
                result = res;
                res.target = (Index) Index.serializer.read(u);
                u.endBlock();
            }
            break;
        case 417:
            if (u.readBoolean()) {
                u.beginBlock(1);
                SetTargetStateAction res = new SetTargetStateAction();
                result = res;
                res.targetId = (Index) Index.serializer.read(u);
                // The target state is a grid Coordinate read with that class's serializer.
                res.targetState = (Coordinate) Coordinate.SERIALIZER.read(u);
                u.endBlock();
            }
            break;
        // Tag 418 has no branch in either method, so a 418 in the stream falls to the default
        // branch below.
        case 419:
            if (u.readBoolean()) {
                u.beginBlock(1);
                ExploreResetAction res = new ExploreResetAction();
                result = res;
                res.targetId = (Index) Index.serializer.read(u);
                u.endBlock();
            }
            break;
        case 420:
            {
                // Reading is delegated to ColorRangeRule's codec. writeObject case 420, however,
                // writes the flag, block, target and a PowerType inline, so the two must stay
                // byte-compatible.
                result = (Effect) ColorRangeRule.CODEC.read(u);
            }
            break;
        case 421:
            if (u.readBoolean()) {
                u.beginBlock(1);
                FlagEffect res = new FlagEffect();
                result = res;
                res.targetRef = (Index) Index.serializer.read(u);
                u.endBlock();
            }
            break;
        case 422:
            if (u.readBoolean()) {
                u.beginBlock(1);
                SendNoteAction res = new SendNoteAction();
                result = res;
                res.targetId = (Index) Index.serializer.read(u);
                res.text = u.readString();
                u.endBlock();
            }
            break;
        case 423:
            if (u.readBoolean()) {
                u.beginBlock(1);
                AssignOrderAction res = new AssignOrderAction();
                result = res;
                res.targetId = (Index) Index.serializer.read(u);
                res.otherId = (Index) Index.serializer.read(u);
                res.label = u.readString();
                u.endBlock();
            }
            break;
        case 500:
            {
                // Tags 500 and 501 likewise hand the entire payload after the tag to the type's
                // codec.
                result = (Effect) NoteAction.CODEC.read(u);
            }
            break;
        case 501:
            {
                result = (Effect) DiplomaticTopicEffect.SERIALIZER.read(u);
            }
            break;
        case 502:
            if (u.readBoolean()) {
                u.beginBlock(1);
                RelationEffect res = new RelationEffect();
                result = res;
                res.keyRef = (Index) Index.serializer.read(u);
                res.empireRef = (Index) Index.serializer.read(u);
                // checkMode is a plain boolean after both indexes, so RelationEffect's serializer,
                // used for writing, must produce the same order.
                res.checkMode = u.readBoolean();
                u.endBlock();
            }
            break;
        case 503:
            if (u.readBoolean()) {
                u.beginBlock(1);
                AnswerOp res = new AnswerOp();
                result = res;
                res.source = (Index) Index.serializer.read(u);
                res.target = (Index) Index.serializer.read(u);
                // The final boolean carries a different field per class (accepted here, enabled in
                // 504) but sits in the same position. Tags 503 and 504 are otherwise identical.
                res.accepted = u.readBoolean();
                u.endBlock();
            }
            break;
        case 504:
            if (u.readBoolean()) {
                u.beginBlock(1);
                SelectOp res = new SelectOp();
                result = res;
                res.source = (Index) Index.serializer.read(u);
                res.target = (Index) Index.serializer.read(u);
                res.enabled = u.readBoolean();
                u.endBlock();
            }
            break;
        case 505:
            if (u.readBoolean()) {
                u.beginBlock(1);
                RemoveLinkOp res = new RemoveLinkOp();
                result = res;
                res.source = (Index) Index.serializer.read(u);
                res.destination = (Index) Index.serializer.read(u);
                u.endBlock();
            }
            break;
        case 506:
            if (u.readBoolean()) {
                u.beginBlock(1);
                SetLinkOp res = new SetLinkOp();
                result = res;
                res.source = (Index) Index.serializer.read(u);
                res.destination = (Index) Index.serializer.read(u);
                // Tag 506 extends the 505 layout with a trailing enabled flag. Reading one tag's
                // payload as the other would misalign the stream by that boolean.
                res.enabled = u.readBoolean();
                u.endBlock();
            }
            break;
        case 507:
            if (u.readBoolean()) {
                u.beginBlock(1);
                SupportScoreAction res = new SupportScoreAction();
                result = res;
                res.firstRef = (Index) Index.serializer.read(u);
                res.secondRef = (Index) Index.serializer.read(u);
                // Distance and cost are two ints read in that order. Tags 507 and 508 share this
                // layout and are told apart only by the tag.
                res.distance = u.readInt();
                res.cost = u.readInt();
                u.endBlock();
            }
            break;
        case 508:
            if (u.readBoolean()) {
                u.beginBlock(1);
                RelationCostAction res = new RelationCostAction();
                result = res;
                res.firstRef = (Index) Index.serializer.read(u);
                res.secondRef = (Index) Index.serializer.read(u);
                res.distance = u.readInt();
                res.cost = u.readInt();
                u.endBlock();
            }
            break;
        // Retired types 509-512: the payload is consumed and replaced by a placeholder.
        case 509:
            {
                // The legacy codec still consumes the whole payload so the stream stays aligned
                // for the handle and the next record. The decoded value is dropped.
                LegacyOp.CODEC.read(u);
                result = new NoEffect();
            }
            break;
        case 510:
            if (u.readBoolean()) {
                u.beginBlock(1);
                // The object is built only to absorb the two indexes and is never assigned to
                // result.
                LegacyTransferAction res = new LegacyTransferAction();
                res.firstRef = (Index) Index.serializer.read(u);
                res.secondRef = (Index) Index.serializer.read(u);
                u.endBlock();
            }
            // This assignment sits outside the presence check, so tag 510 always yields a NoEffect
            // whether or not a payload followed. Tag 512 works the same way.
            result = new NoEffect();
            break;
        case 511:
            {
                LegacyMarchAction.CODEC.read(u);
                result = new NoEffect();
            }
            break;
        case 512:
            if (u.readBoolean()) {
                u.beginBlock(1);
                LegacyRetreatAction res = new LegacyRetreatAction();
                res.firstRef = (Index) Index.serializer.read(u);
                res.secondRef = (Index) Index.serializer.read(u);
                u.endBlock();
            }
            result = new NoEffect();
            break;
        case 513:
            if (u.readBoolean()) {
                u.beginBlock(1);
                ClearRouteAction res = new ClearRouteAction();
                result = res;
                res.targetId = (Index) Index.serializer.read(u);
                // The route uses the nested RouteSet.Route serializer, matching writeObject case
                // 513.
                res.route = RouteSet.Route.serializer.read(u);
                u.endBlock();
            }
            break;
        case 514:
            if (u.readBoolean()) {
                u.beginBlock(1);
                ValidateOp res = new ValidateOp();
                result = res;
                res.target = (Index) Index.serializer.read(u);
                res.enabled = u.readBoolean();
                u.endBlock();
            }
            break;
        case 515:
            if (u.readBoolean()) {
                u.beginBlock(1);
                CopyCountRule res = new CopyCountRule();
                result = res;
                res.target = (Index) Index.serializer.read(u);
                res.rangeId = (Index) Index.serializer.read(u);
                // Count is an int read after the target and range indexes. Tags 515 and 516 share
                // this layout.
                res.count = u.readInt();
                u.endBlock();
            }
            break;
        case 516:
            if (u.readBoolean()) {
                u.beginBlock(1);
                MoveCountRule res = new MoveCountRule();
                result = res;
                res.target = (Index) Index.serializer.read(u);
                res.rangeId = (Index) Index.serializer.read(u);
                res.count = u.readInt();
                u.endBlock();
            }
            break;
        default:
            // An unrecognised tag consumes no payload, so the next read takes the handle from the
            // bytes right after the tag. This lines up only when the writer wrote nothing in
            // between, as writeObject does for a NoEffect that matches no case.
            Log2.warn("Version not up-do-date; using dummy for " + type);
            result = new NoEffect();
        }
        // Every branch, placeholders included, ends by reading the long handle that writeObject
        // writes last.
        result.handle = u.readLong();
        return result;
    }

    /**
     * Writes the tag from getType(), then the payload for that tag, then the handle, mirroring
     * readObject's order. Each type gets either an inline layout here or its own codec, sometimes
     * wrapped in writeLimit calls.
     */
    @Override public final void writeObject(ControlWriter u, Object value)
        throws IoException
    {
        // The cast throws ClassCastException for any value that is not an Effect, before anything
        // reaches the stream.
        Effect effect = (Effect)value;
        // getType() is called again for the switch, so the tag written and the branch taken both
        // come from that method.
        u.writeInt(effect.getType());
        switch (effect.getType()) {
        case 100:
            {
                ForwardOp res = (ForwardOp)effect;
                // Delegated branches leave the presence flag and block framing to the type's
                // codec. readObject's inline branch for the same tag, here a flag plus a
                // revision-2 block, must match whatever that codec emits.
                ForwardOp.CODEC.write(u, res);
            }
            break;
        case 200:
            {
                SetMemoOp res = (SetMemoOp)effect;
                SetMemoOp.CODEC.write(u, res);
            }
            break;
        case 300:
            {
                SetStateOp res = (SetStateOp)effect;
                // Inline layout: always true for presence, then a revision-1 block, then the
                // fields in the order readObject case 300 reads them, then writeEnd to close the
                // block.
                u.writeBoolean(true);
                u.beginBlock(1);
                Index.serializer.write(u, res.target);
                ZoomLevel.codec.write(u, res.state);
                u.writeEnd();
            }
            break;
        case 301:
            {
                SetRouteAction res = (SetRouteAction)effect;
                u.writeBoolean(true);
                u.beginBlock(1);
                Index.serializer.write(u, res.targetId);
                ZoomLevel.codec.write(u, res.route);
                u.writeEnd();
            }
            break;
        case 302:
            {
                LegacyFillRule res = (LegacyFillRule)effect;
                u.writeBoolean(true);
                u.beginBlock(1);
                Index.serializer.write(u, res.target);
                ZoomLevel.codec.write(u, res.level);
                u.writeEnd();
            }
            break;
        case 303:
            {
                LegacyStrokeRule res = (LegacyStrokeRule)effect;
                u.writeBoolean(true);
                u.beginBlock(1);
                Index.serializer.write(u, res.target);
                ZoomLevel.codec.write(u, res.level);
                u.writeEnd();
            }
            break;
        case 304:
            {
                LegacyBorderRule res = (LegacyBorderRule)effect;
                u.writeBoolean(true);
                u.beginBlock(1);
                Index.serializer.write(u, res.target);
                ZoomLevel.codec.write(u, res.level);
                u.writeEnd();
            }
            break;
        case 305:
            {
                OpacityRule res = (OpacityRule)effect;
                OpacityRule.CODEC.write(u, res);
            }
            break;
        case 306:
            {
                SetRallyAction res = (SetRallyAction)effect;
                SetRallyAction.CODEC.write(u, res);
            }
            break;
        case 307:
            {
                ReferenceRule res = (ReferenceRule)effect;
                ReferenceRule.CODEC.write(u, res);
            }
            break;
        case 308:
            {
                AssignTargetAction res = (AssignTargetAction)effect;
                u.writeBoolean(true);
                u.beginBlock(1);
                Index.serializer.write(u, res.targetId);
                Priority.serializer.write(u, res.destination);
                u.writeEnd();
            }
            break;
        case 309:
            {
                SetFlagOp res = (SetFlagOp)effect;
                // The limit is set to 2 only for this nested write and reset to 1 right after, so
                // the next call starts from 1. Keep the pair together when editing.
                u.writeLimit(2);
                SetFlagOp.CODEC.write(u, res);
                u.writeLimit(1);
            }
            break;
        case 310:
            {
                RetreatAction res = (RetreatAction)effect;
                u.writeLimit(2);
                RetreatAction.CODEC.write(u, res);
                u.writeLimit(1);
            }
            break;
        case 311:
            {
                CheckRetreatAction res = (CheckRetreatAction)effect;
                u.writeLimit(2);
                CheckRetreatAction.CODEC.write(u, res);
                u.writeLimit(1);
            }
            break;
        case 400:
            {
                ResetStateAction res = (ResetStateAction)effect;
                ResetStateAction.CODEC.write(u, res);
            }
            break;
        case 401:
            {
                FleetMoveEffect res = (FleetMoveEffect)effect;
                FleetMoveEffect.SERIALIZER.write(u, res);
            }
            break;
        case 402:
            {
                ReadOp res = (ReadOp)effect;
                ReadOp.CODEC.write(u, res);
            }
            break;
        case 403:
            {
                ViewOp res = (ViewOp)effect;
                ViewOp.CODEC.write(u, res);
            }
            break;
        case 404:
            {
                ConditionalHideRule res = (ConditionalHideRule)effect;
                ConditionalHideRule.CODEC.write(u, res);
            }
            break;
        case 405:
            {
                GarrisonAction res = (GarrisonAction)effect;
                GarrisonAction.CODEC.write(u, res);
            }
            break;
        case 406:
            {
                HideLayerRule res = (HideLayerRule)effect;
                HideLayerRule.CODEC.write(u, res);
            }
            break;
        case 407:
            {
                CheckFlagAction res = (CheckFlagAction)effect;
                CheckFlagAction.CODEC.write(u, res);
            }
            break;
        case 408:
            {
                ClaimAction res = (ClaimAction)effect;
                ClaimAction.CODEC.write(u, res);
            }
            break;
        case 409:
            {
                LinkPairRule res = (LinkPairRule)effect;
                LinkPairRule.CODEC.write(u, res);
            }
            break;
        case 410:
            {
                OfferEffect res = (OfferEffect)effect;
                OfferEffect.SERIALIZER.write(u, res);
            }
            break;
        case 411:
            {
                SupplyAction res = (SupplyAction)effect;
                SupplyAction.CODEC.write(u, res);
            }
            break;
        case 412:
            {
                ReserveAction res = (ReserveAction)effect;
                ReserveAction.CODEC.write(u, res);
            }
            break;
        case 413:
            {
                TransferItemAction res = (TransferItemAction)effect;
                TransferItemAction.CODEC.write(u, res);
            }
            break;
        case 414:
            {
                RelocateItemAction res = (RelocateItemAction)effect;
                RelocateItemAction.CODEC.write(u, res);
            }
            break;
        case 415:
            {
                ShowCellRule res = (ShowCellRule)effect;
                ShowCellRule.CODEC.write(u, res);
            }
            break;
        case 416:
            {
                SelectCheckOp res = (SelectCheckOp)effect;
                SelectCheckOp.CODEC.write(u, res);
            }
            break;
        case 417:
            {
                SetTargetStateAction res = (SetTargetStateAction)effect;
                SetTargetStateAction.CODEC.write(u, res);
            }
            break;
        case 419:
            {
                ExploreResetAction res = (ExploreResetAction)effect;
                ExploreResetAction.CODEC.write(u, res);
            }
            break;
        case 420:
            {
                ColorRangeRule res = (ColorRangeRule)effect;
                u.writeBoolean(true);
                u.beginBlock(1);
                Index.serializer.write(u, res.target);
                // colorScale is written with PowerType's serializer after the target.
                // ColorRangeRule's codec, which readObject uses for tag 420, has to read the same
                // index-then-PowerType layout.
                PowerType.SERIALIZER.write(u, res.colorScale);
                u.writeEnd();
            }
            break;
        case 421:
            {
                FlagEffect res = (FlagEffect)effect;
                // Same pattern with a value of 3. The raised value differs per type (2, 3, 4, 5 or
                // 6), but the reset afterwards is always to 1.
                u.writeLimit(3);
                FlagEffect.SERIALIZER.write(u, res);
                u.writeLimit(1);
            }
            break;
        case 422:
            {
                SendNoteAction res = (SendNoteAction)effect;
                u.writeLimit(5);
                SendNoteAction.CODEC.write(u, res);
                u.writeLimit(1);
            }
            break;
        case 423:
            {
                AssignOrderAction res = (AssignOrderAction)effect;
                u.writeLimit(6);
                AssignOrderAction.CODEC.write(u, res);
                u.writeLimit(1);
            }
            break;
        case 500:
            {
                NoteAction res = (NoteAction)effect;
                NoteAction.CODEC.write(u, res);
            }
            break;
        case 501:
            {
                DiplomaticTopicEffect res = (DiplomaticTopicEffect)effect;
                DiplomaticTopicEffect.SERIALIZER.write(u, res);
            }
            break;
        case 502:
            {
                RelationEffect res = (RelationEffect)effect;
                RelationEffect.SERIALIZER.write(u, res);
            }
            break;
        case 503:
            {
                AnswerOp res = (AnswerOp)effect;
                AnswerOp.CODEC.write(u, res);
            }
            break;
        case 504:
            {
                SelectOp res = (SelectOp)effect;
                SelectOp.CODEC.write(u, res);
            }
            break;
        case 505:
            {
                RemoveLinkOp res = (RemoveLinkOp)effect;
                RemoveLinkOp.CODEC.write(u, res);
            }
            break;
        case 506:
            {
                SetLinkOp res = (SetLinkOp)effect;
                SetLinkOp.CODEC.write(u, res);
            }
            break;
        case 507:
            {
                SupportScoreAction res = (SupportScoreAction)effect;
                SupportScoreAction.CODEC.write(u, res);
            }
            break;
        case 508:
            {
                RelationCostAction res = (RelationCostAction)effect;
                RelationCostAction.CODEC.write(u, res);
            }
            break;
        case 509:
            {
                LegacyOp res = (LegacyOp)effect;
                // Retired types 509 to 512 are still written through their codecs, even though
                // readObject turns them into NoEffect placeholders.
                LegacyOp.CODEC.write(u, res);
            }
            break;
        case 510:
            {
                LegacyTransferAction res = (LegacyTransferAction)effect;
                LegacyTransferAction.CODEC.write(u, res);
            }
            break;
        case 511:
            {
                LegacyMarchAction res = (LegacyMarchAction)effect;
                LegacyMarchAction.CODEC.write(u, res);
            }
            break;
        case 512:
            {
                LegacyRetreatAction res = (LegacyRetreatAction)effect;
                LegacyRetreatAction.CODEC.write(u, res);
            }
            break;
        case 513:
            {
                // Here the limit is raised before the cast and covers the whole inline flag, block
                // and route write. The reset follows writeEnd.
                u.writeLimit(2);
                ClearRouteAction res = (ClearRouteAction)effect;
                u.writeBoolean(true);
                u.beginBlock(1);
                Index.serializer.write(u, res.targetId);
                RouteSet.Route.serializer.write(u, res.route);
                u.writeEnd();
                u.writeLimit(1);
            }
            break;
        case 514:
            {
                ValidateOp res = (ValidateOp)effect;
                u.writeLimit(2);
                ValidateOp.CODEC.write(u, res);
                u.writeLimit(1);
            }
            break;
        case 515:
            {
                CopyCountRule res = (CopyCountRule)effect;
                u.writeLimit(4);
                CopyCountRule.CODEC.write(u, res);
                u.writeLimit(1);
            }
            break;
        case 516:
            {
                MoveCountRule res = (MoveCountRule)effect;
                u.writeLimit(4);
                MoveCountRule.CODEC.write(u, res);
                u.writeLimit(1);
            }
            break;
        default:
            // A NoEffect whose tag matches no case writes nothing between tag and handle, which is
            // what readObject's default branch expects. Any other unmatched effect throws before
            // the handle is written.
            if (!(effect instanceof NoEffect)) {
                throw new UncheckedException("Class not serializable: " + effect);
            }
        }
        // The handle always comes last, so readObject can read it after any branch, placeholders
        // included.
        u.writeLong(effect.handle);
    }

}
