/*
 * Groups units under a planet and is identified by an Index id, which drives equality and hashing;
 * its display name is the planet's translated name.
 */
package app.model3;

import app.ids.Index;
import app.store2.ObjectList;
import markup.Translations;
import series.Series;
import app.locale.SupportedLocale;

public final class Team implements Series {
	public static final TeamSerializer serializer = new TeamSerializer();

	public Index id;
	public Planet planet;
	public ObjectList<Unit> units;

	/**
	 * Counts the units whose visible flag is set, while hasFlagged below tests the separate active
	 * flag and stops at the first match.
	 */
	public int countActive() {
		var count = 0;
		for (var i = 0; i < units.size; i++) {
			if (units.get(i).visible) {
				count++;
			}
		}
		return count;
	}

	public boolean hasFlagged() {
		for (var i = 0; i < units.size; i++) {
			if (units.get(i).active) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean equals(final Object that) {
		return that != null && that instanceof Team && id.equals(((Team) that).id);
	}

	@Override
	public int hashCode() {
		return id.value;
	}

	@Override
	public Object getValue() {
		return id;
	}

	@Override
	public String toString() {
		return Translations.translateWith(SupportedLocale.getDefault(), planet.name);
	}

	/**
	 * Returns the unit at position i, in the list order set by TeamSerializer.
	 */
	public Unit getBuilding(final int i) {
		return units.get(i);
	}

	@Override
	public Index getKey() {
		throw null;
	}
}
