package app.factory;

import app.account.MultiplayerHubScreen;
import app.account.TypedProvider;
import app.inventory.purchase.CoinSprites;
import app.source.Skin;
import app.view2.Resolvers;

/**
 * Keeps one Skin and one CoinSprites from construction, and every MultiplayerHubScreen it builds
 * gets both, in that order, after the cache.
 */
public final class CapturedViewFactory26 extends TypedProvider {
    public final Skin skin;
    public final CoinSprites sprites;

    public CapturedViewFactory26(Skin skin, CoinSprites sprites) {
        this.skin = skin;
        this.sprites = sprites;
    }

    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new MultiplayerHubScreen(cache, skin, sprites);
    }
}
