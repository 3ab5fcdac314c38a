package app.game3;

import app.view2.Resolvers.Lookup.TypeKey;
import app.view2.Resolvers.Lookup;

final class GameListBaseType extends TypeKey {
    GameListBaseType() {
    }

    @Override
    public Lookup resolveType() {
        // Every resolve gives a new factory.
        return new InfoPresenterFactory();
    }
}
