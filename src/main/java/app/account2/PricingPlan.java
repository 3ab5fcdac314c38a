/*
 * Describes a plan built around a Product: base price, per-currency prices, optional discount
 * window, display texts, image, period, locale strings, provider, start and end sessions, expiry
 * and enabled flag. Equality, hashing, toString and the PlanId identity all derive from the
 * product alone, and the id uses the product name. The serializer writes every field in one fixed
 * sequence, using a presence flag plus a revision-1 block for optional compound values and a count
 * of -1 for a missing price map. The reader consumes the same sequence.
 */
package app.account2;

import app.loader.Serializer;

import app.bytes.LookaheadReader;
import app.bytes.ControlWriter;

import app.error.IoException;

import app.ids.Identified;
import app.ids.TimeUuid;
import app.ids.Wrapper;

import app.exchange.Product;
import app.exchange.Promotion;
import app.exchange.TradeTimestamp;

import app.time.Session;

import geo.CodeEnum;

import app.movie.PictImage;
import app.movie.ProxyPict;

import app.store2.KeyedCache;

import series.StringSeries;

public final class PricingPlan implements Identified, ProxyPict.ImageHolder {

	/**
	 * Twenty-six USD entries in ascending order, from 0 up to 24999.
	 */
	public static final TradeTimestamp[] TIERS = new TradeTimestamp[] {
		new TradeTimestamp(CodeEnum.USD,     0L),
		new TradeTimestamp(CodeEnum.USD,    99L),
		new TradeTimestamp(CodeEnum.USD,   199L),
		new TradeTimestamp(CodeEnum.USD,   299L),
		new TradeTimestamp(CodeEnum.USD,   399L),
		new TradeTimestamp(CodeEnum.USD,   499L),
		new TradeTimestamp(CodeEnum.USD,   599L),
		new TradeTimestamp(CodeEnum.USD,   699L),
		new TradeTimestamp(CodeEnum.USD,   799L),
		new TradeTimestamp(CodeEnum.USD,   899L),
		new TradeTimestamp(CodeEnum.USD,   999L),
		new TradeTimestamp(CodeEnum.USD,  1499L),
		new TradeTimestamp(CodeEnum.USD,  1979L),
		new TradeTimestamp(CodeEnum.USD,  1999L),
		new TradeTimestamp(CodeEnum.USD,  2499L),
		new TradeTimestamp(CodeEnum.USD,  2999L),
		new TradeTimestamp(CodeEnum.USD,  3999L),
		new TradeTimestamp(CodeEnum.USD,  4999L),
		new TradeTimestamp(CodeEnum.USD,  5999L),
		new TradeTimestamp(CodeEnum.USD,  6999L),
		new TradeTimestamp(CodeEnum.USD,  7999L),
		new TradeTimestamp(CodeEnum.USD,  8999L),
		new TradeTimestamp(CodeEnum.USD,  9999L),
		new TradeTimestamp(CodeEnum.USD, 12499L),
		new TradeTimestamp(CodeEnum.USD, 19999L),
		new TradeTimestamp(CodeEnum.USD, 24999L)
	};

	/**
	 * Plan identity wrapping a string. Its serializer stores only that string.
	 */
	public static final class PlanId extends StringSeries {
		public PlanId(String id) {
			super(id);
		}
		public static final Serializer serializer = new Serializer() {
			@Override
			public int version() { return 1; }
			@Override
			public void writeObject(ControlWriter controlWriter, Object obj) {
				controlWriter.writeString((String) ((PlanId) obj).item);
			}
			@Override
			public Object readObject(LookaheadReader lookaheadReader, int version) {
				return new PlanId(lookaheadReader.readString());
			}
		};
	}

	public final Product product;

	public TradeTimestamp price;

	public KeyedCache<CodeEnum, TradeTimestamp> pricesByCurrency;

	public Promotion discount;

	public String label;

	public String description;

	public PictImage status;

	public int period;

	public String region;

	public String language;

	public String timezone;

	public StoreProduct.ProductRef provider;

	public Session start;

	public Session end;

	public long expiry;

	public boolean enabled;

	/**
	 * Two plans are equal when their products are equal, whatever their prices, texts or other
	 * fields hold.
	 */
	@Override
	public boolean equals(Object other) {
		if (other instanceof PricingPlan) {
			PricingPlan q = (PricingPlan) other;
			return this.product.equals(q.product);
		}
		return false;
	}

	@Override
	public Wrapper.Holder id() {
		// The id is built from the product name, so two plans whose products share a name also
		// share an id.
		return new PlanId(this.product.name);
	}

	@Override
	public PictImage getImage() {
		return this.status;
	}
	@Override
	public void setImage(PictImage image) {
		this.status = image;
	}

	@Override
	public int hashCode() {
		return this.product.hashCode();
	}

	@Override
	public String toString() {
		return this.product.name;
	}

	public PricingPlan(Product product) {
		this.product = product;
	}

