package app.inventory.purchase;

import app.image.RenderSurface;

/**
 * Coin sprites a counter row shows beside an amount.
 */
public final class CoinSprites {

    public RenderSurface left;

    public RenderSurface right;
}
