package roster;

import ai.plan.Plan;
import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Index;
import app.loader.Serializer;
import app.model3.Unit;
import app.noise.LcgRandom;
import app.store2.KeyedCache;
import app.store2.ObjectList;
import sample.Sample;

/**
 * What an AI player keeps from turn to turn: one sample per other player, its running plans, its
 * random source and its own strength of the current turn.
 */
public final class Roster {

	public static final Codec SERIALIZER = new Codec();

	public int version;
	public KeyedCache<Index, Sample> cache;
	public ObjectList<Plan> plans;
	public LcgRandom random;
	public int strength;

	/**
	 * The sample kept for a player, made on first use with every moment unset.
	 */
	public final Sample sampleFor(final Unit player) {
		Sample sample = this.cache.get(player.id);
		if (sample == null) {
			sample = new Sample();
			sample.setRank(1);
			sample.setCreateMoment(Long.MIN_VALUE);
			sample.setValidFromMoment(Long.MIN_VALUE);
			sample.setValidUntilMoment(Long.MIN_VALUE);
			sample.setDeadlineMoment(Long.MIN_VALUE);
			sample.setLastUsedMoment(Long.MIN_VALUE);
			this.cache.put(player.id, sample);
		}
		return sample;
	}

	public final LcgRandom random() {
		return this.random;
	}

	public final int strength() {
		return this.strength;
	}

	public final void setStrength(final int strength) {
		this.strength = strength;
	}

	public final int planCount() {
		return this.plans.size;
	}

	public final Plan plan(final int index) {
		return this.plans.get(index);
	}

	public final Plan get(final int index) {
		return this.plans.get(index);
	}

	/**
	 * The plan that holds the piece, or null when no plan does.
	 */
	public final Plan planOf(final unit.Unit piece) {
		for (int i = 0; i < this.plans.size; i++) {
			final Plan plan = this.plans.get(i);
			if (plan.pieces.contains(piece.id)) {
				return plan;
			}
		}
		return null;
	}

	/**
	 * Layout: version, random seed, the samples as a count and id-sample pairs, then the plans as a
	 * count and plans.
	 */
	public static final class Codec extends Serializer {
		@Override
		public final Object readObject(final LookaheadReader reader, final int version) {
			final Roster roster = new Roster();
			roster.version = reader.readInt();
			roster.random = new LcgRandom(reader.readLong());
			final int sampleCount = reader.readInt();
			roster.cache = new KeyedCache<>(sampleCount);
			for (int i = 0; i < sampleCount; i++) {
				final Index key = Index.serializer.read(reader);
				roster.cache.put(key, (Sample) Sample.serializer.read(reader));
			}
			final int planCount = reader.readInt();
			roster.plans = new ObjectList<>(planCount, 0);
			for (int i = 0; i < planCount; i++) {
				roster.plans.add((Plan) Plan.serializer.read(reader));
			}
			return roster;
		}

		@Override
		public final void writeObject(final ControlWriter writer, final Object value) throws IoException {
			final Roster roster = (Roster) value;
			writer.writeInt(roster.version);
			writer.writeLong(roster.random.seed);
			writer.writeInt(roster.cache.size());
			for (int i = 0; i < roster.cache.size(); i++) {
				final Index key = roster.cache.keyAt(i);
				Index.serializer.write(writer, key);
				Sample.serializer.write(writer, roster.cache.get(key));
			}
			writer.writeInt(roster.plans.size);
			for (int i = 0; i < roster.plans.size; i++) {
				Plan.serializer.write(writer, roster.plans.get(i));
			}
		}

		@Override
		public final int version() {
			return 1;
		}
	}
}
