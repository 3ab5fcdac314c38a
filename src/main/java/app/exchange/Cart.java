package app.exchange;

import app.env.Market;
import app.store2.KeyedCache;

/**
 * Cart consisting of products that can be purchased.
 */
public final class Cart {
	
	public Catalog catalog;
	
	/**
	 * Catalogs cache products for lookup by name.
	 */
	public static final class Catalog {
		
		/**
		 * Keys are product names, which match Product equality.
		 */
		public final KeyedCache<String, Product> byName = new KeyedCache<String, Product>(32);
		
		public final synchronized Product find(String name) {
			return byName.get(name);
		}
	}
	
	/**
	 * Keyed by gateway key.
	 */
	public KeyedCache<Market, Object> items;
}
