package app.product2;

import app.product.Filter;
import app.product.Product;
import app.product.ProductList;

/**
 * The product catalog the toolbar and guides list, and the default product filter.
 */
public final class GameProducts extends Filter.FilterBase {

    public static final GameProducts INSTANCE = new GameProducts();

    public static final ProductList catalog = new ProductList(new Product[0]);

    public static final Product.Key defaultKey = new Product.Key();

    public static final Product.Key gfx = new Product.Key();
}
