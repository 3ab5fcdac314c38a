package app.wiring;

import app.functional.ValueSupplier;
import app.render2.RenderListener;

/**
 * Supplies the listener a render worker reports its tiles to.
 */
public interface ListenerProvider extends ValueSupplier<RenderListener> {
}
