/*
 * Holds two product references and a Rational value, plus a list type that finds an entry by both
 * references. Each type carries a serializer for writing and reading it.
 */
package app.account2;

import app.format.Rational;

import app.loader.Serializer;

import app.store2.ObjectList;

public final class AccountPair {

	public StoreProduct.ProductRef primary;

	public StoreProduct.ProductRef secondary;

	public Rational mode;

	public static final class AccountPairList {
		public ObjectList<AccountPair> entries;
		/**
		 * Scans in list order and returns the first entry whose primary and secondary both equal
		 * the arguments, or null if none matches. Stored references must be non-null, since equals
		 * is called on them.
		 */
		public AccountPair find(StoreProduct.ProductRef primary, StoreProduct.ProductRef secondary) {
			for (int i = 0; i < this.entries.size; i++) {
				AccountPair entry = this.entries.get(i);
				if (entry.primary.equals(primary) && entry.secondary.equals(secondary)) {
					return this.entries.get(i);
				}
			}
			return null;
		}
		public static final Serializer serializer = new AccountPairListSerializer();
	}

	public static final Serializer serializer = new AccountPairSerializer();
}
