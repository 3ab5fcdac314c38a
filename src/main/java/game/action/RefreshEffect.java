/*
 * A turn-start rule. Each actor starts its turn on the default channel and has damageDone set to
 * its current health. The history then records a world snapshot, and finally an optional spawn
 * rule is applied. Format version 2 adds the spawn record.
 */
package game.action;

import app.model3.Unit;
import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.loader.Serializer;
import app.save.World;
import protocol.Rule;

public final class RefreshEffect extends Rule {

	public SpawnPathsEffect spawn;

	@Override
	public void prepare(World world) {
	}

	@Override
	public int getTypeId() {
		return 100;
	}

	@Override
	public void execute(World world) {
		for(int i = 0; i < world.getActorCount(); ++i) {
			Unit actor = world.getActorAt(i);
			actor.startTurn(world.defaultChannel);
			actor.damageDone = actor.health;
		}

		// The snapshot comes after every actor is refreshed and before the spawn, so it holds
		// refreshed actors without the new spawns.
		world.history.recordSnapshot(world);
		Rule spawn = this.spawn;
		if (spawn != null) {
			spawn.apply(world);
		}

	}

	public static final Codec codec = new Codec();

	public static final class Codec extends Serializer {

		@Override
		public Object readObject(LookaheadReader reader, int version) {
			RefreshEffect effect = new RefreshEffect();
			// Version 1 data has no spawn record. Such effects load with a null spawn, which
			// execute skips.
			if (version >= 2) {
				effect.spawn = (SpawnPathsEffect)SpawnPathsEffect.codec.read(reader);
			} else {
				effect.spawn = null;
			}

			return effect;
		}

		@Override
		public int version() {
			return 2;
		}

		@Override
		public void writeObject(ControlWriter writer, Object value) throws IoException {
			RefreshEffect effect = (RefreshEffect)value;
			// The write emits unsigned ints around the spawn record: version tags, which the
			// reader consumes as it skips control codes.
			writer.writeLimit(2);
			SpawnPathsEffect.codec.write(writer, effect.spawn);
			writer.writeLimit(1);
		}
	}
}
