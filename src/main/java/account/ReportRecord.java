/*
 * Describes one report: a ReportId, a UserId, a Session time, a label, a Country, a Product.Key,
 * an AppConfig, a DeviceIdentity and a locale. The codec writes the optional id-like fields as a
 * presence boolean followed by a block, so a null reads back as null. The version 2 fields, kind
 * and range, are bracketed by writeLimit markers on write. When reading version 1 data they are
 * set to null and SupportedLocale.ROOT. create() fills a new record from global registries.
 */
package account;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.env.AppConfig;
import app.env.DeviceIdentity;
import app.error.IoException;
import app.ids.Identified;
import app.ids.Wrapper;
import app.ids.TimeUuid;
import app.loader.Serializer;
import app.locale.SupportedLocale;
import app.product.Product;
import app.product.ProductText;
import app.runtime.AppRegistry;
import app.time.Session;
import geo.Country;
import series.ObjectValue;
import session.Workbench;

public final class ReportRecord implements Identified {

    public static final Serializer CODEC = new Serializer() {

        @Override
        public final void writeObject(ControlWriter out, Object obj) throws IoException {
            final ReportRecord record = (ReportRecord) obj;
            final ReportId id = record.key;
            // A true flag followed by a block marks a present id; readObject reads the flag first
            // and only then opens the block, so the flag must stay outside beginBlock.
            if (id != null) {
                out.writeBoolean(true);
                out.beginBlock(1);
                TimeUuid.serializer.write(out, id.item);
                out.writeEnd();
            } else out.writeBoolean(false);
            final UserId product = record.profile;
            if (product != null) {
                out.writeBoolean(true);
                out.beginBlock(1);
                TimeUuid.serializer.write(out, product.item);
                out.writeEnd();
            } else out.writeBoolean(false);
            final Session moment = record.span;
            if (moment != null) {
                out.writeBoolean(true);
                out.beginBlock(1);
                out.writeLong(moment.millis);
                out.writeEnd();
            } else out.writeBoolean(false);
            out.writeString(record.label);
            // kind is part of the version 2 layout only; readObject reads it only when version >=
            // 2.
            out.writeLimit(2);
            Country.ADAPTER.write(out, record.kind);
            out.writeLimit(1);
            final Product.Key key = record.filter;
            if (key != null) {
                out.writeBoolean(true);
                out.beginBlock(1);
                // Only the key's text is stored; readObject rebuilds the key with new
                // Product.Key() and sets its text.
                out.writeString(key.text);
                out.writeEnd();
            } else out.writeBoolean(false);
            AppConfig.codec.write(out, record.source);
            DeviceIdentity.codec.write(out, record.target);
            out.writeLimit(2);
            SupportedLocale.SERIALIZER.write(out, record.range);
            out.writeLimit(1);
        }

        @Override
        public final Object readObject(LookaheadReader in, int version) {
            ReportId id = null;
            if (in.readBoolean()) {
                in.beginBlock(1);
                id = new ReportId((TimeUuid) TimeUuid.serializer.read(in));
                in.endBlock();
            }
            // The record is created with the decoded id before the other fields are read, since
            // key is final and set only by the constructor.
            final ReportRecord obj = new ReportRecord(id);
            UserId product = null;
            if (in.readBoolean()) {
                in.beginBlock(1);
                product = new UserId((TimeUuid) TimeUuid.serializer.read(in));
                in.endBlock();
            }
            obj.profile = product;
            Session moment = null;
            if (in.readBoolean()) {
                in.beginBlock(1);
                moment = new Session(in.readLong());
                in.endBlock();
            }
            obj.span = moment;
            obj.label = in.readString();
            // Fields must be read in the writer's order; version 1 data has no kind here, so the
            // next value read is the filter flag.
            if (version >= 2) obj.kind = (Country) Country.ADAPTER.read(in);
            else obj.kind = null;
            Product.Key key = null;
            if (in.readBoolean()) {
                in.beginBlock(1);
                key = new Product.Key();
                key.text = in.readString();
                in.endBlock();
            }
            obj.filter = key;
            obj.source = (AppConfig) AppConfig.codec.read(in);
            obj.target = (DeviceIdentity) DeviceIdentity.codec.read(in);
            if (version >= 2) obj.range = (SupportedLocale) SupportedLocale.SERIALIZER.read(in);
            else obj.range = SupportedLocale.ROOT;
            return obj;
        }

        @Override
        public final int version() {
            return 2;
        }

    };
    public final ReportId key;
    public UserId profile;
    public Session span;
    public String label;

    public Country kind;
    public Product.Key filter;
    public AppConfig source;
    public DeviceIdentity target;
    public SupportedLocale range;

    public ReportRecord(ReportId key) {
        this.key = key;
    }

    /** Creates a new record filled with defaults. */
    public static ReportRecord create() {
        // The record gets a null id, and profile, span, label and kind start out null; only
        // filter, source, target and range are filled.
        final ReportRecord obj = new ReportRecord(null);
        obj.profile = null;
        obj.span = null;
        obj.label = null;
        obj.kind = null;
        final ProductText catalog = ProductText.ProductTextHolder.instance;
        // filter takes the shared ProductText owner when a ProductText instance exists, otherwise
        // null.
        obj.filter = (catalog != null) ? catalog.owner : null;
        final Workbench workbench = AppRegistry.defaultInstance;
        // source and target come from the app registry's environment and device, and range from
        // the resolved default locale.
        obj.source = AppRegistry.SystemAccess.getEnvironment();
        obj.target = AppRegistry.getInstance().getDevice();
        obj.range = SupportedLocale.resolveDefault();
        return obj;
    }

    /** {@inheritDoc} */
    @Override
    public final Wrapper.Holder id() {
        return key;
    }

    /** Identifies a {@link ReportRecord} instance. */
    public static final class ReportId extends ObjectValue {

        /**
         * Writes only the wrapped TimeUuid, with no presence flag or block, unlike the way
         * ReportRecord's codec writes its id.
         */
        public static final Serializer CODEC = new Serializer() {

            @Override
            public final void writeObject(ControlWriter out, Object obj) throws IoException {
                final ReportId id = (ReportId) obj;
                TimeUuid.serializer.write(out, id.item);
            }

            @Override
            public final Object readObject(LookaheadReader in, int version) {
                return new ReportId((TimeUuid) TimeUuid.serializer.read(in));
            }

            @Override
            public final int version() {
                return 1;
            }
        };

        public ReportId(TimeUuid other) {
            super(other);
        }

        public ReportId() {
            super(null);
        }
    }

}
