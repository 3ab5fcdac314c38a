/*
 * A deprecated rule whose execute and prepare leave the world unchanged. It only carries two
 * indices through its codec, with type id 512.
 */
package game.action;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Index;
import app.loader.Serializer;
import app.save.World;
import protocol.Rule;

@Deprecated
public final class LegacyPairEffect extends Rule {

	public Index first;
	public Index second;

	/**
	 * Executing a stored record of this type has no effect on the world.
	 */
	@Override
	public void execute(World world) {
	}

	@Override
	public int getTypeId() {
		return 512;
	}

	@Override
	public void prepare(World world) {
	}

	public static final Codec codec = new Codec();

	public static final class Codec extends Serializer {

		@Override
		public Object readObject(LookaheadReader reader, int version) {
			LegacyPairEffect effect = new LegacyPairEffect();
			// Fields are read in the order they are written, first then second. Changing either
			// order would misread existing records.
			effect.first = Index.serializer.read(reader);
			effect.second = Index.serializer.read(reader);
			return effect;
		}

		@Override
		public int version() {
			return 1;
		}

		@Override
		public void writeObject(ControlWriter writer, Object value) throws IoException {
			LegacyPairEffect effect = (LegacyPairEffect)value;
			Index.serializer.write(writer, effect.first);
			Index.serializer.write(writer, effect.second);
		}
	}
}
