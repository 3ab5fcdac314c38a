/*
 * Serializes a LegacyFixture as its Index id only; reading builds a new fixture that holds that id
 * and nothing else.
 */
package game.data;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Index;
import app.loader.Serializer;

public final class LegacyFixtureSerializer extends Serializer {
	@Override public int version () {
		return 1;
	}

	@Override
	public void writeObject (ControlWriter writer, Object val) throws IoException {
		final LegacyFixture fixture = (LegacyFixture) val;
		Index.serializer.write(writer, fixture.id);
	}

	@Override
	public Object readObject (LookaheadReader reader, int version) {
		final LegacyFixture fixture = new LegacyFixture();
		fixture.id = Index.serializer.read(reader);

		return fixture;
	}
}
