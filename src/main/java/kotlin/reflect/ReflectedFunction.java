package kotlin.reflect;

/**
 * Common interface for functions.
 */
public interface ReflectedFunction<R> extends Callable<R> {
    /** `true` if this is an `infix` function. */
    public boolean isInfix();

    /** `true` if this is an `inline` function. */
    public boolean isInline();

    /** `true` if this is an `operator` function. */
    public boolean isOperator();

    /** `true` if this is an `external` function. */
    public boolean isExternal();

    /** `true` if this function has the `suspend` modifier. */
    @Override
    public boolean isSuspend();
}
