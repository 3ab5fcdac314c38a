/*
 * Both constructors fill the same four Object fields, so every method casts them back to the type
 * its own constructor stored, and those casts fail on an instance built by the other constructor.
 * The Scenario constructor copies the map's team planets, a selected flag per unit and each unit's
 * team planet, and validateTeams, countSelected, countFlagged, isConsistent, getRules and describe
 * read those copies. The supplier constructor stores three suppliers and a clock provider, which
 * get() resolves to build a Renderer.
 */
package app.game;

import android.content.Context;

import app.account.ArrayUtil;
import app.error.ServerException;
import app.functional.ValueSupplier;
import app.inject.Factory;
import app.model3.Planet;
import app.page.Scenario;
import app.decode.Decoder;
import app.render2.RenderConfig;
import app.render2.Renderer;
import app.save.World;
import app.store2.ObjectList;
import clock2.Clock;
import clock2.MonotonicClockProvider;

// Holds either the team assignment of a scenario (validation constructor)
// or the suppliers needed to build a Renderer (factory constructor).
public final class TeamValidator implements Factory {
	public final Object status;
	public final Object nations;
	public final Object selected;
	public final Object teams;

	public TeamValidator(ValueSupplier contextProvider,
			ValueSupplier preferencesProvider, ValueSupplier configProvider) {
		MonotonicClockProvider clockProvider = MonotonicClockProvider.Holder.INSTANCE;
		this.status = contextProvider;
		this.nations = preferencesProvider;
		this.selected = configProvider;
		this.teams = clockProvider;
	}

	/**
	 * Every unit starts selected, and units without a group get a null team planet.
	 */
	public TeamValidator(Scenario status) {
		this.status = status;

		ObjectList<Planet> nations = new ObjectList<Planet>(
				status.map.getMaxAllianceIndex(), 0);
		ObjectList<Boolean> selected = new ObjectList<Boolean>(
				status.map.getUnitCount(), 0);
		ObjectList<Planet> teams = new ObjectList<Planet>(
				status.map.getUnitCount(), 0);
		this.nations = nations;
		this.selected = selected;
		this.teams = teams;

		nations.clear();
		for (int i = 0; i < status.map.getTeamCount(); i++)
			nations.add(status.map.getTeam(i).planet);

		selected.clear();
		teams.clear();
		for (int i = 0; i < status.map.getUnitCount(); i++) {
			selected.add(true);
			teams.add(status.map.getUnitAt(i).group != null ?
				status.map.getUnitAt(i).group.planet : null);
		}
	}

	/**
	 * Needs at least two selected units, then counts how many team planets have a selected unit.
	 * When exactly one team is represented, it passes only if some selected unit has no team:
	 * teams A, A, null pass, while A, A, A throw.
	 */
	public final void validateTeams() throws ServerException {
		if (countSelected() < 2)
			throw new ServerException(
				"NotEnoughNationsAvailableETC[i18n]: "
				+ "Not enough nations available.");

		ObjectList<Planet> nations = (ObjectList<Planet>) this.nations;
		ObjectList<Planet> teams = (ObjectList<Planet>) this.teams;

		int selected = 0;
		for (int i = 0; i < nations.size; i++) {
			boolean found = false;
			for (int j = 0; j < teams.size; j++)
				if (((ObjectList<Boolean>) this.selected).get(j)
				&& nations.get(i).equals(teams.get(j))) {
					found = true;
					break;
				}
			if (found)
				selected++;
		}

		if (selected == 1) {
			boolean hasNulls = false;
			for (int i = 0; i < teams.size; i++)
				if (((ObjectList<Boolean>) this.selected).get(i) && teams.get(i) == null) {
					hasNulls = true;
					break;
				}

			if (!hasNulls)
				throw new ServerException("NationCannotAllBeInSameTeamETC[i18n]: "
					+ "Nations cannot all be assigned to the same team.");
		}
	}

	public final int countSelected() {
		ObjectList<Boolean> selected = (ObjectList<Boolean>) this.selected;
		int result = 0;
		for (int i = 0; i < selected.size; i++)
			if (selected.get(i))
				result++;
		return result;
	}

	/**
	 * Counts selected units whose map unit is visible; index i of the selected flags matches unit
	 * i of the map.
	 */
	public final int countFlagged() {
		ObjectList<Boolean> selected = (ObjectList<Boolean>) this.selected;
		Scenario status = (Scenario) this.status;
		int result = 0;
		for (int i = 0; i < selected.size; i++)
			if (selected.get(i) && status.map.getUnitAt(i).visible)
				result++;
		return result;
	}

	/**
	 * Reports whether the copied lists still match the scenario's map: the same team planets in
	 * the same order, every unit selected, and each unit's team planet unchanged.
	 */
	public final boolean isConsistent() {
		Scenario status = (Scenario) this.status;
		ObjectList<Planet> nations = (ObjectList<Planet>) this.nations;
		ObjectList<Boolean> selected = (ObjectList<Boolean>) this.selected;
		ObjectList<Planet> teams = (ObjectList<Planet>) this.teams;

		if (status.map.getTeamCount() != nations.size)
			return false;
		for (int i = 0; i < status.map.getTeamCount(); i++)
			if (!nations.get(i).equals(status.map.getTeam(i).planet))
				return false;

		for (int i = 0; i < status.map.getUnitCount(); i++) {
			if (!selected.get(i))
				return false;
			if (!ArrayUtil.equal(teams.get(i),
				status.map.getUnitAt(i).group != null ?
					status.map.getUnitAt(i).group.planet : null))
				return false;
		}

		return true;
	}

	public final World getRules() {
		return ((Scenario) status).map;
	}

	/**
	 * The selected units out of all units of the map, such as "3/5".
	 */
	public final String describe() {
		return countSelected() + "/" + ((Scenario) status).map.getUnitCount();
	}

	@Override
	public final Object get() {
		// The suppliers are resolved on each call, so each call builds a new Renderer.
		Context context = (Context) ((ValueSupplier) status).get();
		Decoder preferences = (Decoder) ((ValueSupplier) nations).get();
		RenderConfig config = (RenderConfig) ((ValueSupplier) selected).get();
		Clock clock = (Clock) ((ValueSupplier) teams).get();
		return new Renderer(context, preferences, config);
	}
}
