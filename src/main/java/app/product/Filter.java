package app.product;

import app.product2.GameProducts;

/**
 * A filter for products. The default filter is held in
 * <code>FilterDefaults.DEFAULT</code>.
 */
public interface Filter {
    // Looks up products in the product catalog.
    abstract class FilterBase implements Filter {
        /**
         * Linear scan of the catalog comparing keys with Key.equals. Returns the first match, or
         * null when no product has the key.
         */
        public static Product findProduct(Product.Key productKey) {
            ProductList productList = GameProducts.catalog;
            for (int i = 0; i < productList.products.size(); i++) {
                if (productList.products.get(i).key.equals(productKey))
                    return productList.products.get(i);
            }
            return null;
        }
    }

    final class FilterDefaults {
        /**
         * A mutable static, so code that reads it later sees any reassignment.
         */
        public static Filter DEFAULT = GameProducts.INSTANCE;
    }
}
