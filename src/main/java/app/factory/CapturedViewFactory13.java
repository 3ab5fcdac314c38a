/*
 * Supplies VoucherRow.VoucherRowImpl rows built from a resolver cache and one captured
 * RenderProvider.
 */
package app.factory;

import app.inventory.purchase.VoucherRow;
import app.render2.RenderProvider;
import app.view2.Resolvers;

public final class CapturedViewFactory13 extends VoucherRow.VoucherRowFactory {
    public final RenderProvider renderer;

    public CapturedViewFactory13(RenderProvider renderer) {
        this.renderer = renderer;
    }

    /**
     * Each call makes a separate row object, and all rows get the same renderer instance.
     */
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new VoucherRow.VoucherRowImpl(cache, renderer);
    }
}
