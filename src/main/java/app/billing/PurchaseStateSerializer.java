/*
 * Writes a PurchaseState to a ControlWriter and reads it back field by field in one fixed order,
 * so any change to writeObject needs the matching change in readObject. Nullable parts written
 * here (the token, each map entry and the promotion) take a presence flag followed by a block. The
 * token map is preceded by its size, or by -1 when it is null. readObject uses the stream's
 * version to decide how the product is restored.
 */
package app.billing;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.exchange.Product;
import app.exchange.Product.ProductType;
import app.exchange.Promotion;
import app.exchange.TradeTimestamp;
import app.loader.Serializer;
import app.movie.PictImage;
import app.store2.KeyedCache;
import app.time.Session;
import geo.CodeEnum;

public final class PurchaseStateSerializer extends Serializer {

    @Override
    public final int version() {
        // Version 2 streams start with the full Product followed by its type; readObject still
        // accepts older streams that hold only the type.
        return 2;
    }

    @Override
    public final void writeObject(ControlWriter dos, Object value) throws IoException {
        PurchaseState state = (PurchaseState) value;

        dos.writeLimit(2);
        Product.serializer.write(dos, state.owner);
        dos.writeLimit(1);
        Serializer s1 = ProductType.serializer;
        Product p = state.owner;

        ProductType t;
        // The type is taken while holding the product's monitor, so it is read under the same lock
        // as any code that updates it while synchronized on the product.
        synchronized(p) {
            t = p.type;
        }
        s1.write(dos, t);
        TradeTimestamp token = state.token;
        // Presence form: true, then a block with the pair and time; a null token writes false
        // alone.
        if (token != null) {
            dos.writeBoolean(true);
            dos.beginBlock(1);
            CodeEnum.serializer.write(dos, token.pair);
            dos.writeLong(token.time);
            dos.writeEnd();
        } else {
            dos.writeBoolean(false);
        }

        KeyedCache tokenMap = state.tokenMap;
        // -1 marks a null map and 0 an empty one, so each reads back as it was; two entries write
        // 2 followed by two presence-flagged entries.
        dos.writeInt(tokenMap != null ? tokenMap.list.size : -1);
        if (state.tokenMap != null) {
            int i = 0;

            while(true) {
                // Entries are written by index through valueAt, so their order follows the cache's
                // internal list.
                tokenMap = state.tokenMap;
                if (i >= tokenMap.list.size) {
                    break;
                }

                TradeTimestamp tmt = (TradeTimestamp)tokenMap.valueAt(i);
                if (tmt != null) {
                    dos.writeBoolean(true);
                    dos.beginBlock(1);
                    CodeEnum.serializer.write(dos, tmt.pair);
                    dos.writeLong(tmt.time);
                    dos.writeEnd();
                } else {
                    dos.writeBoolean(false);
                }

                ++i;
            }
        }

        Promotion term = state.details;
        Serializer serializer = Session.SERIALIZER;
        if (term != null) {
            dos.writeBoolean(true);
            dos.beginBlock(1);
            dos.writeInt(term.percent);
            serializer.write(dos, term.startWindow);
            serializer.write(dos, term.endWindow);
            dos.writeEnd();
        } else {
            dos.writeBoolean(false);
        }

        dos.writeString(state.sku);
        dos.writeString(state.orderId);
        PictImage.SERIALIZER.write(dos, state.purchaseData);
        dos.writeInt(state.quantity);
        dos.writeString(state.signature);
        dos.writeString(state.developerPayload);
        dos.writeString(state.originalJson);
        serializer.write(dos, state.startTime);
        serializer.write(dos, state.endTime);
    }

    @Override
    public final Object readObject(LookaheadReader dis, int devVersion) {
        Product product;
        // Version 2 or later: read the full product, then read the type that follows it only to
        // move past it.
        if (devVersion >= 2) {
            Serializer s2 = Product.serializer;
            product = (Product) s2.read(dis);
            Serializer s1 = ProductType.serializer;
            s1.read(dis);
        } else {
            Serializer s1 = ProductType.serializer;
            ProductType t = (ProductType) s1.read(dis);
            // Older streams carry no product, so one is built from the type with a null first
            // argument.
            product = new Product(null, t);
        }

        PurchaseState state = new PurchaseState(product);
        Serializer srz = TradeTimestamp.serializer;
        // The token and the map entries are read with TradeTimestamp.serializer, which has to
        // consume the same flag-and-block form that writeObject writes inline.
        state.token = (TradeTimestamp) srz.read(dis);
        int size = dis.readInt();
        // A negative size means the map was written as null.
        if (size >= 0) {
            state.tokenMap = new KeyedCache<>(size);

            for (int idx = 0; idx < size; ++idx) {
                TradeTimestamp token = (TradeTimestamp) srz.read(dis);
                // Each entry is keyed by its own token's pair; no keys are stored in the stream.
                state.tokenMap.put(token.pair, token);
            }
        } else {
            state.tokenMap = null;
        }

        Promotion promo;
        Serializer sz = Session.SERIALIZER;

        // The promotion is decoded inline, mirroring the write: flag, block, percent, then the
        // start and end windows.
        if (dis.readBoolean()) {
            dis.beginBlock(1);
            promo = new Promotion();
            promo.percent = dis.readInt();
            promo.startWindow = (Session) sz.read(dis);
            promo.endWindow = (Session) sz.read(dis);
            dis.endBlock();
        } else {
            promo = null;
        }

        state.details = promo;
        state.sku = dis.readString();
        state.orderId = dis.readString();
        PictImage img =  (PictImage) PictImage.SERIALIZER.read(dis);
        // Goes through setImage, so the image lands in purchaseData just as any other ImageHolder
        // update would.
        state.setImage(img);
        state.quantity = dis.readInt();
        state.signature = dis.readString();
        state.developerPayload = dis.readString();
        state.originalJson = dis.readString();
        state.startTime = (Session) sz.read(dis);
        state.endTime = (Session) sz.read(dis);
        return state;
    }

}
