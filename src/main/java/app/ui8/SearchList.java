/*
 * Lists nations in a selectable list whose item type comes from the shared cache, and gives each
 * row its nation's flag.
 */
package app.ui8;

import ai.AiHost;
import app.model3.Unit;
import app.movie.PictImage;
import app.ui4.SelectableList;
import app.view2.Resolvers;

/**
 * Selectable list of nations whose rows show each nation's flag.
 */
public final class SearchList extends SelectableList<Unit> {
    public final AiHost game;

    public SearchList(final AiHost game, final String title) {
        super((SelectableList.ItemBase) Resolvers.sharedCache.get(SelectableList.ItemBase.TYPE), title, 32);
        this.game = game;
    }

    @Override
    public final PictImage createRenderer(final Unit nation) {
        // The flag is looked up in the map the game holds at call time, by the nation's
        // definition; the nation must not be null.
        return this.game.getMap().getNationInfo(nation.definition).primary;
    }
}
