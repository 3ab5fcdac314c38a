/*
 * A marker type with no methods, shared by the value types such as ValueSetter.
 */
package valuetypes;

public interface ValueBase<T> {
}
