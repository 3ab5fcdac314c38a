package kotlin.reflect;

/**
 * Common interface for properties.
 */
public interface Property<V> extends Callable<V> {

}
