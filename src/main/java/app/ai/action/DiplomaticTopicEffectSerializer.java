/*
 * Writes a DiplomaticTopicEffect as a fixed sequence of indexes, the topic and raw integers, and
 * reads it back in the same sequence. Reading and writing must keep the same field order, because
 * the stream has no field names or markers.
 */
package app.ai.action;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Index;
import app.loader.Serializer;
import app.model3.Pair;

public final class DiplomaticTopicEffectSerializer extends Serializer {

    @Override
    public void writeObject(final ControlWriter w, final Object value) throws IoException {
        final DiplomaticTopicEffect self = (DiplomaticTopicEffect) value;
        final Serializer indexSerializer = Index.serializer;

        indexSerializer.write(w, self.firstRef);
        indexSerializer.write(w, self.secondRef);
        indexSerializer.write(w, self.firstEmpireRef);
        indexSerializer.write(w, self.secondEmpireRef);
        // The topic goes through its own codec, between the empire references and the subject
        // reference.
        Pair.RemoteEvent.RemoteEventKind.codec.write(w, self.topic);
        indexSerializer.write(w, self.subjectRef);
        // The amounts and weights are written as plain ints, in the middle and at the end of the
        // record.
        w.writeInt(self.minimumStrength);
        indexSerializer.write(w, self.secondSubjectRef);
        w.writeInt(self.level);
        indexSerializer.write(w, self.firstSlotRef);
        indexSerializer.write(w, self.secondSlotRef);
        indexSerializer.write(w, self.thirdEmpireRef);
        indexSerializer.write(w, self.detailRef);
        w.writeInt(self.firstWeight);
        w.writeInt(self.secondWeight);
        w.writeInt(self.thirdWeight);
    }

    @Override
    public int version() {
        // Format version 1; readObject gets this number but does not branch on it.
        return 1;
    }

    @Override
    public Object readObject(final LookaheadReader r, final int version) {
        // Built with the no-argument constructor, so the effect's long value is always 0L after a
        // read.
        final DiplomaticTopicEffect self = new DiplomaticTopicEffect();
        final Serializer indexSerializer = Index.serializer;

        self.firstRef = (Index) indexSerializer.read(r);
        self.secondRef = (Index) indexSerializer.read(r);
        self.firstEmpireRef = (Index) indexSerializer.read(r);
        self.secondEmpireRef = (Index) indexSerializer.read(r);
        self.topic = (Pair.RemoteEvent.RemoteEventKind) Pair.RemoteEvent.RemoteEventKind.codec.read(r);
        self.subjectRef = (Index) indexSerializer.read(r);
        self.minimumStrength = r.readInt();
        self.secondSubjectRef = (Index) indexSerializer.read(r);
        self.level = r.readInt();
        self.firstSlotRef = (Index) indexSerializer.read(r);
        self.secondSlotRef = (Index) indexSerializer.read(r);
        self.thirdEmpireRef = (Index) indexSerializer.read(r);
        self.detailRef = (Index) indexSerializer.read(r);
        self.firstWeight = r.readInt();
        self.secondWeight = r.readInt();
        self.thirdWeight = r.readInt();

        return self;
    }
}
