package app.proxy;

/**
 * Names the objects that a proxy can stand in for.
 */
public final class Proxy {

    private Proxy() {
    }

    /**
     * Something a proxy stands in for; it hands out a copy of itself.
     */
    public interface ProxyTarget {
        ProxyTarget copy();
    }
}
