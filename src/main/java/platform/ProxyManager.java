package platform;

import app.proxy.ProxyAddress;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

/**
 * The JVM-wide proxy: the selector in effect before any change (kept once), and the selector that
 * sends every connection through one proxy or through none.
 */
public final class ProxyManager {

    /** Set once the selector in effect before any change has been captured. */
    public static boolean initialized;
    public static ProxySelector defaultSelector;

    private ProxyManager() {
    }

    /** Sends every connection through the given proxy; null connects directly. */
    public static void setProxy(final ProxyAddress proxy) {
        final Proxy selected;
        if (proxy == null) {
            selected = Proxy.NO_PROXY;
        } else {
            Proxy.Type type = proxy.type == ProxyAddress.ProxyType.SOCK ? Proxy.Type.SOCKS : Proxy.Type.HTTP;
            selected = new Proxy(type, InetSocketAddress.createUnresolved(proxy.host, proxy.port));
        }
        final List<Proxy> proxies = Collections.singletonList(selected);
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return proxies;
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
    }
}
