/*
 * Validates a request linking two attacks between two actors and produces a PairedAttackEffect,
 * while prepare applies the link straight through PairedAttackEffect.linkAttacks. NoteCodec
 * round-trips four references and a text.
 */
package app.ai.action;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.codec.Effect;
import app.error.IoException;
import app.ids.Index;
import app.loader.Serializer;
import app.model3.Unit;
import app.save.World;
import app.store2.ObjectList;
import game.action.PairedAttackEffect;
import protocol.Rule;
import search.AStarPathfinder;

public final class NoteAction extends Effect {
    /**
     * firstRef is looked up in the target's weapon store and secondRef in the source's; thirdRef
     * and fourthRef resolve to the target and source actors themselves.
     */
    public Index firstRef;
    public Index secondRef;
    public Index thirdRef;
    public Index fourthRef;
    public String text;

    public NoteAction() {
        super(0L);
    }

    @Override
    public int getType() {
        return 500;
    }

    @Override
    public Rule createResult(Unit warrior, World gameState, AStarPathfinder pathFinder, ObjectList checker) {
        Index act = firstRef;
        Index unit = secondRef;
        Unit target = gameState.getActorById(thirdRef);
        Unit source = gameState.getActorById(fourthRef);
        String string = text;
        // Rejects unless the warrior is the target actor and the source exists and is active.
        // Neither reference may already be found by findById (firstRef on the target's weapon,
        // secondRef on the source's). A null target fails the first test, because
        // warrior.equals(null) is false.
        if (!warrior.equals(target) || source == null || !source.active || target.weapon.findById(act) != null || source.weapon.findById(unit) != null) {
            return null;
        }
        // Caps the text copied into the effect: a 600-character text becomes its first 512
        // characters, while null and shorter texts pass unchanged.
        int maxLength = 512;
        if (string != null && string.length() > maxLength) {
            string = string.substring(0, maxLength);
        }
        PairedAttackEffect effect = new PairedAttackEffect();
        effect.firstUnit = act;
        effect.secondUnit = unit;
        effect.firstPos = target.id;
        effect.secondPos = source.id;
        effect.tag = string;
        return effect;
    }

    @Override
    public void prepare(World gameState) {
        // Passes text as stored, so the 512-character cap applied in createResult does not apply
        // on this path.
        PairedAttackEffect.linkAttacks(gameState, firstRef, secondRef, gameState.getActorById(thirdRef), gameState.getActorById(fourthRef), text);
    }

    @Override
    public void execute(World gameState) {
    }

    public static final class NoteCodec extends Serializer {
        @Override
        public int version() {
            return 1;
        }

        @Override
        public void writeObject(ControlWriter writer, Object value) throws IoException {
            NoteAction instance = (NoteAction) value;
            Index.serializer.write(writer, instance.firstRef);
            Index.serializer.write(writer, instance.secondRef);
            Index.serializer.write(writer, instance.thirdRef);
            Index.serializer.write(writer, instance.fourthRef);
            writer.writeString(instance.text);
        }

        @Override
        public Object readObject(LookaheadReader reader, int i) {
            NoteAction instance = new NoteAction();
            instance.firstRef = Index.serializer.read(reader);
            instance.secondRef = Index.serializer.read(reader);
            instance.thirdRef = Index.serializer.read(reader);
            instance.fourthRef = Index.serializer.read(reader);
            instance.text = reader.readString();
            return instance;
        }
    }

    public NoteAction(long id) {
        super(id);
    }

    public static final NoteCodec CODEC = new NoteCodec();
}
