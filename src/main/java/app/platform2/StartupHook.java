package app.platform2;

import app.bindings.HookBinding;

/**
 * The hook the Android launcher registers right before the application is created.
 */
public final class StartupHook extends HookBinding {
}
