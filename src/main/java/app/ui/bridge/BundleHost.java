/*
 * Combines the ping service and credentials interfaces into a single type.
 */
package app.ui.bridge;

import app.security.Credentials;
import ping.PingService;

public interface BundleHost extends PingService, Credentials {
}
