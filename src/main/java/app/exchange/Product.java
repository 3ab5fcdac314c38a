/*
 * Models a purchasable product with a name, a type and optional per-market overrides held in a
 * lazily created map. Identity rests on the name alone, since equals and hashCode ignore the type
 * and the overrides. The override methods synchronize on the product, so lookups and the lazy
 * creation do not interleave.
 */
package app.exchange;

import app.env.Market;
import app.locale.SupportedLocale;
import app.store2.KeyedCache;
import markup.Alphabets;
import markup.Translations;

/**
 * Product that is possible to buy.
 */
public final class Product {
	
	public static enum ProductType {
		
		/**
		 * The char code is what the type serializer writes and matches on when reading.
		 */
		CONSUMABLE			('C', "Consumable[i18n]: Consumable"),
		
		CONSUMABLE_NOT		('P', "Possessable[i18n]: Possessable");
		
		public final char code;
		
		public final String label;
		
		public static final ProductTypeSerializer serializer = new ProductTypeSerializer();
		
		/**
		 * Cached once so that lookups by code do not clone the array on each values() call.
		 */
		public static final ProductType[] values = ProductType.values();
		
		private ProductType(char code, String label) {
			this.code = code;
			this.label = label;
		}
		
		@Override
		public final String toString() {
			return Translations.translateWith(SupportedLocale.getDefault(), label);
		}
	}
	
	public String name;
	
	public final ProductType type;
	
	public KeyedCache<Market, String> prices = null;
	
	public Product(String name, ProductType type) {
		this.name = name;
		this.type = type;
	}
	
	public final synchronized void clearPrices() {
		prices = null;
	}
	
	public final synchronized String priceFor(Market key) {
		// Falls back to the product name when the market has no override, including when the map
		// was never created.
		if (hasOverride(key)) {
			return findOverride(key);
		} else {
			return name;
		}
	}
	
	public final synchronized String findOverride(Market key) {
		if (prices != null) {
			return prices.get(key);
		} else {
			return null;
		}
	}
	
	public final synchronized boolean hasOverride(Market key) {
		if (prices != null) {
			return prices.containsKey(key);
		} else {
			return false;
		}
	}
	
	public final synchronized void setOverride(Market key, String value) {
		if (prices == null) {
			// Created on first use with capacity 8; clearPrices sets it back to null.
			prices = new KeyedCache<Market, String>(8);
		}
		prices.put(key, value);
	}

	@Override
	public final boolean equals(Object o) {
		if (o == null || !(o instanceof Product)) {
			return false;
		}
		Product p = (Product) o;
		return name.equals(p.name);
	}
	
	@Override
	public final int hashCode() {
		return name.hashCode();
	}
	
	@Override
	public final String toString() {
		return name;
	}
	
	public static final ProductSerializer serializer = new ProductSerializer();
	
	public static final Alphabets attributeCodec = new Alphabets();
}
