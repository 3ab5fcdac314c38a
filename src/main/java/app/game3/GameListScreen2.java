/*
 * List screen lookup whose view is a ListBoxPanel. The panel is created once in the constructor
 * from a Handler17 over the style resolved for this lookup, and getTarget returns it.
 */
package app.game3;

import app.components.Handler17;
import app.font.StyleParser;
import app.view2.Resolvers;
import app.widget2.ContainerWidget;

public final class GameListScreen2 extends ListScreenBase {
    public final ListBoxPanel listView;

    public GameListScreen2(Resolvers.Cache cache) {
        super(cache);
        StyleParser style = resolveType();
        Handler17<ListBoxPanel> handler = new Handler17<>(style);
        listView = new ListBoxPanel(handler);
    }

    @Override
    public final ContainerWidget getTarget() {
        return listView;
    }
}
