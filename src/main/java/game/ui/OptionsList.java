/*
 * Dropdown of units for a GameOptionsBase, built on the shared SelectableList item type with the
 * given prompt. Each unit is drawn as an image looked up from the game map.
 */
package game.ui;

import app.base3.VisibleChildModel;
import app.model3.Unit;
import app.movie.PictImage;
import app.ui4.SelectableList;
import app.view2.Resolvers;

public final class OptionsList extends SelectableList {
	public final GameOptionsBase gameOptions;

	public OptionsList(GameOptionsBase gameOptions, String prompt) {
		super((SelectableList.ItemBase)Resolvers.sharedCache.get(SelectableList.ItemBase.TYPE), prompt, 32);
		this.gameOptions = gameOptions;
	}

	@Override
	public final PictImage createRenderer(Unit unit) {
		// Uses the primary image of the nation info that the map returns for the unit's
		// definition.
		return ((VisibleChildModel)this.gameOptions).getGame().getMap().getNationInfo(unit.definition).primary;
	}
}
