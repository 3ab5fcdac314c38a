/*
 * When the Add button is released, this adds an actor for the chosen nation to the current
 * scenario's map and gives it fixed starting values and per-subject bonuses. It then selects the
 * last unit, rebuilds every unit's vision and pushes the map back into the editor. The dropdown
 * index is turned into a nation through availableIds, which the dialog fills in the same order as
 * the dropdown. The host's player list is refreshed and the dialog hidden whether or not anything
 * was added.
 */
package app.editor3;

import app.editor.ScenarioEditor;
import app.ids.Index;
import app.menu3.Dropdown;
import app.menu3.Dropdown2;
import app.model3.Group;
import app.model3.Unit;
import app.page.MapData;
import app.save.World;
import app.store2.ObjectList;
import app.usage.Subject;

public final class AddPlayerAction
	extends Dropdown.ToggleAdapter {
	public final AddPlayerDialog dialog;
	public final Dropdown2 playerList;
	public final ObjectList availableIds;
	public final ScenarioEditor game;
	public final AddPlayerDialog.PlayerSource source;

	public AddPlayerAction(AddPlayerDialog dialog, Dropdown2 playerList, ObjectList availableIds, ScenarioEditor game,
	                       AddPlayerDialog.PlayerSource source) {
		this.dialog = dialog;
		this.playerList = playerList;
		this.availableIds = availableIds;
		this.game = game;
		this.source = source;
	}

	@Override
	public final void onDeactivate() {
		int selected = playerList.selectedIndex;
		// A negative index means no selection; the map is left alone, but the list refresh and
		// hide below still run.
		if (selected >= 0) {
			Group nation = (Group) availableIds.get(selected);
			ScenarioEditor editor = game;
			int current = editor.currentIndex;
			MapData state = editor.state;
			Index actorId = state.getScenario(current).map.actorIds.next();
			World world = state.getScenario(editor.currentIndex).map;
			Unit unit = world.addActor(nation, actorId);
			unit.setHealth(2000);
			unit.damageDone = 0L;
			unit.healthGained = 0L;
			// Each subject gets a bonus toward the new unit: 1600 when its flag is set, 1200
			// otherwise.
			for (int index = 0; index < world.getSubjectCount(); index += 1) {
				Subject team = world.getSubject(index);
				if (team.flag) {
					unit.addBonus(team, 1600);
				} else {
					unit.addBonus(team, 1200);
				}
			}
			editor.selectedIndex = world.getUnitCount() - 1;
			// Every unit's vision is rebuilt because the new actor changes who it sees; all is visible
			// unless the map is interactive.
			for (int index = 0; index < state.getScenario(editor.currentIndex).map.getUnitCount(); index += 1) {
				state.getScenario(editor.currentIndex).map.getUnit(index).status.refresh(
					state.getScenario(editor.currentIndex).map,
					!state.getScenario(editor.currentIndex).map.options.tutorialEnabled);
			}
			state.getScenario(editor.currentIndex).map.updateAllVision();
			editor.applyToMap(editor.getCurrentMap(), false);
			editor.refresh();
		}
		((PlayerSourceImpl) source).host.refreshPlayers();
		dialog.hide();
	}
}