	public static final Serializer serializer = new Serializer() {
		@Override
		public int version() { return 1; }
		@Override
		public void writeObject(ControlWriter controlWriter, Object obj) throws IoException {
			PricingPlan value = (PricingPlan) obj;
			Product.serializer.write(controlWriter, value.product);
			// The optional price is written as a false flag, or as a true flag followed by a
			// revision-1 block holding the currency code and then the long value.
			if (value.price != null) {
				controlWriter.writeBoolean(true);
				controlWriter.beginBlock(1);
				CodeEnum.serializer.write(controlWriter, value.price.pair);
				controlWriter.writeLong(value.price.time);
				controlWriter.writeEnd();
			} else {
				controlWriter.writeBoolean(false);
			}
			// A null map is written as count -1 with nothing after it. Otherwise each slot follows
			// as a flag, plus a block when non-null, so two currencies give 2 followed by two
			// flagged blocks.
			controlWriter.writeInt(value.pricesByCurrency != null ? value.pricesByCurrency.list.size : -1);
			if (value.pricesByCurrency != null) {
				for (int i = 0; i < value.pricesByCurrency.list.size; i++) {
					TradeTimestamp w = (TradeTimestamp) value.pricesByCurrency.valueAt(i);
					if (w != null) {
						controlWriter.writeBoolean(true);
						controlWriter.beginBlock(1);
						CodeEnum.serializer.write(controlWriter, w.pair);
						controlWriter.writeLong(w.time);
						controlWriter.writeEnd();
					} else {
						controlWriter.writeBoolean(false);
					}
				}
			}
			// The discount block holds the percent, then the start window session, then the end
			// window session.
			if (value.discount != null) {
				controlWriter.writeBoolean(true);
				controlWriter.beginBlock(1);
				controlWriter.writeInt(value.discount.percent);
				Session.SERIALIZER.write(controlWriter, value.discount.startWindow);
				Session.SERIALIZER.write(controlWriter, value.discount.endWindow);
				controlWriter.writeEnd();
			} else {
				controlWriter.writeBoolean(false);
			}
			// Everything from here on is written in a strict order that readObject repeats field
			// for field. Reordering either side misaligns every later field.
			controlWriter.writeString(value.label);
			controlWriter.writeString(value.description);
			PictImage.SERIALIZER.write(controlWriter, value.status);
			controlWriter.writeInt(value.period);
			controlWriter.writeString(value.region);
			controlWriter.writeString(value.language);
			controlWriter.writeString(value.timezone);
			// The provider is stored as the TimeUuid it wraps, inside a flagged revision-1 block.
			if (value.provider != null) {
				controlWriter.writeBoolean(true);
				controlWriter.beginBlock(1);
				TimeUuid.serializer.write(controlWriter, (TimeUuid) value.provider.item);
				controlWriter.writeEnd();
			} else {
				controlWriter.writeBoolean(false);
			}
			// Expiry and enabled are written before the start and end sessions, and the reader
			// keeps this same order.
			controlWriter.writeLong(value.expiry);
			controlWriter.writeBoolean(value.enabled);
			Session.SERIALIZER.write(controlWriter, value.start);
			Session.SERIALIZER.write(controlWriter, value.end);
		}
		@Override
		public Object readObject(LookaheadReader lookaheadReader, int version) {
			PricingPlan obj = new PricingPlan((Product) Product.serializer.read(lookaheadReader));
			// The price and each map entry are read back through TradeTimestamp's serializer, not
			// field by field as they were written.
			obj.price = (TradeTimestamp) TradeTimestamp.serializer.read(lookaheadReader);
			int n2 = lookaheadReader.readInt();
			// A negative count restores a null map, and zero gives an empty map. Each entry read
			// is stored under its own currency code as the key.
			if (n2 >= 0) {
				obj.pricesByCurrency = new KeyedCache<>(n2);
				for (int i = 0; i < n2; i++) {
					TradeTimestamp v = (TradeTimestamp) TradeTimestamp.serializer.read(lookaheadReader);
					obj.pricesByCurrency.put(v.pair, v);
				}
			} else {
				obj.pricesByCurrency = null;
			}
			// The discount is rebuilt only when its flag is true, and stays null otherwise. Its
			// three fields are read in write order.
			Promotion promotion = null;
			if (lookaheadReader.readBoolean()) {
				int n = 1;
				lookaheadReader.beginBlock(n);
				promotion = new Promotion();
				promotion.percent = lookaheadReader.readInt();
				promotion.startWindow = (Session) Session.SERIALIZER.read(lookaheadReader);
				promotion.endWindow = (Session) Session.SERIALIZER.read(lookaheadReader);
				lookaheadReader.endBlock();
			}
			obj.discount = promotion;
			obj.label = lookaheadReader.readString();
			obj.description = lookaheadReader.readString();
			obj.status = (PictImage) PictImage.SERIALIZER.read(lookaheadReader);
			obj.period = lookaheadReader.readInt();
			obj.region = lookaheadReader.readString();
			obj.language = lookaheadReader.readString();
			obj.timezone = lookaheadReader.readString();
			// The provider is rebuilt by wrapping the TimeUuid read inside its block. A false flag
			// leaves it null.
			StoreProduct.ProductRef provider = null;
			if (lookaheadReader.readBoolean()) {
				int n = 1;
				lookaheadReader.beginBlock(n);
				provider = new StoreProduct.ProductRef((TimeUuid) TimeUuid.serializer.read(lookaheadReader));
				lookaheadReader.endBlock();
			}
			obj.provider = provider;
			obj.expiry = lookaheadReader.readLong();
			obj.enabled = lookaheadReader.readBoolean();
			obj.start = (Session) Session.SERIALIZER.read(lookaheadReader);
			obj.end = (Session) Session.SERIALIZER.read(lookaheadReader);
			return obj;
		}
	};
}
