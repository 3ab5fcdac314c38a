package app.proxy;

import app.image.AbstractBitmap;

/**
 * Names the objects that a proxy can stand in for.
 */
public final class Proxy {

    private Proxy() {
    }

    /**
     * Something a proxy stands in for: it hands out a copy of itself and its bytes, and draws into
     * bitmaps.
     */
    public interface ProxyTarget {
        ProxyTarget copy();

        /** Same as copy. */
        default Object duplicate() {
            return copy();
        }

        byte[] getBytes();

        AbstractBitmap asBitmap();

        void fill(AbstractBitmap target);

        void convert(AbstractBitmap target, AbstractBitmap source);
    }
}
