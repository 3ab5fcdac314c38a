package app.bindings;

import app.hooks.Hook;

/**
 * A hook bound to the object that owns it and the object it acts on; both are cleared when the
 * engine is torn down.
 */
public class HookBinding implements Hook {

    public Object owner;
    public Object target;
}
