/*
 * A CachingManager registered under the name "scan", which holds the service options passed in at
 * construction. getService exposes the inherited delegate as a BundleHost.
 */
package app.scan;

import app.ui.bridge.BundleHost;
import app.ui.bridge.BundleHostImpl;

import app.rpc.service.ServiceImpl;
import app.rpc.service.ServiceInterface;

import app.session3.UserManager;

import app.discovery.ServiceType;

import app.network.CachingManager;

import ping.PingService;

public final class ScanCommand extends CachingManager
{

    public ScanCommand(UserManager pManager, BundleHostImpl pDelegate, ServiceImpl pOptions)
    {
        super(pManager, pDelegate);
        scanOptions = pOptions;
    }

    public final ServiceInterface scanOptions;

    /**
     * Uses the same string that getName returns.
     */
    public static final ServiceType SCAN_TYPE = new ServiceType("scan");

    @Override
    public PingService getService()
    {
        // The cast succeeds only while delegate holds a BundleHost.
        return (BundleHost) delegate;
    }

    @Override
    public String getName()
    {
        return "scan";
    }

}
