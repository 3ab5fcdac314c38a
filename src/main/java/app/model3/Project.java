/*
 * Describes a buildable project: a name and description, an enabled flag, build costs keyed by
 * Subject, prerequisite projects, a priority and a five-part cost vector. Projects are made by the
 * create factories or by ProjectSerializer, and they compare, hash and key by their Index id only.
 * setBuildCosts accepts only maps in which every key reports isNew. estimateCompletionTurns sums
 * such entries against a unit's production to predict how many turns completion takes.
 */
package app.model3;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.error.UncheckedException;
import app.ids.Index;
import app.lifecycle.RefCounted;
import app.loader.Serializer;
import app.locale.SupportedLocale;
import app.movie.PictImage;
import app.store2.KeyedCache;
import app.usage.Subject;
import markup.Translations;
import series.Series;

public final class Project implements Series {
	public static final ProjectSerializer serializer = new ProjectSerializer();

	public Index id;
	public String name;
	public String description;
	public boolean enabled;
	public KeyedCache<Subject, Integer> buildCosts;
	public Project[] prerequisites;
	public int priority;
	public ShortVector cost;

	public static Project create(final String name) {
		return createWithId(name, null);
	}

	/**
	 * Fills in defaults: enabled, no description or build costs, an empty prerequisite array and
	 * an all-zero cost vector, so prerequisites and cost can be read without null checks.
	 */
	public static Project createWithId(final String name, final Index id) {
		final var source = new Project();
		if (source.id != null) {
			throw new UncheckedException("ID already set.");
		}
		source.id = id;
		source.name = name;
		source.description = null;
		source.enabled = true;
		source.buildCosts = null;
		source.prerequisites = new Project[0];
		source.cost = ShortVector.of(0, 0, 0, 0, 0);
		return source;
	}

	@Override
	public Object getValue() {
		return id;
	}

	@Override
	public boolean equals(final Object that) {
		return that != null && that instanceof Project && id.equals(((Project) that).id);
	}

	public int getBuildCost(final Subject category) {
		// A category with no entry counts as zero cost.
		final var value = buildCosts.get(category);
		return (value != null) ? value : 0;
	}

	@Override
	public int hashCode() {
		return id.value;
	}

	/**
	 * Turns are the remaining cost divided by per-turn production, rounded up. Production is
	 * rate.getNetGain() scaled by unit.byteFlags as a percentage. Cost sums the entries whose key
	 * is null or isNew, and unit.getRange(null) is deducted from it. Example: net gain 20 and
	 * byteFlags 50 give 10 per turn; cost 95 minus 5 leaves 90, and (90 + 9) / 10 = 9 turns. A
	 * result below one is raised to one, and zero or negative production returns Long.MAX_VALUE.
	 */
	public long estimateCompletionTurns(final Unit unit, final DamageBreakdown rate) {
		final var prodValue = (rate.getNetGain() * unit.byteFlags) / 100;
		if (prodValue > 0) {
			var cost = 0;
			for (var i = 0; i < buildCosts.list.size; i++) {
				final var cat = buildCosts.keyAt(i);
				if (cat == null || cat.isNew()) {
					cost += buildCosts.get(cat);
				}
			}
			var turns = (cost - unit.getRange(null) + prodValue - 1) / prodValue;
			if (turns < 1) {
				turns = 1;
			}
			return turns;
		}
		return Long.MAX_VALUE;
	}

	public void setBuildCosts(final KeyedCache<Subject, Integer> buildCosts) {
		// Checks every key before storing, so a rejected map leaves the previous build costs in
		// place.
		for (var i = 0; i < buildCosts.list.size; i++) {
			if (!buildCosts.keyAt(i).isNew()) {
				throw new UncheckedException(
						"Invent: only supports cash as a build expense at the moment (needs implementation for other matters)!");
			}
		}
		this.buildCosts = buildCosts;
	}

	@Override
	public String toString() {
		return Translations.translateWith(SupportedLocale.getDefault(), name);
	}

	@Override
	public Index getKey() {
		return id;
	}

	public static final class ProjectHandle implements RefCounted {
		static {
			new Serializer<ProjectHandle>() {
				@Override
				public int version() {
					return 1;
				}

				@Override
				public ProjectHandle readObject(final LookaheadReader reader, final int version) {
					final var handle = new ProjectHandle();
					handle.handle = PictImage.SERIALIZER.read(reader);
					return handle;
				}

				@Override
				public void writeObject(final ControlWriter writer, final ProjectHandle handle) throws IoException {
					PictImage.SERIALIZER.write(writer, handle.handle);
				}
			};
		}

		public PictImage handle;

		public static ProjectHandle create() {
			return new ProjectHandle();
		}

		@Override
		public void acquire() {
			if (handle != null) {
				handle.drawInto(null);
			}
		}

		@Override
		public void release() {
			if (handle != null) {
				handle.release();
			}
		}
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setCost(final ShortVector cost) {
		this.cost = cost;
	}

	public void setEnabled(final boolean enabled) {
		this.enabled = enabled;
	}

	public void setDescription(final String description) {
		this.description = description;
	}

	public void setPrerequisites(final Project[] prerequisites) {
		this.prerequisites = prerequisites;
	}

	public void setPriority(final int priority) {
		this.priority = priority;
	}
}
