/*
 * Reads and writes a ProvinceState as a fixed sequence: turn state, actor id list, optional clock
 * seed, four id counters, two spare index slots, the two per-actor counter arrays, and the
 * snapshot. readObject must mirror writeObject field for field, and the version number tells
 * readObject whether the actor list is present.
 */
package game.action;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import clock.TurnState;
import app.error.IoException;
import app.ids.Index;
import app.loader.Serializer;
import app.noise.LcgRandom;
import app.store3.Snapshot;

public final class ProvinceStateSerializer extends Serializer {

	@Override
	public int version() {
		return 2;
	}

	@Override
	public Object readObject(LookaheadReader r, int v) {
		ProvinceState fp = new ProvinceState();
		fp.owner = (TurnState) TurnState.SERIALIZER.read(r);
		// Streams below version 2 carry no actor list, so armies is left empty and execute starts
		// no actors.
		if (v >= 2) {
			fp.armies = new Index[r.readInt()];
			for (int i = 0; i < fp.armies.length; i++) {
				fp.armies[i] = Index.serializer.read(r);
			}
		} else {
			fp.armies = new Index[0];
		}
		LcgRandom timestamp = null;
		// A true flag means a block holding the clock seed follows; otherwise the clock stays
		// null.
		if (r.readBoolean()) {
			r.beginBlock(1);
			timestamp = new LcgRandom(r.readLong());
			r.endBlock();
		}
		fp.timestamp = timestamp;
		fp.dutyA = Index.serializer.read(r);
		fp.dutyB = Index.serializer.read(r);
		fp.dutyC = Index.serializer.read(r);
		fp.dutyD = Index.serializer.read(r);
		// These two slots are read and discarded; writeObject fills them with null indexes.
		Index.serializer.read(r);
		Index.serializer.read(r);
		int len = r.readInt();
		fp.fleetsA = new Index[len];
		for (int i = 0; i < len; i++) {
			fp.fleetsA[i] = Index.serializer.read(r);
		}
		len = r.readInt();
		fp.fleetsB = new Index[len];
		for (int i = 0; i < len; i++) {
			fp.fleetsB[i] = Index.serializer.read(r);
		}

		fp.history = (Snapshot) Snapshot.codec.read(r);

		return fp;
	}

	@Override
	public void writeObject(ControlWriter control, Object o) throws IoException {
		ProvinceState fp = (ProvinceState) o;

		// The turn state is written inline as a presence flag, then a block holding its state, an
		// optional start-time block and the turn number.
		if (fp.owner != null) {
			control.writeBoolean(true);
			control.beginBlock(1);
			TurnState.State.SERIALIZER.write(control, fp.owner.state);
			if (fp.owner.startTime != null) {
				control.writeBoolean(true);
				control.beginBlock(1);
				control.writeLong(fp.owner.startTime.millis);
				control.writeEnd();
			} else {
				control.writeBoolean(false);
			}
			control.writeLong(fp.owner.turn);
			control.writeEnd();
		} else {
			control.writeBoolean(false);
		}

		control.writeLimit(2);
		control.writeInt(fp.armies.length);
		for (int i = 0; i < fp.armies.length; i++) {
			Index.serializer.write(control, fp.armies[i]);
		}

		control.writeLimit(1);
		if (fp.timestamp != null) {
			control.writeBoolean(true);
			control.beginBlock(1);
			control.writeLong(fp.timestamp.seed);
			control.writeEnd();
		} else {
			control.writeBoolean(false);
		}
		Index.serializer.write(control, fp.dutyA);
		Index.serializer.write(control, fp.dutyB);
		Index.serializer.write(control, fp.dutyC);
		Index.serializer.write(control, fp.dutyD);
		Index.serializer.write(control, null);
		Index.serializer.write(control, null);
		// Each array is length-prefixed so readObject can size it before reading the entries.
		control.writeInt(fp.fleetsA.length);
		for (int i = 0; i < fp.fleetsA.length; i++) {
			Index.serializer.write(control, fp.fleetsA[i]);
		}
		control.writeInt(fp.fleetsB.length);
		for (int i = 0; i < fp.fleetsB.length; i++) {
			Index.serializer.write(control, fp.fleetsB[i]);
		}

		Snapshot.codec.write(control, fp.history);

	}
}
