/*
 * Combines a user manager and a record client in a caching channel named meta, and returns its
 * inherited delegate as a RecordService.
 */
package app.topic;

import app.discovery.ServiceType;
import app.network.CachingManager;
import ping.PingService;
import app.rpc2.RecordClient;
import app.rpc2.RecordService;
import app.session3.UserManager;

public final class MetaChannel extends CachingManager {
    /**
     * A service type labelled meta, the same name that getName returns.
     */
    public static final ServiceType META_NAME = new ServiceType("meta");

    public MetaChannel(UserManager delegate, RecordClient service) {
        super(delegate, service);
    }

    @Override
    public final PingService getService() {
        return ((RecordService) this.delegate);
    }

    @Override
    public final String getName() {
        return "meta";
    }
}
