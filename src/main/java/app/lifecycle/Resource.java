/*
 * Closable resource, with a helper that closes one. The helper ignores null and logs any exception
 * from close instead of rethrowing it.
 */
package app.lifecycle;

import app.log2.Log2;

public interface Resource {
    void close();

    public final class ResourceCloser {
        public static void closeQuietly(final Resource resource) {
            if (resource == null) {
                return;
            }
            try {
                resource.close();
            } catch (final Exception ex) {
                Log2.traceValue(resource, "Error closing \"{0}\".");
            }
        }
    }
}
