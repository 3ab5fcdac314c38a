/*
 * A ValueBase whose value can be written through setValue.
 */
package valuetypes;

public interface ValueSetter<T> extends ValueBase<T> {
	void setValue(T value);
}
