/*
 * Holds three reflected Method handles in an immutable MethodSet, with one mutable static slot
 * that code can share.
 */
package app.coroutines;

import java.lang.reflect.Method;

/**
 * Holds reflectively looked-up methods; {@link #EMPTY} holds none.
 */
public final class ReflectCache {
    public static MethodSet cached;
    /**
     * Every handle in EMPTY is null, so code reading a handle from it gets null rather than a
     * method to invoke.
     */
    public static final MethodSet EMPTY = new MethodSet(null, null, null);
    public static final class MethodSet {
        public final Method invokeSuspendMethod;
        public final Method resumeMethod;
        public final Method getContextMethod;

        public MethodSet(Method invokeSuspend,Method resume, Method getContext) {
            this.invokeSuspendMethod=invokeSuspend;
            this.resumeMethod = resume;
            this.getContextMethod=getContext;
        }
    }

}
