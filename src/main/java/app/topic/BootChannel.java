/*
 * Builds a caching channel over a ping client named boot, reached through a copy of the given
 * server list. Its name is the instance string, or boot when that is null.
 */
package app.topic;

import app.network.CachingManager;
import ping.PingClient;
import ping.PingService;
import app.proxy.HostAndPort;
import app.proxy.HostPortList;
import app.rpc2.SendClient;
import app.rpc2.SendService;

public final class BootChannel extends CachingManager {
    public final String name;

    public BootChannel(SendClient delegate, String name) {
        // No user manager is passed here, unlike in MetaChannel.
        super(null, delegate);
        this.name = name;
    }

    public static BootChannel fromServers(String instance, HostPortList addresses) {
        final HostPortList list = new HostPortList();

        // The source list is left unchanged: each entry's host is copied into a new list paired
        // with port 666.
        for (int i = 0; i < addresses.entries.size; i++) {
            final HostAndPort address = addresses.getEntry(i);
            // Override service port.
            list.entries.add(new HostAndPort(address.host, 666));
        }

        return new BootChannel(new SendClient(PingClient.createChannel(list,
                "boot", "boot", 30000L)),
                instance);
    }

    @Override
    public final PingService getService() {
        return ((SendService) this.delegate);
    }

    @Override
    public final String getName() {
        return ((this.name != null) ? this.name : "boot");
    }
}
