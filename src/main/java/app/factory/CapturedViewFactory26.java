/*
 * Creates a MultiplayerHubScreen from the resolver cache and two captured values, a MenuSurfaces
 * skin and CoinSprites.
 */
package app.factory;

import app.account.MultiplayerHubScreen;
import app.account.TypedProvider;
import app.inventory.purchase.CoinSprites;
import app.font.StyleParser;
import app.model.MenuSurfaces;
import app.view2.Resolvers;

public final class CapturedViewFactory26 extends TypedProvider {
    public final MenuSurfaces skin;
    public final CoinSprites sprites;

    public CapturedViewFactory26(MenuSurfaces skin, CoinSprites sprites) {
        this.skin = skin;
        this.sprites = sprites;
    }

    /**
     * Arguments are passed in the order cache, skin, sprites, and each call builds a new screen
     * while both captured objects stay shared.
     */
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new MultiplayerHubScreen(cache, skin, sprites);
    }
}
