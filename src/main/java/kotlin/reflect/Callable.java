package kotlin.reflect;

import java.util.List;
import java.util.Map;

/**
 * Common interface for callable elements.
 */
public interface Callable<R> extends Annotated {
    /**
     * Calls this callable with the specified arguments and returns the result.
     */
    R call(Object... args);

    /**
     * Calls this callable with the arguments in the map and returns the result.
     */
    R callBy(Map<Object, ? extends Object> args);

    /** Returns the parameters of this callable. */
    public List<Object> getParameters();

    /** Returns the return type of this callable. */
    public Type getReturnType();

    /**
     * Returns a list of type parameters of this callable.
     */
    public List<Object> getTypeParameters();

    /** Visibility of this callable. */
    public Visibility getVisibility();

    /** `true` if this callable is `final`. */
    public boolean isFinal();

    /** `true` if this callable is `open`. */
    public boolean isOpen();

    /** `true` if this callable is `abstract`. */
    public boolean isAbstract();

    /** `true` if this callable is `suspend`. */
    public boolean isSuspend();
}
