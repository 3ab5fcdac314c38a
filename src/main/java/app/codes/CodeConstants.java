/*
 * Caching manager that reports the name "code" and holds a service type key with the same name.
 * Its protected constructor passes null for both superclass arguments.
 */
package app.codes;

import app.discovery.ServiceType;
import app.network.CachingManager;

public final class CodeConstants
        extends CachingManager {
    public static final ServiceType codeKey = new ServiceType(
            "code");

    protected CodeConstants() {
        super(null, null);
    }

    @Override
    public final String getName() {
        return "code";
    }
}
