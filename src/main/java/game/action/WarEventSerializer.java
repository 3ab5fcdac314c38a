/*
 * Encodes a WarEvent as its two side indexes followed by the two int bonuses; readObject consumes
 * them in the same order and ignores the version argument.
 */
package game.action;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Index;
import app.loader.Serializer;

public final class WarEventSerializer extends Serializer {

	@Override
	public int version() {
		return 1;
	}

	@Override
	public Object readObject(LookaheadReader r, int v) {
		WarEvent b = new WarEvent();
		b.sideA = Index.serializer.read(r);
		b.sideB = Index.serializer.read(r);
		// bonusA pairs with sideA and bonusB with sideB, as getRelation expects.
		b.bonusA = r.readInt();
		b.bonusB = r.readInt();
		return b;
	}

	@Override
	public void writeObject(ControlWriter control, Object o) throws IoException {
		WarEvent b = (WarEvent) o;
		Index.serializer.write(control, b.sideA);
		Index.serializer.write(control, b.sideB);
		control.writeInt(b.bonusA);
		control.writeInt(b.bonusB);
	}

}
