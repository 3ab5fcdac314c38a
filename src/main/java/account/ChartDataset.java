/*
 * Holds a chart dataset keyed by a UserId, with a ContactCard, a ByteBitSet and a Settings2, and
 * defines its binary codec. The codec writes the four fields in that fixed order, with an int 1
 * and a null Product.Key before each of the last two. The reader consumes and discards those extra
 * values so the stream stays aligned.
 */
package account;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.contact.ContactCard;
import app.error.IoException;
import app.ids.Identified;
import app.ids.Wrapper;
import app.loader.Serializer;
import app.product.Product;
import app.store2.ByteBitSet;
import app.store2.Settings2;

public final class ChartDataset implements Identified {

    public static final Serializer CODEC = new Serializer() {

        @Override
        public final Object readObject(LookaheadReader in, int version) {
            final ChartDataset result = new ChartDataset((UserId) UserId.SERIALIZER.read(in));
            result.format = (ContactCard) ContactCard.serializer.read(in);
            // Consumes the int and Product.Key the writer puts before the bit set; their values
            // are not kept.
            in.readInt();
            Product.Key.serializer.read(in);
            result.data = (ByteBitSet) ByteBitSet.SERIALIZER.read(in);
            in.readInt();
            Product.Key.serializer.read(in);
            result.config = (Settings2) Settings2.SERIALIZER.read(in);
            return result;
        }

        @Override
        public final void writeObject(ControlWriter out, Object obj) throws IoException {
            final ChartDataset dataset = (ChartDataset) obj;
            UserId.SERIALIZER.write(out, dataset.key);
            ContactCard.serializer.write(out, dataset.format);
            // Each int 1 plus null key pair is matched by a readInt and a key read in readObject;
            // removing one side without the other shifts every later field.
            out.writeInt(1);
            final Serializer serializer = Product.Key.serializer;
            serializer.write(out, null);
            ByteBitSet.SERIALIZER.write(out, dataset.data);
            out.writeInt(1);
            serializer.write(out, null);
            Settings2.SERIALIZER.write(out, dataset.config);
        }

        @Override
        public final int sizeOf(Object obj) {
            final ChartDataset dataset = (ChartDataset) obj;
            return 8000;
        }

        @Override
        public final int version() {
            return 1;
        }
    };
    public UserId key;
    public ContactCard format;
    public ByteBitSet data;
    public Settings2 config;

    /** Creates a new instance from scratch. */
    public ChartDataset(UserId key) {
        this.key = key;
    }

    /**
     * Copies references only, so both instances then share the same format, data and config
     * objects.
     */
    public final void copyFrom(ChartDataset dataset) {
        this.key = dataset.key;
        this.format = dataset.format;
        this.data = dataset.data;
        this.config = dataset.config;
    }

    @Override
    public final Wrapper.Holder id() {
        return key;
    }

}
