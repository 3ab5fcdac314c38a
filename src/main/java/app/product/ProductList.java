package app.product;

import app.store2.ObjectList;

/**
 * A product list.
 */
public final class ProductList {
    // The list of products.
    public final ObjectList<Product> products;

    // Constructor with products list.
    public ProductList(Product[] products) {
        // Order follows the given array, and findProduct returns the first product that has a
        // matching key.
        this.products = new ObjectList<Product>(products);
    }
}
