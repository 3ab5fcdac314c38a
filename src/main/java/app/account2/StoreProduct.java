/*
 * Describes a store product whose identity is its product reference: equality and hash code use
 * only that reference. The product type is read back from the node-type byte of the reference's
 * time-based UUID. ProductSerializer writes the remaining fields, and the nested ProductType enum
 * has its own one-character serializer.
 */
package app.account2;

import account.UserId;
import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.format.Rational;
import app.ids.ByteValue;
import app.ids.Identified;
import app.ids.Level;
import app.ids.TimeUuid;
import app.ids.Wrapper;
import app.loader.Serializer;
import app.locale.SupportedLocale;
import app.movie.PictImage;
import app.movie.ProxyPict;
import app.time.Session;
import markup.Translations;
import series.ObjectSeries;

public final class StoreProduct implements Identified, ProxyPict.ReceiptHolder {
	public enum ProductType {
		CONSUMABLE(   'C', "Consumable[i18n]: Consumable"   ),
		CONSUMABLE_NOT( 'P', "Possessable[i18n]: Possessable"  ),
		MEMBERSHIP('M', "Membership[i18n]: Membership");
		
		public static final Serializer serializer = new Serializer() {
			@Override
			public int version() {
				return 1;
			}
			
			@Override
			public Object readObject(LookaheadReader in, int version) {
				// Read.
				ProductType state;
				// Compares the stored character with each type's code, so 'M' gives MEMBERSHIP and
				// an unknown character returns null.
				char code = in.readChar();
				for (int o = 0; o < ProductType.values.length; ++o) {
					state = ProductType.values[o];
					if (state.code == code) {
						return state;
					}
				}
				
				return null;
			}
			
			@Override
			public void writeObject(ControlWriter out, Object obj) {
				// Write.
				ProductType state = (ProductType) obj;
				out.writeChar(state.code);
			}
		};
		
		/**
		 * One values() copy shared by the serializer loop and ProductRef.getProductType.
		 */
		public static final ProductType[] values = values();
		
		private ProductType(char code, String label) {
			this.code = code;
			this.label = label;
		}
		
		public final char code;
		public final String label;
		
		@Override
		public final String toString() {
			return Translations.translate(label);
		}
	}
	
	public static final class ProductRef extends ObjectSeries {
		public static final ProductRefSerializer serializer = new ProductRefSerializer();
		public ProductRef(TimeUuid series) {
			super(series);
		}
		
		public static ProductRef create(ProductType productType, long universalTimeMillis) {
			// The type's ordinal selects the node-type byte from ByteValue.cache, and
			// getProductType indexes values by that byte's value, so reading a type back depends
			// on the enum's declaration order.
			return new ProductRef(TimeUuid.create(universalTimeMillis, 0, 0, ByteValue.cache[productType.ordinal()], TimeUuid.defaultClockSeq));
		}
		
		public final ProductType getProductType() {
			return ProductType.values[((TimeUuid) item).getNodeType().value];
		}
	}
	
	public StoreProduct(ProductRef ref) {
		super();
		this.ref = ref;
	}
	
	public static final ProductSerializer serializer = new ProductSerializer();
	
	public String productId;
	public Level purchaseInfo;
	public Rational priceInfo;
	public String ownerId;
	public UserId giftRef;
	public String displayName;
	public String description;
	public PictImage receipt;
	public int quantity;
	public String currencyCode;
	public Session priceOne;
	public Session priceTwo;
	public final ProductRef ref;
	
	@Override
	public final boolean equals(Object obj) {
		// Two products are equal when both references are null or the references are equal, and
		// hashCode follows the same rule, giving 0 for a null reference.
		if (obj == null || !(obj instanceof StoreProduct)) return false;
		
		ProductRef other = ((StoreProduct) obj).ref;
		Wrapper.Holder id = ref;
		if (id == null) {
			return other == null;
		} else {
			return id.equals(other);
		}
	}
	
	@Override
	public final String toString() {
		return Translations.translateWith(SupportedLocale.getDefault(), displayName);
	}
	
	/**
	 * Needs a non-null reference, since it calls straight through to ref.
	 */
	public final ProductType getProductType() {
		return ref.getProductType();
	}
	
	@Override
	public final PictImage getReceipt() {
		return receipt;
	}
	
	@Override
	public final void setReceipt(PictImage receipt) {
		this.receipt = receipt;
	}
	
	@Override
	public final int hashCode() {
		Wrapper.Holder id = ref;
		return id == null ? 0: id.hashCode();
	}
	
	@Override
	public final Wrapper.Holder id() {
		return ref;
	}
	
	/**
	 * Built once at class load from a fixed time in milliseconds with the CONSUMABLE type.
	 */
	public static final ProductRef membershipRef = ProductRef.create(ProductType.CONSUMABLE, 1444680480000L);
}
